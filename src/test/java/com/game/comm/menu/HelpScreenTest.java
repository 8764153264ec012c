/*
 * Drives the help screen through the headless harness. It opens help from the main menu, swipes
 * the page pane three times each way and checks where its camera centre lands after each swipe. It
 * then leaves help and opens it again to check the multiplexer that help installs.
 */
package com.game.comm.menu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.InputMultiplexer;
import com.game.comm.HeadlessGame;
import com.game.comm.screen.HelpScreen;
import com.game.comm.screen.MainScreen;
import com.game.comm.zuma.ZumaGame;
import com.privelia.forsaken.desktop.DesktopLauncher;
import com.privelia.forsaken.ui.core.tool.PageCameraPne;

import org.junit.Test;

/**
 * Help: three pages that swipes turn, and back to the menu.
 */
public class HelpScreenTest {

	@Test
	public void swipesTurnThreePagesAndBackLeaves() {
		ZumaGame game = HeadlessGame.start(new DesktopLauncher());
		HeadlessGame.frames(game, 40);
		MenuDriver.tap("help");
		assertTrue(game.getScreen() instanceof HelpScreen);
		PageCameraPne pages = MenuDriver.processor(PageCameraPne.class);
		// Pages lie 800 apart, so each swipe moves the centre by 800, and a swipe past the last or
		// first page leaves it where it was: 2000 stays 2000 and 400 stays 400.
		float[] centres = { 1200, 2000, 2000, 1200, 400, 400 };
		for (int i = 0; i < centres.length; i++) {
			if (i < 3) {
				MenuDriver.swipe(600, 300);
			} else {
				MenuDriver.swipe(300, 600);
			}
			// Sixty frames let the page slide finish before the camera position is read.
			HeadlessGame.frames(game, 60);
			assertEquals(centres[i], pages.camera.position.x, 0.01f);
		}
		MenuDriver.tap("back");
		assertTrue(game.getScreen() instanceof MainScreen);
		// Shown again, help still has its two processors once each.
		HeadlessGame.frames(game, 40);
		MenuDriver.tap("help");
		assertEquals(2, ((InputMultiplexer) Gdx.input.getInputProcessor()).size());
	}
}

/*
 * Walks the menu path to both modes, starting from cleared preferences. Story opens the level
 * select inside the mode screen, and tile 0 loads a story game. The over_menu click event then
 * returns to the menu, and challenge loads a challenge game.
 */
package com.game.comm.menu;

import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.Gdx;
import com.game.comm.HeadlessGame;
import com.game.comm.screen.GameScreenChallenge;
import com.game.comm.screen.GameScreenStory;
import com.game.comm.screen.LevelScreen;
import com.game.comm.screen.LoadScreen;
import com.game.comm.screen.ModeScreen;
import com.game.comm.zuma.ZumaGame;
import com.privelia.forsaken.desktop.DesktopLauncher;

import org.junit.Test;

/**
 * The mode screen: story opens the story level select, challenge loads level 1.
 */
public class ModeScreenTest {

	@Test
	public void storyOpensLevelsAndChallengeLoadsLevelOne() {
		HeadlessGame.boot();
		Gdx.app.getPreferences(ZumaGame.PACK_NAME).clear();
		Gdx.app.getPreferences(ZumaGame.PACK_NAME).flush();
		ZumaGame game = HeadlessGame.start(new DesktopLauncher());
		HeadlessGame.frames(game, 40);
		MenuDriver.tap("start1");
		HeadlessGame.frames(game, 60);
		MenuDriver.tap("story");
		HeadlessGame.frames(game, 90);
		assertTrue(game.getScreen() instanceof ModeScreen);
		// The level select takes the input while the game's screen is still ModeScreen, so the
		// check is made on the input processor.
		assertTrue(Gdx.input.getInputProcessor() instanceof LevelScreen);
		int[] tile = MenuDriver.levelTile(0);
		HeadlessGame.tap(tile[0], tile[1]);
		assertTrue(game.getScreen() instanceof LoadScreen);
		// Loading runs over many frames, so this waits up to 5000 of them for the story game.
		assertTrue(MenuDriver.framesUntil(game, GameScreenStory.class));

		// Fires the game's menu event directly, which leads back to the main menu buttons tapped
		// next.
		game.ScreenClickEvent("over_menu");
		HeadlessGame.frames(game, 40);
		MenuDriver.tap("start1");
		HeadlessGame.frames(game, 60);
		MenuDriver.tap("challenge");
		HeadlessGame.frames(game, 60);
		assertTrue(game.getScreen() instanceof LoadScreen);
		assertTrue(MenuDriver.framesUntil(game, GameScreenChallenge.class));
	}
}

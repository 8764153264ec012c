package com.game.comm.menu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.Gdx;
import com.game.comm.HeadlessGame;
import com.game.comm.screen.MainScreen;
import com.game.comm.screen.RankScreen;
import com.game.comm.zuma.ZumaGame;
import com.privelia.forsaken.desktop.DesktopLauncher;
import com.privelia.forsaken.ui.core.tool.RankData;
import com.privelia.forsaken.ui.core.tool.Settings;

import org.junit.Test;

import java.util.List;

/**
 * The local rank list: the ten best challenge runs, opened from the menu, and back.
 */
public class RankScreenTest {

	@Test
	public void showsTheTenBestRunsAndGoesBack() {
		HeadlessGame.boot();
		Gdx.app.getPreferences(ZumaGame.PACK_NAME).clear();
		Gdx.app.getPreferences(ZumaGame.PACK_NAME).flush();
		ZumaGame game = HeadlessGame.start(new DesktopLauncher());
		for (int i = 1; i <= 12; i++) {
			// A challenge run is kept as level, score and time.
			Settings.inst().updateRankData(new RankData(i, i * 5 % 12 * 100, "12-0" + (i % 10)));
		}
		HeadlessGame.frames(game, 40);
		MenuDriver.tap("more1");
		assertTrue(game.getScreen() instanceof RankScreen);
		HeadlessGame.frames(game, 40);
		List<RankData> rows = Settings.inst().getRankDatas();
		assertEquals(10, rows.size());
		for (int i = 1; i < rows.size(); i++) {
			assertTrue(rows.get(i - 1).score >= rows.get(i).score);
		}
		// Scores 0..1100 went in; 0 and 100 dropped out.
		assertEquals(1100, rows.get(0).score);
		assertEquals(200, rows.get(9).score);
		MenuDriver.tap("back");
		assertTrue(game.getScreen() instanceof RankScreen);
		HeadlessGame.frames(game, 40);
		assertTrue(game.getScreen() instanceof MainScreen);
	}
}

/*
 * Checks that the shipped asset configs, screen layouts, stage maps and levels load and hold the
 * names and sprite groups the screens look up. Before any test runs, one camera is built for every
 * layout. The load helper queues a config, blocks until its files are in and then parses it; the
 * layout helper parses a layout against a manager and asserts each given name and group. Each test
 * disposes the managers it made, one per stage in the level walk.
 */
package com.game.comm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.math.Circle;
import com.privelia.forsaken.engine.Rail;
import com.privelia.forsaken.level.Level;
import com.privelia.forsaken.ui.core.tool.FastUiLayout;
import com.privelia.forsaken.ui.core.tool.SimpleAssetManager;
import com.privelia.forsaken.ui.core.tool.SoundPool;
import com.privelia.forsaken.ui.core.tool.UiSprite;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Loads every asset config, layout, map and level through the classes that read them and asks
 * for the names the screens use.
 */
public class AssetDataTest {
	private static OrthographicCamera camera;

	@BeforeClass
	public static void boot() {
		HeadlessGame.boot();
		// Every layout built in the class shares this camera of 800 by 480 world units.
		camera = new OrthographicCamera(800, 480);
	}

	private static SimpleAssetManager load(String cfg) {
		SimpleAssetManager m = new SimpleAssetManager(cfg);
		// Parse reads each queued file back through get, so it has to wait until loading has
		// finished.
		m.finishLoading();
		m.parse();
		return m;
	}

	private static void regions(SimpleAssetManager m, String atlas, String... names) {
		for (String n : names) {
			// A region missing from a known atlas gives null and fails with its "atlas/name"; an
			// atlas name missing from the config throws instead.
			assertNotNull(atlas + "/" + n, m.getRegion(atlas, n));
		}
	}

	private static FastUiLayout layout(String file, SimpleAssetManager m, int[] groups, String... names) {
		FastUiLayout l = new FastUiLayout(file, camera, m);
		l.parse();
		for (String n : names) {
			assertNotNull(file + ": " + n, l.getSprites(n));
		}
		for (int g : groups) {
			// A group id passes when at least one sprite of the layout carries it.
			assertFalse(file + ": group " + g, l.getSpritesFromId(g).isEmpty());
		}
		return l;
	}

	@Test
	public void menuAndAnimationManagersHoldWhatTheScreensAskFor() {
		SimpleAssetManager menu = load("data/menu.cfg");
		regions(menu, "stage", "back1", "back2", "star1", "star2");
		regions(menu, "LevelScreen", "page1", "page2", "level1", "level2", "title");
		regions(menu, "ShopScreen", "helppage0", "helppage1", "helppage2", "item", "button", "progress_light");
		for (int i = 1; i <= 99; i++) {
			regions(menu, "SmallmapScreen", "map" + i);
			// The shop images run only from 1 to 12, while the small maps run from 1 to 99.
			if (i <= 12) {
				regions(menu, "ShopScreen", "shop" + i);
			}
		}
		// One name for each of the eleven characters a number font is built from, with the prefix
		// n.
		regions(menu, "numbers", "n0", "n1", "n2", "n3", "n4", "n5", "n6", "n7", "n8", "n9", "n-");
		for (String f : new String[] { "RankFont", "FinishFont", "Arial32Font" }) {
			assertNotNull(f, menu.getFont(f));
		}
		layout("data/screen/lt/main_screen.lt", menu, new int[] { 2 }, "title", "music", "sound", "removeads",
				"start1", "shop", "help", "share", "leaderboard", "more1", "doall", "achieve");
		layout("data/screen/lt/mode_screen.lt", menu, new int[] { 0, 1, 3 }, "story", "challenge");
		layout("data/screen/lt/level_screen.lt", menu, new int[] { 0 });
		layout("data/screen/lt/rank_screen.lt", menu, new int[0], "back");
		layout("data/screen/lt/help_screen.lt", menu, new int[] { 0, 1 }, "back");
		layout("data/screen/lt/shop_screen.lt", menu, new int[0], "gold_lable", "jewel_lable", "get_gold1");
		assertTrue(layout("data/screen/lt/load_screen.lt", menu, new int[] { 2 }).getSpritesFromId(2).size() >= 9);

		SimpleAssetManager anim = load("data/animation.cfg");
		for (String set : new String[] { "Ball1", "Ball2", "Ball3", "Ball4", "Ball5", "Ball6", "BFireAnimation", "BGAnimation" }) {
			assertTrue(set, anim.getSprites(set).length >= 4);
		}
		// Frames are kept in index order, so [0] is the lowest-indexed Ball1 region.
		assertEquals(32, anim.getSprites("Ball1")[0].getRegionWidth());
		menu.dispose();
		anim.dispose();
	}

	@Test
	public void soundPoolPlaysEveryIndexTheGameUses() {
		SoundPool pool = new SoundPool("data/audio/sound.cfg");
		pool.finishLoading();
		pool.parse();
		// Sound starts switched on, so each call reaches the lookup; an index the config lacks
		// gives null and play throws, failing the test.
		for (int i = 0; i <= 20; i++) {
			pool.playSound(i);
		}
		pool.playMusicLoop(0);
		pool.playMusicLoop(1);
		// Stopping does not look at the music switch, so both loops are stopped.
		pool.stopMusicLoop(0);
		pool.stopMusicLoop(1);
		pool.dispose();
	}

	/**
	 * Per level: rails stay below the top bar and off the frog's circles, the map's hole is at
	 * each rail's end, and a rail that passes under (z) has a group-1 piece.
	 */
	@Test
	public void stagesLevelsAndMapsFit() {
		for (int s = 1; s <= 11; s++) {
			SimpleAssetManager m = load("data/stage" + s + "/stage1.cfg");
			regions(m, "stage", "progress1", "progress2", "pause1", "pause2", "star1", "star2", "starmove",
					"weaponbg", "arrow_warn", "arrow_warn_red", "top1");
			regions(m, "PauseScreen", "best", "combo", "chain", "gap", "score", "coin");
			regions(m, "numbers", "n0", "n9");
			assertNotNull(m.getFont("FinishFont"));
			layout("data/screen/lt/pause_screen.lt", m, new int[] { 2 }, "music", "sound", "resume", "restart", "menu");
			for (String f : new String[] { "over_screen", "overchallenge_screen", "pass_screen", "pass_screen_challenge" }) {
				layout("data/screen/lt/" + f + ".lt", m, new int[] { 2 }, "back", "restart1", "next1", "gotogooglerank");
			}
			// Stage s owns levels 9(s-1)+1 to 9s: stage 1 has 1 to 9 and stage 11 has 91 to 99.
			for (int lv = (s - 1) * 9 + 1; lv <= s * 9; lv++) {
				Level level = new Level(lv);
				assertNotNull(level.getEngineParam(lv));
				FastUiLayout map = layout(level.getMapFile(), m, new int[] { 0, 2 }, "pause", "top2");
				java.util.List<Circle> frogs = level.getFrog().initFrogAnimation();
				java.util.ArrayList<Rail> rails = level.getRails(lv);
				assertFalse("level " + lv, rails.isEmpty());
				boolean under = false;
				float[] at = new float[3];
				for (Rail rail : rails) {
					// Rails are sampled every 8 units; when the length is not a multiple of 8, the
					// last sample falls short of the end.
					for (float d = 0; d <= rail.getLength(); d += 8) {
						rail.locate(d, at);
						// x must lie in 0 to 800 and y in 0 to 426.
						assertTrue("level " + lv + " at " + d, at[0] >= 0 && at[0] <= 800 && at[1] >= 0 && at[1] <= 426);
						for (Circle c : frogs) {
							assertFalse("level " + lv + " crosses the frog", c.contains(at[0], at[1]));
						}
						// Once any sample on any of the level's rails has pass 1, the flag stays
						// true.
						under |= rail.getPass(d) == 1;
					}
					// The exact end point is located again, since the sampling loop may not reach
					// it.
					rail.locate(rail.getLength(), at);
					boolean hole = false;
					for (UiSprite u : map.getSpritesFromId(3)) {
						hole |= u.getName().equals("hole") && u.getBoundingRectangle().contains(at[0], at[1]);
					}
					assertTrue("level " + lv + " has a hole at its end", hole);
				}
				// Both ways: a level with an under pass needs group-1 sprites, and a level without
				// one must have none.
				assertEquals("level " + lv, under, !map.getSpritesFromId(1).isEmpty());
			}
			m.dispose();
		}
	}
}

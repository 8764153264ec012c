/*
 * Checks the story level select, how one level tile draws its stars, and where a tweened fire
 * sprite is drawn. The first test clears preferences, locks level 1 and opens level 10 through
 * Settings. It then taps and swipes through MenuDriver and checks what takes over: a locked tile
 * leaves LevelScreen as the input processor, and an open one switches the game to LoadScreen. The
 * other two tests build a LevelSprite or a Fire directly, render it into a mocked SpriteBatch and
 * verify the draw calls.
 */
package com.game.comm.menu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.mockito.ArgumentMatchers.any;
import static org.mockito.ArgumentMatchers.anyInt;
import static org.mockito.ArgumentMatchers.eq;
import static org.mockito.Mockito.clearInvocations;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.times;
import static org.mockito.Mockito.verify;

import aurelienribon.tweenengine.Tween;
import aurelienribon.tweenengine.TweenManager;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.game.comm.HeadlessGame;
import com.game.comm.screen.LevelScreen;
import com.game.comm.screen.LevelSprite;
import com.game.comm.screen.LoadScreen;
import com.game.comm.screen.MainScreen;
import com.game.comm.zuma.ZumaGame;
import com.privelia.forsaken.desktop.DesktopLauncher;
import com.privelia.forsaken.fire.Fire;
import com.privelia.forsaken.fire.FireAccessor;
import com.privelia.forsaken.ui.core.tool.Settings;

import org.junit.Test;
import org.mockito.ArgumentCaptor;

/**
 * The story level select: 11 pages of 9 levels, swipes, back, locked and open levels, stars.
 */
public class LevelScreenTest {

	/**
	 * Turns a tile index 0..8 on the page shown into the screen-pixel centre of that tile, then
	 * taps there.
	 */
	private static void tapTile(int index) {
		int[] tile = MenuDriver.levelTile(index);
		HeadlessGame.tap(tile[0], tile[1]);
	}

	/**
	 * Goes from the main menu to the mode screen to the story list. The frame counts give each
	 * transition time to finish before the next tap.
	 */
	private static void openStoryLevels(ZumaGame game) {
		MenuDriver.tap("start1");
		HeadlessGame.frames(game, 60);
		MenuDriver.tap("story");
		HeadlessGame.frames(game, 90);
		assertTrue(Gdx.input.getInputProcessor() instanceof LevelScreen);
	}

	/**
	 * Each drag is followed by 60 frames so the page camera settles before the next drag.
	 */
	private static void swipe(ZumaGame game, int times, int fromX, int toX) {
		for (int i = 0; i < times; i++) {
			MenuDriver.swipe(fromX, toX);
			HeadlessGame.frames(game, 60);
		}
	}

	@Test
	public void pagesSwipeBackAndOnlyOpenLevelsLoad() {
		HeadlessGame.boot();
		// Clearing and flushing the stored preferences makes the game built next start with no
		// saved progress.
		Gdx.app.getPreferences(ZumaGame.PACK_NAME).clear();
		Gdx.app.getPreferences(ZumaGame.PACK_NAME).flush();
		ZumaGame game = HeadlessGame.start(new DesktopLauncher());
		// Level 1 locked, level 10 (page 2, first tile) open.
		Settings.inst().setStoryScore(0, -1);
		Settings.inst().openLevel(9);
		HeadlessGame.frames(game, 40);
		openStoryLevels(game);
		// Level 1 is locked, so this tap leaves LevelScreen holding the input.
		tapTile(0);
		assertTrue(Gdx.input.getInputProcessor() instanceof LevelScreen);
		// Swipes stop at page 11, so nine swipes back from there reach page 2.
		swipe(game, 12, 600, 300);
		// On page 11, tile 8 is level 99 (11 pages of 9), which is still locked.
		tapTile(8);
		assertTrue(Gdx.input.getInputProcessor() instanceof LevelScreen);
		// Taps the top-right corner of the 800x480 screen, which the next assert shows returns to
		// the main menu.
		HeadlessGame.tap(785, 465);
		assertTrue(game.getScreen() instanceof MainScreen);
		HeadlessGame.frames(game, 40);
		openStoryLevels(game);
		swipe(game, 9, 300, 600);
		tapTile(0);
		// Level 10 was opened above, so its tile starts loading.
		assertTrue(game.getScreen() instanceof LoadScreen);
	}

	@Test
	public void starsFollowTheBestScore() {
		HeadlessGame.boot();
		// These blank 4x4 textures only tell the draw calls apart: gold marks a gold star and
		// black a black star.
		Texture gold = new Texture(new Pixmap(4, 4, Pixmap.Format.RGBA8888));
		Texture black = new Texture(new Pixmap(4, 4, Pixmap.Format.RGBA8888));
		Texture other = new Texture(new Pixmap(4, 4, Pixmap.Format.RGBA8888));
		LevelSprite tile = new LevelSprite(new Sprite(other), new Sprite(other), new Sprite(gold),
				new Sprite(other), new Sprite(black), 5, "story");
		tile.valid = true;
		SpriteBatch batch = mock(SpriteBatch.class);
		// Each row is a score, then the number of gold draws, then the number of black draws. Each
		// of 500, 1500 and 3500 needs one more point for the next star, so 501 gives 1 gold and 2
		// black. Once a star is earned, gold plus black always makes 3, while 500 draws neither.
		int[][] cases = { { 500, 0, 0 }, { 501, 1, 2 }, { 1500, 1, 2 }, { 1501, 2, 1 }, { 3500, 2, 1 }, { 3501, 3, 0 } };
		for (int[] c : cases) {
			Settings.inst().getStoryScore()[4] = c[0];
			// Clears the calls from the previous case so that times() counts only this render.
			clearInvocations(batch);
			tile.render(batch);
			verify(batch, times(c[1])).draw(eq(gold), any(float[].class), anyInt(), anyInt());
			verify(batch, times(c[2])).draw(eq(black), any(float[].class), anyInt(), anyInt());
		}
	}

	@Test
	public void fireIsDrawnWhereItIsTweened() {
		HeadlessGame.boot();
		Texture glow = new Texture(new Pixmap(4, 2, Pixmap.Format.RGBA8888));
		Sprite[] frames = new Sprite[Fire.FRAME_NUMBER];
		for (int i = 0; i < frames.length; i++) {
			frames[i] = new Sprite(glow);
		}
		Fire.setBallSprites(frames);
		Fire fire = new Fire(0, 10);
		Tween.registerAccessor(Fire.class, new FireAccessor());
		TweenManager tweens = new TweenManager();
		Tween.to(fire, FireAccessor.POSITION_XY_ALL, 0.5f).target(100, 50, 180).start(tweens);
		// The 1-second update runs past the 0.5-second tween, so the fire ends at its target
		// values.
		tweens.update(1);
		SpriteBatch batch = mock(SpriteBatch.class);
		fire.render(batch, 0);
		ArgumentCaptor<float[]> vertices = ArgumentCaptor.forClass(float[].class);
		// The 20 floats are one quad of four vertices, each with x, y, colour, u and v, starting
		// at offset 0.
		verify(batch).draw(eq(glow), vertices.capture(), eq(0), eq(20));
		// Centred on (100, 50) and turned a quarter: the 4x2 frame's first corner is at (101, 48).
		assertEquals(101, vertices.getValue()[0], 0.01f);
		assertEquals(48, vertices.getValue()[1], 0.01f);
	}
}

/*
 * Covers the load screen shown while a challenge stage loads, and the sprite font its percentage
 * uses. The first test taps through to challenge mode, then renders one frame at a time while
 * LoadScreen stays up. After each frame it reads the five dots and item 8 from layout id 2 and
 * checks that the dots fill from the left and never shrink. The second test loads the asset config
 * itself and checks, in order, the draw calls a SpriteFont makes for 57, first plain and then in a
 * right-aligned box.
 */
package com.game.comm.menu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.mockito.ArgumentMatchers.eq;
import static org.mockito.Mockito.inOrder;
import static org.mockito.Mockito.mock;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.game.comm.HeadlessGame;
import com.game.comm.screen.LoadScreen;
import com.game.comm.zuma.ZumaGame;
import com.privelia.forsaken.desktop.DesktopLauncher;
import com.privelia.forsaken.ui.core.tool.FastUiLayout;
import com.privelia.forsaken.ui.core.tool.SimpleAssetManager;
import com.privelia.forsaken.ui.core.tool.SpriteFont;
import com.privelia.forsaken.ui.core.tool.UiSprite;

import org.junit.Test;
import org.mockito.InOrder;

import java.util.ArrayList;

/**
 * The load screen's progress dots and 100% marker, and the number font its percent uses.
 */
public class LoadScreenTest {

	@Test
	public void dotsFillAsTheStageLoads() {
		HeadlessGame.boot();
		ZumaGame game = HeadlessGame.start(new DesktopLauncher());
		HeadlessGame.frames(game, 40);
		MenuDriver.tap("start1");
		HeadlessGame.frames(game, 60);
		MenuDriver.tap("challenge");
		// framesUntil renders until the load screen appears or 5000 frames pass.
		assertTrue(MenuDriver.framesUntil(game, LoadScreen.class));
		ArrayList<UiSprite> marks = MenuDriver.processor(FastUiLayout.class).getSpritesFromId(2);
		int before = 0;
		boolean partly = false;
		boolean ready = false;
		for (int i = 0; i < 5000 && game.getScreen() instanceof LoadScreen; i++) {
			game.render();
			int shown = 0;
			// Counts the run of shown dots from the left. The loop after it requires every dot
			// past that run to be hidden, so gaps are rejected.
			while (shown < 5 && marks.get(shown).isShow()) {
				shown++;
			}
			for (int d = shown; d < 5; d++) {
				assertFalse(marks.get(d).isShow());
			}
			// The count may never drop between frames, and at least one dot is always shown.
			assertTrue(shown >= before && shown >= 1);
			// Dot d shows from d/5 loaded; the marker (item 8) only at 100%.
			assertTrue(!marks.get(8).isShow() || shown == 5);
			// partly records that some frame showed fewer than five dots. ready holds the marker
			// state of the last frame rendered, so the final assert needs both a partial state and
			// a finished state.
			partly |= shown < 5;
			before = shown;
			ready = marks.get(8).isShow();
		}
		assertTrue(partly && ready);
	}

	@Test
	public void numberFontDrawsDigitsInOrder() {
		HeadlessGame.boot();
		SimpleAssetManager assets = new SimpleAssetManager("data/animation.cfg");
		assets.finishLoading();
		assets.parse();
		TextureAtlas numbers = assets.get("data/font/numbers.pack", TextureAtlas.class);
		TextureRegion five = numbers.findRegion("n5");
		TextureRegion seven = numbers.findRegion("n7");
		SpriteBatch batch = mock(SpriteBatch.class);
		SpriteFont percent = assets.getSpriteFont("LoadScore");
		percent.setPosition(370, 30);
		// With the value 57, the font draws region n5 and then n7, left to right from (370, 30),
		// each at its own region size.
		percent.update(57);
		percent.render(batch);
		float w5 = five.getRegionWidth();
		float w7 = seven.getRegionWidth();
		InOrder order = inOrder(batch);
		order.verify(batch).draw(eq(five), eq(370f), eq(30f), eq(w5), eq((float) five.getRegionHeight()));
		// The second digit starts where the first one ends: x = 370 + w5.
		order.verify(batch).draw(eq(seven), eq(370f + w5), eq(30f), eq(w7), eq((float) seven.getRegionHeight()));
		// LEFT_RIGHT: the prefix at the left, the number against the right edge of the box.
		Sprite prefix = new Sprite(five);
		percent.setSizeAndType(260, SpriteFont.FontShowType.LEFT_RIGHT);
		percent.setPrefix(prefix, SpriteFont.FontShowType.LEFT_RIGHT);
		batch = mock(SpriteBatch.class);
		percent.render(batch);
		order = inOrder(batch);
		// With a box 260 wide, the number's right edge sits at 370 + 260 = 630. So 7 starts at 630
		// - w7 and 5 starts at 630 - w5 - w7, while the prefix is placed at the box's left x of
		// 370.
		order.verify(batch).draw(eq(five), eq(370f + 260 - w5 - w7), eq(30f), eq(w5), eq((float) five.getRegionHeight()));
		order.verify(batch).draw(eq(seven), eq(370f + 260 - w7), eq(30f), eq(w7), eq((float) seven.getRegionHeight()));
		assertEquals(370f, prefix.getX(), 0);
	}
}

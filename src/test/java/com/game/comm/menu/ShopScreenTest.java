/*
 * Clears saved settings, opens the shop through the main menu and buys items by tapping their buy
 * buttons, then checks gold, item levels and resolver calls. It swaps in a mocked price font and a
 * spied progress sprite to check what one frame draws. It then swipes to the second page and
 * leaves through get gold and the corner tap.
 */
package com.game.comm.menu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.mockito.ArgumentMatchers.any;
import static org.mockito.ArgumentMatchers.anyFloat;
import static org.mockito.ArgumentMatchers.eq;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.spy;
import static org.mockito.Mockito.times;
import static org.mockito.Mockito.verify;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.math.Rectangle;
import com.game.comm.HeadlessGame;
import com.game.comm.screen.MainScreen;
import com.game.comm.screen.ShopScreen;
import com.game.comm.screen.ShopSprite;
import com.game.comm.zuma.ZumaGame;
import com.privelia.forsaken.desktop.DesktopLauncher;
import com.privelia.forsaken.ui.core.tool.PageCameraItem;
import com.privelia.forsaken.ui.core.tool.PageCameraPne;
import com.privelia.forsaken.ui.core.tool.Settings;

import org.junit.Test;

import java.util.ArrayList;

/**
 * The shop: 12 items on 2 pages, buying with gold up to level 5, offers when gold is short,
 * "get gold" and back.
 */
public class ShopScreenTest {

	/** Taps the buy button of item index on the page the pane shows. */
	private static void buy(ArrayList<PageCameraItem> items, int index) {
		// Copies the bounds so that shifting x does not move the button itself. Items lie in world
		// x across both pages, so the camera's offset from the screen centre of 400 is subtracted.
		// With the camera at 1200, a button at world x 850 is tapped at 50.
		Rectangle button = new Rectangle(((ShopSprite) items.get(index)).button.getBoundingRectangle());
		button.x -= MenuDriver.processor(PageCameraPne.class).camera.position.x - 400;
		MenuDriver.tap(button);
	}

	@Test
	public void buyingTakesGoldAndRaisesTheLevel() {
		HeadlessGame.boot();
		Gdx.app.getPreferences(ZumaGame.PACK_NAME).clear();
		Gdx.app.getPreferences(ZumaGame.PACK_NAME).flush();
		DesktopLauncher resolver = spy(new DesktopLauncher());
		ZumaGame game = HeadlessGame.start(resolver);
		HeadlessGame.frames(game, 40);
		// The first shop request asks for a rating instead.
		MenuDriver.tap("shop");
		verify(resolver).comment();
		MenuDriver.tap("shop");
		assertTrue(game.getScreen() instanceof ShopScreen);
		ArrayList<PageCameraItem> items = MenuDriver.processor(PageCameraPne.class).getItems();
		assertEquals(12, items.size());

		// With 2000 gold, buying item 2 from level 0 leaves 500 gold and level 1, so that buy cost
		// 1500.
		Settings.inst().setSumGold(2000);
		buy(items, 2);
		assertEquals(500, Settings.inst().getSumGold());
		assertEquals(1, Settings.inst().getPropLevel()[2]);
		verify(resolver).unlockAchievementBuyProp(true);
		// The next level costs more than the 500 left, so the resolver's offers open and gold and
		// level stay the same.
		buy(items, 2);
		verify(resolver).showOffers();
		assertEquals(500, Settings.inst().getSumGold());
		assertEquals(1, Settings.inst().getPropLevel()[2]);

		// Item 3 at level 4 with 1500 gold: the first buy reaches level 5 and leaves 500 gold. The
		// second buy is refused without charging, and offers are not shown again.
		Settings.inst().setPropLevel(3, 4);
		Settings.inst().setSumGold(1500);
		buy(items, 3);
		buy(items, 3);
		assertEquals(5, Settings.inst().getPropLevel()[3]);
		assertEquals(500, Settings.inst().getSumGold());
		verify(resolver, times(1)).showOffers();
		BitmapFont prices = mock(BitmapFont.class);
		ShopSprite.usegoldfont = prices;
		ShopSprite full = (ShopSprite) items.get(3);
		// Spied so the progress sprite's draws can be counted; times(5) matches the item's level
		// of 5.
		full.progress = spy(full.progress);
		// One frame redraws page 1 using the mocked price font.
		HeadlessGame.frames(game, 1);
		verify(prices).draw(any(), eq("FULL"), anyFloat(), anyFloat());
		// Page 1 shows the next prices 20000, 15000, 1500, FULL, 1500, 1000.
		verify(prices).draw(any(), eq("20000"), anyFloat(), anyFloat());
		verify(prices, times(2)).draw(any(), eq("1500"), anyFloat(), anyFloat());
		verify(full.progress, times(5)).draw(any());

		// Page 2 holds items 7 to 12.
		MenuDriver.swipe(600, 300);
		HeadlessGame.frames(game, 60);
		Settings.inst().setSumGold(1000);
		// After the swipe, item 6 is the first on page 2, and buying it uses up all 1000 gold.
		buy(items, 6);
		assertEquals(1, Settings.inst().getPropLevel()[6]);
		assertEquals(0, Settings.inst().getSumGold());

		MenuDriver.tap("get_gold1");
		// DesktopLauncher answers get gold with notSupport.
		verify(resolver).notSupport();
		HeadlessGame.tap(785, 465);
		assertTrue(game.getScreen() instanceof MainScreen);
	}
}

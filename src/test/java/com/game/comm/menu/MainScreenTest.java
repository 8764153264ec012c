/*
 * Starts one main menu for the whole class, and all tests share that game and whatever screen it
 * is left on. Audio is mocked so every track and effect is the same Music or Sound mock. The
 * resolver is a spy, so its calls can be verified and its answers stubbed. The tests tap the
 * buttons, toggle music and sound and check Settings, the stored preferences and the mocks. They
 * also run the menu with no resolver and hide the remove-ads button.
 */
package com.game.comm.menu;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.mockito.ArgumentMatchers.any;
import static org.mockito.Mockito.atLeastOnce;
import static org.mockito.Mockito.clearInvocations;
import static org.mockito.Mockito.doReturn;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.never;
import static org.mockito.Mockito.spy;
import static org.mockito.Mockito.times;
import static org.mockito.Mockito.verify;

import com.badlogic.gdx.Audio;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.audio.Sound;
import com.game.comm.HeadlessGame;
import com.game.comm.screen.HelpScreen;
import com.game.comm.screen.MainScreen;
import com.game.comm.screen.ModeScreen;
import com.game.comm.zuma.ZumaGame;
import com.privelia.forsaken.desktop.DesktopLauncher;
import com.privelia.forsaken.ui.core.tool.Settings;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The main menu from the desktop start: its buttons, the music and sound toggles and the
 * remove-ads button.
 */
public class MainScreenTest {
	private static ZumaGame game;
	private static DesktopLauncher resolver;
	/**
	 * Every newMusic and newSound call returns these two mocks, so verifying them covers all the
	 * audio the game creates.
	 */
	private static Music music = mock(Music.class);
	private static Sound sound = mock(Sound.class);

	@BeforeClass
	public static void startGame() {
		HeadlessGame.boot();
		Gdx.app.getPreferences(ZumaGame.PACK_NAME).clear();
		Gdx.app.getPreferences(ZumaGame.PACK_NAME).flush();
		Audio audio = mock(Audio.class);
		doReturn(music).when(audio).newMusic(any());
		doReturn(sound).when(audio).newSound(any());
		Gdx.audio = audio;
		// The spy keeps DesktopLauncher's real behaviour while recording calls, so later tests can
		// verify those calls or stub single answers.
		resolver = spy(new DesktopLauncher());
		game = HeadlessGame.start(resolver);
		HeadlessGame.frames(game, 40);
	}

	@Test
	public void buttonsOpenTheirScreens() {
		// Clears the calls made during start and by other tests, so verify sees only this test's
		// calls.
		clearInvocations(resolver);
		MenuDriver.tap("help");
		assertTrue(game.getScreen() instanceof HelpScreen);
		MenuDriver.tap("back");
		assertTrue(game.getScreen() instanceof MainScreen);
		HeadlessGame.frames(game, 40);
		MenuDriver.tap("share");
		verify(resolver).share();
		MenuDriver.tap("start1");
		HeadlessGame.frames(game, 40);
		assertTrue(game.getScreen() instanceof ModeScreen);
		// Goes back from the mode screen; the frames let the return to the main menu finish before
		// the check.
		game.back();
		HeadlessGame.frames(game, 40);
		assertTrue(game.getScreen() instanceof MainScreen);
	}

	@Test
	public void togglesAreKeptInSettingsAndAppliedToSound() {
		// Music is on by default after cleared preferences, so startup has already played it.
		verify(music, atLeastOnce()).play();
		MenuDriver.tap("music");
		assertFalse(MenuDriver.sprite("music").isShow());
		assertFalse(Settings.inst().musicOpen());
		assertFalse(Gdx.app.getPreferences(ZumaGame.PACK_NAME).getBoolean("Music"));
		verify(music, atLeastOnce()).stop();
		// Resets the counts so the never() checks below see only calls made after music was turned
		// off.
		clearInvocations(music, sound);
		MenuDriver.tap("sound");
		assertFalse(Settings.inst().soundOpen());
		// Tapping share with sound off must play no effect.
		MenuDriver.tap("share");
		verify(sound, never()).play();
		// Shown again, the menu keeps the stored state; taps turn both back on.
		MenuDriver.tap("help");
		MenuDriver.tap("back");
		HeadlessGame.frames(game, 40);
		assertFalse(MenuDriver.sprite("music").isShow());
		// On return the menu keeps music off, so no play call reaches the mock.
		verify(music, never()).play();
		MenuDriver.tap("music");
		MenuDriver.tap("sound");
		assertTrue(Settings.inst().musicOpen() && Settings.inst().soundOpen());
		// Since the counts were cleared, turning each toggle back on gives exactly one play call.
		verify(music).play();
		verify(sound, times(1)).play();
	}

	@Test
	public void buttonsWorkWithoutAResolver() {
		// actionResolver is static. The finally block puts the spy back so later tests on the
		// shared game still have it.
		ZumaGame.actionResolver = null;
		try {
			MenuDriver.tap("help");
			assertTrue(game.getScreen() instanceof HelpScreen);
			MenuDriver.tap("back");
			HeadlessGame.frames(game, 40);
		} finally {
			ZumaGame.actionResolver = resolver;
		}
	}

	@Test
	public void removeAdsHidesWhenTheResolverSays() {
		clearInvocations(resolver);
		MenuDriver.tap("removeads");
		verify(resolver).removeads();
		// From here the spy says the button is hidden; after the share tap that follows, the
		// button must no longer show.
		doReturn(true).when(resolver).isHideRemoveBtn();
		MenuDriver.tap("share");
		assertFalse(MenuDriver.sprite("removeads").isShow());
		MenuDriver.tap("removeads");
		// A hidden button does not reach the resolver, so removeads stays at the one call made
		// above.
		verify(resolver, times(1)).removeads();
		// Restores the stub so the shared spy does not hide the button in other tests.
		doReturn(false).when(resolver).isHideRemoveBtn();
	}
}

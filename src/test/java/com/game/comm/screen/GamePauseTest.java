/*
 * Drives one story level through its pause overlay with taps at sprite centres and named buttons.
 * After each step it checks the screen's game state, the engine state and the front ball's
 * position. The steps share one screen and bridge and must run in this order: pause, toggle audio,
 * resume, pause and restart, then pause and leave for the menu.
 */
package com.game.comm.screen;

import static com.game.comm.PlayDriver.field;
import static com.game.comm.PlayDriver.tapButton;
import static com.game.comm.PlayDriver.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.mockito.Mockito.mock;

import com.badlogic.gdx.math.Rectangle;
import com.game.comm.HeadlessGame;
import com.game.comm.PlayDriver;
import com.game.comm.zuma.ZumaGame;
import com.privelia.forsaken.ball.Ball;
import com.privelia.forsaken.engine.EngineBridge;
import com.privelia.forsaken.engine.RollEngine.EngineState;
import com.privelia.forsaken.ui.core.tool.ActionResolver;
import com.privelia.forsaken.ui.core.tool.Settings;
import com.privelia.forsaken.ui.core.tool.UiSprite;

import org.junit.Test;

/**
 * The pause overlay of a story level, opened with the HUD's pause button.
 */
public class GamePauseTest {

	/**
	 * Taps the centre of the pause sprite, read by name from the screen. Touch y counts from the
	 * top while the rectangle counts from the bottom, so y is mirrored against 480: a rectangle at
	 * y=400 with height 40 is tapped at y=60.
	 */
	private static void tapPause(GameScreenStory screen) {
		Rectangle r = ((UiSprite) field(screen, "pauseSprite")).getBoundingRectangle();
		HeadlessGame.tap((int) (r.x + r.width / 2), (int) (480 - r.y - r.height / 2));
		HeadlessGame.frames(ZumaGame.getInstance(false, null), 40);
	}

	@Test
	public void pauseFreezesTheChainAndItsButtonsResumeRestartToggleAndLeave() {
		// Preferences are cleared first because the audio asserts below rely on music and sound
		// both being on at the start.
		PlayDriver.clearPreferences();
		ZumaGame game = HeadlessGame.start(mock(ActionResolver.class));
		game.ScreenClickIdEvent("story", 1);
		GameScreenStory screen = waitFor(game, GameScreenStory.class, null);
		EngineBridge bridge = (EngineBridge) field(screen, "bridge");
		HeadlessGame.frames(game, 400);
		assertEquals(EngineState.NormalState, bridge.getEngineState());
		// The list runs rearmost first, so its last ball is the front of the chain; its pos is the
		// value watched for freezing.
		Ball head = bridge.getEngineList().get(0).getAllBall().getLast();

		tapPause(screen);
		assertEquals(GameScreenStory.GAME_STATE.pause, screen.gs);
		float frozen = head.pos;
		HeadlessGame.frames(game, 60);
		// The delta is 0, so a paused chain must not move at all over 60 frames.
		assertEquals(frozen, head.pos, 0);

		tapButton("music");
		tapButton("sound");
		assertFalse(Settings.inst().musicOpen());
		assertFalse(Settings.inst().soundOpen());
		tapButton("music");
		assertTrue(Settings.inst().musicOpen());

		tapButton("resume");
		assertEquals(GameScreenStory.GAME_STATE.gaming, screen.gs);
		HeadlessGame.frames(game, 60);
		assertNotEquals(frozen, head.pos, 0);

		tapPause(screen);
		tapButton("restart");
		assertEquals(GameScreenStory.GAME_STATE.gaming, screen.gs);
		assertEquals(EngineState.TitleState, bridge.getEngineState());
		assertTrue(bridge.getEngineList().get(0).getAllBall().isEmpty());

		tapPause(screen);
		tapButton("menu");
		assertSame(MainScreen.class, game.getScreen().getClass());
	}
}

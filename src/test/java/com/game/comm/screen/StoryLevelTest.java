/*
 * Plays story levels on one shared game, moving between screens through menu events and button
 * taps and reading screen fields by name. A pass is reached either by real play frames or by
 * forcing the bridge into GamePassState. A loss is reached by holding a key until the chain
 * reaches its hole. The game and its stored settings persist across tests, so each test opens its
 * own level and resets any input stub it set.
 */
package com.game.comm.screen;

import static com.game.comm.PlayDriver.field;
import static com.game.comm.PlayDriver.playFrame;
import static com.game.comm.PlayDriver.tapButton;
import static com.game.comm.PlayDriver.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.when;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.InputMultiplexer;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.utils.Array;
import com.game.comm.HeadlessGame;
import com.game.comm.PlayDriver;
import com.game.comm.score.GameStatistics;
import com.game.comm.zuma.ZumaGame;
import com.privelia.forsaken.engine.EngineBridge;
import com.privelia.forsaken.engine.RollEngine.EngineState;
import com.privelia.forsaken.map.MapRender;
import com.privelia.forsaken.ui.core.tool.ActionResolver;
import com.privelia.forsaken.ui.core.tool.Settings;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * A story level played from the menu through the game's own events and taps.
 */
public class StoryLevelTest {
	/**
	 * Started once for the class; its current screen and settings carry over from one test to the
	 * next.
	 */
	private static ZumaGame game;

	@BeforeClass
	public static void startGame() {
		PlayDriver.clearPreferences();
		game = HeadlessGame.start(mock(ActionResolver.class));
	}

	/**
	 * Fires the menu's story event for the level and waits for a GameScreenStory; null is passed
	 * here, whereas after next1 the previous screen is passed in.
	 */
	private static GameScreenStory openLevel(int level) {
		game.ScreenClickIdEvent("story", level);
		return waitFor(game, GameScreenStory.class, null);
	}

	@Test
	public void playedLevelPassesKeepsBestAndNextLoadsTheNextStage() {
		GameScreenStory screen = openLevel(9);
		EngineBridge bridge = (EngineBridge) field(screen, "bridge");
		assertEquals(EngineState.TitleState, bridge.getEngineState());
		// Runs at most 20000 frames and stops as soon as the state leaves gaming; each frame's
		// index goes to playFrame.
		for (int i = 0; i < 20000 && screen.gs == GameScreenStory.GAME_STATE.gaming; i++) {
			playFrame(game, screen, i);
		}
		assertEquals(GameScreenStory.GAME_STATE.pass, screen.gs);
		assertEquals(EngineState.GamePassState, bridge.getEngineState());
		int score = GameStatistics.getSumScore();
		assertTrue(score > 0);
		// Scores are stored by level minus one: level 9's best sits at index 8, and level 10's
		// slot is still 0.
		assertEquals(score, Settings.inst().getStoryScore()[8]);
		assertEquals(0, Settings.inst().getStoryScore()[9]);

		tapButton("next1");
		GameScreenStory next = waitFor(game, GameScreenStory.class, screen);
		assertEquals(10, field(next, "levelNum"));
		// Level 10 comes up on a new screen instance, unlike level 1 to 2 below, which rebuilds
		// the same screen.
		assertEquals(2, field(next, "loadedStage"));
	}

	@Test
	public void passingLevel98OpensLevel99WhichPassesToo() {
		GameScreenStory screen = openLevel(98);
		((EngineBridge) field(screen, "bridge")).changeToState(EngineState.GamePassState);
		HeadlessGame.frames(game, 30);
		// Index 98 is level 99's slot, still empty before that level is played.
		assertEquals(0, Settings.inst().getStoryScore()[98]);
		tapButton("next1");
		// The same screen object now holds level 99.
		assertEquals(99, field(screen, "levelNum"));
		((EngineBridge) field(screen, "bridge")).changeToState(EngineState.GamePassState);
		HeadlessGame.frames(game, 30);
		assertEquals(GameScreenStory.GAME_STATE.pass, screen.gs);
	}

	@Test
	public void nextInTheSameStageRebuildsInPlaceAndTheNewMapTakesTouches() {
		GameScreenStory screen = openLevel(1);
		((EngineBridge) field(screen, "bridge")).changeToState(EngineState.GamePassState);
		HeadlessGame.frames(game, 30);
		assertEquals(GameScreenStory.GAME_STATE.pass, screen.gs);
		MapRender old = (MapRender) field(screen, "mapRender");
		tapButton("next1");
		assertSame(screen, game.getScreen());
		assertEquals(2, field(screen, "levelNum"));
		// Array.contains with identity true compares by reference, so the multiplexer must hold
		// the new map's layout and no longer hold the old one.
		Array<InputProcessor> processors = ((InputMultiplexer) Gdx.input.getInputProcessor()).getProcessors();
		assertTrue(processors.contains(((MapRender) field(screen, "mapRender")).getLayout(), true));
		assertFalse(processors.contains(old.getLayout(), true));
	}

	@Test
	public void chainAtTheHoleEndsInGameOverWithRestartAndBack() {
		GameScreenStory screen = openLevel(1);
		EngineBridge bridge = (EngineBridge) field(screen, "bridge");
		// Gdx.input is a mock here; the test expects that holding A on every frame brings the
		// chain to the hole within 5000 frames.
		when(Gdx.input.isKeyPressed(Input.Keys.A)).thenReturn(true);
		for (int i = 0; i < 5000 && screen.gs == GameScreenStory.GAME_STATE.gaming; i++) {
			game.render();
		}
		assertEquals(GameScreenStory.GAME_STATE.gameover, screen.gs);
		assertEquals(EngineState.GameOverState, bridge.getEngineState());
		assertTrue(bridge.getEngineList().get(0).getAllBall().isEmpty());

		tapButton("restart1");
		assertEquals(GameScreenStory.GAME_STATE.gaming, screen.gs);
		assertEquals(EngineState.TitleState, bridge.getEngineState());
		HeadlessGame.frames(game, 300);
		assertTrue(!bridge.getEngineList().get(0).getAllBall().isEmpty());
		for (int i = 0; i < 5000 && screen.gs == GameScreenStory.GAME_STATE.gaming; i++) {
			game.render();
		}
		// The stub lives on the shared input mock, so it is reset before the later steps and
		// tests.
		when(Gdx.input.isKeyPressed(Input.Keys.A)).thenReturn(false);

		tapButton("back");
		assertSame(MainScreen.class, game.getScreen().getClass());
		// Reopening story level 1 from the main screen hands back the same screen instance.
		game.ScreenClickEventId(1);
		assertSame(screen, game.getScreen());
	}
}

/*
 * Plays challenge mode headlessly on one game, started once from cleared preferences, so both
 * tests share Settings and GameStatistics. The first test plays level 1 with PlayDriver until the
 * screen moves on to level 2. It then holds A on the mocked Input until the run ends, and checks
 * the saved best score, the coins and the single rank entry. The second test jumps to level 99,
 * forces the engine into its pass state and checks that the pass pays that level's gold.
 */
package com.game.comm.screen;

import static com.game.comm.PlayDriver.field;
import static com.game.comm.PlayDriver.playFrame;
import static com.game.comm.PlayDriver.tapButton;
import static com.game.comm.PlayDriver.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.mockito.Mockito.when;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.InputMultiplexer;
import com.game.comm.HeadlessGame;
import com.game.comm.PlayDriver;
import com.game.comm.score.GameStatistics;
import com.game.comm.zuma.ZumaGame;
import com.privelia.forsaken.desktop.DesktopLauncher;
import com.privelia.forsaken.engine.EngineBridge;
import com.privelia.forsaken.engine.RollEngine.EngineState;
import com.privelia.forsaken.level.Level;
import com.privelia.forsaken.map.MapRender;
import com.privelia.forsaken.ui.core.tool.RankData;
import com.privelia.forsaken.ui.core.tool.Settings;

import org.junit.BeforeClass;
import org.junit.Test;

import java.util.List;

/**
 * A challenge run: level after level with a running score, then game over with the best score,
 * the coins and a rank entry that the rank list shows.
 */
public class ChallengeTest {
	private static ZumaGame game;

	@BeforeClass
	public static void startGame() {
		PlayDriver.clearPreferences();
		game = HeadlessGame.start(new DesktopLauncher());
	}

	@Test
	public void runGoesOnToTheNextLevelAndGameOverKeepsBestCoinsAndRank() {
		// Gold before the run, so the coins paid at game over can be checked as a difference.
		int gold = Settings.inst().getSumGold();
		game.ScreenClickIdEvent("challenge", 1);
		GameScreenChallenge screen = waitFor(game, GameScreenChallenge.class, null);
		// levelNum is private and read by reflection. Play stops as soon as it leaves 1, or after
		// 20000 frames.
		for (int i = 0; i < 20000 && (Integer) field(screen, "levelNum") == 1; i++) {
			playFrame(game, screen, i);
		}
		assertEquals(2, field(screen, "levelNum"));
		MapRender map = (MapRender) field(screen, "mapRender");
		// After the move to level 2, the new map's layout must be one of the multiplexer's
		// processors.
		assertTrue(((InputMultiplexer) Gdx.input.getInputProcessor()).getProcessors().contains(map.getLayout(), true));
		int levelOneScore = GameStatistics.getSumScore();
		assertTrue(levelOneScore > 0);
		// One more frame lets MAX_SCORE catch up with the running score.
		HeadlessGame.frames(game, 1);
		assertEquals(levelOneScore, GameScreenChallenge.MAX_SCORE);

		// From here the mocked Input reports A as held. The loop renders until the state leaves
		// gaming, and the assert after it requires that state to be gameover.
		when(Gdx.input.isKeyPressed(Input.Keys.A)).thenReturn(true);
		for (int i = 0; i < 5000 && screen.gs == GameScreenChallenge.GAME_STATE.gaming; i++) {
			game.render();
		}
		assertEquals(GameScreenChallenge.GAME_STATE.gameover, screen.gs);
		int score = GameStatistics.getSumScore();
		assertTrue(score >= levelOneScore);
		assertEquals(score, Settings.inst().getChallengeScore());
		assertEquals(gold + GameStatistics.getSumCoin(), Settings.inst().getSumGold());
		assertTrue(GameStatistics.getSumCoin() >= 500);

		tapButton("gotogooglerank");
		RankScreen rank = waitFor(game, RankScreen.class, null);
		HeadlessGame.frames(game, 60);
		@SuppressWarnings("unchecked")
		List<RankData> rows = (List<RankData>) field(rank, "rankDatas");
		// There is a single row because preferences were cleared before this game and this is its
		// first game over.
		assertEquals(1, rows.size());
		assertEquals(2, rows.get(0).level);
		assertEquals(score, rows.get(0).score);
	}

	@Test
	public void passingLevel99ShowsThePassScreenAndPaysItsGoldOnce() {
		int gold = Settings.inst().getSumGold();
		game.ScreenClickIdEvent("challenge", 99);
		GameScreenChallenge screen = waitFor(game, GameScreenChallenge.class, null);
		((EngineBridge) field(screen, "bridge")).changeToState(EngineState.GamePassState);
		HeadlessGame.frames(game, 30);
		assertEquals(GameScreenChallenge.GAME_STATE.pass, screen.gs);
		assertEquals(99, field(screen, "levelNum"));
		// The coins counted equal Level.getLevelGold(98), and the stored gold rises by exactly
		// that amount, so the pass pays once.
		assertEquals(Level.getLevelGold(98), GameStatistics.getSumCoin());
		assertEquals(gold + Level.getLevelGold(98), Settings.inst().getSumGold());
	}
}

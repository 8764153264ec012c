/*
 * Tests RollEngine rules by building real engines on hand-made rails and stepping the frog,
 * bridge, engines, animations and scores frame by frame in a fixed order. Each test gets a fresh
 * bridge, frog and mocked sound and listener, with statistics reset and random props disabled. It
 * then lays a chain, aims the frog by geometry and asserts on the ball list, the shared
 * GameStatistics counters, engine states and which sounds played. Prop tests mark a ball with a
 * Happen call and set the prop off by shooting that ball.
 */
package com.privelia.forsaken.engine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.never;
import static org.mockito.Mockito.times;
import static org.mockito.Mockito.verify;

import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector3;
import com.game.comm.HeadlessGame;
import com.game.comm.score.GameStatistics;
import com.game.comm.score.ScoreManage;
import com.game.comm.trigger.BallBlastTrigger;
import com.privelia.forsaken.ball.Ball;
import com.privelia.forsaken.engine.RollEngine.EngineState;
import com.privelia.forsaken.frog.Frog;
import com.privelia.forsaken.prop.PropYield;
import com.privelia.forsaken.sound.GameSound;
import com.privelia.forsaken.ui.core.tool.ActionResolver;
import com.privelia.forsaken.ui.core.tool.AnimationManager;
import com.privelia.forsaken.ui.core.tool.CameraCenter;
import com.privelia.forsaken.ui.core.tool.SimpleAssetManager;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Vector;

/**
 * The rules of play, through RollEngine, EngineBridge and Frog wired as a game screen wires
 * them. Chains are laid with setCacheBalls; shots are universal (they take the colour of the
 * ball they hit) so that a run is known. Rail: a U, bottom leg (50,100)-(750,100), up to
 * (750,300), top leg back to (50,300); the frog shoots up from below the bottom leg.
 */
public class RollEngineTest {
	/**
	 * One 60 Hz frame; run turns seconds into whole frames, so 0.4 s is 24 frames.
	 */
	private static final float DT = 1 / 60f;
	/**
	 * Loaded and parsed once for the class; the frog, the blast trigger and the coin region all
	 * draw from it.
	 */
	private static SimpleAssetManager animation;

	private GameSound sound;
	private EngineListen listen;
	private EngineBridge bridge;
	private Frog frog;

	@BeforeClass
	public static void boot() {
		// The headless game is started before the asset manager so libGDX is set up before the
		// config file is read.
		HeadlessGame.start(mock(ActionResolver.class));
		animation = new SimpleAssetManager("data/animation.cfg");
		animation.finishLoading();
		animation.parse();
	}

	@Before
	public void wire() {
		sound = mock(GameSound.class);
		listen = mock(EngineListen.class);
		bridge = new EngineBridge();
		frog = new Frog();
		// The frog sits at (400,450) with that point as its only move point; shots move it with
		// setXY.
		frog.setXY(400, 450);
		frog.addMovePoint(400, 450);
		frog.setCamera(CameraCenter.getInstance().getCamera800());
		frog.setResManager(animation, 1);
		frog.setBridge(bridge);
		frog.setGameSound(sound);
		// Resets the shared score counters so each test's score and combo asserts start from zero.
		GameStatistics.reBegin();
		// no random props: every prop's range is empty
		int[] levels = new int[12];
		// Twelve prop levels are set to -10; the last test raises them to 10 to let marks appear.
		java.util.Arrays.fill(levels, -10);
		PropYield.updateProp(levels);
	}

	/**
	 * Takes x,y pairs and makes points with z 0; an odd count throws
	 * ArrayIndexOutOfBoundsException at xy[i + 1].
	 */
	private static Rail rail(double... xy) {
		Vector<double[]> points = new Vector<double[]>();
		for (int i = 0; i < xy.length; i += 2) {
			points.add(new double[] { xy[i], xy[i + 1], 0 });
		}
		Rail rail = new Rail(points);
		rail.changeNormalSpeed(new float[] { 1, 1 / 26f });
		return rail;
	}

	private static Rail uRail() {
		// The points run in this order: bottom leg, right side, then top leg.
		return rail(50, 100, 750, 100, 750, 300, 50, 300);
	}

	/** An engine on the rail whose chain has these colours, rearmost first, rolled in. */
	private RollEngine engine(Rail rail, int... colors) {
		EngineParam param = new EngineParam();
		param.setInitBall(0);
		RollEngine engine = new RollEngine(rail, frog, sound, new BallBlastTrigger(animation), bridge, param,
				animation.getRegion("game", "prop_coin"));
		engine.stateListen(listen);
		// Registered on the bridge, which holds every engine the test has built until pairedChain
		// clears it.
		bridge.registerEngine(engine);
		LinkedList<Ball> cache = new LinkedList<Ball>();
		for (int c : colors) {
			cache.add(new Ball(c, 0));
		}
		engine.setCacheBalls(cache);
		engine.initBalls();
		frog.initFrogAnimation();
		// Runs up to 2000 frames (about 33 s) for the chain to roll in and reach NormalState; it
		// returns after that even if the state was never reached.
		for (int i = 0; i < 2000 && engine.getState() != EngineState.NormalState; i++) {
			run(DT);
		}
		return engine;
	}

	/** Frames as a game screen runs them. */
	private void run(float seconds) {
		// The frame count is rounded: DT * 2 gives 2 frames and 1.1 s gives 66. Each frame steps
		// the frog, the bridge, every engine, animations and score popups, in that order.
		for (int i = Math.round(seconds / DT); i > 0; i--) {
			frog.update(DT);
			bridge.update(DT);
			for (RollEngine engine : bridge.getEngineList()) {
				engine.update(DT);
			}
			AnimationManager.allUpdate(DT);
			ScoreManage.inst().update(DT);
		}
	}

	/**
	 * A universal shot at the target from 80 units to its right (seen along the rail), aimed a
	 * little ahead of its centre so that the shot joins the chain ahead of it and it keeps its
	 * place.
	 */
	private void shootAt(Ball target) {
		// The aim point is 10 units along the rail's heading from the target, and the frog stands
		// 80 units off to its right. On the bottom leg, with heading 0 degrees, a target at
		// (200,100) gives aim (210,100) and frog (210,20), which is a shot straight up.
		float deg = target.getDegrees();
		float x = target.getX() + 10 * MathUtils.cosDeg(deg);
		float y = target.getY() + 10 * MathUtils.sinDeg(deg);
		frog.setXY(x + 80 * MathUtils.sinDeg(deg), y - 80 * MathUtils.cosDeg(deg));
		frog.changeDegress(new Vector3(x, y, 0));
		frog.setUniversal();
		frog.shootBall();
		run(0.4f);
	}

	/** A universal shot from below the screen's bottom leg straight up at the target. */
	private void shootUpAt(Ball target) {
		aimUpAt(target.getX(), target.getY());
		frog.setUniversal();
		frog.shootBall();
		run(0.4f);
	}

	private void aimUpAt(float x, float y) {
		// y 20 lies below the bottom leg at y 100, so a shot at the top leg crosses the bottom leg
		// first.
		frog.setXY(x, 20);
		frog.changeDegress(new Vector3(x, y, 0));
	}

	private static int[] colors(RollEngine engine) {
		int[] c = new int[engine.getAllBall().size()];
		for (int i = 0; i < c.length; i++) {
			c[i] = engine.getAllBall().get(i).getColor();
		}
		return c;
	}

	/**
	 * Returns the first ball from the rear that carries any prop, or null when none does.
	 */
	private static Ball marked(RollEngine engine) {
		for (Ball ball : engine.getAllBall()) {
			if (ball.getProp() != Ball.PROP_NONE) {
				return ball;
			}
		}
		return null;
	}

	/**
	 * A new engine alone on the bridge with a chain in pairs 0,0,1,1,2,2,3,3,..., so that any
	 * ball blasts with a universal shot.
	 */
	private RollEngine pairedChain(int balls) {
		// Clears earlier engines so that only this chain runs and counts.
		bridge.clearEngine();
		int[] c = new int[balls];
		for (int i = 0; i < balls; i++) {
			// (i / 2) % 4 gives 0,0,1,1,2,2,3,3 and repeats from 0 at i = 8.
			c[i] = (i / 2) % 4;
		}
		RollEngine engine = engine(uRail(), c);
		engine.setNotOutBall();
		return engine;
	}

	@Test
	public void shotJoinsTheChainPushingItOnAndThreeOfAColourBlast() {
		RollEngine engine = engine(uRail(), 0, 1, 0, 1, 0, 1, 2, 2, 3, 1);
		engine.setNotOutBall();
		LinkedList<Ball> balls = engine.getAllBall();
		float headBefore = balls.getLast().pos;

		// The target is colour 1 at index 3; the shot joins ahead of it as another 1 at index 4,
		// and with only two 1s side by side nothing blasts.
		shootAt(balls.get(3));
		assertEquals(11, balls.size());
		int[] c = colors(engine);
		int[] expected = { 0, 1, 0, 1, 1, 0, 1, 2, 2, 3, 1 };
		for (int i = 0; i < c.length; i++) {
			assertEquals(expected[i], c[i]);
		}
		for (int i = 1; i < balls.size(); i++) {
			// Every neighbouring pair stays one diameter apart, within 0.6, after the push.
			assertEquals(Ball.DIAMETER, balls.get(i).pos - balls.get(i - 1).pos, 0.6f);
		}
		assertTrue(balls.getLast().pos > headBefore + Ball.DIAMETER - 1);
		verify(sound).playCollision();
		verify(sound, never()).playBlast();
		assertEquals(0, GameStatistics.getSumScore());

		// Index 7 is now the first of the two 2s, so the shot makes three 2s: 11 + 1 - 3 = 9 balls
		// and 30 points.
		shootAt(balls.get(7));
		assertEquals(9, balls.size());
		verify(sound).playBlast();
		assertEquals(30, GameStatistics.getSumScore());
		assertFalse(ScoreManage.inst().allFinish());
		// The score popup is still running right after the blast and has finished within 1.1 s.
		run(1.1f);
		assertTrue(ScoreManage.inst().allFinish());
	}

	@Test
	public void blastingShotsInARowComboAndAMissEndsTheCombo() {
		RollEngine engine = engine(uRail(), 3, 0, 0, 4, 1, 1, 3, 2, 2, 4, 5, 5, 3);
		engine.setNotOutBall();
		LinkedList<Ball> balls = engine.getAllBall();
		// Three 0s blast for 30, leaving 3,4,1,1,3,2,2,4,5,5,3. Index 2 is then the first 1, so
		// the next shot blasts three 1s in a row and scores 60.
		shootAt(balls.get(1));
		assertEquals(30, GameStatistics.getSumScore());
		shootAt(balls.get(2));
		assertEquals(1, GameStatistics.getCombo());
		assertEquals(30 + 60, GameStatistics.getSumScore());
		verify(sound).playCombo();

		// Aimed from (400,20) down toward y -200, away from every rail, so the shot misses; the
		// combo resets and no ball is lost.
		aimUpAt(400, -200);
		frog.shootBall();
		run(0.5f);
		assertEquals(0, GameStatistics.getCombo());
		assertEquals(9, balls.size());

		// The chain is now 3,4,3,2,2,4,5,5,3, so three 2s blast for 30 as a first blast after the
		// miss. That leaves 3,4,3,4,5,5,3, and the next shot at the 4 at index 1 makes only two
		// 4s.
		shootAt(balls.get(3));
		assertEquals(0, GameStatistics.getCombo());
		assertEquals(30 + 60 + 30, GameStatistics.getSumScore());
		shootAt(balls.get(1));
		assertEquals(0, GameStatistics.getCombo());
		assertEquals(1, GameStatistics.getMaxCombo());
		assertEquals(0, GameStatistics.getGap());
	}

	@Test
	public void partsThatMeetWithThreeOfAColourBlastAsAChain() {
		RollEngine engine = engine(uRail(), 1, 0, 0, 1, 1, 2, 3, 2);
		engine.setNotOutBall();
		LinkedList<Ball> balls = engine.getAllBall();
		// Three 0s blast, the 1 behind them meets the two 1s ahead, and those three blast as a
		// chain. That leaves 8 + 1 - 6 = 3 balls (2,3,2) and scores 30 + 40.
		shootAt(balls.get(1));
		run(1);
		assertEquals(3, balls.size());
		assertEquals(1, GameStatistics.getMaxChain());
		assertEquals(30 + 40, GameStatistics.getSumScore());
		verify(sound).playChain();
	}

	@Test
	public void blastingShotThroughAGapCountsAGap() {
		int[] c = new int[43];
		for (int i = 0; i < c.length; i++) {
			c[i] = i % 4;
		}
		// i % 4 never puts a colour next to itself, so only the planted pairs can blast: the 4s at
		// 8 and 9 and the 5s at 40 and 41.
		c[8] = c[9] = 4;
		c[40] = c[41] = 5;
		RollEngine engine = engine(uRail(), c);
		engine.setNotOutBall();
		LinkedList<Ball> balls = engine.getAllBall();
		shootAt(balls.get(8));
		assertEquals(0, GameStatistics.getGap());
		// After the first blast there are 43 + 1 - 3 = 41 balls, and index size - 3 = 38 is the
		// first 5, on the top leg at y 300.
		Ball top = balls.get(balls.size() - 3);
		assertEquals(300, top.getY(), 0.1f);
		shootUpAt(top);
		assertEquals(1, GameStatistics.getGap());
		verify(sound).playGap();
		// Two shots in and two blasts of three out.
		assertEquals(43 + 2 - 6, balls.size());
	}

	@Test
	public void chainAtTheHoleRushesInAndTheLevelIsLost() {
		// A short straight rail; within the 600-frame cap (10 s) the chain is expected to reach
		// its end and turn the engine to OverState.
		RollEngine engine = engine(rail(50, 100, 450, 100), 0, 1, 2, 3, 0, 1, 2, 3, 0, 1, 2);
		assertEquals(EngineState.NormalState, bridge.getEngineState());
		for (int i = 0; i < 600 && engine.getState() == EngineState.NormalState; i++) {
			run(DT);
		}
		assertEquals(EngineState.OverState, engine.getState());
		verify(sound).playGameOver();
		assertFalse(bridge.canShoot());
		// After one more second the bridge reports GameOverState and the chain is empty, and the
		// listener hears gameover exactly once.
		run(1);
		assertEquals(EngineState.GameOverState, bridge.getEngineState());
		assertTrue(engine.getAllBall().isEmpty());
		verify(listen, times(1)).gameover();

		engine.restart();
		bridge.changeToState(EngineState.TitleState);
		assertEquals(EngineState.TitleState, bridge.getEngineState());
		assertTrue(engine.getAllBall().isEmpty());
		// The title phase lasts TITLE_TIME; half a second more lets the chain start rolling.
		run(RollEngine.TITLE_TIME + 0.5f);
		assertEquals(EngineState.NormalState, engine.getState());
		assertFalse(engine.getAllBall().isEmpty());
	}

	@Test
	public void railsPassOnlyWhenEmptyAfterNotOutBallAndTheLevelOnlyWhenAllPassed() {
		RollEngine first = engine(uRail(), 0, 0, 2);
		// A second engine on a straight rail at y 400 keeps the bridge from passing while it still
		// has balls.
		RollEngine second = engine(rail(50, 400, 750, 400), 1, 2, 1, 3, 1, 2, 1, 3);
		second.setNotOutBall();
		// Three 0s blast, but before setNotOutBall the first rail stays in NormalState with balls
		// left.
		shootAt(first.getAllBall().get(1));
		run(0.5f);
		assertEquals(EngineState.NormalState, first.getState());
		assertFalse(first.getAllBall().isEmpty());

		first.setNotOutBall();
		// Shoots the front ball until the rail is empty, with at most 40 shots.
		for (int i = 0; i < 40 && first.getAllBall().size() > 0; i++) {
			shootAt(first.getAllBall().getLast());
		}
		// Two more frames let the emptied rail reach GamePassState.
		run(DT * 2);
		assertEquals(EngineState.GamePassState, first.getState());
		verify(sound).playClear();
		// The level is not passed: the second rail still holds balls, so the bridge stays in
		// NormalState and shooting is still allowed.
		assertEquals(EngineState.NormalState, bridge.getEngineState());
		assertTrue(bridge.canShoot());
	}

	@Test
	public void slowPauseAndBackPropsChangeTheChainsSpeed() {
		float[] travelled = new float[3];
		// One round per prop, each on a fresh paired chain; the tail's pos is measured over one
		// second after the marked ball blasts.
		for (int p = 0; p < 3; p++) {
			RollEngine engine = pairedChain(24);
			if (p == 0) {
				// The argument is how long the mark lasts, as the last test shows with 1; 20
				// outlasts the shot.
				engine.slowHappen(20);
			} else if (p == 1) {
				engine.pauseHappen(20);
			} else {
				engine.backHappen(20);
			}
			shootAt(marked(engine));
			Ball tail = engine.getAllBall().getFirst();
			float from = tail.pos;
			run(1);
			travelled[p] = tail.pos - from;
		}
		// Per second, slow gives half the normal speed, pause gives none, and back moves the chain
		// backwards at BACK_SPEED.
		assertEquals(Rail.NORMAL_SPEED / 2, travelled[0], 1);
		assertEquals(0, travelled[1], 0.01f);
		assertEquals(-RollEngine.BACK_SPEED, travelled[2], 1);
		verify(sound).playSlow();
		verify(sound).playStone();
		verify(sound).playBack();
	}

	@Test
	public void universalArrowAndAimPropsArmTheFrog() {
		RollEngine engine = pairedChain(24);
		engine.universalHappen(20);
		shootAt(marked(engine));
		// The universal prop loads the frog's next ball as universal.
		assertEquals(RollEngine.PROP_UNIVERSAL, frog.getLoadedBall().getProp());
		verify(sound).playUniversal();

		engine = pairedChain(24);
		engine.arrowHappen(20);
		shootAt(marked(engine));
		verify(sound).playArrow();
		int before = engine.getAllBall().size();
		Ball target = engine.getAllBall().get(4);
		// This shot is not made universal, and it removes only the ball it hits.
		aimUpAt(target.getX(), target.getY());
		frog.shootBall();
		run(0.6f);
		assertEquals(before - 1, engine.getAllBall().size());
		assertFalse(engine.getAllBall().contains(target));

		engine = pairedChain(24);
		engine.aimHappen(7);
		shootAt(marked(engine));
		// aimTime matches the 7 passed to aimHappen, within 0.5.
		assertEquals(7f, (Float) com.game.comm.PlayDriver.field(frog, "aimTime"), 0.5f);
	}

	@Test
	public void bombLightningLightBallAndCoinPropsRemoveBallsOrPay() {
		RollEngine engine = pairedChain(30);
		engine.lightbombHappen(20);
		shootAt(marked(engine));
		// The shot and the marked pair blast three balls, and the light bomb removes at least
		// LIGHTBOMB_BALLS more.
		assertTrue(engine.getAllBall().size() <= 30 + 1 - 3 - RollEngine.LIGHTBOMB_BALLS);
		verify(sound).playLight();

		engine = pairedChain(30);
		engine.bombHappen(20);
		Ball bomb = marked(engine);
		LinkedList<Ball> balls = engine.getAllBall();
		// the balls behind it (the shot joins ahead of it and pushes the balls ahead away)
		List<Ball> near = new ArrayList<Ball>();
		for (Ball ball : balls.subList(0, balls.indexOf(bomb))) {
			// The 8-unit margin keeps balls near the edge of the radius out of the check.
			if (Math.hypot(ball.getX() - bomb.getX(), ball.getY() - bomb.getY()) < RollEngine.BOMB_RADIUS - 8) {
				near.add(ball);
			}
		}
		shootAt(bomb);
		for (Ball ball : near) {
			assertFalse(balls.contains(ball));
		}
		verify(sound).playBomb();

		engine = pairedChain(30);
		engine.lightBallHappen(20);
		int color = marked(engine).getColor();
		shootAt(marked(engine));
		for (Ball ball : engine.getAllBall()) {
			// No ball of the marked ball's colour is left anywhere in the chain.
			assertTrue(ball.getColor() != color);
		}
		verify(sound).playChange();

		engine = pairedChain(30);
		int coins = GameStatistics.getSumCoin();
		engine.coinHappen(20);
		shootAt(marked(engine));
		// The coin prop pays exactly COIN_GOLD.
		assertEquals(coins + RollEngine.COIN_GOLD, GameStatistics.getSumCoin());
		verify(sound).playCoin();
	}

	@Test
	public void propYieldMarksChainBallsForTheirLifetime() {
		RollEngine engine = pairedChain(20);
		// A mark lasting 1 second is gone after 1.1 s.
		engine.slowHappen(1);
		assertNotNull(marked(engine));
		run(1.1f);
		assertNull(marked(engine));

		int[] levels = new int[12];
		// Levels of 10 give the props a range again, so marks may appear on their own; up to 30 s
		// of frames are run until one does.
		java.util.Arrays.fill(levels, 10);
		PropYield.updateProp(levels);
		List<Integer> seen = new ArrayList<Integer>();
		for (int i = 0; i < 60 * 30 && seen.isEmpty(); i++) {
			run(DT);
			if (marked(engine) != null) {
				seen.add(marked(engine).getProp());
			}
		}
		assertFalse(seen.isEmpty());
		// Calls are counted from the point wire() made the mock, across both parts of this test.
		verify(sound, times(2)).playPorp();
	}
}

package com.privelia.forsaken.engine;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.MathUtils;
import com.game.comm.score.GameStatistics;
import com.privelia.forsaken.ball.Ball;
import com.privelia.forsaken.engine.RollEngine.EngineState;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * Joins the level's engines (one per rail) and the frog: it flies the frog's shots and hands
 * each one to the engines until one takes it, tells the frog which colours are still on the
 * rails, and sums the engines' states into the level's.
 */
public class EngineBridge {
	/** Flight speed of a shot in world units per second. */
	public static final float SHOT_SPEED = 900f;
	/** A shot moves at most this far between two hit tests. */
	private static final float STEP = 8f;

	private ArrayList<RollEngine> engines = new ArrayList<RollEngine>();
	private ArrayList<Shot> shots = new ArrayList<Shot>();
	/** Whether the last shot made a blast, for the combo. */
	boolean lastShotBlasted = false;

	/** A ball in flight. */
	static class Shot {
		Ball ball;
		float vx, vy;
		boolean arrow;
		boolean passedGap;
	}

	public void clearEngine() {
		engines.clear();
		shots.clear();
	}

	public void registerEngine(RollEngine engine) {
		engines.add(engine);
	}

	public ArrayList<RollEngine> getEngineList() {
		return engines;
	}

	/**
	 * GameOverState once any engine is over, GamePassState once all passed, else the state of
	 * the first engine that has not passed.
	 */
	public EngineState getEngineState() {
		if (engines.isEmpty()) {
			return EngineState.TitleState;
		}
		EngineState state = null;
		for (RollEngine engine : engines) {
			if (engine.getState() == EngineState.GameOverState) {
				return EngineState.GameOverState;
			}
			if (state == null && engine.getState() != EngineState.GamePassState) {
				state = engine.getState();
			}
		}
		return state == null ? EngineState.GamePassState : state;
	}

	/**
	 * Puts every engine into the state; going back to TitleState also drops the shots in flight.
	 */
	public void changeToState(EngineState state) {
		if (state == EngineState.TitleState) {
			shots.clear();
			lastShotBlasted = false;
		}
		for (RollEngine engine : engines) {
			engine.changeToState(state);
		}
	}

	/**
	 * Whether the frog may shoot: only while the balls roll.
	 */
	public boolean canShoot() {
		EngineState state = getEngineState();
		return state == EngineState.InitState || state == EngineState.NormalState;
	}

	/**
	 * Fires ball from its place in the direction degrees; an arrow shot removes every chain ball
	 * on its line instead of joining the chain.
	 */
	public void shoot(Ball ball, float degrees, boolean arrow) {
		Shot shot = new Shot();
		shot.ball = ball;
		shot.vx = MathUtils.cosDeg(degrees) * SHOT_SPEED;
		shot.vy = MathUtils.sinDeg(degrees) * SHOT_SPEED;
		shot.arrow = arrow;
		shots.add(shot);
	}

	/**
	 * Colours of the balls on all rails.
	 */
	public boolean[] getColorsOnRail() {
		boolean[] colors = new boolean[6];
		for (RollEngine engine : engines) {
			for (Ball ball : engine.getAllBall()) {
				colors[ball.getColor()] = true;
			}
		}
		return colors;
	}

	/**
	 * Moves the shots in steps; at each step every engine may take the shot. A shot that leaves
	 * the screen is lost and ends the combo.
	 */
	public void update(float delta) {
		Iterator<Shot> it = shots.iterator();
		while (it.hasNext()) {
			Shot shot = it.next();
			float travel = SHOT_SPEED * delta;
			int steps = Math.max(1, (int) Math.ceil(travel / STEP));
			boolean done = false;
			for (int s = 0; s < steps && !done; s++) {
				Ball ball = shot.ball;
				ball.setXYAll(new float[] { ball.getX() + shot.vx * delta / steps, ball.getY() + shot.vy * delta / steps,
						ball.getDegrees() });
				for (RollEngine engine : engines) {
					if (engine.takeShot(shot)) {
						done = true;
						break;
					}
				}
				if (!done && (ball.getX() < -Ball.DIAMETER || ball.getX() > 800 + Ball.DIAMETER
						|| ball.getY() < -Ball.DIAMETER || ball.getY() > 480 + Ball.DIAMETER)) {
					done = true;
					if (!shot.arrow) {
						shotResult(false);
					}
				}
			}
			if (done) {
				it.remove();
			}
		}
	}

	/**
	 * A shot that blasts after a blasting shot raises the combo; one that blasts nothing ends it.
	 */
	void shotResult(boolean blasted) {
		if (blasted) {
			if (lastShotBlasted) {
				GameStatistics.AddCombo();
			}
		} else {
			GameStatistics.clearComboAndChain();
		}
		lastShotBlasted = blasted;
	}

	/**
	 * Draws the shots in flight (inside the batch's begin/end).
	 */
	public void renderShots(SpriteBatch batch, float delta) {
		for (Shot shot : shots) {
			shot.ball.render(batch, delta);
		}
	}
}

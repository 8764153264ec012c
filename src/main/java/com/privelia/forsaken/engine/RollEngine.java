package com.privelia.forsaken.engine;

import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.utils.Pool;
import com.game.comm.score.GameStatistics;
import com.game.comm.score.ScoreManage;
import com.game.comm.trigger.BallBlastTrigger;
import com.privelia.forsaken.ball.Ball;
import com.privelia.forsaken.frog.Frog;
import com.privelia.forsaken.prop.PropListen;
import com.privelia.forsaken.prop.PropYield;
import com.privelia.forsaken.sound.GameSound;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Random;

/**
 * The chain of one rail. A level opens in TitleState (a short pause while a small ball runs the
 * path), then the level's balls roll in fast (InitState) and the chain rolls on at the rail's
 * speed (NormalState), new balls entering behind it until setNotOutBall. Only the rearmost part
 * of the chain is driven; it pushes what it touches. A shot that touches a ball joins the chain
 * there, and three or more touching balls of one colour blast. The part ahead of a gap stands
 * still, or rolls back to the part behind when the balls on both sides have one colour; where
 * two parts meet, a run of three blasts too (a chain). When the head reaches the hole the rest
 * rush in (OverState) and the level is lost (GameOverState); a rail left empty after
 * setNotOutBall is passed (GamePassState).
 * <p>
 * Balls are kept in order of their place on the rail, the rearmost first. The engine's
 * PropYield marks chain balls with props (the PropListen methods); blasting a marked ball sets
 * its prop off.
 */
public class RollEngine implements PropListen {

	public static enum EngineState {
		TitleState, InitState, NormalState, OverState, GameOverState, GamePassState
	}

	public static final int PROP_SLOW = 0;
	public static final int PROP_PAUSE = 1;
	public static final int PROP_BACK = 2;
	public static final int PROP_UNIVERSAL = 3;
	public static final int PROP_ARROW = 4;
	public static final int PROP_LIGHTBOMB = 5;
	public static final int PROP_BOMB = 6;
	public static final int PROP_LIGHTBALL = 7;
	public static final int PROP_AIM = 8;
	public static final int PROP_COIN = 9;

	static final float TITLE_TIME = 2f;
	static final float INIT_SPEED = 400f;
	static final float RUSH_SPEED = 500f;
	static final float CLOSE_SPEED = 240f;
	static final float BACK_SPEED = 60f;
	static final float SLOW_TIME = 5f;
	static final float PAUSE_TIME = 4f;
	static final float BACK_TIME = 3f;
	static final int LIGHTBOMB_BALLS = 5;
	static final float BOMB_RADIUS = 80f;
	static final int COIN_GOLD = 10;
	static final int PROP_BALL_SCORE = 10;
	static final float STAR_TIME = 1f;
	static final float STAR_X = 620, STAR_Y = 443;
	private static final float D = Ball.DIAMETER;
	/** Two balls closer than this touch. */
	private static final float TOUCH = D + 0.5f;
	/** A shot closer than this to a ball hits it. */
	private static final float HIT = D * 0.9f;

	private static final Pool<Ball> BALL_POOL = new Pool<Ball>() {
		@Override
		protected Ball newObject() {
			return new Ball(0, 0);
		}
	};

	private Rail rail;
	private Frog frog;
	private GameSound sound;
	private BallBlastTrigger trigger;
	private EngineBridge bridge;
	private EngineParam param;
	private Sprite starSprite;
	private EngineListen listen;
	private EngineState state = EngineState.TitleState;
	private float stateTime = 0;
	private LinkedList<Ball> balls = new LinkedList<Ball>();
	private LinkedList<Integer> entering = new LinkedList<Integer>();
	private List<Integer> cacheColors = new ArrayList<Integer>();
	private boolean notOutBall = false;
	private float slowTime, pauseTime, backTime;
	private float[] propLifetime = new float[Ball.PROP_ICONS.length];
	private PropYield propYield = new PropYield();
	private Random random = new Random();
	private ArrayList<float[]> stars = new ArrayList<float[]>();
	private Ball hint = new Ball(0, 0);
	private float[] at = new float[3];

	public RollEngine(Rail rail, Frog frog, GameSound sound, BallBlastTrigger trigger, EngineBridge bridge,
			EngineParam param, Sprite starmove) {
		this.rail = rail;
		this.frog = frog;
		this.sound = sound;
		this.trigger = trigger;
		this.bridge = bridge;
		this.param = param;
		this.starSprite = starmove;
		hint.zoom(0.6f);
		propYield.setListen(this);
	}

	/**
	 * Drops the pooled balls (a new game screen starts with an empty pool).
	 */
	public static void resetBallPool() {
		BALL_POOL.clear();
	}

	public void stateListen(EngineListen listen) {
		this.listen = listen;
	}

	/**
	 * Lays the level's chain: the balls carried over by setCacheBalls, then initball balls of
	 * random colours. They enter once the title pause is over.
	 */
	public void initBalls() {
		freeBalls();
		entering.clear();
		entering.addAll(cacheColors);
		cacheColors.clear();
		for (int i = 0; i < param.getInitBall(); i++) {
			entering.add(random.nextInt(Ball.CURRENT_LEV_BALLS_NUMBER));
		}
		notOutBall = false;
		slowTime = pauseTime = backTime = 0;
		stars.clear();
		changeToState(EngineState.TitleState);
	}

	/**
	 * Rebuilds the level's chain from the start.
	 */
	public void restart() {
		initBalls();
	}

	public Rail getRail() {
		return rail;
	}

	/**
	 * No new balls enter from now on.
	 */
	public void setNotOutBall() {
		notOutBall = true;
	}

	public EngineState getState() {
		return state;
	}

	public void changeToState(EngineState state) {
		this.state = state;
		stateTime = 0;
		if (state == EngineState.InitState) {
			sound.playBeginGame();
		}
	}

	/**
	 * The balls on the rail, rearmost first.
	 */
	public LinkedList<Ball> getAllBall() {
		return balls;
	}

	/**
	 * The colours of these balls (rearmost first) make the front of the chain that initBalls
	 * lays next, in the same order.
	 */
	public void setCacheBalls(LinkedList<Ball> cache) {
		cacheColors.clear();
		for (int i = cache.size() - 1; i >= 0; i--) {
			cacheColors.add(cache.get(i).getColor());
		}
	}

	public void update(float delta) {
		stateTime += delta;
		switch (state) {
			case TitleState:
				if (stateTime >= TITLE_TIME) {
					changeToState(EngineState.InitState);
				}
				break;
			case InitState:
				move(INIT_SPEED * delta);
				feed();
				if (entering.isEmpty()) {
					changeToState(EngineState.NormalState);
				}
				break;
			case NormalState:
				updateNormal(delta);
				break;
			case OverState:
				for (Ball ball : balls) {
					ball.pos += RUSH_SPEED * delta;
				}
				while (!balls.isEmpty() && balls.getLast().pos > rail.getLength()) {
					BALL_POOL.free(balls.removeLast());
				}
				if (balls.isEmpty()) {
					changeToState(EngineState.GameOverState);
					listen.gameover();
				}
				break;
			default:
				break;
		}
		for (int i = stars.size() - 1; i >= 0; i--) {
			stars.get(i)[2] += delta;
			if (stars.get(i)[2] >= STAR_TIME) {
				stars.remove(i);
			}
		}
		rail.setHeadDistance(balls.isEmpty() ? 0 : balls.getLast().pos);
		placeBalls(delta);
	}

	private void updateNormal(float delta) {
		float speed = rail.getSpeed();
		if (pauseTime > 0) {
			speed = 0;
		} else if (backTime > 0) {
			speed = -BACK_SPEED;
		} else if (slowTime > 0) {
			speed *= 0.5f;
		}
		pauseTime -= delta;
		backTime -= delta;
		slowTime -= delta;
		move(speed * delta);
		feed();
		closeGaps(delta);
		for (Ball ball : balls) {
			ball.updateProp(delta);
		}
		propYield.update(delta);
		if (!balls.isEmpty() && balls.getLast().pos >= rail.getLength()) {
			changeToState(EngineState.OverState);
			sound.playGameOver();
		} else if (notOutBall && balls.isEmpty()) {
			changeToState(EngineState.GamePassState);
			sound.playClear();
		}
	}

	/**
	 * Drives the rearmost part of the chain forward by amount (it pushes every ball it touches);
	 * a negative amount rolls the whole chain back. Where a pushed part meets the part ahead, a
	 * run of three blasts.
	 */
	private void move(float amount) {
		if (balls.isEmpty()) {
			return;
		}
		if (amount < 0) {
			for (Ball ball : balls) {
				ball.pos += amount;
			}
			return;
		}
		Ball first = balls.getFirst();
		float oldBack = first.pos;
		first.pos += amount;
		int met = -1;
		for (int i = 1; i < balls.size(); i++) {
			Ball back = balls.get(i - 1);
			Ball ball = balls.get(i);
			float old = ball.pos;
			if (old >= back.pos + D) {
				break;
			}
			if (old - oldBack > TOUCH && met < 0 && ball.getColor() == back.getColor()) {
				met = i;
			}
			ball.pos = back.pos + D;
			oldBack = old;
		}
		if (met >= 0) {
			blastRun(met, null);
		}
	}

	/**
	 * Lets balls enter behind the chain while there is room at the entry: the level's balls in
	 * InitState, random ones later until setNotOutBall.
	 */
	private void feed() {
		while (balls.isEmpty() || balls.getFirst().pos >= D) {
			int color;
			if (state == EngineState.InitState && !entering.isEmpty()) {
				color = entering.poll();
			} else if (state == EngineState.NormalState && !notOutBall) {
				color = random.nextInt(Ball.CURRENT_LEV_BALLS_NUMBER);
			} else {
				return;
			}
			Ball ball = obtain(color);
			ball.pos = balls.isEmpty() ? 0 : balls.getFirst().pos - D;
			balls.addFirst(ball);
		}
	}

	/**
	 * The part ahead of a gap rolls back while the balls on both sides of the gap have one
	 * colour; when it meets the part behind, a run of three there blasts as a chain.
	 */
	private void closeGaps(float delta) {
		for (int i = 1; i < balls.size(); i++) {
			Ball back = balls.get(i - 1);
			Ball front = balls.get(i);
			if (front.pos - back.pos > TOUCH && front.getColor() == back.getColor()) {
				float target = Math.max(front.pos - CLOSE_SPEED * delta, back.pos + D);
				float shift = front.pos - target;
				for (int j = i; j < balls.size(); j++) {
					if (j > i && balls.get(j).pos - balls.get(j - 1).pos - shift > TOUCH) {
						break;
					}
					balls.get(j).pos -= shift;
				}
				if (front.pos - back.pos <= TOUCH) {
					blastRun(i, null);
					return;
				}
			}
		}
	}

	/**
	 * Called by the bridge at each step of a shot's flight: true when this chain took the shot.
	 * A shot that touches a ball joins the chain; an arrow shot removes the balls it touches and
	 * flies on. A shot that crosses the rail between the chain's ends where no ball is has passed
	 * through a gap.
	 */
	boolean takeShot(EngineBridge.Shot shot) {
		if (state != EngineState.InitState && state != EngineState.NormalState) {
			return false;
		}
		Ball sb = shot.ball;
		if (shot.arrow) {
			ArrayList<Ball> hit = new ArrayList<Ball>();
			for (Ball ball : balls) {
				if (onRail(ball) && near(sb, ball, HIT)) {
					hit.add(ball);
				}
			}
			if (!hit.isEmpty()) {
				removeBalls(hit);
			}
			return false;
		}
		for (int i = 0; i < balls.size(); i++) {
			Ball ball = balls.get(i);
			if (onRail(ball) && near(sb, ball, HIT)) {
				insert(shot, i);
				return true;
			}
		}
		if (!balls.isEmpty()) {
			float[] d = new float[1];
			float place = rail.nearest(sb.getX(), sb.getY(), d);
			if (d[0] < D / 2 && place > balls.getFirst().pos && place < balls.getLast().pos) {
				boolean empty = true;
				for (Ball ball : balls) {
					empty &= Math.abs(ball.pos - place) > D;
				}
				shot.passedGap |= empty;
			}
		}
		return false;
	}

	/**
	 * The shot joins the chain beside the ball at index i: ahead of it when the shot is on its
	 * front side, else behind it; the balls ahead are pushed on. A universal ball takes the
	 * colour of the ball it hits.
	 */
	private void insert(EngineBridge.Shot shot, int i) {
		Ball hitBall = balls.get(i);
		Ball sb = shot.ball;
		float dx = sb.getX() - hitBall.getX();
		float dy = sb.getY() - hitBall.getY();
		float deg = hitBall.getDegrees();
		boolean ahead = dx * (float) Math.cos(Math.toRadians(deg)) + dy * (float) Math.sin(Math.toRadians(deg)) > 0;
		Ball ball = obtain(sb.getProp() == PROP_UNIVERSAL ? hitBall.getColor() : sb.getColor());
		int k = ahead ? i + 1 : i;
		ball.pos = ahead ? hitBall.pos + D : hitBall.pos;
		balls.add(k, ball);
		for (int j = k + 1; j < balls.size() && balls.get(j).pos < balls.get(j - 1).pos + D; j++) {
			balls.get(j).pos = balls.get(j - 1).pos + D;
		}
		placeBalls(0);
		sound.playCollision();
		if (!blastRun(k, shot)) {
			bridge.shotResult(false);
		}
	}

	/**
	 * Blasts the run of touching balls of one colour around index k if it has three or more;
	 * shot is the shot that made it, or null for a chain (parts meeting).
	 */
	private boolean blastRun(int k, EngineBridge.Shot shot) {
		int color = balls.get(k).getColor();
		int a = k;
		while (a > 0 && balls.get(a).pos - balls.get(a - 1).pos <= TOUCH && balls.get(a - 1).getColor() == color) {
			a--;
		}
		int b = k;
		while (b < balls.size() - 1 && balls.get(b + 1).pos - balls.get(b).pos <= TOUCH
				&& balls.get(b + 1).getColor() == color) {
			b++;
		}
		int n = b - a + 1;
		if (n < 3) {
			return false;
		}
		Ball middle = balls.get((a + b) / 2);
		int score;
		if (shot == null) {
			GameStatistics.addChain();
			sound.playChain();
			score = GameStatistics.AddComboScore(n, 0);
		} else {
			bridge.shotResult(true);
			if (GameStatistics.getCombo() > 0) {
				sound.playCombo();
			}
			if (shot.passedGap) {
				GameStatistics.addGap();
				sound.playGap();
			}
			score = GameStatistics.AddComboScore(n, GameStatistics.getCombo());
		}
		sound.playBlast();
		ScoreManage.inst().addScore(score, middle.getX(), middle.getY());
		ArrayList<Ball> run = new ArrayList<Ball>(balls.subList(a, b + 1));
		balls.subList(a, b + 1).clear();
		explode(run);
		return true;
	}

	/**
	 * Balls removed by a prop or an arrow: 10 points each.
	 */
	private void removeBalls(List<Ball> removed) {
		balls.removeAll(removed);
		int score = PROP_BALL_SCORE * removed.size();
		GameStatistics.directAddScore(score);
		Ball first = removed.get(0);
		ScoreManage.inst().addScore(score, first.getX(), first.getY());
		explode(removed);
	}

	/**
	 * Blast animations for balls that left the chain; their props go off.
	 */
	private void explode(List<Ball> removed) {
		ArrayList<Ball> props = new ArrayList<Ball>();
		for (Ball ball : removed) {
			trigger.blast(ball.getX(), ball.getY());
			if (ball.getProp() != Ball.PROP_NONE) {
				props.add(ball);
			}
		}
		for (Ball ball : props) {
			fireProp(ball.getProp(), ball);
		}
		for (Ball ball : removed) {
			BALL_POOL.free(ball);
		}
	}

	private void fireProp(int prop, Ball ball) {
		ArrayList<Ball> hit = new ArrayList<Ball>();
		switch (prop) {
			case PROP_SLOW:
				slowTime = SLOW_TIME;
				sound.playSlow();
				break;
			case PROP_PAUSE:
				pauseTime = PAUSE_TIME;
				sound.playStone();
				break;
			case PROP_BACK:
				backTime = BACK_TIME;
				sound.playBack();
				break;
			case PROP_UNIVERSAL:
				frog.setUniversal();
				sound.playUniversal();
				break;
			case PROP_ARROW:
				frog.setArrow();
				sound.playArrow();
				break;
			case PROP_LIGHTBOMB:
				ArrayList<Ball> onRail = new ArrayList<Ball>();
				for (Ball b : balls) {
					if (onRail(b)) {
						onRail.add(b);
					}
				}
				for (int i = 0; i < LIGHTBOMB_BALLS && !onRail.isEmpty(); i++) {
					hit.add(onRail.remove(random.nextInt(onRail.size())));
				}
				sound.playLight();
				break;
			case PROP_BOMB:
				for (Ball b : balls) {
					if (onRail(b) && near(ball, b, BOMB_RADIUS)) {
						hit.add(b);
					}
				}
				sound.playBomb();
				break;
			case PROP_LIGHTBALL:
				for (Ball b : balls) {
					if (b.getColor() == ball.getColor()) {
						hit.add(b);
					}
				}
				sound.playChange();
				break;
			case PROP_AIM:
				frog.setAim(propLifetime[PROP_AIM]);
				sound.playPorp();
				break;
			case PROP_COIN:
				GameStatistics.addCoin(COIN_GOLD);
				stars.add(new float[] { ball.getX(), ball.getY(), 0 });
				sound.playCoin();
				break;
			default:
				break;
		}
		if (!hit.isEmpty()) {
			removeBalls(hit);
		}
	}

	/**
	 * Marks a random chain ball with the prop for lifetime seconds.
	 */
	private void markBall(int prop, int lifetime) {
		ArrayList<Ball> free = new ArrayList<Ball>();
		for (Ball ball : balls) {
			if (onRail(ball) && ball.getProp() == Ball.PROP_NONE) {
				free.add(ball);
			}
		}
		if (!free.isEmpty()) {
			propLifetime[prop] = lifetime;
			free.get(random.nextInt(free.size())).setProp(prop, lifetime);
			sound.playPorp();
		}
	}

	public void slowHappen(int lifetime) {
		markBall(PROP_SLOW, lifetime);
	}

	public void pauseHappen(int lifetime) {
		markBall(PROP_PAUSE, lifetime);
	}

	public void backHappen(int lifetime) {
		markBall(PROP_BACK, lifetime);
	}

	public void universalHappen(int lifetime) {
		markBall(PROP_UNIVERSAL, lifetime);
	}

	public void arrowHappen(int lifetime) {
		markBall(PROP_ARROW, lifetime);
	}

	public void lightbombHappen(int lifetime) {
		markBall(PROP_LIGHTBOMB, lifetime);
	}

	public void bombHappen(int lifetime) {
		markBall(PROP_BOMB, lifetime);
	}

	public void lightBallHappen(int lifetime) {
		markBall(PROP_LIGHTBALL, lifetime);
	}

	public void aimHappen(int lifetime) {
		markBall(PROP_AIM, lifetime);
	}

	public void coinHappen(int lifetime) {
		markBall(PROP_COIN, lifetime);
	}

	private boolean onRail(Ball ball) {
		return ball.pos >= 0 && ball.pos <= rail.getLength();
	}

	private static boolean near(Ball a, Ball b, float distance) {
		float dx = a.getX() - b.getX();
		float dy = a.getY() - b.getY();
		return dx * dx + dy * dy < distance * distance;
	}

	private Ball obtain(int color) {
		Ball ball = BALL_POOL.obtain();
		ball.setColor(color);
		ball.setUpdateTime(rail.getFrameTime());
		return ball;
	}

	private void freeBalls() {
		for (Ball ball : balls) {
			BALL_POOL.free(ball);
		}
		balls.clear();
	}

	/**
	 * Puts each ball at its place on the rail; a ball that moved turns its frames once per
	 * frame time, forwards or backwards.
	 */
	private void placeBalls(float delta) {
		for (Ball ball : balls) {
			float ox = ball.getX();
			float oy = ball.getY();
			rail.locate(ball.pos, at);
			ball.setXYAll(at);
			float dx = at[0] - ox;
			float dy = at[1] - oy;
			if ((dx != 0 || dy != 0) && ball.shouldUpdate(delta)) {
				boolean forward = dx * (float) Math.cos(Math.toRadians(at[2]))
						+ dy * (float) Math.sin(Math.toRadians(at[2])) > 0;
				ball.addPOS(forward ? 1 : -1);
			}
		}
		if (state == EngineState.TitleState) {
			rail.locate(rail.getLength() * Math.min(stateTime / TITLE_TIME, 1), at);
			hint.setXYAll(at);
		}
	}

	/**
	 * Draws the balls of colour layer that lie in this pass; layer 0 also draws the path hint
	 * and, over everything (pass 2), the coin stars flying to the score.
	 */
	public void render(SpriteBatch batch, int pass, int layer, float delta) {
		for (Ball ball : balls) {
			if (ball.getColor() == layer && onRail(ball) && rail.getPass(ball.pos) == pass) {
				ball.render(batch, delta);
			}
		}
		if (layer == 0) {
			if (state == EngineState.TitleState
					&& rail.getPass(rail.getLength() * Math.min(stateTime / TITLE_TIME, 1)) == pass) {
				hint.render(batch, delta);
			}
			if (pass == 2) {
				for (float[] star : stars) {
					float t = star[2] / STAR_TIME;
					starSprite.setPosition(star[0] + (STAR_X - star[0]) * t - starSprite.getWidth() / 2,
							star[1] + (STAR_Y - star[1]) * t - starSprite.getHeight() / 2);
					starSprite.draw(batch);
				}
			}
		}
	}

	public void dispose() {
		freeBalls();
	}
}

/*
 * Challenge-mode game screen. createEngine builds a Level's frog, rails and roll engines, render
 * drives and draws them each frame, and the gs state picks which pause, game-over or pass overlay
 * is drawn on top. The engines registered through stateListen, and the overlays, call back through
 * the EngineListen methods. levelNext advances up to level 99, rebuilding in place when the next
 * level's stage equals loadedStage and otherwise asking the ScreenListen to reload. setScreen must
 * run before render or pause, because the overlays it supplies are used without null checks. The
 * static startTime is read by GamePauseScreen to time a run.
 */
package com.game.comm.screen;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.InputAdapter;
import com.badlogic.gdx.InputMultiplexer;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.graphics.Camera;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.Circle;
import com.badlogic.gdx.math.Vector3;
import com.game.comm.score.GameStatistics;
import com.game.comm.score.ScoreManage;
import com.game.comm.trigger.BallBlastTrigger;
import com.game.comm.zuma.ZumaGame;
import com.privelia.forsaken.ball.Ball;
import com.privelia.forsaken.engine.EngineBridge;
import com.privelia.forsaken.engine.EngineListen;
import com.privelia.forsaken.engine.Rail;
import com.privelia.forsaken.engine.RollEngine;
import com.privelia.forsaken.frog.Frog;
import com.privelia.forsaken.level.Level;
import com.privelia.forsaken.map.MapRender;
import com.privelia.forsaken.sound.GameSound;
import com.privelia.forsaken.ui.core.tool.AnimationManager;
import com.privelia.forsaken.ui.core.tool.CameraCenter;
import com.privelia.forsaken.ui.core.tool.Progress;
import com.privelia.forsaken.ui.core.tool.Settings;
import com.privelia.forsaken.ui.core.tool.SimpleAssetManager;
import com.privelia.forsaken.ui.core.tool.SpriteFont;
import com.privelia.forsaken.ui.core.tool.Tool;
import com.privelia.forsaken.ui.core.tool.UiSprite;

import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;

public class GameScreenChallenge implements Screen, EngineListen {
	/**
	 * Loaded from the stored challenge best in show, then raised each gaming frame whenever the
	 * current sum score exceeds it.
	 */
	public static int MAX_SCORE = 0;
	
	public static final String RETURN_MENU = "re_menu";

	/**
	 * Set only when level 1 is built; GamePauseScreen subtracts it from the current time for the
	 * rank entry.
	 */
	public static Date startTime;

	public static BitmapFont font;
	
	/**
	 * Time of the last A-key speed change, used to space those changes.
	 */
	private long keyTimeTest;

	/**
	 * One batch per ball layer index 0 to 5; render passes the index i to every engine.
	 */
	private SpriteBatch[] ballBatch = new SpriteBatch[6];

	private ScreenListen listen;

	private Camera camera;

	private SpriteBatch batch;

	private EngineBridge bridge = new EngineBridge();
	private MapRender mapRender;

	public GAME_STATE gs = GAME_STATE.gaming;
	
	/**
	 * Stage of the constructor's level, set only in the constructor.
	 */
	private int loadedStage=0;//记录当前已经加载的资源，防止没必要的destroy资源和重加载资源

	/**
	 * touchDown aims the frog and shows the pause button pressed. touchUp either pauses, consuming
	 * the event, or fires a ball. touchDragged keeps aiming. Unconsumed events continue to the map
	 * layout later in the multiplexer.
	 */
	private final InputProcessor launcherInputProcessor = new InputAdapter() {
		@Override
		// 注册frog转向监听事件
		public boolean touchDown(int screenX, int screenY, int pointer, int button) {
			Vector3 vec = new Vector3();
			vec.set(screenX, screenY, 0);
			// Unprojection turns screen pixels into the 800 camera's world coordinates, which the
			// frog and the sprite bounds use.
			camera.unproject(vec);

			frog.changeDegress(vec);
			if (Tool.hitSprite(vec, pauseSprite.getBoundingRectangle())) {
				pauseSprite.changeState();
			}
			return super.touchDown(screenX, screenY, pointer, button);
		}

		@Override
		public boolean touchUp(int screenX, int screenY, int pointer,
				int button) {
			Vector3 vec = new Vector3();
			vec.set(screenX, screenY, 0);
			camera.unproject(vec);
			// The pressed look is cleared on every release, whether or not the touch ended on the
			// button.
			pauseSprite.defaultState();
			if (Tool.hitSprite(vec, pauseSprite.getBoundingRectangle())) {
				handPause();
				ZumaGame.SOUND_POOL.playSound(18);
				return true;
			} else {
				frog.shootBall();
			}
			return super.touchUp(screenX, screenY, pointer, button);
		}

		@Override
		public boolean touchDragged(int screenX, int screenY, int pointer) {
			Vector3 vec = new Vector3();
			vec.set(screenX, screenY, 0);
			camera.unproject(vec);
			frog.changeDegress(vec);
			return super.touchDragged(screenX, screenY, pointer);
		}
	};

	private List<Sprite> moveWeapon = new ArrayList<Sprite>();
	private SimpleAssetManager animationAssetManager;
	private SimpleAssetManager assetManager;
	private InputMultiplexer multiplexer;

	private Progress progress;

	private GameSound gSound;

	private Frog frog;

	private Level lev;

	private GameOverScreenChallenge overScreen;

	private GamePassScreen passScreen;
	private GamePauseScreen pauseScreen;

	private Sprite starSprite;

	private int levelNum;

	private int levelTime;

	private Sprite starBlackSprite;

	private BallBlastTrigger ballTrigger;

	private UiSprite pauseSprite;

	SpriteFont maxScoreFont;

	SpriteFont scoreFont;
	
	
	public enum GAME_STATE {
		gameover, pause, gaming, pass
	}

	/**
	 * Order matters: gSound, ballTrigger and maxScoreFont must exist before createEngine uses
	 * them, and mapRender's layout exists only after createEngine, so it is added to the
	 * multiplexer afterwards.
	 */
	public GameScreenChallenge(ScreenListen l, SimpleAssetManager manager, SimpleAssetManager ani, int lv) {
		listen = l;
		animationAssetManager = ani;
		camera = CameraCenter.getInstance().getCamera800();
		
		loadedStage = Level.levidToStage(lv);
		
		// Six batches of 100 sprites each, with the camera projection set once here.
		for(int i = 0; i < 6; i++){
			ballBatch[i] = new SpriteBatch(100);
			ballBatch[i].setProjectionMatrix(camera.combined);
		}
		multiplexer = new InputMultiplexer();
		assetManager = manager;
		maxScoreFont = animationAssetManager.getSpriteFont("LevelScore");
		scoreFont = animationAssetManager.getSpriteFont("LevelScore");
		batch = new SpriteBatch(100);
		progress = new Progress(manager.getRegion("stage", "progress2"), manager.getRegion("stage", "progress1"));
		pauseSprite = new UiSprite(manager.getRegion("stage", "pause1"));
		UiSprite clickSprite = new UiSprite(manager.getRegion("stage", "pause2"));
		// The pressed sprite sits at the same position as the normal one, so switching state does
		// not move the button.
		pauseSprite.setClickSprite(clickSprite);
		pauseSprite.setPosition(756, 437);
		clickSprite.setPosition(756, 437);

		progress.setPosition(319, 449);

		font = manager.getFont("FinishFont");

		gSound = new MyGameSound();
		ZumaGame.SOUND_POOL.stopMusicLoop(1);
		ballTrigger = new BallBlastTrigger(animationAssetManager);
		levelNum = lv;
		createEngine(lv);

		Ball.mGameSound = gSound;

		multiplexer.addProcessor(launcherInputProcessor);
		multiplexer.addProcessor(mapRender.getLayout());
		ScoreManage.inst().initFont(font);
		scoreFont.setPosition(620, 443);
		maxScoreFont.setPosition(130, 443);

		Sprite starRegion = assetManager.getRegion("stage", "star1");
		Sprite starBlackRegion = assetManager.getRegion("stage", "star2");

		starSprite = new Sprite(starRegion);
		starSprite.setRegion(starRegion);
		starBlackSprite = new Sprite(starBlackRegion);
		starBlackSprite.setRegion(starBlackRegion);
		// Statistics restart, so a new run starts a fresh sum score.
		GameStatistics.reBegin();
	}

	/**
	 * Before the bridge is cleared, each current engine's balls are captured; new engine i then
	 * takes cached list i in order. Extra rails get no cache, and extra caches are dropped.
	 */
	public void createEngine(int lv) {
		if (lv == 1) {
			startTime = new Date();
		}
		// Levels 1 to 33 set CURRENT_LEV_BALLS_NUMBER to 4, levels 34 to 66 to 5, and every higher
		// level to 6.
		if(lv <= 33){
			Ball.CURRENT_LEV_BALLS_NUMBER = 4;
		}else if(lv <= 66){
			Ball.CURRENT_LEV_BALLS_NUMBER = 5;
		}else{
			Ball.CURRENT_LEV_BALLS_NUMBER = 6;
		}
		
        ArrayList<LinkedList<Ball>> cacheBallss = new ArrayList<LinkedList<Ball>>();
		for(RollEngine re : bridge.getEngineList()){
        	cacheBallss.add(re.getAllBall());
        }
		
		lev = new Level(lv);
		maxScoreFont.setNumber(MAX_SCORE,false);
		frog = lev.getFrog();
		frog.setCamera(camera);
		frog.setResManager(animationAssetManager, lv);
		frog.setBridge(bridge);
		frog.setGameSound(gSound);

		bridge.clearEngine();

		ArrayList<Rail> rails = lev.getRails(lv);
		// The previous render is kept only so the new one can replace its layout in the
		// multiplexer.
		MapRender oldRender = mapRender;
		mapRender = new MapRender(this, camera, assetManager, lev.getMapFile());
		// A rebuild swaps the new map's layout in for the old one, which is released.
		if (oldRender != null) {
			mapRender.replace(oldRender, multiplexer);
		}

        for(Rail rail : rails) {
            RollEngine engine = new RollEngine(rail, frog, gSound, ballTrigger, bridge, lev.getEngineParam(lv), assetManager.getRegion("stage", "starmove"));
            engine.stateListen(this);
            bridge.registerEngine(engine);
            mapRender.registerRail(rail);
			// Example: with two old engines and one new rail, the new engine takes the first
			// cached list and the second is discarded.
			if(cacheBallss.size() > 0){
	        	engine.setCacheBalls(cacheBallss.get(0));
	        	cacheBallss.remove(0);
	        }
			engine.initBalls();
        }
        
        // Runs after all engines are registered because it walks the bridge's list; levelTime then
        // becomes the progress bar's total.
        changeSpeedAndTimeForLevel(lv);
		progress.setSumProgress(levelTime);
		gSound.playPathHint();
		// Animations are cleared before the frog's new animation circles are turned into weapon
		// backgrounds.
		AnimationManager.inst().clear();
		createWeapon(frog.initFrogAnimation());
	}

	
	/**
	 * The level tables are zero-based, hence level - 1.
	 */
	private void changeSpeedAndTimeForLevel(int level){
		for(RollEngine rle : bridge.getEngineList()){
			rle.getRail().changeNormalSpeed(Level.getLevelSpeed(level-1, "Challenge"));
		}
		levelTime = Level.getLevelTime(level-1, "Challenge");
	}
	

	public void setScreen(GameOverScreenChallenge os, GamePauseScreen ps, GamePassScreen pass) {
		overScreen = os;
		pauseScreen = ps;
		passScreen = pass;
		// Putting the pause screen in "Challenge" mode makes its show record scores and rank
		// entries.
		pauseScreen.setMode("Challenge");
	}

	@Override
	public void render(float delta) {

		// While the A key is held, all rails switch to the level-99 speed
		// (table entry 98), at most once every 2 ms, and only below level 99.
		if (Gdx.input.isKeyPressed(Input.Keys.A)) {
			// speed-up shortcut
			if (	(new Date()).getTime() - keyTimeTest > 1 && levelNum < 99) {
				keyTimeTest = (new Date()).getTime();
				for(RollEngine rle : bridge.getEngineList()){
					rle.getRail().changeNormalSpeed(Level.getLevelSpeed(98, "Challenge"));
				}
			}
		}
		
		// The list is taken before updates and reused for drawing below.
		ArrayList<RollEngine> engineList = bridge.getEngineList();
		if (gs == GAME_STATE.gaming) {

			// In the over, title and init states the bar updates without delta; otherwise it
			// advances by the frame time.
			if (bridge.getEngineState() == RollEngine.EngineState.OverState || bridge.getEngineState() == RollEngine.EngineState.TitleState || bridge.getEngineState() == RollEngine.EngineState.InitState) {
				progress.update();
			} else {
				progress.update(delta);
			}
			// Once the bar finishes, every engine is told not to release more balls.
			if(progress.isFinish()){
				for(RollEngine re : engineList){
					re.setNotOutBall();
				}
			}
			frog.update(delta);

			bridge.update(delta);

			for(int i = 0; i < engineList.size(); i++){
				engineList.get(i).update(delta);
			}
			
			AnimationManager.allUpdate(delta);
			ScoreManage.inst().update(delta);
			if (GameStatistics.getSumScore() > MAX_SCORE) {
				MAX_SCORE = GameStatistics.getSumScore();
			}
			scoreFont.update(GameStatistics.getSumScore());
			maxScoreFont.update(MAX_SCORE);

			// The game-over overlay waits until all score animations finish and is shown only on
			// the first frame of that state.
			if (bridge.getEngineState() == RollEngine.EngineState.GameOverState	&& ScoreManage.inst().allFinish()) {
				if (gs != GAME_STATE.gameover) {
					gs = GAME_STATE.gameover;
					overScreen.setLevel(levelNum);
					overScreen.show();
				}
			}
			if (bridge.getEngineState() == RollEngine.EngineState.GamePassState	&& ScoreManage.inst().allFinish()) {
				if (gs != GAME_STATE.pass) {
					levelNext();
				}
			}
		}
		
		camera.update();
		batch.setProjectionMatrix(camera.combined);

		mapRender.renderOne(delta);
		
		// Two passes over six layers each: the map's second layer is drawn between them, so balls
		// drawn in pass 1 end up under it and balls drawn in pass 2 over it.
		for(int k = 1; k <= 2; k++){
			//先渲染下面的球
			for(int i = 0; i < 6; i++){
				ballBatch[i].begin();
				for(int j = 0; j < engineList.size(); j++){
					RollEngine rollEngine = engineList.get(j); 
					rollEngine.render(ballBatch[i], k, i, delta);
				}
				ballBatch[i].end();
			}
			if(k == 1){
				mapRender.renderTwo();
			}
			
		}

		mapRender.renderThree();

		// The HUD is drawn after the balls and the frog so it stays on top.
		batch.begin();
		for (int i = 0; i < moveWeapon.size(); i++) {
			moveWeapon.get(i).draw(batch);
		}
		batch.end();
		frog.render(ballBatch, delta);

		batch.begin();
		batch.enableBlending();

		progress.render(batch);
		pauseSprite.draw(batch);

		AnimationManager.allRender(batch);

		maxScoreFont.render(batch);
		scoreFont.render(batch);
		ScoreManage.inst().render(batch);

		batch.end();

		// Only the overlay matching gs is drawn, over the finished game frame.
		if (gs == GAME_STATE.pause) {
			pauseScreen.render(delta);
		} else if (gs == GAME_STATE.gameover) {
			overScreen.render(delta);
		} else if (gs == GAME_STATE.pass) {
			passScreen.render(delta);
		}

	}

	@Override
	public void resize(int width, int height) {

	}

	@Override
	public void show() {
	    // Input returns to the game multiplexer; contine calls show, which takes input back from
	    // the pause overlay.
	    Gdx.input.setInputProcessor(multiplexer);
	    
		if (ZumaGame.actionResolver != null) {
			ZumaGame.actionResolver.hideAd();
		}
		
		ZumaGame.SOUND_POOL.playMusicLoop(0);
		
		// The stored best is reread each time the screen is shown.
		MAX_SCORE = Settings.inst().getChallengeScore();
	}

	@Override
	public void hide() {

	}

	/**
	 * Only a running game pauses, so a system pause does not override the game-over or pass state.
	 */
	@Override
	public void pause() {

		if (gs == GAME_STATE.gaming) {
			gs = GAME_STATE.pause;
			pauseScreen.setLevel(levelNum);
			pauseScreen.show();
			
		}
	}

	/**
	 * Reached from the pause button, which can only fire while gaming input is active.
	 */
	private void handPause() {
		gs = GAME_STATE.pause;
		pauseScreen.setLevel(levelNum);
		pauseScreen.show();
	}

	@Override
	public void resume() {
        ZumaGame.SOUND_POOL.playMusicLoop(0);
	}

	@Override
	public void dispose() {
		for(RollEngine engine : bridge.getEngineList()){
			engine.dispose();
		}
		batch.dispose();
		for (SpriteBatch b : ballBatch) {
			b.dispose();
		}
		mapRender.dispose();
		overScreen.dispose();
		ballTrigger.dispose();
	}

	@Override
	public void gameover() {
		listen.NewScreen(overScreen);
	}

	@Override
	public void contine() {
		// Switching back to gaming resumes updates; show then restores input and music.
		gs = GAME_STATE.gaming;
		show();
	}

	/**
	 * Restart goes back to level 1. If that stage differs from loadedStage the ScreenListen
	 * reloads; otherwise statistics restart and the engines are rebuilt in place.
	 */
	@Override
	public void restart() {
		levelNum = 1;
		if (levelNum > 99) {
			levelNum--;
		} else {
			if(loadedStage != Level.levidToStage(levelNum)){//该关卡的资源未加载
				listen.reloadStage("challenge",levelNum);
			}else{
				GameStatistics.reBegin();
				createEngine(levelNum);
				gs = GAME_STATE.gaming;
				show();
			}
		}
	}

	@Override
	public void levelSelect() {
		ZumaGame.SOUND_POOL.stopMusicLoop(0);
		listen.ScreenClickEvent(RETURN_MENU);
	}

	/**
	 * Coins for the finished level are added before the number increases. Example: finishing level
	 * 5 adds Level.getLevelGold(4), then levelNum becomes 6.
	 */
	@Override
	public void levelNext() {
		
		GameStatistics.addCoin(Level.getLevelGold(levelNum - 1));

		levelNum++;
		// Past level 99 the number stays at 99, nothing is rebuilt and the pass screen shows once.
		if (levelNum > 99) {
			levelNum--;
			if (gs != GAME_STATE.pass) {
				gs = GAME_STATE.pass;
				passScreen.setLevel(levelNum);
				passScreen.show();
			}
		} else {
			if(loadedStage != Level.levidToStage(levelNum)){//该关卡的资源未加载
				listen.reloadStage("challenge",levelNum);
			}else{
				// Rebuilding on the same stage reuses the loaded resources and carries the current
				// balls over into the new engines.
				createEngine(levelNum);
				gs = GAME_STATE.gaming;
				show();
			}
		}

	}

	/**
	 * One weaponbg sprite per circle, moved 75 units left and down from the circle's centre;
	 * earlier sprites are dropped first.
	 */
	public void createWeapon(List<Circle> cs) {
		moveWeapon.clear();
		for (int i = 0; i < cs.size(); i++) {
			Sprite sprite = assetManager.getRegion("stage", "weaponbg");
			sprite.setPosition(cs.get(i).x - 75, cs.get(i).y - 75);
			moveWeapon.add(sprite);
		}
	}
}

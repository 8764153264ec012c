/*
 * Shows loading progress while a level's asset manager loads, then builds the game screen for that
 * level. The owner calls setNeedLoadAsset() and setLoadLevel() before rendering. render() then
 * steps the loader each frame and updates five progress dots and a percent counter. After loading
 * and a short wait it parses the assets and calls createStage(), which wires a story or challenge
 * game screen to its pause, game-over and pass screens. The listener is then told with
 * LOAD_SCREEN_FINISH.
 */
package com.game.comm.screen;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.graphics.Camera;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.privelia.forsaken.engine.RollEngine;
import com.privelia.forsaken.ui.core.tool.AnimationManager;
import com.privelia.forsaken.ui.core.tool.CameraCenter;
import com.privelia.forsaken.ui.core.tool.FastUiLayout;
import com.privelia.forsaken.ui.core.tool.SimpleAssetManager;
import com.privelia.forsaken.ui.core.tool.SpriteFont;
import com.privelia.forsaken.ui.core.tool.UiSprite;

public class LoadScreen implements Screen {
	public static final String LOAD_SCREEN_FINISH = "load_finish";

	private SpriteBatch batch;
	private ScreenListen listen;
	private Camera camera; // カメラ
	private GameOverScreen overScreen; // ゲームオーバースクリーン
	private GameOverScreenChallenge overScreenChallenge; // ゲームオーバースクリーン
	private GamePassScreen passScreen ; //ゲーム成功スクリーン
	private GamePauseScreen pauseScreen;
	private FastUiLayout uiLayout;
	private SpriteFont proessFont;
	private Screen gameScreen;
	private int levels=1;
	private int progress=0;

	private SimpleAssetManager menuAssetManager;
	private SimpleAssetManager loadAssetManager;
	private SimpleAssetManager animationAssetManager;
	private float wait_time=1;
	private String modeString;
	public LoadScreen(ScreenListen listen,SimpleAssetManager manager, SimpleAssetManager aniManager) {
		this.listen = listen;
		batch = new SpriteBatch();
		camera = CameraCenter.getInstance().getCamera800();


		// ui解析
		uiLayout = new FastUiLayout("data/screen/lt/load_screen.lt",
				camera, manager);
		uiLayout.parse();
		this.menuAssetManager = manager;
		this.animationAssetManager = aniManager;
		
	}

	public Screen getLastGameScreen() {
		return gameScreen;
	}
	public void setNeedLoadAsset(SimpleAssetManager loadAssetManager,String mode){
		// The previous level's assets and animation pools are released before the new manager
		// replaces them.
		if(this.loadAssetManager!=null){
			this.loadAssetManager.dispose();
			AnimationManager.allPoolDispose();
		}
		this.loadAssetManager = loadAssetManager;
		this.modeString=mode;
	}

	public void setLoadLevel(int levels) {
		// Must run before render(), which draws this font.
		proessFont = animationAssetManager.getSpriteFont("LoadScore");
		proessFont.setPosition(370, 30);
		this.levels=levels;
		wait_time=1;
	}

	@Override
	public void render(float delta) {
		// Caps the time step, so one long frame cannot use up the wait in a single jump.
		if(delta>0.025f){
			delta=0.025f;
		}
		camera.update();
		batch.setProjectionMatrix(camera.combined);
		uiLayout.render(delta);
		// Loads a little more each frame until progress reaches 1.
		if(loadAssetManager.getProgress()<1){
			loadAssetManager.update();
		}else {
			// Once loading is done, the wait counts down before the stage is built: 1 second after
			// setLoadLevel, 2 after show, whichever ran last.
			wait_time-=delta;
			if(wait_time<0){
				/**解析资产**/
				loadAssetManager.parse();
				/**隐藏读取动画**/
				hideAnimation();
				// Pushed far below zero, so the build runs only once until wait_time is reset.
				wait_time=-10000;
			}
		}
		// Five progress dots, where dots 0 to lastDot are shown. Progress 0.5 gives lastDot 2 and three
		// dots, and dot 0 shows even at 0.
		int lastDot=(int)(loadAssetManager.getProgress()*5);
		lastDot%=6;
		for (int i = 0; i <5; i++) {
			if(i>lastDot){
				uiLayout.getSpritesFromId(2).get(i).setHide();
			}else{
				uiLayout.getSpritesFromId(2).get(i).setShow();
			}
		}
		proessFont.update((int)(loadAssetManager.getProgress()*100));
		batch.begin();
		proessFont.render(batch);
		batch.end();
		// Element 8 of the same group shows only when the integer percent reaches 100.
		uiLayout.getSpritesFromId(2).get(8).setHide();
		if((int)(loadAssetManager.getProgress()*100)==100){
			uiLayout.getSpritesFromId(2).get(8).setShow();
		}
	}

	/**
	 * 隠し読み込み背景
	 */
	public void hideAnimation() {
		// No processor takes input while the next screen is built.
		Gdx.input.setInputProcessor(null);
		// 创建相关舞台
		createStage();
		listen.ScreenClickEvent(LOAD_SCREEN_FINISH);
	}

	public void createStage(){
		// The previous game screen is released before a new one replaces it.
		if(gameScreen!=null){
			gameScreen.dispose();
			gameScreen =null;
		}
		RollEngine.resetBallPool();
		//--------------------------------------ゲーム初期化画面-----------------------------------------
		
		if(modeString.equals("story")){
			/**ゲーム画面**/
			gameScreen = new GameScreenStory(listen,loadAssetManager,animationAssetManager, levels);
			/** pause **/
			pauseScreen = new GamePauseScreen(loadAssetManager);
			/**ゲームオーバースクリーン**/
			overScreen = new GameOverScreen((GameScreenStory) gameScreen,loadAssetManager);
			passScreen = new GamePassScreen((GameScreenStory)gameScreen,loadAssetManager,"story");
			// The game screen listens to the pause screen and then receives its pause, game-over
			// and pass screens.
			pauseScreen.setListen((GameScreenStory)gameScreen);
			((GameScreenStory)gameScreen).setScreen(overScreen,pauseScreen,passScreen);
		}else{
			// Any mode other than "story" builds the challenge screen.
			gameScreen = new GameScreenChallenge(listen,loadAssetManager,animationAssetManager, levels);
			/** pause **/
			pauseScreen = new GamePauseScreen(loadAssetManager);
			/**ゲームオーバースクリーン**/
			overScreenChallenge = new GameOverScreenChallenge((GameScreenChallenge) gameScreen,loadAssetManager);
			passScreen = new GamePassScreen((GameScreenChallenge)gameScreen,loadAssetManager,"chanllenge");
			pauseScreen.setListen((GameScreenChallenge)gameScreen);
			((GameScreenChallenge)gameScreen).setScreen(overScreenChallenge,pauseScreen,passScreen);
		}
	}
	@Override
	public void resize(int width, int height) {

	}

	@Override
	public void show() {
		// The layout takes input while loading runs.
		Gdx.input.setInputProcessor(uiLayout);
		wait_time=2;
		for (UiSprite spr : uiLayout.getSprites()) {
			// Moves each layout sprite back to the x given by getShouldX.
			spr.setX(spr.getShouldX());
		}
	}

	@Override
	public void hide() {

	}

	@Override
	public void pause() {

	}

	@Override
	public void resume() {

	}

	@Override
	public void dispose() {
		// Releases the last game screen and the loaded assets along with the batch.
		if(gameScreen!=null){
			gameScreen.dispose();
		}
		if(loadAssetManager!=null){
			loadAssetManager.dispose();
			AnimationManager.allPoolDispose();
		}
		batch.dispose();
	}
}

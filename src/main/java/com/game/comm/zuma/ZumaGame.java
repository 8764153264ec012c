/*
 * A libGDX game singleton that owns the asset managers, the sound pool and every menu screen, and
 * routes screen events between them. create builds the loaders and shows the splash screen, which
 * loads the registered assets. The splash screen then reports "splash_finish", which builds the
 * remaining screens through loadFinish. Later, string or id events from screens arrive through the
 * ScreenListen callbacks and switch screens via showScreen. Picking a level hands a stage asset
 * manager to the load screen, and its "load_finish" event shows the game screen it produced.
 * Platform actions such as ads, sharing and leaderboards go through the static actionResolver,
 * which may be null.
 */
package com.game.comm.zuma;

import com.badlogic.gdx.Game;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.graphics.GL20;
import com.game.comm.screen.GamePauseScreen;
import com.game.comm.screen.GameScreenStory;
import com.game.comm.screen.HelpScreen;
import com.game.comm.screen.LevelScreen;
import com.game.comm.screen.LoadScreen;
import com.game.comm.screen.MainScreen;
import com.game.comm.screen.ModeScreen;
import com.game.comm.screen.RankScreen;
import com.game.comm.screen.ScreenListen;
import com.game.comm.screen.ShopScreen;
import com.game.comm.screen.SplashScreen;
import com.privelia.forsaken.level.Level;
import com.privelia.forsaken.prop.PropYield;
import com.privelia.forsaken.ui.core.tool.ActionResolver;
import com.privelia.forsaken.ui.core.tool.Settings;
import com.privelia.forsaken.ui.core.tool.SimpleAssetManager;
import com.privelia.forsaken.ui.core.tool.SoundPool;

public class ZumaGame  extends Game  implements ScreenListen{
	
	public static final String PACK_NAME = "com.privelia.forsaken";
	/**
	 * Public and static so other classes can play sounds; it stays null until create runs.
	 */
	public static SoundPool SOUND_POOL ;
	
	private static ZumaGame game;
	
	//资源管理相关
	private SimpleAssetManager menuassetManager;
	private SimpleAssetManager gameAssetManager;

	//界面
	private SplashScreen splashScreen;
	private LoadScreen loadScreen;
	private MainScreen mainScreen;
	private ModeScreen modeScreen;
	private ShopScreen shopScreen;
	private RankScreen rankScreen;
	private HelpScreen helpScreen;
	private LevelScreen storyLevelScreen;
	private LevelScreen challengeLevelScreen;
	private Screen gameScreen;
	
	private boolean fps = false;
	
	private static boolean IsShowComment =false;
	public static boolean IsNext = false;
	
	/**
	 * Assigns the static actionResolver through this, so the value passed to the single instance
	 * becomes the one every caller sees.
	 */
	private ZumaGame(boolean fps ,ActionResolver acTionResolver){
		this.fps = fps;
		this.actionResolver= acTionResolver;
	}

	/**
	 * May stay null, for example where no platform hooks exist; every use in this class checks for
	 * null first.
	 */
	public static ActionResolver actionResolver = null;

	
	/**
	 * Only the first call's arguments take effect; later calls return the existing instance and
	 * ignore fps and the resolver.
	 */
	public static ZumaGame getInstance(boolean fps , ActionResolver acTionResolver){
		if(game ==null){
			game =new ZumaGame(fps , acTionResolver);
		}
		return game;
	}
	
	
	
	@Override
	public void create() {
		
		menuassetManager =new SimpleAssetManager("data/menu.cfg");
		gameAssetManager =new SimpleAssetManager("data/animation.cfg");
		SOUND_POOL =new SoundPool("data/audio/sound.cfg");
		
		// The managers must exist before the splash screen registers them, because it drives their
		// loading before any other screen is built.
		splashScreen =new SplashScreen(this);
		splashScreen.register(menuassetManager);
		splashScreen.register(gameAssetManager);
		splashScreen.register(SOUND_POOL);
		
		setScreen(splashScreen);
		
		// Pushes the stored prop levels into PropYield at startup, before any game screen can use
		// them.
		int[] datas = Settings.inst().getPropLevel();
		PropYield.updateProp(datas);
		// The fps flag chooses vsync once and is then cleared.
		Gdx.graphics.setVSync(fps);
		fps = false;
	}

	@Override
	public void dispose() {
		SOUND_POOL.dispose();
		menuassetManager.dispose();
		gameAssetManager.dispose();
	}

	long framerate = 22;
	boolean test =true;
	
	@Override
	public void render() {		
		Gdx.gl.glClearColor(0, 0, 0, 1);
		Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
		// getScreen must not be null here; create sets the splash screen first, so the first frame
		// already has one.
		getScreen().render(Gdx.graphics.getDeltaTime());
		test =false;
		
	}

	@Override
	public void resize(int width, int height) {

	}

	@Override
	public void pause() {
		// Only a running story game reacts to the app being paused: the screen pauses and the
		// sound pool's music loop stops. Other screens keep their state as is.
		if(this.getScreen() instanceof GameScreenStory){
			getScreen().pause();
			SOUND_POOL.stopMusicLoop(0);
		}
	}

	@Override
	public void resume() {
		if(this.getScreen() instanceof GameScreenStory){
			getScreen().resume();
		}
	}
	
	/**
	 * Builds every menu and level screen from the loaded assets, so it must run before showScreen
	 * is given any of them. Otherwise those fields are still null. Several screens need layout
	 * once they are built.
	 */
	public void loadFinish() {
		
		mainScreen =new MainScreen(this, menuassetManager, gameAssetManager);
		modeScreen =new ModeScreen(this, menuassetManager ,gameAssetManager);
		
		loadScreen =new LoadScreen(this, menuassetManager ,gameAssetManager);
		
		shopScreen=new ShopScreen(this, menuassetManager , gameAssetManager);
		rankScreen =new RankScreen(this, menuassetManager , gameAssetManager);
		shopScreen.layout();
		helpScreen =new HelpScreen(this, menuassetManager , gameAssetManager);
		helpScreen.layout();
		storyLevelScreen = new LevelScreen(this, menuassetManager, "story" , gameAssetManager);
		challengeLevelScreen = new LevelScreen(this, menuassetManager, "challenge", gameAssetManager);
		challengeLevelScreen.layout();
		storyLevelScreen.layout();
		modeScreen.setScreenList(this);
		
		
	}
	
	
	/**
	 * An ad is requested on every call, even when the target is already showing. The equals check
	 * avoids calling setScreen again for the current screen, which would make libGDX hide and
	 * re-show it.
	 */
	public void showScreen(Screen screen){
		
		if(actionResolver !=null)
			actionResolver.showAd();
		if(!this.getScreen().equals(screen))
			this.setScreen(screen);
	}
	
	
	@Override
	public void ScreenClickEvent(String eventName) {
		// Builds the screens and shows the splash ad, then blocks the calling thread for one
		// second before switching to the main menu.
		if(eventName.equals("splash_finish")){
			loadFinish();
			if(actionResolver!=null)
				actionResolver.onShowSplashAd();
			try {
				Thread.sleep(1000);
			} catch (InterruptedException e) {
			}
			showScreen(mainScreen);
		} else if(eventName.equals("mode_level")){
		}else if(eventName.equals("load_finish")){
			// Keeps the load screen's finished game screen so that the click id 1 and
			// back-from-pause paths can return to it.
			gameScreen = loadScreen.getLastGameScreen();
			showScreen(gameScreen);
		}else if(eventName.equals("over_menu")){
			showScreen(mainScreen);
		}else if(eventName.equals("show_shop")){
			// The first shop request in a run, when Settings says no review was given yet, sets
			// IsShowComment and asks for a review instead of opening the shop. With no resolver,
			// it opens the shop. Any later request, or once Settings records a review, opens the
			// shop directly.
			if(!Settings.inst().isComment() && !IsShowComment ){
				IsShowComment=true;
				if(actionResolver!=null)
					actionResolver.comment();
				else{
					showScreen(shopScreen);
				}
			}else{
				showScreen(shopScreen);
			}
		}else if(eventName.equals("re_menu")){
			showScreen(mainScreen);
			
		}else if(eventName.equals("show_help")){
			showScreen(helpScreen);
			
		}else if(eventName.equals("show_share")){
			if(actionResolver!=null){
				actionResolver.share();
			}
			
		}else if(eventName.equals("show_leaderboard")){
			
			if(actionResolver!=null){
				actionResolver.gotoScoreRank();
			}
			
		}else if(eventName.equals("show_more")){
			showScreen(rankScreen);
			
			
		}else if(eventName.equals("show_shop_buy")){
			
			if(actionResolver!=null){
				actionResolver.notSupport();
			}
			
		}else if(eventName.equals("achieve")){
			if(actionResolver!=null){
				actionResolver.getAchivements();
			}
		}else if(eventName.equals("removeads")){
			if(actionResolver!=null)
				actionResolver.removeads();
		}
	}


	@Override
	public void ScreenClickEventId(int clickId) {
		switch (clickId) {
		case 1://游戏
			// No game screen exists until a level has loaded.
			if(gameScreen != null)
				showScreen(gameScreen);
			break;
		default:
			break;
		}
	}

	@Override
	public void NewScreen(Screen newScreen) {

	}

	
	/**
	 * Maps the back action per screen. On the main menu it does nothing. A story game pauses
	 * itself. From the pause screen, the last game screen is shown and then resumed, in that
	 * order, so it resumes once it is the current screen again.
	 */
	@Override
	public void back() {
		if(getScreen() instanceof MainScreen){
		}else if(getScreen()  instanceof LevelScreen ){
			showScreen(mainScreen);
		}else if(getScreen()  instanceof GameScreenStory){
			getScreen().pause();
		}
		else if(getScreen() instanceof ModeScreen){
			showScreen(mainScreen);}
		else if(getScreen()  instanceof GamePauseScreen){
			showScreen(loadScreen.getLastGameScreen());
			loadScreen.getLastGameScreen().resume();
		}else if(getScreen() instanceof HelpScreen){
			showScreen(mainScreen);
		}
		
		else if(getScreen() instanceof RankScreen)
			showScreen(mainScreen);
	}

	@Override
	public void ScreenClickIdEvent(String eventName, int level) {
		if(eventName.equals("main_hide")){
			showScreen(modeScreen);
		}else if(eventName.equals("challenge")){
			loadScreen.setLoadLevel(level);
			//根据关卡加入资源
			loadScreen.setNeedLoadAsset(new SimpleAssetManager("data/stage"+Level.levToStage(level)+"/stage1.cfg"), "challenge");
			showScreen(loadScreen);
		}else if(eventName.equals("story")){
			loadScreen.setLoadLevel(level);
			loadScreen.setNeedLoadAsset(new SimpleAssetManager("data/stage"+Level.levToStage(level)+"/stage1.cfg"), "story");
			showScreen(loadScreen);
		}
		
	}
	
	/**
	 * Same loading path as picking a level, but the caller supplies the mode name; used to reload
	 * a stage from inside a game.
	 */
	@Override
	public void reloadStage(String name, int level) {
		
		//根据关卡加入资源
		loadScreen.setNeedLoadAsset(new SimpleAssetManager("data/stage"+Level.levToStage(level)+"/stage1.cfg"), name);
		loadScreen.setLoadLevel(level);
		showScreen(loadScreen);
		
	}
	
	public boolean isMain(){	
		return getScreen() instanceof MainScreen;
	}
	
	
	
	/**
	 * The gold helpers only forward to the Settings singleton; they do not refresh any screen
	 * themselves.
	 */
	public void addGoldImmediately(int gold ){
		Settings.inst().addGold(gold);
	}
	
	public void subGoldImmediately(int gold){
		Settings.inst().subGold(gold);
	}
	
	public void setSumGold(int gold){
		Settings.inst().setSumGold(gold);
	}

	/**
	 * Redraws the shop's gold total only while the shop is on screen; otherwise the call does
	 * nothing.
	 */
	public void refreshUI(int sumGold){
		if( getScreen() instanceof ShopScreen){
			((ShopScreen)getScreen()).refreshUI(sumGold);
		}
	}
	
	
	/**
	 * Acts only while the main menu is current, so calls from other screens are dropped.
	 */
	public void hideRemoveBtn(){
		if(getScreen() instanceof MainScreen)
			((MainScreen)getScreen()).hideRemoveBtn();
	}

}

/*
 * Pause overlay for the challenge game screen. It builds its UI from a layout file against the 800
 * camera, draws it in render and sends sprite clicks back to an EngineListen host. show syncs the
 * music and sound toggles with Settings and gives input to the layout. In "Challenge" mode it also
 * records a best score and a rank entry, then slides the sprites with id 2 in through
 * showAnimationShow, whose completion callback reattaches input. Button clicks call the host's
 * contine, restart or levelSelect, so setListen must be called before the first click;
 * showAnimationHide detaches input and slides those sprites back out.
 */
package com.game.comm.screen;

import aurelienribon.tweenengine.BaseTween;
import aurelienribon.tweenengine.Timeline;
import aurelienribon.tweenengine.Tween;
import aurelienribon.tweenengine.TweenCallback;
import aurelienribon.tweenengine.equations.Linear;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.graphics.Camera;
import com.game.comm.score.GameStatistics;
import com.game.comm.zuma.ZumaGame;
import com.privelia.forsaken.engine.EngineListen;
import com.privelia.forsaken.ui.core.tool.CameraCenter;
import com.privelia.forsaken.ui.core.tool.FastUiLayout;
import com.privelia.forsaken.ui.core.tool.RankData;
import com.privelia.forsaken.ui.core.tool.Settings;
import com.privelia.forsaken.ui.core.tool.SimpleAssetManager;
import com.privelia.forsaken.ui.core.tool.UiSprite;
import com.privelia.forsaken.ui.core.tool.UiSpriteListen;

import java.util.ArrayList;
import java.util.Date;

public class GamePauseScreen implements Screen ,UiSpriteListen{
	public final static String MENU_CLICK = "over_menu";
	
	public final static int MENU_ITEM_BEGIN = 1;
	private EngineListen listen;

	/**
	 * Compared with "Challenge" in show; with the default empty string, no score or rank is
	 * recorded.
	 */
	private String mode="";
	/**
	 * Duration handed to every slide tween, for both the show and the hide animation.
	 */
	float time = 0.4f;
	int clickid = 0;
	/**
	 * Only read when show builds the RankData for a challenge result.
	 */
	private int level = 0;
	private Camera camera ;
	
	private FastUiLayout uiParse;
	
	/**
	 * The layout is parsed once and this object becomes its click listener, which is how
	 * clickedJsonSprite receives clicks.
	 */
	public GamePauseScreen(SimpleAssetManager assetManager) {
		camera = CameraCenter.getInstance().getCamera800();
		uiParse = new FastUiLayout("data/screen/lt/pause_screen.lt",camera,assetManager);
		uiParse.parse();
		uiParse.setListen(this);
	}

	public void setListen(EngineListen l) {
		listen = l;
	}
	
	public void setMode(String m)
	{
		mode = m;
	}
	
	public void setLevel(int l)
	{
		level = l;
	}

	@Override
	public void render(float delta) {
		uiParse.render(delta);
	}

	@Override
	public void resize(int width, int height) {

	}
	
	public void animationHide()
	{
	}
	
	
	/**
	 * Input is cleared first so no click lands during the slide. Each id-2 sprite's show sprite
	 * moves to its animation Y, the same position showAnimationShow jumps sprites to before
	 * sliding them in. The callback does nothing, so input stays detached until the overlay is
	 * shown again.
	 */
	public void showAnimationHide(){
		Gdx.input.setInputProcessor(null);
		Timeline timeline = Timeline.createSequence();
		timeline.beginParallel();
		for(final UiSprite mySprite: uiParse.getSpritesFromId(2)){
			UiSprite sprite = mySprite.getShowSprite();
			timeline.push(Tween.to(sprite, UiSprite.POSITION_XY, time).target(mySprite.getX(),mySprite.getAnimationY()).ease(Linear.INOUT));
		}
		Gdx.input.setInputProcessor(null);
		timeline.start(uiParse.getTweenManager()).setCallback(new TweenCallback(){

			@Override
			public void onEvent(int type,
					BaseTween<?> source) {
			}
			
		});
	
	}
	
	
	/**
	 * Each sprite jumps to its animation Y and tweens to its should Y, all in parallel. Setting Y
	 * after push still works because the tween engine captures start values when the tween starts,
	 * not when it is built.
	 */
	public void showAnimationShow() {
		ArrayList<UiSprite> sprites = uiParse.getSpritesFromId(2);
		Timeline timeline = Timeline.createParallel();
		for (final UiSprite mySprite : sprites) {
			timeline.push(Tween.to(mySprite, UiSprite.POSITION_XY, time).target(mySprite.getX(), mySprite.getShouldY()).ease(Linear.INOUT));
			mySprite.setY(mySprite.getAnimationY());
		}

		timeline.start(uiParse.getTweenManager()).setCallback(new TweenCallback(){

			@Override
			public void onEvent(int type,BaseTween<?> source) {
				// re-enable input once the show animation has completed
				if(type == TweenCallback.COMPLETE){
					Gdx.input.setInputProcessor(uiParse);
				}
			
			}
			
		});
		
	}
	

	@Override
	public void show() {
		// The toggle is marked checked and then shown or hidden to mirror the stored music
		// setting; a click later stores isShow back as the new setting.
		UiSprite ms =  uiParse.getSprites("music");
		ms.setChecked(true);
		if (Settings.inst().musicOpen() && ms != null) {
			ms.setShow();
		} else if(ms != null) {
			ms.setHide();
		}
		
		// Same mirroring for the sound toggle and the stored sound setting.
		UiSprite ss =  uiParse.getSprites("sound");
		ss.setChecked(true);
		if (Settings.inst().soundOpen() && ss != null) {
			ss.setShow();
		} else if(ss != null){
			ss.setHide();
		}
		
	    // Input goes to the layout at once; the show animation's completion sets the same
	    // processor again.
	    Gdx.input.setInputProcessor(uiParse);
		if(ZumaGame.actionResolver != null) ZumaGame.actionResolver.setBannerViewVisible(0);
		// In challenge mode a higher sum score replaces the stored best, and any positive score
		// also gets a rank entry.
		if (mode.equals("Challenge")) {
			int best_score = Settings.inst().getChallengeScore();
			int new_score = GameStatistics.getSumScore();
			if (new_score > best_score) {
				Settings.inst().setChallengeScore(new_score);
			}
			if (new_score > 0) {
				// Elapsed seconds since GameScreenChallenge.startTime; the cast applies to the
				// millisecond difference before the integer division. Example: 125000 ms gives 125
				// s, so mtime 2 and stime 5, formatted as "02:05".
				int gameTime = (int) (new Date().getTime() - GameScreenChallenge.startTime.getTime()) / 1000;
				int mtime = gameTime / 60;
				int stime = gameTime - mtime * 60;
				String mmtime = String.valueOf(mtime);
				if (mtime < 10) {
					mmtime = "0" + mtime;
				}
				String sstime = String.valueOf(stime);
				if (stime < 10) {
					sstime = "0" + stime;
				}
				// The rank entry pairs the level set through setLevel with the score and the mm:ss
				// play time.
				Settings.inst().updateRankData(	new RankData(level, new_score, String.format("%s:%s", mmtime, sstime)));
			}
		}
		showAnimationShow();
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

	}
	
	/**
	 * Parses the same layout file again into the existing FastUiLayout.
	 */
	public void layout()
	{
		uiParse.parse();
	}

	/**
	 * Dispatches by sprite name, and names not matched here are ignored. Resume returns to the
	 * game straight away. Restart and menu first start the hide animation, then call the host.
	 * Every handled click plays sound 18.
	 */
	@Override
	public void clickedJsonSprite(UiSprite s) {
		if(s.getName().equals("resume"))
		{
			if(ZumaGame.actionResolver != null) ZumaGame.actionResolver.setBannerViewVisible(8);
			listen.contine();
			ZumaGame.SOUND_POOL.playSound(18);
		}
		else if(s.getName().equals("restart"))
		{
			if(ZumaGame.actionResolver != null) ZumaGame.actionResolver.setBannerViewVisible(8);
			showAnimationHide();
			clickid = 0;
			listen.restart();
			ZumaGame.SOUND_POOL.playSound(18);
		}
		else if(s.getName().equals("menu"))
		{
			if(ZumaGame.actionResolver != null) 
			{
				ZumaGame.actionResolver.setBannerViewVisible(8);
				ZumaGame.actionResolver.onShowSplashAd();
			}
			showAnimationHide();
			clickid = 0;
			listen.levelSelect();
			ZumaGame.SOUND_POOL.playSound(18);
		}
		else if(s.getName().equals("music"))
		{
			UiSprite sprite =  uiParse.getSprites("music");
			// The toggle's current shown state becomes the music setting, and a hidden toggle also
			// stops music loop 0.
			Settings.inst().setMusicState(sprite.isShow());
			if(!sprite.isShow()) ZumaGame.SOUND_POOL.stopMusicLoop(0);
			ZumaGame.SOUND_POOL.playSound(18);
		}
		else if(s.getName().equals("sound"))
		{
			UiSprite sprite = uiParse.getSprites("sound");
			// The toggle's shown state is stored as the sound setting; nothing is stopped here.
			Settings.inst().setSoundState(sprite.isShow());
			ZumaGame.SOUND_POOL.playSound(18);
		}
	}

}

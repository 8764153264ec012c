/*
 * Runs the mode selection screen on the shared 800-wide camera and owns two LevelScreens, story
 * and challenge, which are built and laid out in the constructor. Clicking story or challenge
 * makes that screen active and plays the exit animation; when it completes, the active screen's
 * show() runs, and for challenge the listener given through setScreenList also receives
 * "challenge", 1. render draws the active level screen under the mode layout, and F1 calls back()
 * on the constructor's listener. setScreenList must be called before a challenge exit completes.
 */
package com.game.comm.screen;

import aurelienribon.tweenengine.BaseTween;
import aurelienribon.tweenengine.Timeline;
import aurelienribon.tweenengine.Tween;
import aurelienribon.tweenengine.TweenCallback;
import aurelienribon.tweenengine.equations.Linear;
import aurelienribon.tweenengine.equations.Quart;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.graphics.Camera;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.game.comm.zuma.ZumaGame;
import com.privelia.forsaken.ui.core.tool.CameraCenter;
import com.privelia.forsaken.ui.core.tool.FastUiLayout;
import com.privelia.forsaken.ui.core.tool.SimpleAssetManager;
import com.privelia.forsaken.ui.core.tool.UiSprite;
import com.privelia.forsaken.ui.core.tool.UiSpriteListen;

import java.util.ArrayList;

public class ModeScreen implements Screen ,UiSpriteListen  {
	public final static int MENU_ITEM_BEGIN = 1;
	public final static String MODE_SCREEN_BACK="mode_back";
	public final static String MODE_SCREEN_LEVEL="mode_level";
	
	private FastUiLayout uiParse;
	private Camera camera ;
	private ScreenListen listen;
	/**
	 * Receives back() for F1; the level screens get this same listener, while listen is set
	 * separately through setScreenList.
	 */
	private ScreenListen clickListen; 
	private SpriteBatch batch=new SpriteBatch();
	private LevelScreen storyLevelScreen;
	private LevelScreen challengeLevelScreen;
	/**
	 * Null until story or challenge is clicked; it decides what render draws under the layout and
	 * what the exit callback shows.
	 */
	private LevelScreen activityScreen;
	public ModeScreen(ScreenListen _listen,
			SimpleAssetManager _assets,SimpleAssetManager _gameMgr) {
		clickListen = _listen;
		camera=CameraCenter.getInstance().getCamera800();
		uiParse = new FastUiLayout("data/screen/lt/mode_screen.lt" , camera, _assets);
		uiParse.parse();
		uiParse.setListen(this);
		
		// Each level screen is laid out once here, before it can be rendered or shown.
		storyLevelScreen = new LevelScreen(_listen, _assets, "story",_gameMgr);
		storyLevelScreen.layout();
	
		challengeLevelScreen = new LevelScreen(_listen, _assets, "challenge",_gameMgr);
		challengeLevelScreen.layout();
	}

	public void setScreenList(ScreenListen listen) {
		this.listen = listen; 
	}
	
	@Override
	public void render(float delta) {
		if (Gdx.input.isKeyJustPressed(Input.Keys.F1)) {
			// Only the frame of the press goes back, so a held key goes back once; nothing is
			// rendered on that frame.
			clickListen.back();
		} else {
			// The active level screen is drawn first, so the mode layout stays on top of it.
			if (activityScreen != null){
				activityScreen.render(delta);
			}
			uiParse.render(delta);
		}
	}

	public void layout(){
		uiParse.parse();
	}
	
	@Override
	public void resize(int width, int height) {
	}

	@Override
	public void show() {
		showAnimationShow();
	}

	/**
	 * 隐藏动画
	 */
	public void showAnimationHide() {
		// Input stays off until showAnimationShow's callback hands it back to the layout.
		Gdx.input.setInputProcessor(null);
		Timeline _time_line=Timeline.createSequence();

		// The first group-0 sprite is hidden at once rather than animated.
		uiParse.getSpritesFromId(0).get(0).setHide();
		// Story plays two parallel steps in sequence, group 3 sliding to its animation y and then
		// group 1 sliding to its animation x, for 1.0 s in total; challenge plays only the group-3
		// step, 0.5 s.
		if(activityScreen != challengeLevelScreen){
			_time_line.beginParallel();
			ArrayList<UiSprite> ll=uiParse.getSpritesFromId(3);
			for (UiSprite u:ll){
				_time_line.push(Tween.to(u, UiSprite.POSITION_XY, 0.5f)
						.target(u.getX(), u.getAnimationY()).ease(Linear.INOUT));
				// x is reset to the resting x before the timeline starts, so each slide begins
				// from the layout position.
				u.setX(u.getShouldX());
			}
			_time_line.end();
			
			_time_line.beginParallel();

			ll=uiParse.getSpritesFromId(1);
			for (UiSprite u:ll){
				_time_line.push(Tween.to(u, UiSprite.POSITION_XY, 0.5f)
						.target(u.getAnimationX(), u.getY()).ease(Linear.INOUT));
				u.setX(u.getShouldX());
			}
			_time_line.end();
		}else{

			_time_line.beginParallel();
			ArrayList<UiSprite> ll=uiParse.getSpritesFromId(3);
			for (UiSprite u:ll){
				_time_line.push(Tween.to(u, UiSprite.POSITION_XY, 0.5f)
						.target(u.getX(), u.getAnimationY()).ease(Linear.INOUT));
				u.setX(u.getShouldX());
			}
			_time_line.end();
		}
		_time_line.start(uiParse.getTweenManager());
		_time_line.setCallback(new TweenCallback() {
			@Override
			public void onEvent(int type, BaseTween<?> source) {
				if (type == TweenCallback.COMPLETE) {
					// The callback dereferences activityScreen, so this animation must only start
					// after it has been assigned, as clickedJsonSprite does.
					activityScreen.show();
					if(activityScreen == challengeLevelScreen)
					{
						listen.ScreenClickIdEvent("challenge",1);
					}
				}
			}
		});
	}
	
	/**
	 * 显示动画
	 */
	public void showAnimationShow() {
		// Stops any running timeline first, so no earlier animation keeps moving these sprites.
		uiParse.getTweenManager().killAll();
		Timeline _time_line=Timeline.createParallel();
		// Group 1 snaps back to its resting x with no tween, undoing the sideways slide of a story
		// exit.
		ArrayList<UiSprite> ll=uiParse.getSpritesFromId(1);
		for (UiSprite u:ll){
			u.setX(u.getShouldX());
		}
		ll=uiParse.getSpritesFromId(3);
		for (UiSprite u:ll){
			// Group 3 drops from its animation y to its resting y over 0.3 s; Quart.OUT makes it
			// move fast at first and slow at the end.
			_time_line.push(Tween.to(u, UiSprite.POSITION_XY, 0.3f)
					.target(u.getX(), u.getShouldY()).ease(Quart.OUT));
			u.setY(u.getAnimationY());
		}
		_time_line.start(uiParse.getTweenManager());
		_time_line.setCallback(new TweenCallback() {
			@Override
			public void onEvent(int type, BaseTween<?> source) {
				if (type == TweenCallback.COMPLETE) {
					Gdx.input.setInputProcessor(uiParse);
				}
			}
		});
	}
	
	
	@Override
	public void hide() {
		// Leaving the screen parks every group-0 sprite at its animation y.
		ArrayList<UiSprite> ll=uiParse.getSpritesFromId(0);
		for (UiSprite u:ll){
			u.setY(u.getAnimationY());
		}
	}

	@Override
	public void pause() {
	}

	@Override
	public void resume() {
	}

	@Override
	public void dispose() {
		// The two level screens are owned here, so they are disposed together with this screen.
		batch.dispose();
		storyLevelScreen.dispose();
		challengeLevelScreen.dispose();
	}

	@Override
	public void clickedJsonSprite(UiSprite uiSprite) {
		if (uiSprite.getName().equals("story")) {
			activityScreen = storyLevelScreen;
			showAnimationHide();
			ZumaGame.SOUND_POOL.playSound(18);
		}else if (uiSprite.getName().equals("challenge")) {
			activityScreen = challengeLevelScreen;
			showAnimationHide();
			ZumaGame.SOUND_POOL.playSound(18);
		}
	}

	public void showBack() {
		
	}
	
	

}

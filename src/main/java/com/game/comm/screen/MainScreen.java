/*
 * Runs the main menu: it builds a fixed 800 by 480 camera, loads the menu layout, and hands button
 * clicks from that layout to clickedJsonSprite. The constructor also registers tween accessors for
 * the camera and Ball and loads the six ball sprite sets into Ball's static state; both must
 * happen before any Ball is built or tweened. show() syncs the music and sound toggles with
 * Settings and plays the entry animation, which gives input back to the layout only when it
 * finishes. The start button plays the exit animation and then reports MAIN_SCREEN_HIDE to the
 * listener; the other buttons forward a named event string to the listener and play sound 18.
 */
package com.game.comm.screen;

import aurelienribon.tweenengine.BaseTween;
import aurelienribon.tweenengine.Timeline;
import aurelienribon.tweenengine.Tween;
import aurelienribon.tweenengine.TweenCallback;
import aurelienribon.tweenengine.equations.Linear;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.game.comm.zuma.ZumaGame;
import com.privelia.forsaken.ball.Ball;
import com.privelia.forsaken.ball.BallAccessor;
import com.privelia.forsaken.ui.core.tool.CameraAccessor;
import com.privelia.forsaken.ui.core.tool.FastUiLayout;
import com.privelia.forsaken.ui.core.tool.Settings;
import com.privelia.forsaken.ui.core.tool.SimpleAssetManager;
import com.privelia.forsaken.ui.core.tool.UiSprite;
import com.privelia.forsaken.ui.core.tool.UiSpriteListen;

import java.util.ArrayList;

public class MainScreen implements Screen ,UiSpriteListen{
	public static final String MAIN_SCREEN_HIDE="main_hide";
	public final static int MENU_ITEM_BEGIN = 1;
	
	/**
	 * Duration in seconds shared by every tween in both the entry and exit animations.
	 */
	float time=0.4f;
	/**
	 * Sent with MAIN_SCREEN_HIDE when the exit timeline completes. Setting it to 0 just after the
	 * timeline starts still takes effect, because the callback fires only after time seconds.
	 */
	int clickid=0;
	public ScreenListen listen;
	private OrthographicCamera camera;
	private FastUiLayout uiParse;

	private Ball ball;

	public MainScreen(ScreenListen _listen,
			SimpleAssetManager _assets,SimpleAssetManager _gameMgr) {
		float paddingX = 0;
		float paddingY = 0;
		listen = _listen;

		// Both paddings are zero, so the view is exactly 800 by 480 world units.
		camera = new OrthographicCamera(800 + paddingX,
				480 + paddingY);
		// 设置镜头位置移动到游戏中心处
		camera.position.set((800 + paddingX) / 2,
				(480 + paddingY) / 2, 0);
		camera.update();
		uiParse = new FastUiLayout("data/screen/lt/main_screen.lt", camera, _assets);
		uiParse.parse();
		uiParse.setListen(this);
		// The layout receives input straight away, so buttons work before show() runs; setListen
		// routes its clicks back to clickedJsonSprite.
		Gdx.input.setInputProcessor(uiParse);
		
		// These accessors must be registered before any Tween.to on the camera or a Ball, because
		// both animations use CameraAccessor.ZOOM and BallAccessor.POSITION_XY_ALL.
		Tween.registerAccessor(OrthographicCamera.class, new CameraAccessor());
		Tween.registerAccessor(Ball.class, new BallAccessor());
		
		// Row i-1 receives the sprites named "Ball" + i, for i from 1 to 6, and replaces the
		// preallocated 120-slot array with whatever getSprites returns.
		Sprite[][] ballSprites=new Sprite[6][120];
		for (int i=1;i<=6;i++)
			ballSprites[i-1]=_gameMgr.getSprites("Ball"+i);
		// Sprites and resources are stored statically on Ball, so this must come before new Ball
		// below.
		Ball.setBallSprites(ballSprites);
		Ball.setBallResmanager(_gameMgr);
		
		UiSprite title=uiParse.getSprites("title");
		// Centres the title on the 800-wide view and then shifts it 10 left; a 400-wide title gets
		// x = (800 - 400) / 2 - 10 = 190.
		float x=(800-title.getWidth())/2-10;
		title.setX(x);

		ball=new Ball(3, 10);
		// The entry animation tweens these values to 389, 452, 90, so the ball starts 400 units
		// higher in the second value and slides from there.
		ball.setXYAll(new float[]{389,852,90});
		ball.zoom(1.2f);
	}

	@Override
	public void render(float delta) {
		// The layout is drawn first so that the ball, drawn afterwards with the layout's own
		// batch, appears on top.
		uiParse.render(delta);
		
		uiParse.getSpriteBatch().begin();
		boolean flag=ball.shouldUpdate(delta);
		if (flag)
			ball.addPOS(1);
		ball.render(uiParse.getSpriteBatch(), delta);
		uiParse.getSpriteBatch().end();
		
	}

	@Override
	public void resize(int width, int height) {
	}

	@Override
	public void show() {
		// The resolver is checked for null first, and the remove-ads button is hidden only when
		// the resolver asks for it.
		if(ZumaGame.actionResolver != null && ZumaGame.actionResolver.isHideRemoveBtn()){
			System.out.println("hel:isHideRemoveBtn.");
			hideRemoveBtn();
		}
		if(ZumaGame.actionResolver != null){
			ZumaGame.actionResolver.showAd();
		}
		// The toggles' visible state stands for on or off; it is copied from Settings here and
		// read back whenever music is started or stopped.
		UiSprite musicToggle=uiParse.getSprites("music");
		musicToggle.setChecked(true);
		if (Settings.inst().musicOpen()&&musicToggle!=null)
			musicToggle.setShow();
		else if (musicToggle!=null)
			musicToggle.setHide();
			
		UiSprite soundToggle=uiParse.getSprites("sound");
		soundToggle.setChecked(true);
		if (Settings.inst().soundOpen()&&soundToggle!=null)
			soundToggle.setShow();
		else if (soundToggle!=null)
			soundToggle.setHide();
		
		// The entry animation starts before the music decision, which reads the toggle state set
		// just above.
		showAnimationShow();
		if (musicToggle!=null&&ZumaGame.SOUND_POOL!=null){
			if (!musicToggle.isShow())
				ZumaGame.SOUND_POOL.stopMusicLoop(1);
			else
				ZumaGame.SOUND_POOL.playMusicLoop(1);
		}
		
		// Puts the ball back at its start point, so each showing slides in from the same place
		// even after the exit animation moved it to 400, 768, 90.
		ball.setXYAll(new float[]{389,852,90});
	}

	@Override
	public void hide() {
	}

	@Override
	public void pause() {
	}

	@Override
	public void resume() {
		// After a resume, the music loop is started or stopped again to match the music toggle.
		if (uiParse != null) {
			 UiSprite musicToggle =uiParse.getSprites("music");
			 if (!musicToggle.isShow())
				 ZumaGame.SOUND_POOL.stopMusicLoop(1);
			 else
				 ZumaGame.SOUND_POOL.playMusicLoop(1);
		}

	}

	@Override
	public void dispose() {
	}

	public void layout() {
		uiParse.parse();
	}

	/**
	 * 显示隐藏动画
	 */
	public void showAnimationHide() {
		// Input stays off for the whole exit, so no second click can start another timeline; the
		// entry animation's callback turns it back on.
		Gdx.input.setInputProcessor(null);
		// A sequence holding one parallel block makes every tween run together for time seconds,
		// and COMPLETE fires once all of them are done.
		Timeline _time_line=Timeline.createSequence();
		_time_line.beginParallel();
		for(UiSprite u:uiParse.getSpritesFromId(2) ){
			// Each group-2 sprite's shown sprite slides to the sprite's animation y while x stays
			// the same.
			UiSprite showSprite=u.getShowSprite();
			_time_line.push(Tween.to(showSprite, UiSprite.POSITION_XY, this.time)
					.target(u.getX(), u.getAnimationY()).ease(Linear.INOUT));
		}
		_time_line.push(Tween.to(ball, BallAccessor.POSITION_XY_ALL, this.time)
				.target(400, 768,90).ease(Linear.INOUT));
		_time_line.push(Tween
				.to(camera, CameraAccessor.ZOOM, this.time).target(0.3f)
				.ease(Linear.INOUT));
		Gdx.input.setInputProcessor(null);
		_time_line.start(uiParse.getTweenManager());
		// COMPLETE fires once, at the end of the timeline; only then does the listener learn which
		// item closed the menu.
		_time_line.setCallback(new TweenCallback() {
			@Override
			public void onEvent(int type, BaseTween<?> source) {
				if (type == TweenCallback.COMPLETE) {
					listen.ScreenClickIdEvent(MAIN_SCREEN_HIDE,clickid);
				}
			}
		});
	}

	/**
	 * 显示出来的动画
	 */
	public void showAnimationShow() {
		// Group-2 sprites jump to their animation y and tween back to their resting y. Setting y
		// after push still makes it the start point, because Tween.to reads starting values only
		// when the tween begins updating.
		ArrayList<UiSprite> ll = uiParse.getSpritesFromId(2);
		Timeline _time_line=Timeline.createParallel();
		for (UiSprite u : ll) {
			_time_line.push(Tween.to(u, UiSprite.POSITION_XY, this.time)
					.target(u.getX(), u.getShouldY()).ease(Linear.INOUT));
			u.setY(u.getAnimationY());
		}
		_time_line.push(Tween.to(ball, BallAccessor.POSITION_XY_ALL, this.time)
				.target(389, 452,90).ease(Linear.INOUT));
		_time_line.push(Tween
				.to(camera, CameraAccessor.ZOOM, this.time).target(1)
				.ease(Linear.INOUT));
		_time_line.start(uiParse.getTweenManager());
		_time_line.setCallback(new TweenCallback() {
			@Override
			public void onEvent(int type, BaseTween<?> source) {
				if (type == TweenCallback.COMPLETE) {
					// Input returns to the layout only after the sprites have settled, so clicks
					// during the slide are ignored.
					Gdx.input.setInputProcessor(uiParse);
				}
			}

		});
	}

	@Override
	public void clickedJsonSprite(UiSprite uiSprite) {
		// Names come from the layout file. Only start1 plays the exit animation; every other name
		// sends an event string to the listener.
		if (uiSprite.getName().equals("start1")) {
			showAnimationHide();
			clickid=0;
			ZumaGame.SOUND_POOL.playSound(18);
		}
		 else if (uiSprite.getName().equals("shop")) {
			listen.ScreenClickEvent("show_shop");
			ZumaGame.SOUND_POOL.playSound(18);
		} else if (uiSprite.getName().equals("music")) {

			UiSprite musicToggle = uiParse.getSprites("music");
			// Settings saves the toggle's current visible state, and the music loop follows that
			// same state at once.
			Settings.inst().setMusicState(musicToggle.isShow());

			if (!musicToggle.isShow())
				ZumaGame.SOUND_POOL.stopMusicLoop(1);
			else
				ZumaGame.SOUND_POOL.playMusicLoop(1);

			ZumaGame.SOUND_POOL.playSound(18);

		} else if (uiSprite.getName().equals("sound")) {

			UiSprite soundToggle = uiParse.getSprites("sound");
			// The sound toggle only saves its state here; nothing is started or stopped.
			Settings.inst().setSoundState(soundToggle.isShow());

			ZumaGame.SOUND_POOL.playSound(18);

		} else if (uiSprite.getName().equals("help")) {
			listen.ScreenClickEvent("show_help");
			ZumaGame.SOUND_POOL.playSound(18);
		} else if (uiSprite.getName().equals("share")) {
			listen.ScreenClickEvent("show_share");
			ZumaGame.SOUND_POOL.playSound(18);
		} else if (uiSprite.getName().equals("leaderboard")) {
			listen.ScreenClickEvent("achieve");
			ZumaGame.SOUND_POOL.playSound(18);
		} else if (uiSprite.getName().equals("more1")) {
			listen.ScreenClickEvent("show_leaderboard");
			ZumaGame.SOUND_POOL.playSound(18);
		} else if (uiSprite.getName().equals("doall")) {
			listen.ScreenClickEvent("show_shop");
			ZumaGame.SOUND_POOL.playSound(18);
 		}else if (uiSprite.getName().equals("achieve")) {
			listen.ScreenClickEvent("achieve");
			ZumaGame.SOUND_POOL.playSound(18);
 		}else if (uiSprite.getName().equals("removeads")) {
			listen.ScreenClickEvent("removeads");
			ZumaGame.SOUND_POOL.playSound(18);
 		}
		
		// Runs after every click, so the remove-ads button disappears as soon as the resolver
		// reports that it should be hidden, including right after a removeads click.
		if(ZumaGame.actionResolver != null && ZumaGame.actionResolver.isHideRemoveBtn()){
			hideRemoveBtn();
		}
	}

	public void showBack(boolean flag) {
	}

	public void hideRemoveBtn(){
		// If the layout or the sprite is missing, this does nothing.
		if(uiParse != null && uiParse.getSprites("removeads") != null){
			uiParse.getSprites("removeads").setHide();
		}
	}
}

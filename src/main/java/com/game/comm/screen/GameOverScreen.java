/*
 * Shows the results after a level, with the layout read from a layout file and one number row for
 * each statistic taken from GameStatistics and the stored best score. Clicks on layout sprites
 * become navigation calls on the EngineListen handed to the constructor. setLevel must run before
 * show, because show looks up the best score by that level. The two animation methods slide the
 * sprites with id 2 out or in; input is switched off while they move and only showAnimationShow
 * switches it back on when its tween completes.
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
import com.privelia.forsaken.ui.core.tool.Settings;
import com.privelia.forsaken.ui.core.tool.SimpleAssetManager;
import com.privelia.forsaken.ui.core.tool.SpriteFont;
import com.privelia.forsaken.ui.core.tool.UiSprite;
import com.privelia.forsaken.ui.core.tool.UiSpriteListen;

import java.util.ArrayList;

public class GameOverScreen implements Screen, UiSpriteListen {
	public static final String MENU_CLICK = "over_menu";
	public static final int MENU_ITEM_BEGIN = 1;
	private FastUiLayout uiParse;
	private Camera camera;
	/**
	 * Length in seconds of each slide tween.
	 */
	private float time = 0.4f;
	private EngineListen clickListen;

	private SpriteFont best;
	private SpriteFont combo;
	private SpriteFont chain;
	private SpriteFont gap;
	private SpriteFont score;
	private SpriteFont coin;
	private SpriteFont googleRank;

	public void setFail() {
		
	}

	public GameOverScreen(EngineListen l, SimpleAssetManager assetManager) {
		clickListen = l;
		camera = CameraCenter.getInstance().getCamera800();
		uiParse = new FastUiLayout("data/screen/lt/over_screen.lt",
				camera, assetManager);
		uiParse.parse();
		uiParse.setListen(this);

		// statistic rows, placed top-down
		float xx = 250;
		// Rows step down by rowGap from y 315: best 315, combo 282, chain 249, gap 216, score 183,
		// coin 150, all at x 250.
		float yy = 315;
		float rowGap = 33;

		// Every row is built the same way: the "OverGold" font, width 260, and a label image from
		// the "PauseScreen" regions drawn before the number.
		best = assetManager.getSpriteFont("OverGold");
		best.setSizeAndType(260, SpriteFont.FontShowType.LEFT_RIGHT);
		best.setPrefix(assetManager.getRegion("PauseScreen", "best"),
				SpriteFont.FontShowType.LEFT_RIGHT);
		best.setPosition(xx, yy);
		

		combo = assetManager.getSpriteFont("OverGold");
		combo.setSizeAndType(260, SpriteFont.FontShowType.LEFT_RIGHT);
		combo.setPrefix(assetManager.getRegion("PauseScreen", "combo"),
				SpriteFont.FontShowType.LEFT_RIGHT);
		yy -= rowGap;
		combo.setPosition(xx, yy);
		
		chain = assetManager.getSpriteFont("OverGold");
		chain.setSizeAndType(260, SpriteFont.FontShowType.LEFT_RIGHT);
		chain.setPrefix(assetManager.getRegion("PauseScreen", "chain"),
				SpriteFont.FontShowType.LEFT_RIGHT);
		yy -= rowGap;
		chain.setPosition(xx, yy);
		
		gap = assetManager.getSpriteFont("OverGold");
		gap.setSizeAndType(260, SpriteFont.FontShowType.LEFT_RIGHT);
		gap.setPrefix(assetManager.getRegion("PauseScreen", "gap"),
				SpriteFont.FontShowType.LEFT_RIGHT);
		yy -= rowGap;
		gap.setPosition(xx, yy);
		
		score = assetManager.getSpriteFont("OverGold");
		score.setSizeAndType(260, SpriteFont.FontShowType.LEFT_RIGHT);
		score.setPrefix(assetManager.getRegion("PauseScreen", "score"),
				SpriteFont.FontShowType.LEFT_RIGHT);
		yy -= rowGap;
		score.setPosition(xx, yy);
		
		coin = assetManager.getSpriteFont("OverGold");
		coin.setSizeAndType(260, SpriteFont.FontShowType.LEFT_RIGHT);
		coin.setPrefix(assetManager.getRegion("PauseScreen", "coin"),
				SpriteFont.FontShowType.LEFT_RIGHT);
		yy -= rowGap;
		coin.setPosition(xx, yy);
		
		// The rank number gets no label or width and sits apart at (450, 23); show fills it with
		// the same best score.
		googleRank = assetManager.getSpriteFont("OverGold");
		googleRank.setPosition(450, 23);
	}

	/**
	 * Names come from the layout file; names matching no branch do nothing.
	 */
	@Override
	public void clickedJsonSprite(UiSprite s) {
		// check each clickbox
		if (s.getName().equals("back")) {
			ZumaGame.actionResolver.onShowSplashAd();
			clickListen.levelSelect();
			ZumaGame.SOUND_POOL.playSound(18);
		} else if (s.getName().equals("restart1")) {
			clickListen.restart();	
			ZumaGame.SOUND_POOL.playSound(18);
		} else {
			// ZumaGame.IsNext lets levelNext fire once until show clears the flag again, so
			// repeated taps do not skip several levels; the click sound still plays every time.
			if (s.getName().equals("next1")) {
				if(ZumaGame.IsNext==false)
				{
					ZumaGame.IsNext=true;
					clickListen.levelNext();
				}
				ZumaGame.SOUND_POOL.playSound(18);
			}
			if (s.getName().equals("gotogooglerank")) {
				ZumaGame.actionResolver.gotoStarRank();
			}
		}
	}


	@Override
	public void dispose() {

	}

	@Override
	public void hide() {

	}

	@Override
	public void pause() {

	}

	/**
	 * Level number counted from 1; show reads the best score at index level - 1, so level 1 uses
	 * the first entry.
	 */
	private int level;

	public void setLevel(int lev) {
		level = lev;
	}

	/**
	 * Parses the layout file again.
	 */
	public void layout() {
		uiParse.parse();
	}
	

	/**
	 * The fonts are drawn after render2 on the same sprite batch, before end, so the numbers
	 * appear on top of the layout sprites.
	 */
	@Override
	public void render(float delta) {
		uiParse.begin(delta);
		uiParse.render2();
		best.render(uiParse.getSpriteBatch());
		combo.render(uiParse.getSpriteBatch());
		chain.render(uiParse.getSpriteBatch());
		gap.render(uiParse.getSpriteBatch());
		score.render(uiParse.getSpriteBatch());
		coin.render(uiParse.getSpriteBatch());
		googleRank.render(uiParse.getSpriteBatch());
		uiParse.end();
	}

	@Override
	public void resize(int width, int height) {

	}

	@Override
	public void resume() {

	}

	/**
	 * Clears the next-level guard and gives input to the layout before the numbers are filled in.
	 */
	@Override
	public void show() {
		System.out.println("hel:gameover show...");
		ZumaGame.IsNext=false;
		Gdx.input.setInputProcessor(uiParse);
		int best_score = Settings.inst().getStoryScore()[level - 1];
		
		best.setNumber(best_score, false);
		combo.setNumber(GameStatistics.getMaxCombo(), false);
		chain.setNumber(GameStatistics.getMaxChain(), false);
		gap.setNumber(GameStatistics.getGap(), false);
		score.setNumber(GameStatistics.getSumScore(), false);
		// The coin row is always shown as 0; GameStatistics' coin count is not read here.
		coin.setNumber(0, false);
		
		googleRank.setNumber(best_score, false);
		// Passes this game's total score and the level to the action resolver, together with two
		// zeros.
		ZumaGame.actionResolver.submitPPE(GameStatistics.getSumScore(), level, 0, 0);
		
	}

	/**
	 * Input is switched off first, so buttons cannot be pressed while the sprites leave. Each id-2
	 * sprite's show sprite moves in parallel to its animation Y over 0.4 seconds. The empty
	 * callback leaves input off afterwards.
	 */
	public void showAnimationHide() {
		Gdx.input.setInputProcessor(null);
		Timeline timeline = Timeline.createSequence();
		timeline.beginParallel();
		ArrayList<UiSprite> sprites = uiParse.getSpritesFromId(2);
		for (UiSprite mySprite : sprites) {
			UiSprite sprite = mySprite.getShowSprite();
			timeline.push(Tween.to(sprite, UiSprite.POSITION_XY, time)
					.target(mySprite.getX(), mySprite.getAnimationY())
					.ease(Linear.INOUT));
		}

		Gdx.input.setInputProcessor(null);
		timeline.start(uiParse.getTweenManager()).setCallback(new TweenCallback() {
					@Override
					public void onEvent(int type, BaseTween<?> source) {
						
					}
		});
	}

	/**
	 * Each sprite jumps to its animation Y before the timeline starts, so it slides from there
	 * back to its resting Y.
	 */
	public void showAnimationShow() {
		ArrayList<UiSprite> sprites = uiParse.getSpritesFromId(2);
		Timeline timeline = Timeline.createParallel();
		for (UiSprite mySprite : sprites) {
			timeline.push(Tween.to(mySprite, UiSprite.POSITION_XY, time)
					.target(mySprite.getX(), mySprite.getShouldY())
					.ease(Linear.INOUT));
			mySprite.setY(mySprite.getAnimationY());
		}
		
		timeline.start(uiParse.getTweenManager()).setCallback(new TweenCallback() {
					@Override
					public void onEvent(int type, BaseTween<?> source) {
						// Input returns to the layout only once all the tweens have finished.
						if (type==TweenCallback.COMPLETE) {
							Gdx.input.setInputProcessor(uiParse);
						}
					}
		});
	}




}

/*
 * Runs the results screen shown after a challenge run. The constructor loads a layout and places
 * six labelled number fonts in a column, plus one more near the bottom. show() fills them from
 * GameStatistics and Settings, credits the run's coins and submits the score through
 * ZumaGame.actionResolver. It also stores a new challenge best when beaten and records a RankData
 * entry with the elapsed time. render() draws the layout and then the fonts, button clicks reach
 * clickedJsonSprite and go to the EngineListen, and the two animation methods slide layout sprites
 * with id 2 using the layout's tween manager.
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
import com.privelia.forsaken.ui.core.tool.SpriteFont;
import com.privelia.forsaken.ui.core.tool.UiSprite;
import com.privelia.forsaken.ui.core.tool.UiSpriteListen;

import java.util.ArrayList;
import java.util.Date;

public class GameOverScreenChallenge implements Screen, UiSpriteListen
{
	public static final String MENU_CLICK = "over_menu";
	public static final int MENU_ITEM_BEGIN = 1;
	/**
	 * Passed to submitPPE and RankData in show(); it stays 0 unless setLevel is called first.
	 */
	private int level = 0;
	/**
	 * Duration in seconds of every slide tween in showAnimationHide and showAnimationShow.
	 */
	private float time = 0.4f;
	private EngineListen clickListen;
	private Camera camera;
	private FastUiLayout uiParse;
	/**
	 * Six stat rows plus googleRank, which here shows the best challenge score.
	 */
	private SpriteFont best, combo, chain, gap, score, coin,googleRank;

	public GameOverScreenChallenge(EngineListen listen, SimpleAssetManager assetManager)
	{
		clickListen = listen;
		camera = CameraCenter.getInstance().getCamera800();
		uiParse = new FastUiLayout("data/screen/lt/overchallenge_screen.lt", camera, assetManager);
		// Parsed once here; layout() parses the same file again.
		uiParse.parse();
		uiParse.setListen(this);

		// Rows start at y=315 and step down 33 each: best 315, combo 282, chain 249, gap 216,
		// score 183, coin 150, all at x=260 with size 260.
		float x = 260;
		float y = 315;
		float rowGap = 33;
		// Each row fetches "OverGold" again and gets a prefix region from "PauseScreen" matching
		// its stat.
		best = assetManager.getSpriteFont("OverGold");
		best.setSizeAndType(260, SpriteFont.FontShowType.LEFT_RIGHT);
		best.setPrefix(assetManager.getRegion("PauseScreen", "best"), SpriteFont.FontShowType.LEFT_RIGHT);
		best.setPosition(x, y);

		combo = assetManager.getSpriteFont("OverGold");
		combo.setSizeAndType(260, SpriteFont.FontShowType.LEFT_RIGHT);
		combo.setPrefix(assetManager.getRegion("PauseScreen", "combo"), SpriteFont.FontShowType.LEFT_RIGHT);
		y -= rowGap;
		combo.setPosition(x, y);

		chain = assetManager.getSpriteFont("OverGold");
		chain.setSizeAndType(260, SpriteFont.FontShowType.LEFT_RIGHT);
		chain.setPrefix(assetManager.getRegion("PauseScreen", "chain"), SpriteFont.FontShowType.LEFT_RIGHT);
		y -= rowGap;
		chain.setPosition(x, y);

		gap = assetManager.getSpriteFont("OverGold");
		gap.setSizeAndType(260, SpriteFont.FontShowType.LEFT_RIGHT);
		gap.setPrefix(assetManager.getRegion("PauseScreen", "gap"), SpriteFont.FontShowType.LEFT_RIGHT);
		y -= rowGap;
		gap.setPosition(x, y);

		score = assetManager.getSpriteFont("OverGold");
		score.setSizeAndType(260, SpriteFont.FontShowType.LEFT_RIGHT);
		score.setPrefix(assetManager.getRegion("PauseScreen", "score"), SpriteFont.FontShowType.LEFT_RIGHT);
		y -= rowGap;
		score.setPosition(x, y);

		coin = assetManager.getSpriteFont("OverGold");
		coin.setSizeAndType(260, SpriteFont.FontShowType.LEFT_RIGHT);
		coin.setPrefix(assetManager.getRegion("PauseScreen", "coin"), SpriteFont.FontShowType.LEFT_RIGHT);
		y -= rowGap;
		coin.setPosition(x, y);
		
		googleRank=assetManager.getSpriteFont("OverGold");
		// googleRank gets no size, type or prefix, only the position (450, 23).
		googleRank.setPosition(450, 23);
	}

	public void render(float delta)
	{
		// Fonts are drawn after render2 so they sit over the layout, sharing its sprite batch
		// inside one begin/end pair.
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

	public void resize(int width, int height)
	{

	}

	public void show()
	{
		System.out.println("hel:gameoverchellenge show....");
		// Resets the guard that lets "next1" call levelNext only once per showing.
		ZumaGame.IsNext = false;
		// Input goes to the layout at once, without waiting for showAnimationShow to finish.
		Gdx.input.setInputProcessor(uiParse);
		// Read before any update, so the comparison below is against the best from earlier runs.
		int best_score = Settings.inst().getChallengeScore();
		int new_score = GameStatistics.getSumScore();
		// Coins are added to the stored gold on each call to show().
		Settings.inst().addGold(GameStatistics.getSumCoin());

		best.setNumber(best_score, false);
		combo.setNumber(GameStatistics.getMaxCombo(), false);
		chain.setNumber(GameStatistics.getMaxChain(), false);
		gap.setNumber(GameStatistics.getGap(), false);
		score.setNumber(GameStatistics.getSumScore(), false);
		coin.setNumber(GameStatistics.getSumCoin(), false);
		googleRank.setNumber(best_score, false);
		// Sent before the best is updated; the gold total already includes this run's coins, and
		// the last argument is 1 here while GamePassScreen passes 0 for story mode.
		ZumaGame.actionResolver.submitPPE(new_score, level, Settings.inst().getSumGold(), 1);
		// Only a strictly higher score replaces the best; a tie keeps the old value on screen and
		// in Settings.
		if (new_score > best_score)
		{
			googleRank.setNumber(new_score, false);
			Settings.inst().setChallengeScore(new_score);
			best.setNumber(new_score, false);
		}

		// Elapsed whole seconds since GameScreenChallenge.startTime; for example 125 s gives mtime
		// 2 and stime 5, formatted below as "02:05".
		int gameTime = (int) (new Date().getTime() - GameScreenChallenge.startTime.getTime()) / 1000;
		int mtime = gameTime / 60;
		int stime = gameTime - mtime * 60;
		String mmtime = String.valueOf(mtime);
		// Pads to two digits; 100 minutes or more print unpadded.
		if (mtime < 10)
		{
			mmtime = "0" + mtime;
		}
		String sstime = String.valueOf(stime);
		if (stime < 10)
		{
			sstime = "0" + stime;
		}
		// A rank entry is recorded on every showing, whether or not the score is a new best.
		Settings.inst().updateRankData(new RankData(level, new_score, String.format("%s:%s", mmtime, sstime)));
	}

	public void showAnimationHide()
	{
		Gdx.input.setInputProcessor(null);
		Timeline timeline = Timeline.createSequence();
		timeline.beginParallel();
		for (UiSprite mySprite : uiParse.getSpritesFromId(2))
		{
			UiSprite sprite = mySprite.getShowSprite();
			// Tweens the sprite from getShowSprite, keeping the layout sprite's x and moving to
			// its animation y.
			timeline.push(Tween.to(sprite, UiSprite.POSITION_XY, time).target(mySprite.getX(), mySprite.getAnimationY()).ease(Linear.INOUT));
		}
		Gdx.input.setInputProcessor(null);
		timeline.start(uiParse.getTweenManager()).setCallback(new TweenCallback()
		{
			public void onEvent(int type, BaseTween<?> source)
			{
			}
		});
	}

	public void showAnimationShow()
	{
		ArrayList<UiSprite> sprites = uiParse.getSpritesFromId(2);
		Timeline timeline = Timeline.createParallel();
		for (UiSprite mySprite : sprites)
		{
			timeline.push(Tween.to(mySprite, UiSprite.POSITION_XY, time).target(mySprite.getX(), mySprite.getShouldY()).ease(Linear.INOUT));
			// The tween targets getShouldY, and setY then puts the sprite at getAnimationY so each
			// slide starts from there.
			mySprite.setY(mySprite.getAnimationY());
		}
		timeline.start(uiParse.getTweenManager()).setCallback(new TweenCallback()
		{
			public void onEvent(int type, BaseTween<?> source)
			{
				// Input returns to the layout only once the whole parallel timeline completes.
				if (type == TweenCallback.COMPLETE)
				{
					Gdx.input.setInputProcessor(uiParse);
				}
			}
		});
	}

	public void setLevel(int l)
	{
		// Must come before show() to reach submitPPE and RankData.
		level = l;
	}

	@Override
	public void hide()
	{

	}

	@Override
	public void pause()
	{

	}

	@Override
	public void resume()
	{

	}

	@Override
	public void dispose()
	{
	}

	/**
	 * 布局调整
	 */
	public void layout()
	{
		uiParse.parse();
	}

	@Override
	public void clickedJsonSprite(UiSprite s)
	{
		// Dispatches on sprite name: back, restart1 and next1 exclusive, each playing sound 18;
		// gotogooglerank is tested separately and opens the score leaderboard.
		if (s.getName().equals("back"))
		{
			clickListen.levelSelect();
			ZumaGame.SOUND_POOL.playSound(18);
		}
		else if (s.getName().equals("restart1"))
		{
			clickListen.restart();
			ZumaGame.SOUND_POOL.playSound(18);
		}
		else if (s.getName().equals("next1"))
		{
			// Repeated taps on next1 call levelNext only once until show() clears IsNext; the
			// sound still plays on each tap.
			if (!ZumaGame.IsNext)
			{
				ZumaGame.IsNext = true;
				clickListen.levelNext();
			}
			ZumaGame.SOUND_POOL.playSound(18);
		}
		if (s.getName().equals("gotogooglerank"))
		{
			//排行榜
			ZumaGame.actionResolver.gotoScoreRank();
		}
	}
	public void setFail()
	{

	}
}

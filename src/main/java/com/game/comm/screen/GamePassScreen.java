/*
 * Results screen shown after a level is cleared, in story mode or not, chosen by the mode string
 * given at construction. "story" loads pass_screen.lt; any other value loads
 * pass_screen_challenge.lt. show() calls Settings.openLevel, credits coins, fills six stat rows
 * from GameStatistics and submits the score with a mode flag of 0 for story and 1 otherwise. It
 * compares against the stored per-level best, saves a better score, and when the total star count
 * grows it shows and submits the new total. Rendering, the slide animations and click routing
 * match GameOverScreenChallenge, except that next1 also requests a splash ad and the leaderboard
 * button opens the star ranking.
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

public class GamePassScreen implements Screen, UiSpriteListen
{
	public static final String MENU_CLICK = "over_menu";
	public static final int MENU_ITEM_BEGIN = 1;

	/**
	 * Level number counting from 1: show() indexes per-level arrays with level - 1, so it must be
	 * at least 1 before show() runs.
	 */
	private int level;
	private float time = 0.4f;
	/**
	 * Only the exact string "story" selects story behaviour; null or any other value takes the
	 * other branches, since equals is called on the literal.
	 */
	private String mode;
	private EngineListen clickListen;
	private Camera camera;
	private FastUiLayout uiParse;
	private SpriteFont best, combo, chain, gap, score, coin,googleRank;

	
	public GamePassScreen(EngineListen listen, SimpleAssetManager assetManager,String mode)
	{
		this.mode = mode;
		clickListen = listen;
		camera = CameraCenter.getInstance().getCamera800();
		if ("story".equals(mode))
		{
			uiParse = new FastUiLayout("data/screen/lt/pass_screen.lt", camera, assetManager);
		}
		else
		{
			uiParse = new FastUiLayout("data/screen/lt/pass_screen_challenge.lt", camera, assetManager);
		}
		uiParse.parse();
		uiParse.setListen(this);
		
		// Rows start 15 lower than in GameOverScreenChallenge: best 300, combo 267, chain 234, gap
		// 201, score 168, coin 135.
		float x = 260;
		float y = 300;
		float rowGap = 33;
		best = assetManager.getSpriteFont("OverGold");
		best.setSizeAndType(260, SpriteFont.FontShowType.LEFT_RIGHT);
		best.setPrefix(assetManager.getRegion("PauseScreen", "best"), SpriteFont.FontShowType.LEFT_RIGHT);
		best.setPosition(x, y);

		combo = assetManager.getSpriteFont("OverGold");
		combo.setSizeAndType(260, SpriteFont.FontShowType.LEFT_RIGHT);
		combo.setPrefix(assetManager.getRegion("PauseScreen", "combo"),SpriteFont.FontShowType.LEFT_RIGHT);
		y -= rowGap;
		combo.setPosition(x, y);

		chain = assetManager.getSpriteFont("OverGold");
		chain.setSizeAndType(260, SpriteFont.FontShowType.LEFT_RIGHT);
		chain.setPrefix(assetManager.getRegion("PauseScreen", "chain"),SpriteFont.FontShowType.LEFT_RIGHT);
		y -= rowGap;
		chain.setPosition(x, y);

		gap = assetManager.getSpriteFont("OverGold");
		gap.setSizeAndType(260, SpriteFont.FontShowType.LEFT_RIGHT);
		gap.setPrefix(assetManager.getRegion("PauseScreen", "gap"),SpriteFont.FontShowType.LEFT_RIGHT);
		y -= rowGap;
		gap.setPosition(x, y);

		score = assetManager.getSpriteFont("OverGold");
		score.setSizeAndType(260, SpriteFont.FontShowType.LEFT_RIGHT);
		score.setPrefix(assetManager.getRegion("PauseScreen", "score"),SpriteFont.FontShowType.LEFT_RIGHT);
		y -= rowGap;
		score.setPosition(x, y);

		coin = assetManager.getSpriteFont("OverGold");
		coin.setSizeAndType(260, SpriteFont.FontShowType.LEFT_RIGHT);
		coin.setPrefix(assetManager.getRegion("PauseScreen", "coin"),SpriteFont.FontShowType.LEFT_RIGHT);
		y -= rowGap;
		coin.setPosition(x, y);
		
		googleRank = assetManager.getSpriteFont("OverGold");
		// Here googleRank shows the summed star count rather than a score.
		googleRank.setPosition(450, 23);
	}

	
	public void render(float delta)
	{
		// Same draw order as the challenge screen: layout first, then all fonts over it in one
		// begin/end pair.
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

	public void setLevel(int lev)
	{
		// Must precede show(); show() itself advances this field after a new best.
		level = lev;
	}

	public void show()
	{
		System.out.println("hel:gameoverchellenge show....");
		// Clears the guard that limits next1 to one levelNext call per showing.
		ZumaGame.IsNext = false;
		Settings.inst().openLevel(this.level);
		Gdx.input.setInputProcessor(uiParse);
		// Stored best for this level, read before any update; for example level 3 reads index 2.
		int best_score = Settings.inst().getStoryScore()[this.level - 1];
		int new_score = GameStatistics.getSumScore();
		// Coins are added to the stored gold each time show() runs, before the gold total is
		// submitted below.
		Settings.inst().addGold(GameStatistics.getSumCoin());

		best.setNumber(best_score, false);
		combo.setNumber(GameStatistics.getMaxCombo(), false);
		chain.setNumber(GameStatistics.getMaxChain(), false);
		gap.setNumber(GameStatistics.getGap(), false);
		score.setNumber(GameStatistics.getSumScore(), false);
		coin.setNumber(GameStatistics.getSumCoin(), false);

		// The last argument to submitPPE marks the mode: 0 for story, 1 for anything else.
		if ("story".equals(mode))
		{
			ZumaGame.actionResolver.submitPPE(new_score, this.level, Settings.inst().getSumGold(), 0);
		}
		else
		{
			ZumaGame.actionResolver.submitPPE(new_score, this.level, Settings.inst().getSumGold(), 1);
		}
		// Stars are summed before the score is saved, and that old total is what googleRank shows
		// unless it rises.
		int[] stars = Settings.inst().getStoryStart();
		int starSum = 0;
		for (int s : stars)
		{
			starSum += s;
		}
		googleRank.setNumber(starSum, false);
		// Only a strictly higher score is saved; ties leave the stored best and stars untouched.
		if (new_score > best_score)
		{
			Settings.inst().setStoryScore(this.level - 1, new_score);
			// Stars are read again after setStoryScore so any change it makes is seen; for example
			// sums of 10 before and 12 after show 12 and submit it.
			int[] newStars = Settings.inst().getStoryStart();
			int newStarSum = 0;
			System.out.println("hel:" + this.level + "关最高星星：" + newStars[this.level - 1]);
			for (int s : newStars)
			{
				newStarSum += s;
			}
			System.out.println("hel:历史最高星星总数：" + starSum + "现在" + newStarSum);
			// Submitted only on a strict increase; an equal sum keeps the old total on screen and
			// sends nothing.
			if (newStarSum > starSum)
			{
				googleRank.setNumber(newStarSum, false);
				System.out.println("hel:提交数据:历史最高星星总数：" + newStarSum);
				ZumaGame.actionResolver.onSubmitStar(newStarSum);
			}
			// After a new best, this field moves on by one, so a later show() without setLevel
			// reads the next level's slot.
			level += 1;
			best.setNumber(new_score, false);
		}
	}
	
	public void setFail()
	{
	}

	public void showAnimationHide()
	{
		// Input is turned off while the sprites slide; the empty callback does not turn it back
		// on.
		Gdx.input.setInputProcessor(null);
		Timeline timeline = Timeline.createSequence();
		timeline.beginParallel();
		for (UiSprite mySprite : uiParse.getSpritesFromId(2))
		{
			UiSprite sprite = mySprite.getShowSprite();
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
			// Sprites jump to getAnimationY and then tween back to getShouldY in parallel.
			mySprite.setY(mySprite.getAnimationY());
		}
		timeline.start(uiParse.getTweenManager()).setCallback(new TweenCallback()
		{
			public void onEvent(int type, BaseTween<?> source)
			{
				// Input returns to the layout only when the whole timeline completes.
				if (type == TweenCallback.COMPLETE)
				{
					Gdx.input.setInputProcessor(uiParse);
				}
			}
		});
	}

	
	public void hide()
	{

	}

	
	public void pause()
	{

	}

	
	public void resume()
	{

	}

	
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

	public void clickedJsonSprite(UiSprite s)
	{
		// Same dispatch as the challenge screen; gotogooglerank is checked on its own and here
		// opens the star ranking.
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
			if (!ZumaGame.IsNext)
			{
				ZumaGame.IsNext = true;
				clickListen.levelNext();
				// The splash ad is requested only together with the first levelNext call, not on
				// repeated taps.
				ZumaGame.actionResolver.onShowSplashAd();
			}
			ZumaGame.SOUND_POOL.playSound(18);
		}
		if (s.getName().equals("gotogooglerank"))
		{
			//排行榜
			ZumaGame.actionResolver.gotoStarRank();
		}
	}
		
}

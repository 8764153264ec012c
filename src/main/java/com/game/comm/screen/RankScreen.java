/*
 * Shows saved ranking entries as text over a layout. show() reads the list from Settings and
 * starts the layout's vertical entry animation; only when that finishes is isShow set, and from
 * then on render draws each entry's level, time and score. A back click clears isShow at once,
 * plays the hide animation, and calls back() on the listener only when that animation ends.
 */
package com.game.comm.screen;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.graphics.Camera;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.Vector3;
import com.game.comm.zuma.ZumaGame;
import com.privelia.forsaken.ui.core.tool.AnimationFinish;
import com.privelia.forsaken.ui.core.tool.CameraCenter;
import com.privelia.forsaken.ui.core.tool.FastUiLayout;
import com.privelia.forsaken.ui.core.tool.RankData;
import com.privelia.forsaken.ui.core.tool.Settings;
import com.privelia.forsaken.ui.core.tool.SimpleAssetManager;
import com.privelia.forsaken.ui.core.tool.UiSprite;
import com.privelia.forsaken.ui.core.tool.UiSpriteListen;

import java.util.List;

public class RankScreen implements Screen ,UiSpriteListen  {
	public final static int MENU_ITEM_BEGIN = 1;
	public final static String MENU_CLICK="over_menu";
	
	private FastUiLayout uiParse;
	private SpriteBatch batch ;
	private BitmapFont myFont;
	private ScreenListen listen;
	private Camera camera ;
	Vector3 newVector3=new Vector3();
	boolean backclick=false;
	private SimpleAssetManager assetManager;  
	
	/**
	 * Guards the text drawing so it appears only while the layout is fully shown.
	 */
	private boolean isShow = false;
	
	private List<RankData> rankDatas;
	
	public RankScreen(ScreenListen _listen,
			SimpleAssetManager _assets,SimpleAssetManager _gameMgr) {
		listen = _listen;
		batch = new SpriteBatch();
		assetManager = _assets;
		this.camera=CameraCenter.getInstance().getCamera800();
		uiParse = new FastUiLayout("data/screen/lt/rank_screen.lt", this.camera, _assets);
		uiParse.parse();
		uiParse.setListen(this);
		listen = _listen;
		myFont = assetManager.getFont("RankFont");
	}

	
	@Override
	public void render(float delta) {
		uiParse.begin(delta);
		uiParse.render2();
		uiParse.end();
		
		if(isShow){
			batch.begin();
			// Rows start 146 below the top of the 480-high view and are spaced 32.5 apart; for i =
			// 2 the baseline is 480 - (146 + 65) = 269. The columns sit at x 300 for level, 440
			// for time and 550 for score.
			for (int i = 0; i < rankDatas.size(); i++)
			{
				myFont.draw(batch, String.valueOf(rankDatas.get(i).level), 300, 480 - (146 + i*32.5f));
				myFont.draw(batch, String.valueOf(rankDatas.get(i).score), 550, 480 - (146 + i*32.5f));
				myFont.draw(batch, rankDatas.get(i).time, 440, 480 - (146 + i*32.5f));
			}
			batch.end();
		}
	}

	@Override
	public void resize(int width, int height) {
	}

	@Override
	public void show() {
		isShow = false;
		// isShow stays false until the layout finishes sliding in, so no text is drawn over moving
		// sprites.
		uiParse.showAnimationY(new AnimationFinish() {
			public void haveFinish(int d) {
				isShow = true;
			}
		});
		
		Gdx.input.setInputProcessor(uiParse);
		
		// The list is read again on every show, so new entries appear; render uses it only once
		// isShow is set.
		rankDatas = Settings.inst().getRankDatas();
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
		batch.dispose();
	}

	@Override
	public void clickedJsonSprite(UiSprite uiSprite) {
		if(uiSprite.getName().equals("back")){
			// The text disappears at once, while the screen change waits for the hide animation to
			// end.
			isShow = false;
			uiParse.hideAnimationY(new AnimationFinish() {
				public void haveFinish(int d) {
					listen.back();
				}
			});
			ZumaGame.SOUND_POOL.playSound(18);
		}
	}
}

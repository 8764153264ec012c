/*
 * Shows the level-select pages: eleven pages of three-by-three level tiles that the player swipes
 * between, drawn over a parsed background layout and an animated Fire effect. The constructor sets
 * up the layout and Fire. layout() must then be called before show() or render(), since it creates
 * the PageCameraPne they use and fills it with 99 LevelSprite tiles. layoutOpen() marks which
 * tiles are unlocked from the stored story scores and runs again on each show(). Tile taps and the
 * back button go out through the ScreenListen, and touches reach the pages because show() makes
 * this screen the input processor.
 */
package com.game.comm.screen;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Vector3;
import com.game.comm.zuma.ZumaGame;
import com.privelia.forsaken.fire.Fire;
import com.privelia.forsaken.ui.core.tool.FastUiLayout;
import com.privelia.forsaken.ui.core.tool.PageCameraItem;
import com.privelia.forsaken.ui.core.tool.PageCameraPne;
import com.privelia.forsaken.ui.core.tool.PageListen;
import com.privelia.forsaken.ui.core.tool.Settings;
import com.privelia.forsaken.ui.core.tool.SimpleAssetManager;
import com.privelia.forsaken.ui.core.tool.UiSprite;
import com.privelia.forsaken.ui.core.tool.UiSpriteListen;

import java.util.ArrayList;

public class LevelScreen implements Screen, UiSpriteListen, InputProcessor {
	/**
	 * Number of pages; with the 3 by 3 grid this gives 99 tiles with level ids 1 to 99.
	 */
	private static final int page_count = 11;
	private BitmapFont levelBitmapFont;
	private ScreenListen listen;
	private SpriteBatch batch;
	private OrthographicCamera camera; // カメラ
	private int row = 3; // 行数
	private int col = 3;
	private int pagew = 800;
	private int pageh = 480;
	private int rowgap = 35;
	private int colgap = 35;
	private TextureRegion titleRegion;
	private SimpleAssetManager assetManager;
	private Sprite starSprite;
	private Sprite starBlackSprite;
	private Sprite openSprite;
	private Sprite frameSprite;
	private String mode;
	private FastUiLayout uiParse;
	private Fire fire;
	private PageCameraPne pageCameraPne;
	private ArrayList<Sprite> smallmapSprite = new ArrayList<Sprite>();
	float time_flag = 0.0f;
	float flySumTime = 0.8f;
	boolean backclick = false;

	Vector3 newVector3 = new Vector3();
	public LevelScreen(ScreenListen listen, SimpleAssetManager manager,String mode, SimpleAssetManager aniManager) {
		this.listen=listen;
		this.batch =new SpriteBatch();
		this.assetManager=manager;
		this.mode=mode;
		// A fixed 800 by 480 view centred on its middle, so the layout and Fire use the same
		// coordinates as pagew and pageh.
		camera = new OrthographicCamera(800, 480);
		camera.position.set(400, 240, 0);
		camera.update();
		uiParse=new FastUiLayout("data/screen/lt/level_screen.lt",camera, assetManager);
		uiParse.parse();
		uiParse.setListen(this);

		// The layout takes input until show() replaces it with this screen.
		Gdx.input.setInputProcessor(uiParse);
		// Fire reads its ball sprites and resources from static state, so these are set before the
		// Fire instance is built.
		Fire.setBallSprites(aniManager.getSprites("BGAnimation"));
		Fire.setBallResmanager(aniManager);
		fire = new Fire(0,10);

		fire.setXYAll(new float[]{400, 768, 90});
		fire.zoom();
	}
	public void layout(){
		// Tapping a tile reports this screen's mode together with the tile's level id. The item is
		// cast to LevelSprite because every item added below is one.
		pageCameraPne=new PageCameraPne(page_count, row, col, new PageListen() {
			@Override
			public void clickItem(PageCameraItem item) {
				
				LevelSprite level=(LevelSprite) item;
				listen.ScreenClickIdEvent(mode, level.getId());
				ZumaGame.SOUND_POOL.playSound(18);
			}
			@Override
			public void clickDown() {
			}
			@Override
			public void clickBack() {
			    listen.back();
				ZumaGame.SOUND_POOL.playSound(18);
			}
		});
		levelBitmapFont = assetManager.getFont("FinishFont");
        
		Sprite starRegion = assetManager.getRegion("stage", "star1");
		Sprite starBlackRegion = assetManager.getRegion("stage", "star2");
		Sprite openRegion = assetManager.getRegion("LevelScreen", "level1");
		Sprite frameRegion = assetManager.getRegion("LevelScreen", "level2");
		
		// One small-map image per tile, named map1 to map99, so a list index always equals level
		// id minus one.
		for (int i = 0; i < row*page_count*col; i++) {
			smallmapSprite.add(assetManager.getRegion("SmallmapScreen", "map" + (i+1)));
		}
		
		// Only story mode gets a title.
		if (mode.equals("story")) {
			pageCameraPne.initTitle(assetManager.getRegion("LevelScreen", "title"));
		} 
		pageCameraPne.initBackRegion(assetManager.getRegion("stage", "back1"), assetManager.getRegion("stage", "back2"));

		pageCameraPne.initPageSprite(assetManager.getRegion("LevelScreen", "page2"), assetManager.getRegion("LevelScreen", "page1"));
		pageCameraPne.setPageFont(assetManager.getSpriteCharFont("LevelNumber"));
		
		float frameW = frameRegion.getRegionWidth();
		float frameH = frameRegion.getRegionHeight();
		openSprite =new Sprite();
		openSprite.setRegion(openRegion);
		openSprite.setSize(openRegion.getRegionWidth(), openRegion.getRegionHeight());
		frameSprite =new Sprite();
		frameSprite.setRegion(frameRegion);
		frameSprite.setSize(frameW, frameH);
		starSprite =new Sprite(starRegion);
		starSprite.setRegion(starRegion);
		starBlackSprite =new Sprite(starBlackRegion);
		starBlackSprite.setRegion(starBlackRegion);
		
		// The width left after three frames and two column gaps is split evenly into side margins,
		// which centres the grid; a 200-pixel frame would give (800-600-70)/2 = 65. y_gap does the
		// same vertically.
		int x_gap = ((pagew-frameRegion.getRegionWidth()*3-colgap*2))/2;
		int y_gap = ((pageh-frameRegion.getRegionHeight()*3-rowgap*2))/2;
		int yg=y_gap;
		int xg = x_gap;
		int index=1;
		for(int p=0;p<page_count;p++){
			for (int i = 0; i < row; i++) {
				for (int j = 0; j < col; j++) {
					LevelSprite tempSprite=null;
					tempSprite = new LevelSprite(frameSprite, openSprite, starSprite, smallmapSprite.get(index - 1), starBlackSprite, index++, mode);
					// Each page sits one pagew further right, so page 2 starts at x 1600. Rows
					// count down from the top, so row 0 is highest on screen.
					tempSprite.setXY(j*frameRegion.getRegionWidth()+colgap*j+xg+pagew*p, pageh-(i+1)*frameRegion.getRegionHeight()-rowgap*i -yg);
					pageCameraPne.add(tempSprite,p,i,j,rowgap,colgap);
				}
			}
		}
		// Lock state can only be set once the tiles exist.
		layoutOpen();
	}
	/**
	 * Unlocks tile n when the story score array has an entry for n and that entry is at least
	 * zero; tiles past the end of the array stay locked. Scores come from the story list in every
	 * mode.
	 */
	public void layoutOpen() {
		System.out.println("GB:layoutOpen");
		
		
		int[] storyScores = Settings.inst().getStoryScore();
		ArrayList<PageCameraItem> items=pageCameraPne.getItems();
		int index=1;
		for(int p=0;p<page_count;p++){
			for (int i = 0; i < row; i++) {
				for (int j = 0; j < col; j++) {
					boolean open=false;
					if(index-1<storyScores.length){
						if(storyScores[index - 1] >= 0){
							open=true;
						}
					}
					// index walks pages, rows and columns in the same order layout() added the
					// tiles, so it lines up with the item list.
					items.get(index - 1).valid=open;
					index++;
				}
			}
		}
	
	}

	@Override
	public void render(float delta) {
		// Draw order is the background layout first, then Fire in the layout's batch, then the
		// pages on top with their own camera and batch.
		uiParse.render(delta);
		
		uiParse.getSpriteBatch().begin();
		boolean shouldUpdate = fire.shouldUpdate(delta);
		if (shouldUpdate) {
			// Fire advances one step whenever its own timer says a step is due.
			fire.addPOS(1);
		}
		fire.render(uiParse.getSpriteBatch(), delta);
		
		uiParse.getSpriteBatch().end();
		
		pageCameraPne.update(delta);
		batch.setProjectionMatrix(pageCameraPne.camera.combined);
		batch.begin();
		pageCameraPne.render(batch);
		batch.end();
	}
	@Override
	public void resize(int width, int height) {}
	@Override
	public void show() {
		// Input now comes to this screen, so touches drive page swiping and tile taps.
		Gdx.input.setInputProcessor(this);
		// Checked again on every show, so levels unlocked during play appear open.
		layoutOpen();
		pageCameraPne.show();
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
        // Only the batch created here is released; the asset managers passed in are not disposed
        // here.
        batch.dispose();
    }
	@Override
	public boolean keyDown(int keycode) {
		return false;
	}
	@Override
	public boolean keyUp(int keycode) {
		return false;
	}
	@Override
	public boolean keyTyped(char character) {
		return false;
	}
	@Override
	public boolean touchDown(int screenX, int screenY, int pointer, int button) {
		// Of the three touch handlers, only touchUp reports the event as handled.
		pageCameraPne.touchDown(screenX, screenY, pointer, button);
		return false;
	}
	@Override
	public boolean touchUp(int screenX, int screenY, int pointer, int button) {
		pageCameraPne.touchUp(screenX, screenY, pointer, button);
		return true;
	}
	@Override
	public boolean touchDragged(int screenX, int screenY, int pointer) {
		pageCameraPne.touchDragged(screenX, screenY, pointer);
		return false;
	}
	@Override
	public boolean mouseMoved(int screenX, int screenY) {
		return false;
	}
	@Override
	public boolean scrolled(float amountX, float amountY) {
		return false;
	}
	@Override
	public void clickedJsonSprite(UiSprite s) {
	}
}

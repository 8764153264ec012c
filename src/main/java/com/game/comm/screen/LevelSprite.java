/*
 * One level tile in the paged grid, made of a frame, an open backdrop, a small map preview and two
 * sets of three stars. Each part is copied from shared template sprites, so every tile can be
 * placed on its own. setXY() lays all parts out relative to the frame. render() picks locked or
 * unlocked art from the inherited valid flag and draws stars from the stored story score.
 * shouldShow() and the rectangle getters let the paging container cull and hit-test tiles by the
 * frame.
 */
package com.game.comm.screen;

import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.Rectangle;
import com.privelia.forsaken.ui.core.tool.PageCameraItem;
import com.privelia.forsaken.ui.core.tool.Settings;

public class LevelSprite  extends PageCameraItem{

	private int stars = 0;
	private Sprite frame;
	private Sprite smallmap;
	public Sprite star1;
	public Sprite star2;
	public Sprite star3;
	public Sprite starb1;
	public Sprite starb2;
	public Sprite starb3;
	private Sprite open;
	private String strMode;// モード
	private int iLevel = 0;// レベル
	int best_score = 0;
	public LevelSprite(Sprite frameSprite, Sprite openSprite, Sprite starSprite,Sprite smallmapSprite, Sprite starBlackSprite,int level,String mode) {
		// Each part is a copy sized to its full region, so positioning this tile leaves the shared
		// templates untouched.
		frame = new Sprite(frameSprite);
		frame.setSize(frameSprite.getRegionWidth(), frameSprite.getRegionHeight());
		
		open = new Sprite(openSprite);
		open.setSize(openSprite.getRegionWidth(), openSprite.getRegionHeight());
		
		smallmap = new Sprite(smallmapSprite);
		smallmap.setSize(smallmapSprite.getRegionWidth(), smallmapSprite.getRegionHeight());
		
		star1 = new Sprite(starSprite);
		star1.setSize(starSprite.getRegionWidth(), starSprite.getRegionHeight());
		
		star2 = new Sprite(starSprite);
		star2.setSize(starSprite.getRegionWidth(), starSprite.getRegionHeight());
		
		star3 = new Sprite(starSprite);
		star3.setSize(starSprite.getRegionWidth(), starSprite.getRegionHeight());
		
		starb1 = new Sprite(starBlackSprite);
		starb1.setSize(starBlackSprite.getRegionWidth(), starBlackSprite.getRegionHeight());
		
		starb2 = new Sprite(starBlackSprite);
		starb2.setSize(starBlackSprite.getRegionWidth(), starBlackSprite.getRegionHeight());
		
		starb3 = new Sprite(starBlackSprite);
		starb3.setSize(starBlackSprite.getRegionWidth(), starBlackSprite.getRegionHeight());
		
		setId(level);
		iLevel = level;
		strMode = mode;
	}
	public void setXY(int x,int y){
		frame.setPosition(x, y);
		
		// Centres the open image inside the frame; a frame 10 pixels wider than the image gives an
		// x offset of 5.
		int offX=(int) ((frame.getWidth()-open.getWidth())/2);
		int offY=(int) ((frame.getHeight()-open.getHeight())/2);
		open.setPosition(x+offX, y+offY);
		
		smallmap.setPosition(x, y);
		
		// The stars sit in a row 8 pixels below the frame's bottom edge. Gold and black stars
		// share the same spots, so either one can be drawn there.
		star1.setPosition(x+30, y-8);
		star2.setPosition(x+75, y-8);
		star3.setPosition(x+120, y-8);
		starb1.setPosition(x+30, y-8);
		starb2.setPosition(x+75, y-8);
		starb3.setPosition(x+120, y-8);
		
		// The item's anchor becomes the top centre of the frame.
		this.x=x+frame.getWidth()/2;
		this.y=y+frame.getHeight();
	}
	@Override
	public void render(SpriteBatch sc) {
        // open
        if(valid){
        	open.draw(sc);
        	smallmap.draw(sc);
        } else {
        	/**open**/
        	open.draw(sc);
        	/**frame**/
        	frame.draw(sc);
        }

        // Stars follow the best story score: 501 to 1500 gives one gold star, 1501 to 3500 gives
        // two, and above 3500 gives three, while 500 or less draws no stars at all. A score of
        // 2000 draws star1, star2 and the black starb3.
        if(valid){
        	best_score = Settings.inst().getStoryScore()[iLevel-1];
        	if(best_score>500 && best_score<=1500){
                star1.draw(sc);
                starb2.draw(sc);
                starb3.draw(sc);
        	} else if(best_score>1500 && best_score<=3500){
                star1.draw(sc);
                star2.draw(sc);
                starb3.draw(sc);
        	} else if(best_score>3500){
                star1.draw(sc);
                star2.draw(sc);
                star3.draw(sc);
        	}
        }
	}
	@Override
	public boolean shouldShow(float x, float pagew) {
		// Builds a window pagew wide centred on x and returns true when any part of the frame
		// overlaps it. With x 1200 and pagew 800 the window runs from 800 to 1600.
		float left=x-pagew/2;
		if(frame.getX()>=left&&frame.getX()<=left+pagew){
			return true;
		}
		if(frame.getX()+frame.getWidth()>=left&&frame.getX()<=left+pagew){
			return true;
		}
		return false;
	}
	@Override
	public Rectangle getRectangle() {
		return frame.getBoundingRectangle();
	}
	@Override
	public Rectangle getHitItemRectangle() {
		return frame.getBoundingRectangle();
	}
}

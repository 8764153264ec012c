/*
 * Draws a three-star rating for the running score. Each of the three slots has a lit and a dark
 * copy of the given templates, sized to their regions. render reads GameStatistics' total on every
 * call and picks which copy of each slot to draw.
 */
package com.game.comm.screen;

import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.Rectangle;
import com.game.comm.score.GameStatistics;
import com.privelia.forsaken.ui.core.tool.PageCameraItem;

public class GameSprite extends PageCameraItem {
    private int stars = 0;
    private int iLevel = 0;
    int sumScore = 0;
    public Sprite star1, star2, star3;
    public Sprite starb1, starb2, starb3;
    private String strMode;

    /**
     * id goes both to the page item base and to iLevel, and mode is kept in strMode.
     */
    public GameSprite(Sprite starSprite, Sprite starBlackSprite, int id, String mode) {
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
        setId(id);
        iLevel = id;
        strMode = mode;
    }

    /**
     * Slots sit 45 apart, starting 30 right of x and 8 below y. The lit and dark copies of a slot
     * share a position, so either one can be drawn in place.
     */
    public void setXY(int x, int y) {
        star1.setPosition(x + 30, y - 8);
        star2.setPosition(x + 75, y - 8);
        star3.setPosition(x + 120, y - 8);
        starb1.setPosition(x + 30, y - 8);
        starb2.setPosition(x + 75, y - 8);
        starb3.setPosition(x + 120, y - 8);
    }

    /**
     * Same spacing as setXY but one unit further right and one higher; the game screen places its
     * rating with this.
     */
    public void setGameXY(int x, int y) {
        star1.setPosition(x + 31, y - 7);
        star2.setPosition(x + 76, y - 7);
        star3.setPosition(x + 121, y - 7);
        starb1.setPosition(x + 31, y - 7);
        starb2.setPosition(x + 76, y - 7);
        starb3.setPosition(x + 121, y - 7);
    }

    @Override
    public void render(SpriteBatch batch) {
        sumScore = GameStatistics.getSumScore();
        if (sumScore <= 1500 && sumScore > 500) {
            star1.draw(batch);
            starb2.draw(batch);
            starb3.draw(batch);
        } else if (sumScore > 1500 && sumScore <= 3500) {
            star1.draw(batch);
            star2.draw(batch);
            starb3.draw(batch);
        } else if (sumScore > 3500) {
            star1.draw(batch);
            star2.draw(batch);
            star3.draw(batch);
        } else {
            starb1.draw(batch);
            starb2.draw(batch);
            starb3.draw(batch);
        }

    }

    @Override
    public Rectangle getRectangle() {
        return null;
    }

    @Override
    public Rectangle getHitItemRectangle() {
        return null;
    }
}

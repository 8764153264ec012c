/*
 * Wraps one help image as a page item. Its position, drawing, bounds and visibility all come from
 * the frame sprite, which must be assigned before any of them is used.
 */
package com.game.comm.screen;

import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.Rectangle;
import com.privelia.forsaken.ui.core.tool.PageCameraItem;

public class HelpSprite extends PageCameraItem {
    public int id;
    public Sprite frame;

    /**
     * The base id starts at 0, while the public id keeps the page index passed in.
     */
    public HelpSprite(int id) {
        setId(0);
        this.id = id;
    }

    @Override
    public void setXY(float xx, float yy) {
        frame.setPosition(xx, yy - 12);
        x = xx;
        y = yy - 12;
    }

    public float getX() {
        return x;
    }

    public float getY() {
        return y;
    }

    @Override
    public void render(SpriteBatch batch) {
        frame.draw(batch);
    }

    @Override
    public boolean shouldShow(float centerx, float pagew) {
        float fx = centerx - pagew / 2;
        return (frame.getX() >= fx && frame.getX() <= fx + pagew)
                || (frame.getX() + frame.getWidth() >= fx && frame.getX() <= fx + pagew);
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

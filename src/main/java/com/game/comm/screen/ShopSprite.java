/*
 * Draws one shop item: frame, icon, buy button, one progress bar per owned level, and either the
 * next level's price or FULL, plus the title and detail. Its level comes from the inherited data
 * value, and only the button's rectangle counts as the hit area.
 */
package com.game.comm.screen;

import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.Rectangle;
import com.privelia.forsaken.ui.core.tool.PageCameraItem;

public class ShopSprite extends PageCameraItem {
    public Sprite frame;
    public Sprite button;
    public Sprite icon;
    /**
     * 每一级进度条的横向偏移.
     */
    private int[] levelOffsetXY = { -1, 30, 61, 92, 123 };
    /**
     * 描绘每个level的进度条.
     */
    public Sprite progress;
    /**
     * 标题、描述和价格的字体.
     */
    public static BitmapFont font;
    public static BitmapFont font2;
    public static BitmapFont usegoldfont;
    public String title;
    public String detail;
    public int id;
    /**
     * Set by ShopScreen after some purchases; not read here.
     */
    public int iUseGold;

    public ShopSprite(int id) {
        super();
        setId(0);
        this.id = id;
    }

    @Override
    public void setXY(float x, float y) {
        // The y shift happens before anything is placed, so the stored y is 12 below the value
        // passed in.
        y = y - 12;
        frame.setPosition(x, y);
        button.setPosition(
                x + frame.getWidth() - button.getWidth() - 12,
                y + frame.getHeight() - button.getHeight() - 50);
        // Centres the icon in a 60 by 130 area that starts at x and y - 10.
        icon.setPosition(x + (60 - icon.getWidth()) / 2,
                y - 10 + (130 - icon.getHeight()) / 2);
        super.x = x;
        super.y = y;
    }

    public float getX() {
        return super.x;
    }

    public float getY() {
        return super.y;
    }

    @Override
    public void render(SpriteBatch bBatch) {
        frame.draw(bBatch);
        icon.draw(bBatch);
        button.draw(bBatch);
        // Bars are drawn only for the first five levels, one per offset entry; a negative data
        // value draws none.
        for (int i = 0; i < data; i++) {
            if (i < 5) {
                progress.setPosition(x + 10 + levelOffsetXY[i], y + 8.7f);
                progress.draw(bBatch);
            }
        }
        // -1 is rewritten to 0 so the price lookup below gets a valid column.
        if (data == -1) {
            data = 0;
        }
        if (data < 5) {
            // Shows the price of the next level: owning 2 levels shows moneyTable[id - 1][2], the
            // column clickItem charges.
            usegoldfont.draw(bBatch, ShopScreen.moneyTable[id - 1][data] + "", x + 168,
                    y + 27);
        } else {
            usegoldfont.draw(bBatch, "FULL", x + 168, y + 27);

        }

        font.draw(bBatch, title, x + 57, y + 70);
        font2.draw(bBatch, detail, x + 57, y + 55);

    }

    @Override
    public boolean shouldShow(float centerPoint, float width) {
        float left = centerPoint - (width / 2);
        // True when the frame overlaps the window from centerPoint - width/2 to centerPoint +
        // width/2; with centre 400 and width 800, a frame from -50 to 150 counts.
        return ((frame.getX() >= left) && (frame.getX() <= left + width))
                || (frame.getX() + frame.getWidth() >= left && frame.getX() <= left
                        + width);
    }

    @Override
    public Rectangle getRectangle() {
        return frame.getBoundingRectangle();
    }

    @Override
    public Rectangle getHitItemRectangle() {
        return button.getBoundingRectangle();
    }

}

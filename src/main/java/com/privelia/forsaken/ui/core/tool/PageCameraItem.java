package com.privelia.forsaken.ui.core.tool;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.Rectangle;

/**
 * One item of a PageCameraPne (a level tile, a shop entry, a help page). x and y are the item's
 * anchor, idInt its id, data a number the screen shows on it, and valid whether it takes taps.
 */
public abstract class PageCameraItem {
	protected float x;
	protected float y;
	protected int data;
	int idInt;
	public boolean valid = false;

	public PageCameraItem() {
	}

	public void setId(int id) {
		this.idInt = id;
	}

	public int getId() {
		return idInt;
	}

	public void setData(int data) {
		this.data = data;
	}

	/**
	 * Places the item at (x, y), a bottom-left corner; PageCameraPne.add calls it. Items that lay
	 * themselves out in whole pixels override setXY(int, int), which this hands on to.
	 */
	public void setXY(float x, float y) {
		setXY((int) x, (int) y);
	}

	public void setXY(int x, int y) {
		this.x = x;
		this.y = y;
	}

	/**
	 * Whether the item's anchor lies on the page of width pageWidth centred on centerX.
	 */
	public boolean shouldShow(float centerX, float pageWidth) {
		return x >= centerX - pageWidth / 2 && x <= centerX + pageWidth / 2;
	}

	public abstract void render(SpriteBatch batch);

	public abstract Rectangle getRectangle();

	/**
	 * The area a tap must hit to choose the item.
	 */
	public abstract Rectangle getHitItemRectangle();
}

package com.privelia.forsaken.ui.core.tool;

/**
 * Told of each click on a layout's button.
 */
public interface UiSpriteListen {

	public void clickedJsonSprite(UiSprite sprite);
}

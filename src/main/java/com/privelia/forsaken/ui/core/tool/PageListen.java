/*
 * Callbacks for item taps, the back button and a down event.
 */
package com.privelia.forsaken.ui.core.tool;

public interface PageListen {
	
	public void clickItem(PageCameraItem item);
	
	public void clickBack();
	
	public void clickDown();
	
}

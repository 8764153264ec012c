package com.privelia.forsaken.ui.core.tool;

/**
 * Lets a screen set up its layout's sprites once they are parsed.
 */
public interface LayoutInterface {

	public void initUi();
}

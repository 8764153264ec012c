package com.game.comm.screen;

import com.badlogic.gdx.Screen;

/**
 * Receives the events that screens raise; ZumaGame routes them to the next screen.
 */
public interface ScreenListen {

	public void ScreenClickEvent(String eventName);

	public void ScreenClickEventId(int clickId);

	public void NewScreen(Screen newScreen);

	public void back();

	public void ScreenClickIdEvent(String eventName, int level);

	public void reloadStage(String name, int level);
}

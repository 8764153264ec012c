package com.privelia.forsaken.engine;

/**
 * The game screen's side of a level: the engine reports game over, the overlays ask for the rest.
 */
public interface EngineListen {

	public void gameover();

	public void contine();

	public void restart();

	public void levelSelect();

	public void levelNext();
}

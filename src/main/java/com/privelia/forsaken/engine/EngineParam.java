package com.privelia.forsaken.engine;

/**
 * A level's settings for its engines, from the level file's "engine" entry: how many balls a
 * rail's chain starts with.
 */
public class EngineParam {
	private int initBall;

	public void setInitBall(int initBall) {
		this.initBall = initBall;
	}

	public int getInitBall() {
		return initBall;
	}
}

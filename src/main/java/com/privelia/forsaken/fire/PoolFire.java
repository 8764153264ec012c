/*
 * libGDX pool that builds each new Fire with its stored id and position 0.
 */
package com.privelia.forsaken.fire;

import com.badlogic.gdx.utils.Pool;

public class PoolFire extends Pool<Fire> {
	private int id = 0;
	public PoolFire(int i) {
		id = i;
	}

	@Override
	protected Fire newObject() {
		return new Fire(id,0);
	}

}

/*
 * Declares an empty listener interface; it has no methods, so implementing it adds no obligations.
 */
package com.game.comm.zuma;

public interface GameStateListen {
	
}

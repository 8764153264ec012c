/*
 * Item-effect callbacks that each take a lifetime. PropYield calls them by method name through
 * reflection, so the names must match its table.
 */
package com.privelia.forsaken.prop;

public interface PropListen {

	// 速度减慢
	public void slowHappen(int lifetime);

	// 暂停
	public void pauseHappen(int lifetime);
	
	// 时光倒流
	public void backHappen(int lifetime);

	public void universalHappen(int lifetime);

	public void lightbombHappen(int lifetime);
	
	public void bombHappen(int lifetime);

	public void lightBallHappen(int lifetime);
	
	public void aimHappen(int lifetime);
	
	public void coinHappen(int lifetime);

	public void arrowHappen(int lifetime);
	

}

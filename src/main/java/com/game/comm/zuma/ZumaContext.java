/*
 * Holds shared game constants: mode name strings, a level total, base gold, base speed and ratio,
 * and base time. It also holds a mutable static debug flag.
 */
package com.game.comm.zuma;

public class ZumaContext {

	public static final String MOD_CHALLENGE = "Challenge";
	public static final String MOD_STROY = "Stroy";
	public static final String MOD_STROYSTART = "StroyStart";
	public static final int SUM_LEVEL = 99;
	
	public static final int BaseGold = 500;
	
	public static final float BaseSpeedRatio = 1.1f;
	public static final float BaseSpeed = 1f;
	
	public static final int BaseTime = 30;
	
	/**
	 * This is not final, so any code can switch debug behaviour on at runtime.
	 */
	public static boolean IsDebug =false;
}

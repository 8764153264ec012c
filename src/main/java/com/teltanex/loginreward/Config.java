/*
 * Holds the streak day numbers one to seven and the gold paid on each, plus mutable static fields
 * that TeltanexReward overwrites on every login check.
 */
package com.teltanex.loginreward;

public class Config {
	public static final int ONEDAY = 1;
	public static final int TWODAY = 2;
	public static final int THREEDAY = 3;
	public static final int FOURDAY = 4;
	public static final int FIVEDAY = 5;
	public static final int SIXDAY = 6;
	public static final int SEVENDAY = 7;

	/**
	 * Outputs of TeltanexReward: gold granted today and the streak day, both 0 when nothing is
	 * granted.
	 */
	public static int receive_gold = 0;
	public static int screenOrientation = 0;
	public static int logindays = 0;
	/**
	 * Gold per streak day. TeltanexReward picks one from the stored counter: for example, a
	 * counter of 4 with yesterday recorded yields FIVEGOLD, 2250.
	 */
	public static final int FIRSTGOLD = 900;
	public static final int SECONDGOLD = 1050;
	public static final int THIRDGOLD = 1200;
	public static final int FOURGOLD = 1650;
	public static final int FIVEGOLD = 2250;
	public static final int SIXGOLD = 2700;
	public static final int SEVENGOLD = 3000;
}

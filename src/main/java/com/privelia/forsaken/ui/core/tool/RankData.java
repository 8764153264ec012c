/*
 * One leaderboard entry: level, score and a time string.
 */
package com.privelia.forsaken.ui.core.tool;

public class RankData {
	public int score;
	public int level;
	public String time;
	public RankData(int l,int s,String t){
		this.level = l;
		this.score = s;
		this.time = t;
	}
}

/*
 * Holds the counters of the current game in static fields, so every caller shares one set of
 * numbers. reBegin resets them, the add methods raise them during play, and the getters report
 * them; GameOverScreen reads the maxima, the gap count and the total score.
 */
package com.game.comm.score;

/****
 * Score, coin, combo and chain statistics of the current game.
 */
public class GameStatistics {

	private static int baseScore;
	private static int comboDepth;
	private static int chainDepth;
	private static int maxCombo;
	private static int maxChain;
	private static int numGap;

	private static int sumScore;
	private static int numCoin;

	/**
	 * Sets baseScore to 10, its only assignment; before the first call baseScore is 0, so
	 * AddComboScore yields 0 for every blast.
	 */
	public static void reBegin() {
		baseScore = 10;
		comboDepth = 0;
		maxCombo = 0;
		maxChain = 0;
		chainDepth = 0;
		sumScore = 0;
		numGap = 0;
		numCoin = 0;
	}

	public static void addGap() {
		numGap++;
	}

	public static void addCoin(int i) {
		numCoin += i;
	}

	public static void directAddScore(int score) {
		sumScore += score;
	}

	/******************************************************
	 * Adds the score of a blast to the total and returns it; a combo depth
	 * above zero multiplies the score.
	 * 
	 * @param blastNumber
	 ******************************************************/
	public static int AddComboScore(int blastNumber, int comboD) {
		// Chain depth adds only without a combo: blastNumber 3, chainDepth 2, comboD 0 gives
		// 10*3+2*10 = 50, while comboD 2 gives 10*3*3 = 90 and raises maxCombo to 2.
		int thisScore = 0;
		if (comboD == 0)
			thisScore = baseScore * blastNumber + chainDepth * baseScore;
		else {
			
			thisScore = baseScore * blastNumber * (comboD + 1);
			if (maxCombo < comboD)
				maxCombo = comboD;
		}

		sumScore += thisScore;
		return thisScore;
	}

	public static void AddChainScore(int blastNumer) {
	}

	public static void AddScore(int blastNumer) {
	}

	public static void AddGapScore(int blastNumber) {
	}

	/**
	 * Only the current depths are zeroed; maxCombo and maxChain keep their peaks until reBegin.
	 */
	public static void clearComboAndChain() {
		chainDepth = 0;
		comboDepth = 0;
	}

	public static int getChain() {
		return chainDepth;
	}

	public static int getCombo() {
		return comboDepth;
	}

	public static int getSumScore() {
		return sumScore;
	}

	public static int getSumCoin() {
		return numCoin;
	}

	public static int getMaxCombo() {
		return maxCombo;
	}

	public static int getMaxChain() {
		return maxChain;
	}

	public static int getGap() {
		return numGap;
	}

	public static void addChain() {
		chainDepth++;
		if (maxChain < chainDepth)
			maxChain = chainDepth;

	}

	/**
	 * Returns the depth after the increment, so the first call after a reset returns 1.
	 */
	public static int AddCombo() {
		comboDepth++;
		if (maxCombo < comboDepth)
			maxCombo = comboDepth;
		return comboDepth;
	}

	public static void updateMaxDepth(int depth) {
		if (maxCombo < depth)
			maxCombo = depth;
	}

	public static void debug() {
		System.err.println(comboDepth);
		System.err.println();
		System.err.println();
	}
}

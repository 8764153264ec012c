/*
 * Game code names a sound event through this interface and the implementing class decides what
 * plays; dispose releases whatever that class holds.
 */
package com.privelia.forsaken.sound;

/**
 * One method for each sound event of a game.
 */
public interface GameSound {

	public void playBg();

	/**
	 * Frog calls this once per ball it fires, after the bridge takes the shot, so touches that
	 * move the frog or come during the cooldown stay silent.
	 */
	public void playShoot();

	public void playGang();

	public void playCollision();

	public void playBomb();

	public void playBlast();

	public void playCombo();

	public void playStone();

	public void playGameOver();

	public void playBeginGame();

	public void playButton();

	public void playSlow();

	public void playBack();

	public void playClear();

	public void playChain();

	public void playPorp();

	public void playLight();

	public void playGap();

	public void playChange();

	public void playCoin();

	public void playUniversal();

	public void playArrow();

	public void playPathHint();

	public void playPause();

	public void dispose();
}

/*
 * Implements GameSound by playing one fixed index of ZumaGame.SOUND_POOL for each game event. No
 * two methods use the same index. playBg, playGang, playGameOver, playBeginGame, playPause and
 * dispose do nothing. The class holds no state, and SOUND_POOL must be set before any play method
 * is called.
 */
package com.game.comm.screen;

import com.game.comm.zuma.ZumaGame;
import com.privelia.forsaken.sound.GameSound;

public class MyGameSound implements GameSound{

	@Override
	public void playBg() {
		
	}

	@Override
	public void playShoot() {
		ZumaGame.SOUND_POOL.playSound(14);
	}

	@Override
	public void playGang() {
		
	}

	@Override
	public void playCollision() {
		ZumaGame.SOUND_POOL.playSound(7);
	}

	@Override
	public void playBomb() {
		ZumaGame.SOUND_POOL.playSound(3);
	}

	@Override
	public void playBlast() {
		ZumaGame.SOUND_POOL.playSound(2);
	}

	@Override
	public void playCombo() {
		ZumaGame.SOUND_POOL.playSound(8);
	}

	@Override
	public void playStone() {
		ZumaGame.SOUND_POOL.playSound(16);
	}

	@Override
	public void playGameOver() {
		
	}

	@Override
	public void playBeginGame() {
		
	}

	@Override
	public void playButton() {
		// This is the same index the menu screens play directly on their button clicks.
		ZumaGame.SOUND_POOL.playSound(18);
	}

	@Override
	public void playSlow() {
		ZumaGame.SOUND_POOL.playSound(15);
	}

	@Override
	public void playBack() {
		ZumaGame.SOUND_POOL.playSound(1);
	}

	@Override
	public void playClear() {
		ZumaGame.SOUND_POOL.playSound(6);
	}

	@Override
	public void playChain() {
		ZumaGame.SOUND_POOL.playSound(4);
	}

	@Override
	public void playPorp() {
		ZumaGame.SOUND_POOL.playSound(13);
	}

	@Override
	public void playLight() {
		ZumaGame.SOUND_POOL.playSound(10);
	}

	@Override
	public void playGap() {
		ZumaGame.SOUND_POOL.playSound(9);
	}

	@Override
	public void playChange() {
		ZumaGame.SOUND_POOL.playSound(5);
	}

	@Override
	public void playCoin() {
		ZumaGame.SOUND_POOL.playSound(19);
	}

	@Override
	public void playUniversal() {
		ZumaGame.SOUND_POOL.playSound(17);
	}

	@Override
	public void playArrow() {
		ZumaGame.SOUND_POOL.playSound(0);
	}

	@Override
	public void playPathHint() {
		ZumaGame.SOUND_POOL.playSound(12);
	}

	
	
	@Override
	public void playPause() {
		
	}

	
 
	
	@Override
	public void dispose(){
		
	}
	
	

}

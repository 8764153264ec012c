/*
 * Draws one animated fire sprite whose frames are copied from a shared static array, so
 * setBallSprites must run before the two-argument constructor. Tweens or setters place it,
 * shouldUpdate paces frame steps by accumulated delta, addPOS picks the frame, and render draws
 * it.
 */
package com.privelia.forsaken.fire;

import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.utils.Pool;
import com.privelia.forsaken.ui.core.tool.SimpleAssetManager;

public class Fire implements Pool.Poolable {
	private float x = 0, y = 0, degress = 0;
	public static final int FRAME_NUMBER = 4;
	private static Sprite stballSprite[] = null;
	private Sprite ballSprite[] = new Sprite[15];
	private float animationTime = 0,time=0;
	private int current_frame=0;
	private static SimpleAssetManager assetManager = null;
	public static float BALL_NORMAL_FPS_UPDATE = 1 / 12.0F;
	public float updateTime = BALL_NORMAL_FPS_UPDATE;
	private int POS=0;//position
	public Fire(){

	}
	public Fire(int id , int pos){
		initSprites(id,pos);
		this.POS = pos;
	}
	private void initSprites(int id , int pos){
		for(int i=0;i<FRAME_NUMBER;i++){
			// Copies give each instance its own Sprite, so the rotation and position that render
			// sets do not leak to other fires.
			ballSprite[i]=new Sprite(stballSprite[i]);
		}
	}
	public static void setBallSprites(Sprite sprites[]){
		stballSprite=sprites;
	}
	public static void setBallResmanager(SimpleAssetManager resmanager){
		assetManager=resmanager;
	}
	@Override
	public void reset() {
	}
	public void zoom(){
		for(int i=0;i<FRAME_NUMBER;i++){
		}
	}
	public void setXYAll(float[] xy){
		x=xy[0];
		y=xy[1];
		degress=xy[2];
	}

	public boolean shouldUpdate(float delta){
		time+=delta;
		if (time >= updateTime) {
			// time resets to zero and drops any overshoot: with updateTime 1/12 and delta 0.1 it
			// returns true and keeps nothing.
			time = 0;
			return true;
		}else{
			return false;
		}
	}
	public void addPOS(int dpos){
			POS+=dpos;
			// Steps the frame: dpos 1 or 2 by that much, larger by one, zero not at all; from
			// frame 3, +2 gives 5 % 4 = 1, while any negative result wraps to the last frame.
			if (dpos < 0) {
				current_frame+=dpos;
				if(current_frame<0){
					current_frame=FRAME_NUMBER-1;
				}
			}else if(dpos <= 2){
				current_frame+=dpos;
			}else{
				current_frame+=1;
			}
			current_frame %= FRAME_NUMBER;


	}
	/**
	 * The frame is drawn centred on x, y and turned by degress - 90, so 90 draws it upright.
	 */
	public void render(SpriteBatch batch, float delta) {
		Sprite sprite = ballSprite[current_frame];
		sprite.setRotation(degress - 90);
		sprite.setPosition(x - sprite.getWidth() / 2, y - sprite.getHeight() / 2);
		sprite.draw(batch);
	}

	public float getX() {
		return x;
	}

	public float getY() {
		return y;
	}
	public void setX(float x) {
		this.x = x;
	}
	public void setY(float y) {
		this.y = y;
	}

}

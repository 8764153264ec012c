/*
 * Fires random item effects on a timer. Each call adds the frame time, and once more than 3
 * seconds have built up, it draws a value in 0..998. The first table entry from index 2 whose
 * [start,end) range holds that value has its listener method invoked by name, with the entry's
 * lifetime. The table is static, so updateProp changes the ranges and lifetimes for every
 * instance.
 */
package com.privelia.forsaken.prop;

import java.lang.reflect.Method;
import java.util.Random;

public class PropYield {
	// 每级增加的掉落范围
	private static final int BASE_PRO = 4;
	// 道具基础持续时间
	private static final int LIFE_BASE_PRO = 20;
	private static float yieldUpdatetime = 3f;
	private float yieldSumtime = 0;

	private Random random = new Random();

	private static Prop[] propData ;
	
	static{
		propData = new Prop[]{
				new Prop(-200, -200, 0, null, LIFE_BASE_PRO),
				new Prop(-100, -100, 0, null, LIFE_BASE_PRO),
				new Prop(0, 50, 0, "slowHappen", LIFE_BASE_PRO),
				
				new Prop(50, 100, 0, "pauseHappen", LIFE_BASE_PRO),
				new Prop(100, 150, 0, "backHappen", LIFE_BASE_PRO),
				new Prop(150, 200, 0, "universalHappen", LIFE_BASE_PRO),
				new Prop(200, 250, 0, "arrowHappen", LIFE_BASE_PRO),
				new Prop(250, 300, 0, "lightbombHappen", LIFE_BASE_PRO),
				new Prop(300, 350, 0, "bombHappen", LIFE_BASE_PRO),
				new Prop(350, 400, 0, "lightBallHappen", LIFE_BASE_PRO),
				new Prop(400, 450, 0, "aimHappen", LIFE_BASE_PRO),
				new Prop(450, 500, 0, "coinHappen", LIFE_BASE_PRO),
				
		};
	}

	/**
	 * Entries 0 and 1 are never drawn; their levels widen each range and lengthen each lifetime.
	 * For example, entry 2 at level 2 with entry 0 at level 1 gives end 0+10+8+4=22. Entry 1 at
	 * level 5 gives a lifetime of 20+5·20·0.1=30. A -1 counts as 0, and an array that is too short
	 * changes nothing.
	 */
	public static void updateProp(int[] modeData) {
		if (modeData.length < propData.length) {
			System.err.println("show data small!");
		} else {
			for (int i = 0; i < propData.length; i++) {
				propData[i].level = (modeData[i] == -1) ? 0 : modeData[i];

				if (i >1) {
					propData[i].end = propData[i].start + 10 + propData[i].level *BASE_PRO + propData[0].level * BASE_PRO;
					propData[i].lifeTime = (int)(LIFE_BASE_PRO + propData[1].level * LIFE_BASE_PRO * 0.1f);
				}
				
			}
		}
	}

	private PropListen listen;
	public void setListen(PropListen listen) {
		this.listen = listen;
	}
	
	/**
	 * Looks up a public method with one int parameter on the listener's class. Any failure,
	 * including an unset listener, is printed and dropped.
	 */
	public void invodePropHappen(String method_str,int lifetime) {
		if (method_str != null) {
			try {
				Method method =listen.getClass().getMethod(method_str,int.class);
				method.invoke(listen, lifetime);
			} catch (Exception e) {
				System.err.println(e.toString());
			}
		}
	}
	
	public void update(float deltaTime) {
		// A frame longer than 0.1 s counts as 0.1 s. At most one draw happens per call, even when
		// time has built up.
		if (deltaTime > 0.1f) {
			deltaTime =  0.1f;
		} 
		yieldSumtime += deltaTime;
		if (yieldSumtime > yieldUpdatetime) {
			yieldSumtime -= yieldUpdatetime;
		} else {
			return;
		}
		int value = random.nextInt(999);

		// Widened ranges can overlap, and the first match in table order wins.
		for (int i = 2; i < propData.length; i++) {
			if (value >= propData[i].start && value < propData[i].end) {
				// 发生道具
				invodePropHappen(propData[i].method, propData[i].lifeTime);
				break;
			}
		}
	}

	static class Prop {
		final int start;
		int end;
		String method;
		int lifeTime;
		int level;

		public Prop(int start, int end, int level, String method, int lifeTime) {
			super();
			this.start = start;
			this.end = end;
			this.method = method;
			this.lifeTime = lifeTime;
		}
	}

}

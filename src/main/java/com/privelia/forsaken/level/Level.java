/*
 * Loads one level's layout from an internal JSON file and builds the frog, the engine settings and
 * the rails from its first element. A constructor must run first, because it fills the layout list
 * that every getter reads. Static helpers return per-level speed, gold and time values from
 * 99-entry tables that are built on first call and kept in static fields. Level numbers are
 * 1-based and grouped nine per stage, and the stage picks both the layout folder and the map file.
 */
package com.privelia.forsaken.level;

import com.badlogic.gdx.Gdx;
import com.privelia.forsaken.ball.Ball;
import com.privelia.forsaken.engine.EngineParam;
import com.privelia.forsaken.engine.Rail;
import com.privelia.forsaken.frog.Frog;
import com.privelia.forsaken.json.JSONUtils;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Vector;

public class Level{
	private int id = 0;
	private int railtype = 0;
	private List _layoutArray;
	private static int[] Level_Time_Story ;
	private static int[] Level_Time_Challenge ;
	private static int[] Level_Gold ;
	private static float[][] Speed_Time_Story;
	private static float[][] Speed_Time_Challenge;
	
	/**
	 * Builds the table for the requested mode once. Any mode other than "story" uses the challenge
	 * table, though both tables use the same formula. For i=10 this gives 1.1+0.1=1.2 and
	 * 1/(28.6+0.1)=1/28.7. nowLevel must lie in 0..98.
	 */
	public static float[] getLevelSpeed(int nowLevel,String mode) {
		//游戏难化难度
		float base = 1;
		float[] speed;
		if (!mode.equals("story")) {
			if (Speed_Time_Challenge == null) {
				base = 1f;
				
				Speed_Time_Challenge = new float[99][];
				for (int i = 0; i < Speed_Time_Challenge.length; i++) {
					Speed_Time_Challenge[i] = new float[2];
					Speed_Time_Challenge[i][0] =(float)(base * Math.pow(1.1f, i / 9 ))+(i%9)*0.100000024f;
					Speed_Time_Challenge[i][1] =1/((float)(26 * Math.pow(1.1f, i / 9 ))+(i%9)*0.100000024f);
					System.out.println(String.format("速度%s  转速%s", Speed_Time_Challenge[i][0],Speed_Time_Challenge[i][1]));
				}
			}
			speed =  Speed_Time_Challenge[nowLevel];
		} else {
			if (Speed_Time_Story == null) {
				base = 1f;
				
				Speed_Time_Story = new float[99][];
				for (int i = 0; i < Speed_Time_Story.length; i++) {
					Speed_Time_Story[i] = new float[2];
					Speed_Time_Story[i][0] =(float)(base * Math.pow(1.1f, i / 9 ))+(i%9)*0.100000024f;
					Speed_Time_Story[i][1] =1/((float)(26 * Math.pow(1.1f, i / 9 ))+(i%9)*0.100000024f);
					System.out.println(String.format("速度%s  转速%s", Speed_Time_Story[i][0],Speed_Time_Story[i][1]));
				}
			}
			speed =  Speed_Time_Story[nowLevel];
		}
		return speed;
}
	/**
	 * Truncation makes gold rise only every nine levels: 500 for 0..8, 550 for 9..17 and 605 for
	 * 18..26. nowLevel must lie in 0..98.
	 */
	public static int getLevelGold(int nowLevel) {
		//游戏难化难度
		int base = 500;
		if (Level_Gold == null) {
			Level_Gold = new int[99];
			for (int i = 0; i < Level_Gold.length; i++) {
				Level_Gold[i] = (int)(base * Math.pow(1.1f, i / 9 ));
			}
		}
		return Level_Gold[nowLevel];
	}
	
	/**
	 * Story time uses i%9, so it grows within each group of nine and then restarts: 30 at index 0,
	 * 64 at index 8 and 30 again at 9. Every other mode gets 30 whatever the level.
	 */
	public static int getLevelTime(int nowLevel,String mode) {
		//游戏难化难度
		int base = 30;
		
		if (mode.equals("story")) {
			if (Level_Time_Story == null) {
				Level_Time_Story = new int[99];
				for (int i = 0; i < Level_Time_Story.length; i++) {
					Level_Time_Story[i] = (int)(base * Math.pow(1.1f, i % 9 ));
					if (Level_Time_Story[i] == 0) {
						Level_Time_Story[i] = base;
					}
				}
			}
			return Level_Time_Story[nowLevel];
		} else {
			return base;
		}
	}
	
	public int getId() {
		return id;
	}

	public Level(int nowlev) {
		createLayout(nowlev);
	}
	
	public Level(String file) {
		readLayoutArray(file);
	}

	/**
	 * For example, level 10 gives stage 2 and level 1, so it reads data/levels2/level1.json and
	 * points getMapFile at data/stage2/map1.json. The return value is always false.
	 */
	private boolean createLayout(int levelNum) {
		id = levelNum;
		String prefix = "data/levels";
		
		int levNum = (levelNum -1)% 9 +1;
		int stage = (levelNum-1)/9+1;
		String levelDirectory = prefix+ stage+"/";

		String layoutFile = "level" + levNum;
		mapid = levNum;
		stageid = stage;
		readLayoutArray(levelDirectory + layoutFile);
		return false;
	}
	
	/**
	 * Parses the value's string form, so a missing key gives null and throws here.
	 */
	public float toFloat(Object obj) {
		return Float.parseFloat(obj.toString());
	}
	public int toInt(Object obj) {
		return Integer.parseInt(obj.toString());
	}
	
	public Frog getFrog() {
		Map<String, Object> frogLayout = (Map) ((Map) _layoutArray.get(0))
				.get("frog");
		Frog frog = new Frog();
		frog.setXY(toFloat(frogLayout.get("x")), toFloat(frogLayout.get("y")));
		frog.addMovePoint(toFloat(frogLayout.get("x")), toFloat(frogLayout.get("y")));
		// When y2 is present the frog gets a second move point. When only x2 is present, that
		// value goes to setCanmove instead.
		if (frogLayout.get("y2")!=null) {
			frog.addMovePoint(toFloat(frogLayout.get("x2")), toFloat(frogLayout.get("y2")));
		} else {
			if (frogLayout.get("x2")!=null) {
				frog.setCanmove(toFloat(frogLayout.get("x2")));
			}
		}
		return frog;
	}
	public EngineParam getEngineParam(int lev) {
		Map<String, Object> engineLayout = (Map) ((Map) _layoutArray.get(0))
				.get("engine");
		EngineParam param = new EngineParam();
		param.setInitBall(toInt(engineLayout.get("initball")));
		return param;
	}
	
	/**
	 * The railtype stays in the field, so a layout without that key reuses the last value. The
	 * method returns null when "rail"+index is absent, and that null ends the loop in getRails.
	 */
	public Rail getRail(int index) {
		Map<String, Object> layoutMap = (Map) _layoutArray.get(0);
		if (layoutMap.get("railtype")!=null) {
			railtype = toInt(layoutMap.get("railtype"));
		}
		
		Object obj = layoutMap.get("rail"+index);
		if (obj !=null ) {
			List<Map<String,Object>> layoutOneRailList = (List) obj;
			Vector<double[]> vector = new Vector<double[]>();
			for (Map<String, Object> map : layoutOneRailList) {
				double[] d = new double[3];// x,y,z
				d[0] = toFloat(map.get("x"));
				d[1] = toFloat(map.get("y"));
				// Type 1 mirrors y as 480-y, so 100 becomes 380. Type 2 mirrors x as 800-x. Type 3
				// mirrors y only for rail 2.
				if (railtype ==1) {
					d[1] = 480-d[1];
				}
				if (railtype ==2) {
					d[0] = 800-d[0];
				}
				if (railtype ==3) {
					if (index ==2) {
						d[1] = 480-d[1];	
					}
				}
				
				if (map.get("z")!= null) {
					d[2] = toFloat(map.get("z"));
				} else {
					d[2] = 0;
				}
				vector.addElement(d);
			}
			return new Rail(vector);
		}
		return null;
	}
	
	private ArrayList<Rail> rails = new ArrayList<Rail>();
	public ArrayList<Rail> getRails(int level) {
		// level/5 is integer division: level 0 gives 1/26, and from level 30 on the value is clamped
		// to 1/32.
		Ball.BALL_NORMAL_FPS_UPDATE = 1f/(level/5 +26);
		if (Ball.BALL_NORMAL_FPS_UPDATE < 0.03125f) {
			Ball.BALL_NORMAL_FPS_UPDATE = 0.03125f;
		}
		// Rails are numbered from 1 and read up to the first missing index. They are appended to
		// the instance list, so they accumulate across calls.
		int i = 1;
		while (true) {
			Rail rail = getRail(i);
			if (rail != null) {
				rails.add(rail);
			} else {
				break;
			}
			i ++;
		}
		return rails;
	}
	
	/**
	 * The path comes without an extension. Any failure is printed and leaves _layoutArray unset,
	 * so the getters then fail.
	 */
	private void readLayoutArray(String strFile) {
		try {
			// returns input stream for file
			InputStream fin = Gdx.files.internal(
					strFile + ".json").read();

			BufferedReader br = new BufferedReader(new InputStreamReader(fin));
			String line;

			// read from file into a single string.
			StringBuilder buffer = new StringBuilder();

			while ((line = br.readLine()) != null) {
				buffer.append(line);
			}
			// close connection to file
			fin.close();
			
			_layoutArray = JSONUtils.listFromJSONString(buffer.toString());
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}
	
	/**
	 * These defaults stay when the level is loaded by file name.
	 */
	int stageid =2;
	int mapid = 1;
	public String getMapFile() {
		return "data/stage"+stageid+"/map"+mapid+".json";
	}
	
	/**
	 * Same formula as createLayout: ids 1..9 give 1 and ids 10..18 give 2.
	 */
	public static String levToStage(int id) {
		return String.valueOf((id-1)/9+1);
	}
	
	public static int levidToStage(int id) {
		return (id-1)/9+1;
	}
}

package com.privelia.forsaken.json;

public class MathUtils {
	  /** 
	   * @Discription 将Obj转为float型 
	   * @param obj 
	   * @param defvalue 默认值 
	   */  
	  public static float asFloat(Object obj, float defvalue) {  
	    // Null and non-Number values, even numeric strings, give defvalue.
	    return obj instanceof Number ? ((Number)obj).floatValue() : defvalue;  
	  }  
	    
	  /** 
	   * @Discription 将Obj转为float型 
	   * @param obj 
	   */  
	  public static float asFloat(Object obj){  
	    return asFloat(obj, 0f);  
	  }  
	    
	  /** 
	   * @Discription 度转化为弧度  
	   */  
	  public static float toRadians(float angdeg) { 
	    // The factor is pi/180, so 90 degrees gives about 1.5708.
	    return angdeg * com.badlogic.gdx.math.MathUtils.degreesToRadians; 
	  } 
}

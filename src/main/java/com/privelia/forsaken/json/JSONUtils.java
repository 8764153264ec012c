package com.privelia.forsaken.json;

import org.json.JSONArray;

import java.util.List;

/**
 * Turns JSON text into plain Java values: arrays become Lists, objects Maps, and integral
 * numbers stay Integer or Long (so Integer.parseInt(value.toString()) reads them).
 */
public class JSONUtils {

	/**
	 * The text must be a JSON array; org.json throws JSONException otherwise.
	 */
	public static List listFromJSONString(String json) {
		return new JSONArray(json).toList();
	}
}

/*
 * Checks that level JSON text parses into nested Lists and Maps, and that JSONStringer yields its
 * text only once the top-level value is closed.
 */
package com.privelia.forsaken.json;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import org.junit.Test;

import java.util.List;
import java.util.Map;

/**
 * Level files are read through JSONUtils; level data is written back through JSONStringer.
 */
public class JSONUtilsTest {

	@Test
	public void levelTextBecomesListsAndMapsWithIntegralNumbersKeptIntegral() {
		List list = JSONUtils.listFromJSONString(
				"[{\"engine\":{\"initball\":12},\"railtype\":2,\"rail1\":[{\"x\":25,\"y\":238.5,\"z\":1}]}]");
		Map level = (Map) list.get(0);
		// Numbers go through toString, so this passes only if 12 comes back integral; "12.0" would
		// make parseInt throw.
		assertEquals(12, Integer.parseInt(((Map) level.get("engine")).get("initball").toString()));
		assertEquals(2, Integer.parseInt(level.get("railtype").toString()));
		Map point = (Map) ((List) level.get("rail1")).get(0);
		// A delta of 0 asks for an exact match, which works because 238.5 is exactly representable
		// as a float.
		assertEquals(238.5f, Float.parseFloat(point.get("y").toString()), 0);
		try {
			JSONUtils.listFromJSONString("{\"frog\":{}}");
			fail("an object is not a level list");
		} catch (RuntimeException expected) {
			// Parsing an object where a list is needed must throw, with a message naming
			// JSONArray.
			assertTrue(expected.getMessage().contains("JSONArray"));
		}
	}

	@Test
	public void stringerWritesThroughTheWriterAndReturnsTextOnlyWhenDone() {
		JSONStringer stringer = new JSONStringer();
		stringer.object().key("initball").value(12);
		// Until endObject closes the top-level value, toString gives null rather than partial
		// text.
		assertEquals(null, stringer.toString());
		stringer.endObject();
		assertEquals("{\"initball\":12}", stringer.toString());
	}
}

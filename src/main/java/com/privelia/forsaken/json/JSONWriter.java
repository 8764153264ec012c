package com.privelia.forsaken.json;

import java.io.Writer;

/**
 * org.json's JSONWriter over a java.io.Writer; JSONStringer reads its mode and writer.
 */
public class JSONWriter extends org.json.JSONWriter {

	public JSONWriter(Writer w) {
		super(w);
	}
}

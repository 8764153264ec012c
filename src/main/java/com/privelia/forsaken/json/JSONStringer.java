package com.privelia.forsaken.json;

import java.io.StringWriter;

/**
 * JSONStringer is a JSONWriter that writes its JSON text into a
 * StringWriter, so the result can be read back with toString().
 */
public class JSONStringer extends JSONWriter {

    /**
     * Make a fresh JSONStringer.
     */
    public JSONStringer() {
        super(new StringWriter());
    }

    /**
     * Return the JSON text.
     * @return the JSON text once writing is done, otherwise null
     */
    public String toString() {
        // Returns null until the writer reaches mode 'd', so reading this partway through yields
        // no partial text.
        return this.mode == 'd'
            ? this.writer.toString()
            : null;
    }
}

package com.privelia.forsaken.json;

/**
 * A JSONString is an interface implemented by a java Object to be able
 * to specify how it is serialized to a JSONString
 */
public interface JSONString {
    /**
     * Serialize to a JSONString
     */
    String toJSONString();
}

package com.dorrotor.license;

import java.util.Hashtable;

/**
 * The values that the licence code has found and checked, by key.
 */
public class Container {

    private static final Hashtable values = new Hashtable();

    static void put(String key, Object value) {
        values.put(key, value);
    }

    /** The value under key, or null. */
    public static Object getValue(String key) {
        return values.get(key);
    }
}

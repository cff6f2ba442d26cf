package com.dorrotor.license;

import java.util.Hashtable;

/**
 * The named constants of the licence code, for its own classes only.
 */
class JintegraConstants {

    private static final Hashtable constants = new Hashtable();

    /** The constant of that name, or "" for a name it does not hold. */
    String getConstant(String name, Object caller) {
        String value = (String) constants.get(name);
        return value == null ? "" : value;
    }
}

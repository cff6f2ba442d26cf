package com.lantelio.jintegra;

/**
 * A COM object reached through IDispatch, and the runtime's global switches.
 */
public class Dispatch {

    // Control switches read throughout the runtime: 0 selects the normal path.
    static int controlFlag;
    static int flowFlag;
    static int flowState;

    static String runtimeInfo;
}

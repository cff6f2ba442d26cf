package com.lantelio.jintegra;

import java.util.Hashtable;

/**
 * This JVM as a COM object: the object that a JVM moniker (GetJvmMoniker) names, and the JVMs
 * registered under keys for native in-process hosting.
 */
public class Jvm {

    // the object id in every JVM moniker: shared by both ends, like the activator IPID
    static final long objectId = 1968815179902344336L;

    private static final Jvm current = new Jvm();
    private static final Hashtable registered = new Hashtable();

    static Object current() {
        return current;
    }

    static Object lookup(String key) {
        return registered.get(key);
    }

    /** Registers this JVM under key and wakes the threads waiting for it. */
    static void register(String key) {
        registered.put(key, current);
        NativeInitInproc.signalJvm();
    }
}

package com.lantelio.jintegra;

/**
 * This JVM as a COM object: the object that a JVM moniker (GetJvmMoniker) names.
 */
public class Jvm {

    // the object id in every JVM moniker: shared by both ends, like the activator IPID
    static final long objectId = 1968815179902344336L;
}

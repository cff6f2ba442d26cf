package com.lantelio.jintegra;

import java.util.Vector;

/**
 * Releases references to COM objects, one or all at once, and tells the listeners that asked
 * when an exported Java object loses its last client.
 */
public class Cleaner {

    static final Vector unreferencedListeners = new Vector();

    /** Releases a COM object: a Dispatch, a generated proxy or a reference read from the wire. */
    public static void release(Object o) {
        if (o instanceof RemoteObjRef) {
            o = ((RemoteObjRef) o).getJintegraDispatch();
        }
        if (o instanceof Dispatch) {
            ((Dispatch) o).release();
        } else if (o instanceof StdObjRef) {
            ((StdObjRef) o).release(null);
        }
    }

    /** Releases every reference this JVM holds on remote objects. */
    static void releaseAll() {
        RemoteOxidResolver.shutdownAll();
    }

    static void addUnreferencedListener(Unreferenced listener) {
        unreferencedListeners.addElement(listener);
    }
}

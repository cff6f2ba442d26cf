package com.lantelio.jintegra;

/**
 * A reference to a COM object held by the Windows COM library in native mode: an interface pointer.
 */
final class NativeObjRef extends StdObjRef {

    private final long instance;

    NativeObjRef(String iid, int flags, long instance) {
        super(0, 0, null, null);
        this.iid = new Uuid(iid);
        this.flags = flags;
        this.instance = instance;
    }

    /** The native proxy of the Java object the pointer leads to. */
    native ObjectProxy getObjectProxy();

    /** Initializes COM on the calling thread; the returned text reports how. */
    static native String initializeCOM(int mode, boolean apartment, boolean debug, boolean trace, boolean server, boolean security);
}

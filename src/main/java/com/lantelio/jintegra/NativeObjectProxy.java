package com.lantelio.jintegra;

/**
 * The Java side of a Java object that the Windows COM library serves in native mode. Its native
 * methods live in the native library, which only native mode loads.
 */
final class NativeObjectProxy extends ObjectProxy {

    private static boolean licensed = false;

    NativeObjectProxy(Object target, Object owner) {
        super(target, owner);
    }

    /** Lets the native proxies serve; loads nothing. */
    static synchronized void grantLicense(Class licensedBy) {
        licensed = true;
    }

    /** The native proxy of a Java object. */
    static native ObjectProxy proxyFor(Object target);

    /** A native COM interface pointer, for iid, to a Java object; 0 when it cannot be made. */
    static native long thunkFor(Object target, String iid);

    native void releaseRefs(long count);
}

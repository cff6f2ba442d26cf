package com.lantelio.jintegra;

/**
 * A Java object that stands for a COM object, such as a generated proxy class.
 */
public interface RemoteObjRef {

    /** The Dispatch through which the COM object is reached. */
    Dispatch getJintegraDispatch();
}

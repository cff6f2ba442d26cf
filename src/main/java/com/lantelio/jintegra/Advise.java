package com.lantelio.jintegra;

import java.io.IOException;

/**
 * IConnectionPoint::Advise: hands a listener to a COM event source and gets the connection's cookie.
 */
final class Advise extends Rpc {

    private final Object listener;
    private StdObjRef objRef;
    private long cookie;
    long status;

    Advise(Object listener) {
        this.listener = listener;
    }

    int getOpNum() {
        return 5;
    }

    String getMethodName() {
        return "Advise";
    }

    long getCookie() {
        return cookie;
    }

    /** The reference to the listener that went out. */
    StdObjRef getObjRef() {
        return objRef;
    }

    void writePayload(NdrWriter out) throws IOException {
        writeBindRequest(out);
        out.writeUnsignedInt(out.nextSequence(), null, null);
        objRef = ObjectExporter.marshalObject(listener, null, null);
        objRef.writeObjRef(out, IidConstants.IID_IDISPATCH, false);
    }

    void readPayload(MarshalInput in) throws IOException {
        readResponse(in);
        cookie = in.readUInt(null, null);
        status = in.readUInt(null, null);
    }
}

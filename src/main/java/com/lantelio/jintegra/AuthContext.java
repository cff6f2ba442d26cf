package com.lantelio.jintegra;

import java.io.IOException;

/**
 * The client side of an authenticated connection: the NTLM NEGOTIATE that goes into the bind,
 * the CHALLENGE read from the bind_ack and the AUTHENTICATE that goes into the auth3.
 */
abstract class AuthContext {

    private static final AuthContext none = new NullAuth();

    /** The context of outgoing calls: the native library's NTLM where it loads, else none. */
    static AuthContext current() {
        return NativeAuth.loadNativeLibrary() ? new NativeAuth() : none;
    }

    /** The RPC authentication level: connect. */
    int getLevel() {
        return 2;
    }

    final void write(NdrWriter out) throws IOException {
        writeNegotiate(out);
    }

    final void readFrom(MarshalInput in) throws IOException {
        readChallenge(in);
    }

    final void writeTo(NdrWriter out) throws IOException {
        writeAuthenticate(out);
    }

    abstract void writeNegotiate(NdrWriter out) throws IOException;

    abstract void readChallenge(MarshalInput in) throws IOException;

    abstract void writeAuthenticate(NdrWriter out) throws IOException;
}

package com.lantelio.jintegra;

/**
 * No authentication: the connection carries no verifier.
 */
final class NullAuth extends AuthContext {

    /** The RPC authentication level: none. */
    int getLevel() {
        return 1;
    }

    void writeNegotiate(NdrWriter out) {
    }

    void readChallenge(MarshalInput in) {
    }

    void writeAuthenticate(NdrWriter out) {
    }
}

package com.lantelio.jintegra;

import java.io.IOException;

/**
 * IEnumConnections: on the server the connections of one connection point (its DispatchTable),
 * on the client a reference to a remote enumerator.
 */
final class ConnectionEnumerator {

    private DispatchTable table;
    private StdObjRef ref;
    private AuthInfo auth;

    ConnectionEnumerator(DispatchTable table) {
        this.table = table;
    }

    ConnectionEnumerator(StdObjRef ref, AuthInfo auth) {
        this.ref = ref;
        this.auth = auth;
    }

    /** The next connections of the client enumerating on ipid: their cookies and references. */
    int next(Uuid ipid, long[] cookies, StdObjRef[] refs) throws IOException {
        return table.enumerateRefs(ipid, cookies, refs);
    }

    /** The number of connections, the most that next can give. */
    int count() {
        return table.dispatches.size();
    }

    void disconnect(Uuid ipid) {
        table.removeEnumerator(ipid);
    }
}

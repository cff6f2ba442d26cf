package com.lantelio.jintegra;

/**
 * Hands out the table of DCE/RPC constants (DCE 1.1 RPC, connection-oriented PDUs).
 */
final class InternalInstanciator implements IRpcCommonHeader {

    private static final int[] VALUES = new int[28];
    private static final InternalInstanciator TABLE = new InternalInstanciator();

    static {
        VALUES[0] = 0;     // request
        VALUES[1] = 2;     // response
        VALUES[2] = 3;     // fault
        VALUES[3] = 11;    // bind
        VALUES[4] = 12;    // bind_ack
        VALUES[5] = 13;    // bind_nak
        VALUES[6] = 14;    // alter_context
        VALUES[7] = 15;    // alter_context_resp
        VALUES[8] = 16;    // auth3
        VALUES[21] = 16;   // common header length
        VALUES[22] = 5;    // rpc_vers
        VALUES[23] = 0;    // rpc_vers_minor
        VALUES[24] = 0x01; // PFC_FIRST_FRAG
        VALUES[25] = 0x02; // PFC_LAST_FRAG
        VALUES[26] = 0x03; // PFC_FIRST_FRAG | PFC_LAST_FRAG
        VALUES[27] = 0x80; // PFC_OBJECT_UUID
    }

    static Object getObj(Object requester) {
        return TABLE;
    }

    public int getValue(int index) {
        return VALUES[index];
    }
}

package com.lantelio.spi;

import java.io.IOException;
import java.io.InputStream;

/**
 * Receives the PDUs read from one connection.
 */
public interface PDUFeedable {

    /** One complete fragment, header included. */
    void newPDU(InputStream pdu) throws IOException;

    /** The connection has closed. */
    void connectionClosed();
}

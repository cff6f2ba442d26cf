package com.lantelio.spi;

import java.io.IOException;
import java.io.OutputStream;
import java.net.BindException;

/**
 * The transport: listens for incoming connections and opens outgoing ones.
 */
public interface PDUManager {

    /** Starts listening; -1 takes the configured or a random port. */
    void init(int port);

    String[] getLocalHostNames();

    int getLocalPort();

    void registerConnectionHandler(ConnectionHandler handler);

    /**
     * Opens a connection whose incoming PDUs go to feedable.
     * @param localPort the local port to bind, -1 for any
     * @param connectionNumber the caller's number for the connection
     */
    OutputStream openConnection(String host, int port, int localPort, int connectionNumber, PDUFeedable feedable)
        throws BindException, IOException;
}

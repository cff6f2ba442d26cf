package com.lantelio.jintegra;

import java.net.InetAddress;

/**
 * Told of each client that connects to this JVM, and of its leaving.
 */
public interface ConnectionListener {

    /**
     * @return false to refuse the client
     */
    boolean newConnection(InetAddress peer, String domain, String user, boolean authenticated);

    void connectionClosed(InetAddress peer);
}

package com.lantelio.spi;

import java.io.OutputStream;
import java.net.InetAddress;

/**
 * Creates the receiver of each new incoming connection.
 */
public interface ConnectionHandler {

    PDUFeedable newConnection(OutputStream out, InetAddress peer, int peerPort);
}

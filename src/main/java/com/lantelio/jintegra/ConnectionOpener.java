/*
 * Opens a TCP socket to a host and port, optionally bound to a chosen local port, sets its read
 * timeout and the shared no-delay setting, and starts a daemon thread whose Runnable is a
 * PDUManagerImpl built on that socket and the feedable. When the property reader asks for the main
 * thread group, the thread is created there, and a SecurityException on that path falls back to a
 * thread in the default group. run returns the socket's output stream, so the caller writes on the
 * same connection the worker reads from. As a PrivilegedExceptionAction it can be passed to
 * AccessController.doPrivileged.
 */
package com.lantelio.jintegra;

import com.lantelio.spi.PDUFeedable;

import java.io.IOException;
import java.net.InetAddress;
import java.net.Socket;
import java.security.PrivilegedExceptionAction;

/**
 * Privileged action that opens a socket and starts a daemon thread that
 * feeds the received PDUs to the given PDUFeedable.
 */
class ConnectionOpener implements PrivilegedExceptionAction {
	private final int localPort;
	private final String host;
	private final int port;
	private final int timeout;
	private final PDUFeedable feedable;
	private final PDUManagerImpl manager;	

	ConnectionOpener(PDUManagerImpl manager, int localPort, String host, int port, int timeout, PDUFeedable feedable) throws IOException 
    {
		this.manager = manager;
		this.localPort = localPort;
		this.host = host;
		this.port = port;
		this.timeout = timeout;
		this.feedable = feedable;
	}

	public Object run() throws IOException 
    {
		// A localPort of -1 leaves the local port to the system; any other value binds the socket
		// to the local host's address and that port.
		Socket sock = (localPort == -1) ? new Socket(this.host, port) : 
				new Socket(this.host, port, InetAddress.getLocalHost(), localPort);
		
		// Reads on the socket block for at most timeout milliseconds; 0 means no limit.
		sock.setSoTimeout(timeout);
		sock.setTcpNoDelay(PDUManagerImpl.isTcpNoDelay());
		if (PropertyReader.useMainThreadGroup()) 
	    {
			try 
		    {
				Thread worker = new Thread(ExecutorThread.getMainThreadGroup(), 
                        new PDUManagerImpl(this.feedable, sock,null),  
                            decode(""));
				// As a daemon, the reader thread of an open connection does not keep the JVM
				// alive.
				worker.setDaemon(true);
				worker.start();
			} 
            catch (SecurityException e) 
		    {
				// The security manager can refuse a thread in the main group; the reader then
				// starts in the default group instead.
				Log.log(3, decode("")
						+ e.getMessage());
				Thread worker = new Thread(new PDUManagerImpl(this.feedable, sock,null),
								decode(""));
				worker.setDaemon(true);
				worker.start();
			}
		} 
        else 
	    {
			Thread worker = new Thread(new PDUManagerImpl(this.feedable, sock, null), 
                    decode(""));
			worker.setDaemon(true);
			worker.start();
		}
		// The caller writes to this stream while the worker thread reads from the same socket.
		return sock.getOutputStream();
	}

	/**
	 * Each character is XORed with one of five keys, picked by its position modulo 5.
	 */
	private static String decode(String encoded)
	{
	    char[] chars = encoded.toCharArray();
	    final int length = chars.length;
	    for (int i = 0; i < length; i++) {
	    	final int index = i;
	    	final char c = chars[index];
	    	switch (i % 5)
		    { 
		    	case 0: chars[index] = (char) (c ^ 0x05); break;
			    case 1: chars[index] = (char) (c ^ 0x56); break;
			    case 2: chars[index] = (char) (c ^ 0x0F); break;
			    case 3: chars[index] = (char) (c ^ 0x08); break;
			    default: chars[index] = (char) (c ^ 0x11); break;
		    }
	    }
	    return new String(chars);
	}


}

/*
 * Keeps the local host names, the port and the derived binding strings in static fields, which
 * init fills once. init gets a PDUManager from Manager, starts it on the given port, copies its
 * host names and port, registers a new ConnectionHandlerImpl and then calls BindingsNotifier.
 * newConnection builds one RpcConnection per peer from whatever the static host and port fields
 * hold at that moment, so the setters affect later connections.
 */
package com.lantelio.jintegra;

import com.lantelio.spi.ConnectionHandler;
import com.lantelio.spi.Manager;
import com.lantelio.spi.PDUFeedable;
import com.lantelio.spi.PDUManager;

import java.io.OutputStream;
import java.net.InetAddress;

class ConnectionHandlerImpl implements ConnectionHandler
{
    private static String localBindings[];
    private static String localHosts[];
    private static int localPort;
    static boolean initialized = false;

    public static void setLocalHosts(String hosts[])
    {
        localHosts = hosts;
    }

    public static void setLocalPort(int port)
    {
        localPort = port;
    }

    public static String[] getLocalHosts()
    {
        return localHosts;

    }

    public static int getLocalPort()
    {
        return localPort;
    }

    public static String[] getStringBindings()
    {
        // Stays null until init has built the array.
        return localBindings;
    }

    public PDUFeedable newConnection(OutputStream out,
      InetAddress peer, int peerPort)
    {
        return new RpcConnection(out, localHosts, localPort, peer, peerPort);
    }

    static synchronized void init(int port)
    {
        if (initialized)
            return;
        // The flag is set before any work, so if the manager lookup throws, later calls return at
        // once without retrying.
        initialized = true;

        PDUManager manager = (PDUManager) Manager.get(
          PDUManager.class,
          PDUManagerImpl.class);

        if (manager == null)
            throw new RuntimeException(ErrorMessages.NO_SPI_DES);

        manager.init(port);

        localHosts = manager.getLocalHostNames();
        localPort = manager.getLocalPort();

        manager.registerConnectionHandler(new ConnectionHandlerImpl());

        // construct the bindings strings
        localBindings = new String[localHosts.length];
        for (int i = 0; i < localHosts.length; i++)
        {
            // Each entry has the form host[port]; for example, host "alpha" with port 1500 gives
            // "alpha[1500]".
            localBindings[i] = "" + localHosts[i]
              + "[" + localPort + "]"; // DCE string binding host[port]
            if (Dispatch.flowFlag != 0)
                break;
        }

        // Comes after localBindings is built, so getStringBindings already returns the new array
        // when this runs.
        BindingsNotifier.bindingsReady();
    }

    private static String decode(String s)
    {
        char[] a = s.toCharArray();
        for (int i = 0, l = a.length; i < l; i++)
        {
            char c = a[i];
            int j = 0;
            switch (i % 5)
            {
                case 0:
                    j = 4;
                    break;
                case 1:
                    j = 118;
                    break;
                case 2:
                    j = 78;
                    break;
                case 3:
                    j = 23;
                    break;
                default:
                    j = 25;
            }
            c = (char) (c ^ j);
            a[i] = c;
        }
        return new String(a);
    }
}

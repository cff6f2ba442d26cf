package com.lantelio.jintegra;

import com.lantelio.spi.Manager;
import com.lantelio.spi.PDUFeedable;
import com.lantelio.spi.PDUManager;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.util.Hashtable;
import java.util.Vector;

/**
 * A client connection to a DCE/RPC server (ncacn_ip_tcp): its association, the presentation
 * contexts bound on it, and the fragments of the responses it receives.
 * Idle connections are kept in a pool per server address.
 */
final class Connection implements PDUFeedable {

    private static final PDUManager transport = (PDUManager) Manager.get(PDUManager.class, PDUManagerImpl.class);
    private static final Hashtable pool = new Hashtable(); // address -> Vector of idle connections
    private static int connectionCount;

    boolean inUse;
    private final String address;
    private final OutputStream out;
    private final AuthContext authenticator = AuthContext.current();
    private final Hashtable contexts = new Hashtable(); // Uuid -> Integer context id
    private final Hashtable responses = new Hashtable(); // Long call id -> Vector of fragments
    private final Vector ignored = new Vector();
    private int maxFragmentSize = 5840;
    private long assocGroupId;
    private long callId;
    private long authContextId;
    private boolean closed;

    private Connection(StringBindings endpoint) throws IOException {
        this.address = endpoint.getAddress();
        int number;
        synchronized (pool) {
            number = ++connectionCount;
        }
        this.out = transport.openConnection(endpoint.getHost(), endpoint.getPort(), -1, number, this);
    }

    /** A connection to the endpoint, in use by the caller until it hands it to release. */
    static Connection obtain(StringBindings endpoint, Uuid iid, AuthInfo auth) throws IOException {
        synchronized (pool) {
            Vector idle = (Vector) pool.get(endpoint.getAddress());
            while (idle != null && !idle.isEmpty()) {
                Connection c = (Connection) idle.remove(0);
                if (!c.closed) {
                    c.inUse = true;
                    return c;
                }
            }
        }
        Connection c = new Connection(endpoint);
        c.inUse = true;
        return c;
    }

    /** Gives a connection back to the pool. */
    static void release(Connection c) {
        synchronized (pool) {
            c.inUse = false;
            if (c.closed) {
                return;
            }
            Vector idle = (Vector) pool.get(c.address);
            if (idle == null) {
                pool.put(c.address, idle = new Vector());
            }
            idle.addElement(c);
        }
    }

    /**
     * Adds the resolver's host, with the returned port, to bindings whose host this machine
     * cannot resolve.
     */
    static void fixBindings(StringBindings returned, StringBindings resolverAddress) {
        try {
            InetAddress.getByName(returned.getHost());
        } catch (IOException e) {
            returned.addStringBinding(StringBindings.TCP_IP_PROTOCOL,
                resolverAddress.getHost() + "[" + returned.getPort() + "]"); // DCE string binding host[port]
        }
    }

    /** Makes sure that a presentation context for iid is bound: a bind first, an alter context after. */
    synchronized void bindInterface(Uuid iid) throws IOException {
        if (contexts.get(iid) != null) {
            return;
        }
        RpcBindRequest request = contexts.isEmpty() ? new RpcBindRequest(iid, 0, this, authenticator) : new RpcAlterContext(iid, 0, this);
        Long id = new Long(callId); // taken by the request through getCallSequence
        NdrWriter w = newWriter();
        request.writeBind(w);
        byte[] pdu = w.toByteArray();
        RpcCommonHeader.writeFragLengths(pdu, pdu.length, request.getEncodedLength(), true);
        send(pdu);

        MarshalInput in = newReader((byte[]) awaitResponse(id).firstElement());
        RpcCommonHeader header = new RpcCommonHeader(in);
        IRpcCommonHeader constants = (IRpcCommonHeader) InternalInstanciator.getObj(this);
        if (header.getPacketType() == constants.getValue(4)) {
            RpcBindContext ack = new RpcBindContext(in, header, authenticator);
            assocGroupId = ack.getAssociationGroup();
            authContextId = ack.getAuthContextId();
            maxFragmentSize = Math.min(maxFragmentSize, ack.maxRecvFrag);
            if (!(authenticator instanceof NullAuth)) { // the AUTHENTICATE answers the bind_ack's CHALLENGE
                NdrWriter auth3 = newWriter();
                new ResponseSpdu(authenticator, authContextId).write(auth3);
                pdu = auth3.toByteArray();
                RpcCommonHeader.writeFragLengths(pdu, pdu.length, pdu.length - 28, true);
                send(pdu);
            }
        } else if (header.getPacketType() == constants.getValue(7)) {
            new RpcAuthContextAck(in, header);
        } else {
            throw new IOException(ErrorMessages.translate(ErrorMessages.RPC_EXPECTED_BIND_BUT_GOT, Integer.toString(header.getPacketType())));
        }
        contexts.put(iid, new Integer(contexts.size()));
    }

    NdrWriter newWriter() {
        return new NdrWriter(true, null);
    }

    MarshalInput newReader(byte[] pdu) {
        return new MarshalInput(RpcCommonHeader.isLittleEndian(pdu), new ByteArrayInputStream(pdu), null);
    }

    MarshalInput newOrderedReader(byte[] body, boolean bigEndian) {
        return new MarshalInput(!bigEndian, new ByteArrayInputStream(body), null);
    }

    int getMaxFragmentSize() {
        return maxFragmentSize;
    }

    synchronized long nextCallId() {
        return ++callId;
    }

    /** The call id of the bind or alter context now being written. */
    long getCallSequence() {
        return nextCallId();
    }

    AuthContext getAuthenticator() {
        return authenticator;
    }

    int getContextId(Uuid iid) {
        return ((Integer) contexts.get(iid)).intValue();
    }

    /** The presentation context id that a new context for iid gets. */
    int getContextIndex(Uuid iid) {
        return contexts.size();
    }

    long getContextId() {
        return authContextId;
    }

    long getAuthContextId() {
        return authContextId;
    }

    long getAssocGroupId() {
        return assocGroupId;
    }

    void send(byte[] pdu) throws IOException {
        synchronized (out) {
            out.write(pdu);
            out.flush();
        }
    }

    /** The response to callId is thrown away when it comes. */
    synchronized void ignoreResponse(Long id) {
        ignored.addElement(id);
    }

    /** Waits for all fragments of the response to callId, the first with its header. */
    synchronized Vector awaitResponse(Long id) throws IOException {
        while (true) {
            Vector fragments = (Vector) responses.get(id);
            if (fragments != null && fragments.lastElement() == null) {
                responses.remove(id);
                fragments.removeElementAt(fragments.size() - 1);
                return fragments;
            }
            if (closed) {
                throw new IOException(ErrorMessages.DCOM_TO_REMOTE_OBJ_DISCONNECTED_IN_WAIT_FOR_RESPONSE);
            }
            try {
                wait();
            } catch (InterruptedException e) {
                throw new IOException(ErrorMessages.DCOM_TO_REMOTE_OBJ_DISCONNECTED_IN_WAIT_FOR_RESPONSE_2);
            }
        }
    }

    // a fragment from the reader thread: kept by call id, the last one closes the list with null
    public synchronized void newPDU(InputStream pdu) throws IOException {
        ByteArrayOutputStream copy = new ByteArrayOutputStream();
        byte[] chunk = new byte[4096];
        for (int n; (n = pdu.read(chunk)) > 0; ) {
            copy.write(chunk, 0, n);
        }
        byte[] fragment = copy.toByteArray();
        Long id = new Long(RpcCommonHeader.readCallSequence(fragment, RpcCommonHeader.isLittleEndian(fragment)));
        if (ignored.contains(id)) {
            if (RpcCommonHeader.isLastFragment(fragment)) {
                ignored.removeElement(id);
            }
            return;
        }
        Vector fragments = (Vector) responses.get(id);
        if (fragments == null) {
            responses.put(id, fragments = new Vector());
        }
        fragments.addElement(fragment);
        if (RpcCommonHeader.isLastFragment(fragment)) {
            fragments.addElement(null);
            notifyAll();
        }
    }

    public synchronized void connectionClosed() {
        closed = true;
        notifyAll();
    }
}

/*
 * Runs the RPC stack against its own listener over loopback. The class setup grants the licence,
 * brings up the OXID resolver and fills the static server bindings with the local listening port;
 * every test then talks to that one listener. ResolverCall and PingCall are small Rpc subclasses
 * that write a request body for their operation and keep the status from the reply. The tests
 * cover binding and altering the context, resolver operations and pings, batched releases and
 * pings through RemoteOxidResolver, and ORPC calls through a RemoteObjectExporter. They also cover
 * connection listeners that can refuse clients, and an RpcConnection fed raw bytes to check an
 * NTLM bind and the fragmenting of an authenticated response.
 */
package com.lantelio.jintegra;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.math.BigInteger;
import java.net.InetAddress;
import java.util.Arrays;
import java.util.Vector;

import org.junit.BeforeClass;
import org.junit.Test;

/** The listener, the OXID resolver, outgoing calls and the executor, over loopback. */
public class RpcTransportTest {

    /**
     * Set once in startListener and shared by every test, so all calls reach the same listener.
     */
    static StringBindings server;

    @BeforeClass
    public static void startListener() {
        PDUManagerImpl.grantLicense(RpcTransportTest.class);
        // Called before getLocalPort is read; the tests rely on the listener being up by the time
        // the bindings are built.
        OxidResolver.getBindings();
        server = new StringBindings();
        server.addStringBinding(StringBindings.TCP_IP_PROTOCOL, "127.0.0.1[" + ConnectionHandlerImpl.getLocalPort() + "]");
    }

    /** An OXID resolver call whose reply is an HRESULT only. */
    static final class ResolverCall extends Rpc {
        /**
         * Operation number put in the request header; the listener dispatches on it.
         */
        final int opnum;
        /**
         * Stays -1 until readPayload runs, so a reply that was never read fails the status checks.
         */
        long status = -1;

        ResolverCall(int opnum) {
            this.opnum = opnum;
        }

        int getOpNum() {
            return opnum;
        }

        String getMethodName() {
            return "call" + opnum;
        }

        void writePayload(NdrWriter out) throws IOException {
            if (opnum == 0) { // ResolveOxid: the OXID and one protocol sequence
                out.writeAlignedLongTagged(OxidResolver.localOxid, null, null);
                out.writeShortTagged(1, null, null);
                // Both counts are 1 for the single protocol sequence written next.
                out.writeUnsignedInt(1, null, null);
                out.writeShortTagged(StringBindings.TCP_IP_PROTOCOL, null, null);
            }
        }

        void readPayload(MarshalInput in) throws IOException {
            // For ResolveOxid, the reply fields before the status are read and discarded in wire
            // order, leaving the status as the last uint; other operations reply with the status
            // alone.
            if (opnum == 0) {
                in.readUInt(null, null);
                in.readUInt(null, null);
                new StringBindings(in);
                in.readUuid(null, null);
                in.readUInt(null, null);
            }
            status = in.readUInt(null, null);
        }
    }

    /** A SimplePing whose reply is read: 0 for a live set, 1 for one the resolver does not know. */
    static final class PingCall extends SimplePing {
        long status = -1;

        PingCall(long setId) {
            super(setId);
        }

        void readPayload(MarshalInput in) throws IOException {
            status = in.readUInt(null, null);
        }
    }

    private static void call(StringBindings to, Rpc rpc) throws IOException {
        // Every call sets version 5.7 and obtains a connection for the resolver interface before
        // invoking.
        rpc.setVersion(5, 7);
        rpc.invoke(Connection.obtain(to, IidConstants.IID_IOXID_RESOLVER, null), null, 0, IidConstants.IID_IOXID_RESOLVER);
    }

    @Test
    public void listenerBindsAltersContextAndAnswersTheOxidResolver() throws Exception {
        Connection c = Connection.obtain(server, IidConstants.IID_IOXID_RESOLVER, null);
        c.bindInterface(IidConstants.IID_IOXID_RESOLVER); // bind -> bind_ack
        c.bindInterface(IidConstants.IID_IREM_UNKNOWN); // alter_context -> alter_context_resp
        // The second interface bound on the connection is expected to get context id 1.
        assertEquals(1, c.getContextId(IidConstants.IID_IREM_UNKNOWN));
        Connection.release(c);

        // Opnum 3 sends no payload and is expected to answer with status 0.
        ResolverCall alive = new ResolverCall(3);
        call(server, alive);
        assertEquals(0, alive.status);
        ResolverCall resolve = new ResolverCall(0);
        call(server, resolve);
        assertEquals(0, resolve.status);

        ResolveOxid resolve2 = new ResolveOxid(OxidResolver.localOxid);
        call(server, resolve2);
        // For its own OXID the local resolver reports the empty Uuid as the set id, and the
        // listener's port in its bindings.
        assertEquals(ObjectExporter.getEmptyUuid(), resolve2.getSetId());
        assertEquals(ConnectionHandlerImpl.getLocalPort(), resolve2.getBindings().getPort());

        Vector oids = new Vector();
        oids.addElement(new Long(42));
        // Adding one OID and removing none creates a ping set, whose id comes back through getOid.
        RefCountChanges complex = new RefCountChanges(oids, new Vector(), 0, 0);
        call(server, complex);
        assertNotEquals(0, complex.getOid());
        assertEquals(0, complex.status);
        PingCall ping = new PingCall(complex.getOid());
        call(server, ping);
        assertEquals(0, ping.status);
        // An id one past the created set is expected to be unknown, so the ping answers 1.
        PingCall unknown = new PingCall(complex.getOid() + 1);
        call(server, unknown);
        assertEquals(1, unknown.status);

        try {
            // An opnum the listener does not serve comes back as a fault, which surfaces here as
            // an AutomationException with code 1745.
            call(server, new ResolverCall(9));
            fail();
        } catch (AutomationException e) {
            assertEquals(1745, e.getCode());
        }
    }

    @Test
    public void remoteResolverResolvesPingsAndFlushes() throws Exception {
        Object exported = new Object();
        // Exporting a local object gives a reference whose ipid finds the server-side entry.
        StdObjRef ref = ObjectExporter.marshalObject(exported, null, null);
        ServerObjectProxy entry = ObjectExporter.findEntryByUuid(ref.ipid);
        // Taken before the resolver runs, so a later ping can be seen to advance it.
        long created = entry.getCreatedTime();

        RemoteOxidResolver resolver = RemoteOxidResolver.getInstance(server, null);
        Thread.sleep(100); // the executor's first, empty, run of the resolver
        RemoteObjectExporter exporter = resolver.getEntry(ref.oxid);
        resolver.pingEntry(exporter, null); // ResolveOxid2
        // One reference is held and one release is batched, so flushing lowers the server count by
        // one.
        exporter.addReference(ref.ipid, ref.oid, 1);
        exporter.addPendingReference(ref.ipid, ref.oid, 1);
        // Zeroing lastPingTime makes execute treat the ping as overdue.
        resolver.lastPingTime = 0; // the ping is due
        resolver.execute(); // flushes the batched release (RemRelease), then pings the OIDs it holds (ComplexPing)

        assertTrue(entry.getCreatedTime() > created);
        // The count ends at cPublicRefs minus one; for example, 5 published references leave 4.
        assertEquals(ref.getCPublicRefs() - 1, entry.refCount);
    }

    @Test
    public void orpcCallsReachTheExporterThroughTheExecutor() throws Exception {
        StdObjRef ref = ObjectExporter.marshalObject(new Object(), null, null);
        RemoteObjectExporter exporter = RemoteOxidResolver.getInstance(server, null).getEntry(ref.oxid);
        // A non-null result shows the exporter found the IPID over the wire.
        assertNotNull(exporter.queryInterface(ref.ipid, IidConstants.IID_IUNKNOWN, null)); // RemQueryInterface

        Request unknown = new Request(3, null, "call", null);
        unknown.setVersion(5, 7);
        NdrWriter out = new NdrWriter(true, null);
        out.setAlignMode(true);
        // The 40 reserved bytes make the body align as if it followed that many bytes.
        out.reserve(40);
        unknown.writeBindRequest(out);
        unknown.payload = out.toByteArray();
        try {
            // A fresh Uuid names no exported object, so the call is refused with the code checked
            // below.
            exporter.invokeRemote(new Uuid(), unknown, IidConstants.IID_IDISPATCH, null);
            fail();
        } catch (AutomationException e) {
            assertEquals(0x80010113L, e.getCode());
        }
    }

    @Test
    public void anExporterWhoseBindingsAreKnownCallsWithoutResolving() throws Exception {
        StdObjRef ref = ObjectExporter.marshalObject(new Object(), null, null);
        ResolveOxid resolve = new ResolveOxid(ref.oxid);
        call(server, resolve);
        RemoteOxidResolver resolver = RemoteOxidResolver.getInstance(server, null);
        resolver.removeEntry(ref.oxid); // an entry that other calls resolved: this one starts from the known bindings
        // The entry is created from the set id and bindings of the earlier ResolveOxid, without
        // resolving again.
        RemoteObjectExporter exporter = resolver.getOrCreateEntry(ref.oxid, resolve.getSetId(), resolve.getBindings());
        assertNotNull(exporter.queryInterface(ref.ipid, IidConstants.IID_IUNKNOWN, null));
    }

    @Test
    public void connectionListenersHearOfClientsAndMayRefuseThem() throws Exception {
        final Vector heard = new Vector();
        // A one-element array lets the anonymous listener read a flag the test changes later.
        final boolean[] allow = {false};
        ConnectionListener listener = new ConnectionListener() {
            public boolean newConnection(InetAddress peer, String domain, String user, boolean authenticated) {
                heard.addElement(peer);
                return allow[0];
            }

            public void connectionClosed(InetAddress peer) {
                heard.addElement("closed");
            }
        };
        RpcConnection.addConnectionListener(listener);
        StringBindings other = new StringBindings(); // another name of the server: new connections
        other.addStringBinding(StringBindings.TCP_IP_PROTOCOL, "localhost[" + ConnectionHandlerImpl.getLocalPort() + "]");
        try {
            try {
                // The listener returns false on first contact, so the call is expected to fail
                // with IOException.
                call(other, new ResolverCall(3));
                fail();
            } catch (IOException refused) {
                assertTrue(((InetAddress) heard.firstElement()).isLoopbackAddress());
            }
            allow[0] = true;
            ResolverCall alive = new ResolverCall(3);
            call(other, alive);
            assertEquals(0, alive.status);
        } finally {
            // Registration is static, so removing it in finally keeps the listener from staying on
            // for later tests.
            RpcConnection.removeConnectionListener(listener);
        }
    }

    @Test
    public void anAuthenticatedBindIsChallengedAndTheLastResponseFragmentCarriesTheTrailer() throws Exception {
        ByteArrayOutputStream sent = new ByteArrayOutputStream();
        // Output goes to the sent buffer instead of a socket, so the bytes of each reply can be
        // inspected.
        RpcConnection connection = new RpcConnection(sent, null, 135, InetAddress.getLoopbackAddress(), 0);
        // bind (C706 12.6.4.3) for IOXIDResolver in NDR, max_recv_frag 64, with an NTLM NEGOTIATE (MS-NLMP 2.2.1.1)
        byte[] bind = new BigInteger("01" + "05000b0310000000600010000100000040004000000000000100000000000100"
            + "c4fefc9960521b10bbcb00aa0021347a00000000045d888aeb1cc9119fe808002b10486002000000"
            + "0a020000000000004e544c4d535350000100000007020000", 16).toByteArray();
        // The leading 01 byte added for BigInteger is dropped before the PDU is fed in.
        connection.newPDU(new ByteArrayInputStream(Arrays.copyOfRange(bind, 1, bind.length)));
        byte[] ack = sent.toByteArray();
        // Byte 10 holds auth_length, so the auth value starts that many bytes before the end and
        // must open with the NTLMSSP signature.
        assertEquals("NTLMSSP\0", new String(ack, ack.length - (ack[10] & 0xff), 8, "US-ASCII")); // the CHALLENGE

        sent.reset();
        NdrWriter body = new NdrWriter(true, null);
        body.writeBytes(new byte[100], 0, 100, null);
        connection.sendFragments(body, 1, 0, 7); // three fragments, the trailer in the last
        byte[] fragments = sent.toByteArray();
        int last = 0;
        // Byte 8 of each fragment is the low byte of its frag_length. That is enough because the
        // bind asked for fragments of at most 64 bytes, so stepping by it leaves last at the start
        // of the final fragment.
        for (int at = 0; at < fragments.length; at += fragments[at + 8] & 0xff) {
            last = at;
        }
        assertEquals(16, fragments[last + 10]); // its auth_length
        // The context id sits 20 bytes from the end: its 4 bytes plus the 16-byte auth value.
        assertEquals(7, fragments[fragments.length - 20]); // its auth_context_id
    }
}

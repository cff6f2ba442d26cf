package com.lantelio.jintegra;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.Vector;

/**
 * Stand-in for a Windows host's activation service (IRemoteActivation, beside its OXID resolver), on this
 * machine: it listens on a port of its own and answers RemoteActivation for one CLSID with an OBJREF to a
 * new instance of a Java class, which this JVM's runtime exports. It binds and talks through the runtime's
 * own server classes (PDUManagerImpl reads the fragments, RpcConnection answers binds and sends replies).
 */
public class RemoteActivationService implements Runnable {

    // REGDB_E_CLASSNOTREG (COM)
    private static final long CLASS_NOT_REGISTERED = 0x80040154L;

    private final ServerSocket server;
    private final Uuid clsid;
    private final Class served;
    /** The objects made by the activations, in their order. */
    public final Vector activated = new Vector();

    public RemoteActivationService(int port, String clsid, Class served) throws IOException {
        this.server = new ServerSocket(port);
        this.clsid = new Uuid(clsid);
        this.served = served;
        Thread thread = new Thread(this);
        thread.setDaemon(true);
        thread.start();
    }

    public int getPort() {
        return server.getLocalPort();
    }

    public void run() {
        try {
            while (true) {
                Socket socket = server.accept();
                Thread reader = new Thread(new PDUManagerImpl(new Handler(socket), socket, null));
                reader.setDaemon(true);
                reader.start();
            }
        } catch (IOException e) {
            // closed
        }
    }

    /** One client connection: binds go to RpcConnection, requests are activations. */
    class Handler extends RpcConnection {

        Handler(Socket socket) throws IOException {
            super(socket.getOutputStream(), null, server.getLocalPort(), socket.getInetAddress(), socket.getPort());
        }

        public void newPDU(InputStream pdu) throws IOException {
            byte[] data = new byte[pdu.available()];
            new DataInputStream(pdu).readFully(data);
            if (RpcCommonHeader.getPacketTypeByte(data) != 0) { // not a request (DCE/RPC)
                super.newPDU(new ByteArrayInputStream(data));
                return;
            }
            MarshalInput in = new MarshalInput(true, new ByteArrayInputStream(data), null);
            RpcCommonHeader header = new RpcCommonHeader(in);
            in.readUInt(null, null);
            int contextId = in.readUShort(null, null);
            int opnum = in.readUShort(null, null);
            in.setAligned(true);
            if (opnum != 0) {
                sendResponse(new MarshalledRefException(1745L), header.getCallSequence(), contextId);
                return;
            }
            // ORPCTHIS: version, flags, reserved, causality id, extensions; then the CLSID
            in.readUShort(null, null);
            in.readUShort(null, null);
            in.readUInt(null, null);
            in.readUInt(null, null);
            in.readUuid(null, null);
            in.readUInt(null, null);
            Uuid requested = in.readUuid(null, null);

            NdrWriter out = new NdrWriter(true, null);
            out.setAlignMode(true);
            RpcConnection.writeFault(out, null); // ORPCTHAT
            out.writeAlignedLongTagged(ObjectExporter.getStartTime(), null, null);
            StringBindings bindings = OxidResolver.getBindings();
            out.writeUnsignedInt(out.nextSequence(), null, null);
            out.writeUnsignedInt(bindings.encodedLength() - 2, null, null);
            bindings.write(out);
            out.writeUuid(ObjectExporter.getEmptyUuid(), null); // IRemUnknown's IPID
            out.writeUnsignedInt(0, null, null);
            out.writeShortTagged(5, null, null); // COM version 5.7
            out.writeShortTagged(7, null, null);
            if (!requested.equals(clsid)) {
                out.writeUnsignedInt(CLASS_NOT_REGISTERED, null, null);
            } else {
                out.writeUnsignedInt(0, null, null);
                Object object;
                try {
                    object = served.newInstance();
                } catch (Exception e) {
                    throw new IOException(e.toString());
                }
                activated.addElement(object);
                out.writeUnsignedInt(1, null, null);
                out.writeUnsignedInt(out.nextSequence(), null, null);
                ObjectExporter.marshalObject(object, null, null).writeObjRef(out, IidConstants.IID_IDISPATCH, false);
                out.writeUnsignedInt(1, null, null);
                out.writeUnsignedInt(0, null, null);
            }
            out.writeUnsignedInt(0, null, null);
            sendFragments(out, header.getCallSequence(), contextId, 0L);
        }
    }
}

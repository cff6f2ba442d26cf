package com.lantelio.jintegra;

import java.io.ByteArrayInputStream;
import java.io.IOException;

/**
 * A reference to a COM object: an OBJREF (MS-DCOM) in its standard form (a STDOBJREF and the
 * resolver's string bindings) or in the custom form that carries an error object.
 * On the wire it travels as an MInterfacePointer: the conformant count, ulCntData, then the OBJREF.
 */
class StdObjRef {

    // OBJREF signature "MEOW" and its flags (MS-DCOM)
    static final long OBJREF_SIGNATURE = 0x574f454dL;
    static final int OBJREF_STANDARD = 1;
    static final int OBJREF_CUSTOM = 4;

    // public references handed with a new reference to one of our objects
    static final int PUBLIC_REFS = 5;

    Uuid iid;
    int flags;
    int cPublicRefs;
    long oxid;
    long oid;
    Uuid ipid;
    StringBindings bindings;

    // the exporter through which a remote object is called, once the reference is used
    private RemoteObjectExporter exporter;

    // the error object of a custom OBJREF
    private long errorCode;
    private String errorSource;
    private String errorDescription;

    /** A reference to one of this JVM's objects. */
    StdObjRef(long oid, long oxid, StringBindings bindings, Uuid ipid) {
        this.iid = IidConstants.IID_IDISPATCH;
        this.cPublicRefs = PUBLIC_REFS;
        this.oid = oid;
        this.oxid = oxid;
        this.bindings = bindings;
        this.ipid = ipid;
    }

    /** Reads a bare STDOBJREF. */
    StdObjRef(MarshalInput in) throws IOException {
        readStdObjRef(in);
    }

    /**
     * Reads an OBJREF: bare when the first argument is true, else as an MInterfacePointer.
     */
    StdObjRef(boolean bare, MarshalInput in) throws IOException {
        this(bare, true, in);
    }

    /**
     * Reads an OBJREF: bare, or after its ulCntData, with the conformant count before that when
     * counted is true.
     */
    StdObjRef(boolean bare, boolean counted, MarshalInput in) throws IOException {
        if (bare) {
            readObjRef(in);
            return;
        }
        in.beginStruct("");
        if (counted) {
            in.readUInt("", "");
        }
        long length = in.readUInt("", "");
        if (length < 0 || length > Integer.MAX_VALUE) {
            throw new IOException(ErrorMessages.OBJ_REF_MEOW_NOT_FOUND);
        }
        byte[] data = new byte[(int) length];
        in.readFully(data, null);
        readObjRef(new MarshalInput(true, new ByteArrayInputStream(data), null));
        in.endStruct();
    }

    private void readObjRef(MarshalInput in) throws IOException {
        if (in.readUInt("", "") != OBJREF_SIGNATURE) {
            throw new IOException(ErrorMessages.OBJ_REF_MEOW_NOT_FOUND);
        }
        int objRefFlags = (int) in.readUInt("", "");
        iid = in.readUuid("", "");
        if (objRefFlags == OBJREF_CUSTOM) {
            Uuid clsid = in.readUuid("", "");
            in.readUInt("", "");
            in.readUInt("", "");
            if (!clsid.equals(IidConstants.ERROR_OBJECT_CLSID)) {
                throw new IOException(ErrorMessages.translate(ErrorMessages.CUSTOM_OBJ_REF_RECEIVED_WITH_UNKNOWN_CLSID, clsid));
            }
            boolean aligned = in.alignData;
            in.setAlignMode(true);
            errorCode = in.readUInt("", "");
            errorSource = in.readBstr("");
            errorDescription = in.readBstr("");
            in.setAlignMode(aligned);
            return;
        }
        readStdObjRef(in);
        bindings = new StringBindings(in);
    }

    private void readStdObjRef(MarshalInput in) throws IOException {
        flags = (int) in.readUInt("", "");
        cPublicRefs = (int) in.readUInt("", "");
        oxid = in.readLong64("", "");
        oid = in.readLong64("", "");
        ipid = in.readUuid("", "");
    }

    int getCPublicRefs() {
        return cPublicRefs;
    }

    StringBindings getStringBindings() {
        return bindings;
    }

    AutomationException toAutomationException() {
        return new AutomationException(errorCode, errorSource, errorDescription);
    }

    String describe() {
        return "oxid " + Long.toHexString(oxid) + " oid " + Long.toHexString(oid) + " ipid " + ipid + " " + bindings;
    }

    /** The local Java object this reference names, when it is one of this JVM's exports; else null. */
    Object resolve() {
        if (oxid != ObjectExporter.getStartTime()) {
            return null;
        }
        ServerObjectProxy entry = ObjectExporter.findEntryByUuid(ipid);
        return entry == null ? null : entry.getTarget();
    }

    Object getExportedObject() {
        return resolve();
    }

    /** The exporter of the remote object: the OXID's entry at the resolver this reference names. */
    RemoteObjectExporter exporter() throws IOException {
        if (exporter == null) {
            bindings.setPort(135); // a host alone: the OXID resolver's well-known endpoint (MS-DCOM)
            attachExporter(bindings, RemoteOxidResolver.getInstance(bindings, null).getEntry(oxid), iid);
        }
        return exporter;
    }

    /** Binds the reference to its exporter, which counts the public references it came with. */
    void attachExporter(StringBindings resolverAddress, RemoteObjectExporter exporter, Uuid iid) {
        this.exporter = exporter;
        if (bindings == null) {
            bindings = resolverAddress;
        }
        if (iid != null) {
            this.iid = iid;
        }
        if (cPublicRefs > 0) {
            exporter.addReference(ipid, oid, cPublicRefs);
        }
    }

    /** Calls rpc on the remote interface iid of this object. */
    void invoke(Rpc rpc, Uuid iid, AuthInfo auth) throws IOException {
        exporter().invokeRemote(ipid, rpc, iid, auth);
    }

    /** Gives the references back to the remote object. */
    synchronized void release(AuthInfo auth) {
        int count = cPublicRefs;
        cPublicRefs = 0;
        if (count > 0) {
            try {
                exporter().releaseOrSchedule(ipid, oid, count, false, auth);
            } catch (IOException e) {
                Log.logWarn(ErrorMessages.translate(ErrorMessages.ERROR_RELEASING_BATCHED_OBJ_REFS, this, e));
            }
        }
    }

    /** A reference to the same object for iid (RemQueryInterface); null when it has no such interface. */
    StdObjRef queryInterface(Uuid iid, AuthInfo auth) throws IOException {
        return exporter().queryInterface(ipid, iid, auth);
    }

    /** This reference when it is for iid, else one for iid. */
    StdObjRef forInterface(Uuid iid, AuthInfo auth) throws IOException {
        return iid == null || iid.equals(this.iid) ? this : queryInterface(iid, auth);
    }

    /** The reference to hand on for iid. */
    StdObjRef bind(Uuid iid, AuthInfo auth) throws IOException {
        return forInterface(iid, auth);
    }

    /** Writes the bare STDOBJREF. */
    void writeTo(NdrWriter out) throws IOException {
        writeStdObjRef(out, flags, cPublicRefs, oxid, oid, ipid);
    }

    /** Writes this reference for iid as an MInterfacePointer. */
    void writeObjRef(NdrWriter out, Uuid iid, boolean bare) throws IOException {
        NdrWriter objRef = out.createStream(false);
        marshal(objRef, iid, flags, cPublicRefs, oxid, oid, ipid, bindings);
        writePointerData(out, objRef.getBytes(), bare);
    }

    void marshal(NdrWriter out, Uuid iid, boolean bare) throws IOException {
        writeObjRef(out, iid, bare);
    }

    private static void writePointerData(NdrWriter out, byte[] objRef, boolean bare) throws IOException {
        out.beginStruct("");
        if (!bare) {
            out.writeUnsignedInt(objRef.length, "", "");
            out.writeUnsignedInt(objRef.length, "", "");
        }
        out.writeBytes(objRef, 0, objRef.length, "");
        out.endStruct();
    }

    /** Writes a bare standard OBJREF. */
    static void marshal(NdrWriter out, Uuid iid, int flags, int cPublicRefs, long oxid, long oid, Uuid ipid, StringBindings resolver) throws IOException {
        out.writeUnsignedInt(OBJREF_SIGNATURE, "", "");
        out.writeUnsignedInt(OBJREF_STANDARD, "", "");
        out.writeUuid(iid, "");
        writeStdObjRef(out, flags, cPublicRefs, oxid, oid, ipid);
        resolver.write(out);
    }

    private static void writeStdObjRef(NdrWriter out, int flags, int cPublicRefs, long oxid, long oid, Uuid ipid) throws IOException {
        out.writeUnsignedInt(flags, "", "");
        out.writeUnsignedInt(cPublicRefs, "", "");
        out.writeLongTagged(oxid, "", "");
        out.writeLongTagged(oid, "", "");
        out.writeUuid(ipid, "");
    }

    /**
     * Writes ulCntData and a custom OBJREF holding the error's code, source and description,
     * padded to a multiple of 8 bytes.
     */
    static void writeErrorCustomObjRef(NdrWriter out, AutomationException error) throws IOException {
        NdrWriter data = new NdrWriter(true, null);
        data.setAlignMode(true);
        data.writeUnsignedInt(error.getCode(), "", "");
        data.writeBstr(error.getSource(), "");
        data.writeBstr(error.getDescription(), "");

        NdrWriter objRef = new NdrWriter(true, null);
        objRef.writeUnsignedInt(OBJREF_SIGNATURE, "", "");
        objRef.writeUnsignedInt(OBJREF_CUSTOM, "", "");
        objRef.writeUuid(IidConstants.IID_IUNKNOWN, "");
        objRef.writeUuid(IidConstants.ERROR_OBJECT_CLSID, "");
        objRef.writeUnsignedInt(0, "", "");
        byte[] body = data.getBytes();
        objRef.writeUnsignedInt(body.length, "", "");
        objRef.writeBytes(body, 0, body.length, "");
        int length = objRef.getBytes().length;
        int padding = (8 - (4 + length) % 8) % 8;
        objRef.writeBytes(new byte[padding], 0, padding, "");

        byte[] bytes = objRef.getBytes();
        out.writeUnsignedInt(bytes.length, "", "");
        out.writeBytes(bytes, 0, bytes.length, "");
    }
}

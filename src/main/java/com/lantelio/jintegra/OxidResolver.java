package com.lantelio.jintegra;

import java.io.IOException;
import java.io.PrintStream;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

final class OxidResolver
{
    private static final Uuid resolverUuid = new Uuid(xorDecode("")); //$NON-NLS-1$
    static final long localOxid = 7021788454466775370L;

    // bindings
    private static StringBindings bindings;

    // ping sets (RefCountChanges's)
    private static Hashtable pingSets;
    int counter = 117669;

    static Uuid emptyUuid;

    // pending sets
    private static Hashtable pendingSets;

    // the static ORPC registry
    static ObjectExporter registry;

    static boolean tracing = false;
    static boolean closed = false;

    // initialise the static environment
    static
    {
        // do the ORPC initialisation
        ConnectionHandlerImpl.init(-1);

        // build the string bindings for our server
        bindings = new StringBindings();
        String str = PropertyReader.getStringBinding();
        if (str == null)
        {
            for (String s : ConnectionHandlerImpl.getStringBindings())
            {
                bindings.addStringBinding(StringBindings.TCP_IP_PROTOCOL, s);
            }
        }
        else
        {
            bindings.addStringBinding(StringBindings.TCP_IP_PROTOCOL, str);
        }
        bindings.addSecurityBinding(10, 0xffff, ""); //$NON-NLS-1$

        // create the orpc registry
        registry = new ObjectExporter(bindings);

        // the object that JVM monikers (GetJvmMoniker) name
        new ServerObjectProxy(Jvm.current(), Jvm.objectId, null).registerInterface(IidConstants.ACTIVATOR_IPID, IidConstants.IID_IDISPATCH);

        // create ping set info
        pingSets = new Hashtable();

        // create uuid
        emptyUuid = new Uuid();

        // create pending set info
        pendingSets = new Hashtable();
    }

    // initialise instance variable
    static OxidResolver instance = new OxidResolver();

    static StringBindings getBindings()
    {
        return bindings;
    }

    // handle inbound request
    void handleRequest(final RpcConnection connection,
                       final MarshalInput ibuf,
                       final int opnum,
                       final long callId,
                       final int contextId,
                       final Uuid objectId,
                       final Uuid activityId,
                       final int authLength,
                       final PrintStream traceStream)
    {
        try // for IOException
        {
            final boolean bigEndian = true;
            final NdrWriter obuf = new NdrWriter(bigEndian, traceStream);
            obuf.setAlignMode(true);

            try // for MarshalledRefException
            {
                if (opnum == 0)
                {
                    // ResolveOxid
                    sendResolveResponse(ibuf, obuf, false);
                }
                else if (opnum == 1)
                {
                    // SimplePing
                    handleSimplePing(ibuf, obuf);
                }
                else if (opnum == 2)
                {
                    // ComplexPing
                    handleComplexPing(ibuf, obuf);
                }
                else if (opnum == 3)
                {
                    // ServerAlive
                    Log.log(2, xorDecode("")); //$NON-NLS-1$
                    ibuf.checkMarker(xorDecode("")); //$NON-NLS-1$
                    ibuf.endRead();
                    obuf.writeMarker(xorDecode("")); //$NON-NLS-1$
                    obuf.writeUnsignedInt(0L, xorDecode(""), xorDecode("")); //$NON-NLS-1$ //$NON-NLS-2$
                    obuf.endWrite();
                }
                else if (opnum == 4)
                {
                    // ResolveOxid2
                    sendResolveResponse(ibuf, obuf, true);
                }
                else
                {
                    // not implemented
                    Log.log(3, ErrorMessages.translate(ErrorMessages.IOXID_RESOLVER_METHOD_NOT_IMPLEMENTED, Integer.toString(opnum)));
                    throw new MarshalledRefException(1745L);
                }
                connection.sendFragments(obuf, callId, contextId, 0L);
            }
            catch (MarshalledRefException ex)
            {
                // error response
                connection.sendResponse(ex, callId, contextId);
            }
        }
        catch (IOException ex)
        {
            // an unreadable request: a fault (nca_s_fault_ndr, C706), so the client waits no longer
            connection.sendResponse(new MarshalledRefException(1783L), callId, contextId);
        }
    }

    static void dump(PrintStream stream)
    {
        // dump ping info
        stream.println(xorDecode("") + pingSets.size()); //$NON-NLS-1$

        // dump pending info
        stream.println(xorDecode("") + pendingSets.size()); //$NON-NLS-1$
    }

    // handle inbound request
    private void handleSimplePing(final MarshalInput ibuf, final NdrWriter obuf) throws IOException
    {
        ibuf.checkMarker(xorDecode("")); //$NON-NLS-1$
        long setid = ibuf.readAlignedLong(xorDecode(""), xorDecode("")); //$NON-NLS-1$ //$NON-NLS-2$
        ibuf.endRead();
        Log.log(2, xorDecode("") + setid); //$NON-NLS-1$
        Vector pingset = (Vector)pingSets.get(new Long(setid));
        obuf.writeMarker(xorDecode("")); //$NON-NLS-1$
        if (pingset == null)
        {
            Log.log(1, ErrorMessages.translate(ErrorMessages.REQUEST_RECEIVED_ON_UNKNOWN_SET, xorDecode(""), Long.toString(setid))); //$NON-NLS-1$
            obuf.writeUnsignedInt(1L, xorDecode(""), xorDecode("")); //$NON-NLS-1$ //$NON-NLS-2$
            obuf.endWrite();
            return;
        }

        // receipt of repeated ping on live set, refresh all the objects...
        notifyEntries(setid, pingset);

        // now send success response
        obuf.writeUnsignedInt(0L, xorDecode(""), xorDecode("")); //$NON-NLS-1$ //$NON-NLS-2$
        obuf.endWrite();
    }

    /**
     * Notify entries associated with a set
     * @param setid The set id
     * @param pingset The set
     */
    private void notifyEntries(final long setid, final Vector pingset)
    {
        // refresh every object referenced by this set
        for (Enumeration e = pingset.elements(); e.hasMoreElements();)
        {
            // look up the exported entry for this oid
            Long oid = (Long)e.nextElement();
            for (ServerObjectProxy entry = ObjectExporter.findEntryById(oid); entry != null;)
            {
                // notify entry
                Log.log(3, xorDecode("") + oid + xorDecode("") + entry + ""); //$NON-NLS-1$ //$NON-NLS-2$
                entry.refreshCreatedTime();
                break;
            }
        }

    }

    // handle inbound request
    private void handleComplexPing(final MarshalInput ibuf, final NdrWriter obuf) throws IOException
    {
        RefCountChanges pings = new RefCountChanges();
        pings.readChanges(ibuf);

        // determine set id
        long setid = pings.getOid();
        Vector pingset = null;

        Log.log(2, xorDecode("") + setid); //$NON-NLS-1$

        if (setid == 0)
        {
            // create a new set and assign set id
            setid = System.currentTimeMillis();
            pingset = new Vector();
            Log.log(2, xorDecode("") + setid); //$NON-NLS-1$
            while (pingSets.putIfAbsent(new Long(setid), pingset) != null)
                setid++; // another set was made in the same millisecond
        }
        else
        {
            // find the ping set, or create a new set based on the set id if
            // not known
            pingset = (Vector)pingSets.get(new Long(setid));
            if (pingset == null)
            {
                Log.log(1, ErrorMessages.translate(ErrorMessages.REQUEST_RECEIVED_ON_UNKNOWN_SET_CREATING_IT, xorDecode(""), Long.toString(setid))); //$NON-NLS-1$
                pingset = new Vector();
                Log.log(2, xorDecode("") + setid); //$NON-NLS-1$
                pingSets.put(new Long(setid), pingset);
            }
        }

        Vector add = pings.getAdd();
        Vector del = pings.getDel();

        // loop through add set, ensuring that all added entries are in the
        // ping set
        for (Enumeration e = add.elements(); e.hasMoreElements();)
        {
            Object ping = e.nextElement();
            Log.log(3, xorDecode("") + ping + xorDecode("") + setid); //$NON-NLS-1$ //$NON-NLS-2$
            pingset.addElement(ping);
        }

        // we want to update the ping set...
        notifyEntries(setid, pingset);

        // loop through delete set, removing any entries
        for (Enumeration e = del.elements(); e.hasMoreElements();)
        {
            Object ping = e.nextElement();
            Log.log(3, xorDecode("") + ping + xorDecode("") + setid); //$NON-NLS-1$ //$NON-NLS-2$
            pingset.removeElement(ping);
        }

        // now send updated ping set info
        pings.setOid(setid);
        pings.writeRelease(obuf, 0L);
    }

    // handle inbound request
    private void sendResolveResponse(final MarshalInput ibuf, final NdrWriter obuf, final boolean v2) throws IOException
    {
        // check what parameters have been supplied, and decode OXID of server
        // to resolve
        String short_name = xorDecode("") + (v2 ? "" : "") + xorDecode(""); //$NON-NLS-1$ //$NON-NLS-2$
        ibuf.checkMarker(short_name + xorDecode("")); //$NON-NLS-1$
        long oxid = ibuf.readAlignedLong(xorDecode(""), xorDecode("")); //$NON-NLS-1$ //$NON-NLS-2$
        int num = ibuf.readUShort(xorDecode(""), xorDecode("")); //$NON-NLS-1$ //$NON-NLS-2$
        ibuf.readUInt(xorDecode(""), xorDecode("")); //$NON-NLS-1$ //$NON-NLS-2$
        for (int i = 0; i < num; i++)
        {
            ibuf.readUShort(xorDecode(""), xorDecode("") + i + ""); //$NON-NLS-1$ //$NON-NLS-2$
        }
        ibuf.endRead();
        obuf.writeMarker(short_name + xorDecode("")); //$NON-NLS-1$

        // check oxid...
        long addr = 0L;
        long startTime = ObjectExporter.getStartTime();
        int result = oxid < startTime ? -1 : oxid == startTime ? 0 : 1;

        // log unknown oxids, but still send a response
        if (result != 0 && oxid != localOxid)
        {
            Log.log(1, ErrorMessages.translate(ErrorMessages.REQUEST_RECEIVED_FOR_UNKNOWN_OXID, short_name, Long.toHexString(oxid)));
        }
        Log.log(2, short_name + xorDecode("") + oxid); //$NON-NLS-1$

        // send string bindings
        StringBindings strb;
        String port = PropertyReader.getStringBinding();
        if (port == null)
        {
            strb = ObjectExporter.getStringBindings();
        }
        else
        {
            strb = new StringBindings();
            strb.addStringBinding(StringBindings.TCP_IP_PROTOCOL, port + xorDecode("")); //$NON-NLS-1$
            strb.addSecurityBinding(10, 0xffff, "");
        }

        Log.log(3, short_name + xorDecode("") + strb); //$NON-NLS-1$

        // write response
        obuf.writeUnsignedInt(obuf.nextSequence(), xorDecode(""), xorDecode("")); //$NON-NLS-1$ //$NON-NLS-2$
        obuf.writeUnsignedInt(strb.encodedLength() - 2, xorDecode(""), xorDecode("")); //$NON-NLS-1$ //$NON-NLS-2$
        strb.write(obuf);
        obuf.writeUuid(ObjectExporter.getEmptyUuid(), xorDecode("")); //$NON-NLS-1$
        obuf.writeUnsignedInt(1L, xorDecode(""), xorDecode("")); //$NON-NLS-1$ //$NON-NLS-2$

        if (v2)
        {
            // some additional parameters added to ResolveOxid2 response
            obuf.writeMarker(xorDecode("")); //$NON-NLS-1$
            obuf.writeShortTagged(5, xorDecode(""), xorDecode("")); //$NON-NLS-1$ //$NON-NLS-2$
            obuf.writeShortTagged(2, xorDecode(""), xorDecode("")); //$NON-NLS-1$ //$NON-NLS-2$
            obuf.endWrite();
        }

        obuf.writeUnsignedInt(addr, xorDecode(""), xorDecode("")); //$NON-NLS-1$ //$NON-NLS-2$
        obuf.endWrite();
    }


    private static String xorDecode(String input)
    {
         char charArr[] = input.toCharArray();
         for (int i=0;i<charArr.length;i++)
         {
             charArr[i] = (char) (charArr[i] ^ (i%5 == 0 ? 0x11 : (i%5 == 1 ? 0x09 : (i%5 == 2 ? 0x24 : (i%5 == 3 ? 0x35 : 0x77)))));
         }
         return new String(charArr);
    }
}

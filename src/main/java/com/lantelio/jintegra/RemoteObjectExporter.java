package com.lantelio.jintegra;

import java.io.IOException;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

/**
 * Keeps the reference counts held on the objects of one remote exporter and
 * sends the matching reference calls through the IRemUnknown interface.
 */
final class RemoteObjectExporter {
    private Uuid objectId;
    private long objectNumber;
    AuthInfo authInfo;

    // reference counts keyed by Uuid, by long key, and those waiting for a batched release
    private Hashtable strongRefs;
    private Hashtable weakRefs;
    private Hashtable batchedRefs;
    private StringBindings endpoint;

    private RemoteOxidResolver resolver;

    private boolean released = false;

    private static boolean trackingEnabled= PropertyReader.isExporterTrackingEnabled();

    static boolean asyncRelease = Dispatch.isAsyncRelease();

    long getObjectNumber() {
        return objectNumber;
    }

    int getMajorVersion()
    {
        return resolver.getMajorVersion();
    }

    int getMinorVersion()
    {
        return resolver.getMinorVersion();
    }


    /**
     * Adds refCount to the counts kept for uid and for oid,
     * creating the entries when they are missing.
     *
     * @param uid key of the first count
     * @param oid key of the second count
     * @param refCount amount added to both counts
     */
    void addReference(Uuid uid, long oid, int refCount) {
        int controlFlag = Dispatch.controlFlag;
        Log.log(2, decodeString("") +
            refCount + decodeString("") + uid + decodeString("") +
            oid);

        // entries are created up front and only stored if the key is absent
        RefCount newRefCount = new RefCount(refCount);
        RefCount newRefCountWeak = new RefCount(refCount);
        boolean newStrong = false;
        boolean newWeak = false;
        int strongCount = 0;
        int weakCount = 0;
        String message = "";

        Long weakKey = new Long(oid);
        synchronized (this) {
            RefCount refc = (RefCount) strongRefs.get(uid);
            Log.log(3, decodeString("") + refc);
            if(refc == null)
                newStrong = true;
            if (newStrong) {
                strongRefs.put(uid, newRefCount);
                if (controlFlag != 0) {
                    refc.add(refCount);
                }
            }
            else {
                refc.add(refCount);
            }
            strongCount = newStrong ? refCount : refc .count;

            refc = (RefCount) weakRefs.get(weakKey);
            Log.log(3,decodeString("") + refc);
            if(refc == null)
                newWeak = true;
            if (newWeak) {
                weakRefs.put(weakKey, newRefCountWeak);
                if (controlFlag != 0) {
                    refc.add(refCount);
                }
            }
            else {
                refc.add(refCount);
            }
            weakCount = newWeak ? refCount : refc.count;

        }

        message = decodeString("") + uid + decodeString("") + strongCount;
        message += decodeString("") + oid + decodeString("") + weakCount;
        Log.log(3, message);
    }

    /// Subtracts refCount from the counts kept for uid and for oid and
    /// drops entries that reach zero. Missing entries and negative counts are logged.
    ///
    void releaseReference(Uuid uid, long oid, int refCount) {

        int controlFlag = Dispatch.controlFlag;
        int strongCount = 0;
        int weakCount = 0;
        Log.log(3, decodeString("") +
            refCount + decodeString("") + uid + decodeString("") +
            oid);
        String message = "";
        Long weakKey = new Long(oid);
        RefCount refc;
        RefCount weakRefc;
        synchronized (this) {
            refc = (RefCount) strongRefs.get(uid);
            if(refc != null) {
                refc.release(refCount);
                strongCount = refc.count;
                if (strongCount == 0)
                    strongRefs.remove(uid);
            }
            weakRefc = (RefCount) weakRefs.get(weakKey);
            if(weakRefc != null) {
                weakRefc.release(refCount);
                weakCount = weakRefc.count;
                if (weakCount == 0)
                    weakRefs.remove(weakKey);
            }
            if (trackingEnabled && strongRefs.size() == 0 && weakRefs.size() == 0) {
                resolver.removeEntry(objectNumber);
            }
        }
        if (refc == null) {
            Log.logWarn(
                ErrorMessages.translate(ErrorMessages.ATTEMPT_TO_RELEASE_NON_EXISTENT,
                    decodeString(""), uid));
        }
        if (refc != null || controlFlag != 0) {
            message = decodeString("") + uid + decodeString("") + strongCount;
        }
        if (strongCount < 0) {
            Log.logWarn(
                ErrorMessages.translate(ErrorMessages.ATTEMPT_TO_RELEASE_TOO_MANY_TIMES,
                    decodeString(""), uid));
        }

        if (weakRefc == null) {
            Log.logWarn(
                ErrorMessages.translate(ErrorMessages.ATTEMPT_TO_RELEASE_NON_EXISTENT,
                    decodeString(""), Long.toString(oid)));
        }
        if (weakRefc != null || controlFlag != 0) {
            message += decodeString("") + weakKey + decodeString("") + weakCount;
        }
        if (weakCount < 0) {
            Log.logWarn(
                ErrorMessages.translate(ErrorMessages.ATTEMPT_TO_RELEASE_TOO_MANY_TIMES,
                    decodeString(""), Long.toString(oid)));
        }
        Log.log(3, message);
    }

    /// Stops further releases, flushes the pending batch and releases all
    /// remaining references; afterwards this exporter can no longer be used.
    ///
    synchronized void releaseAll() {
        ReleaseTask.setReleasing(true);
        flushPendingReferences();

        released = true;
        if (strongRefs.size() == 0)
            return;

        Log.log(3, decodeString("") + strongRefs.size() +
            decodeString(""));
        // Send a batched Release() to remote

        RemRelease message = new RemRelease(strongRefs);
        message.setVersion(getMajorVersion(), getMinorVersion());
        try
        {
            ensureConnected();
            message.invoke(
                Connection.obtain(endpoint, IidConstants.IID_IREM_UNKNOWN, null),
                objectId,
                objectNumber,
                IidConstants.IID_IREM_UNKNOWN);
        }
        catch( IOException e ) {
            Log.logWarn(ErrorMessages.translate(ErrorMessages.ERROR_RELEASING_ALL_OBJ_REFS, e));
        }
    }

    /**
     * Adds to keys those keys of the weak reference table that it does not contain yet.
     */
    void collectKeys(Vector keys) {
        int controlFlag = Dispatch.controlFlag;
        Enumeration weakEnum = ((Hashtable) weakRefs.clone()).keys();
        boolean needNext = controlFlag == 0;
        while (true) {
            if (needNext) {
                if (!weakEnum.hasMoreElements()) {
                    return;
                }
                needNext = false;
                continue;
            }
            Object next = weakEnum.nextElement();
            while (!keys.contains(next)) {
                if (controlFlag == 0) {
                    keys.addElement(next);
                    break;
                }
            }
            needNext = true;
        }
    }

    /// Creates an exporter whose object id and string bindings are already known.
    ///
    RemoteObjectExporter(
        long objectNumber,
        Uuid objectId,
        StringBindings stringBinding,
        RemoteOxidResolver resolver) {
        Log.log(2,decodeString("")
            + objectNumber
            + decodeString("")
            + objectId
            + decodeString("")
            + stringBinding);
        this.objectNumber = objectNumber;
        this.objectId = objectId;
        this.endpoint = stringBinding;

        strongRefs = new Hashtable();
        weakRefs = new Hashtable();
        batchedRefs = new Hashtable();
        this.resolver = resolver;
    }

    /// Creates an exporter whose bindings are obtained later through the resolver.
    ///
    RemoteObjectExporter(
        long objectNumber,
        RemoteOxidResolver resolver) {
        Log.log(2,decodeString("")
            + objectNumber
            + decodeString("")
            + resolver);
        this.objectNumber = objectNumber;
        strongRefs = new Hashtable();
        weakRefs = new Hashtable();
        batchedRefs = new Hashtable();
        this.resolver = resolver;
return;
    }

    void setEndpoint(Uuid objectId, StringBindings endpoint) {
        Log.log(2, decodeString("") + objectNumber + decodeString("") + objectId + decodeString("") + endpoint.getAddress());
        this.objectId= objectId;
        this.endpoint = endpoint;
        return;
    }

    private void ensureConnected() throws IOException {
        if(endpoint == null) {
            Log.log(3, decodeString("") + this);
            synchronized(this) {
                if(endpoint == null) {
                    resolver.pingEntry(this, authInfo);
                }
            }
        }
        return;
    }

    void sendAddRef(Uuid uid, long oid, int refCount, AuthInfo authInfo) throws java.io.IOException {
        Log.log(3, decodeString("") + uid);
        RemAddRef message = new RemAddRef(uid, refCount);
        message.setVersion(getMajorVersion(), getMinorVersion());
        ensureConnected();
        message.invoke(
                Connection.obtain(endpoint, IidConstants.IID_IREM_UNKNOWN, authInfo),
                objectId,
                objectNumber,
                IidConstants.IID_IREM_UNKNOWN);

        // record the added references locally
        addReference(uid, oid, refCount);
    }

    /// <summary>
    /// Adds refCount to the batched count kept for uid.
    /// </summary>
    /// <param name="uid">The key of the batched count.</param>
    /// <param name="oid">Not used.</param>
    /// <param name="refCount">The amount to add to the batched count.</param>
    void addPendingReference(Uuid uid, long oid, int refCount) {
        RefCount newRefCount = new RefCount(refCount);
        synchronized (this) {
            RefCount refc = (RefCount)batchedRefs.get(uid);
            if (refc == null ) {
                batchedRefs.put(uid, newRefCount);
                if (Dispatch.controlFlag != 0) {
                    refc.add(refCount);
                }
            }
            else {
                refc.add(refCount);
            }
        }
    }

    /// Swaps out the pending batch and sends it as a single release.
    void flushPendingReferences() {
        Log.log(3,decodeString(""));
        // Take the current table and replace it with an empty one
        Hashtable copy;
        Hashtable fresh = new Hashtable();

        synchronized (this) {
            copy = batchedRefs;
            batchedRefs = fresh;
        }

        // Check for no work to do
        if (copy.size() == 0) {
            Log.log(3,decodeString(""));
            return;
        }

        Log.log(2,  "" + this + decodeString("") + copy.size() +decodeString(""));
        // Send a batched Release() to remote
        RemRelease message = new RemRelease(copy);
        message.setVersion(getMajorVersion(), getMinorVersion());
        try
        {
            Log.log(3, this + decodeString(""));
            ensureConnected();
            Log.log(3, this + decodeString(""));
            Connection connection = Connection.obtain(endpoint, IidConstants.IID_IREM_UNKNOWN, null);
            Log.log(3, this + decodeString(""));
            message.invoke(connection,
                objectId,
                objectNumber,
                IidConstants.IID_IREM_UNKNOWN);
            Log.log(3, decodeString(""));
        }
        catch( IOException e ) {
            Log.logWarn(ErrorMessages.translate(ErrorMessages.ERROR_RELEASING_BATCHED_OBJ_REFS, copy, e));
        }
    }
    /// Either schedules an asynchronous release task or releases now and
    /// sends the release to the remote side, ignoring I/O errors.
    ///
    void releaseOrSchedule(Uuid uid, long oid, int refCountReleased, boolean releaseAll, AuthInfo authInfo) throws IOException {
        if (!asyncRelease || releaseAll) {
            releaseReference(uid, oid, refCountReleased);
            RemRelease message = new RemRelease(uid, refCountReleased);
            message.setVersion(getMajorVersion(), getMinorVersion());
            try {
                ensureConnected();
                message.invoke(
                    Connection.obtain(endpoint, IidConstants.IID_IREM_UNKNOWN, authInfo),
                    objectId,
                    this.objectNumber,
                    IidConstants.IID_IREM_UNKNOWN);
            } 
            catch (IOException ex) {}
    
        } else {
            // Schedule an async release - the task releases locally, then queues the batch
            Dispatch.getExecutor().executeOnce(
                new ReleaseTask(this, uid, oid, refCountReleased),
                null, null);
        }
    }

    StdObjRef queryInterface(Uuid uid, Uuid iid,  AuthInfo authInfo)
        throws IOException {

        checkNotReleased();

        Log.log(3, decodeString("") + iid + decodeString("") + uid);

        if (iid == null)
            throw new NullPointerException();

        RemQueryInterface message = new RemQueryInterface(uid, iid);
        message.setVersion(getMajorVersion(), getMinorVersion());
        ensureConnected();
        message.invoke(
            Connection.obtain(endpoint, IidConstants.IID_IREM_UNKNOWN, authInfo),
            objectId,
            objectNumber,
            IidConstants.IID_IREM_UNKNOWN);

        if(message.getStdObjRef() == null) {
            Log.logWarn(
                ErrorMessages.translate(ErrorMessages.RESPONSE_FROM_REM_QUERY_INTERFACE_FOR_IID, iid, uid));
            return null;
        }
        StdObjRef objRef = message.getStdObjRef();
        // Bind the returned reference to this exporter
        objRef.attachExporter(resolver.getResolverAddress(), this, iid);
        return objRef;
    }

    void invokeRemote(Uuid uid, Rpc message, Uuid iid,  AuthInfo authInfo)
        throws IOException {

        checkNotReleased();

        ensureConnected();
        Connection connection = Connection.obtain(endpoint, iid,authInfo);
        connection.bindInterface(iid);
        message.setVersion(getMajorVersion(), getMinorVersion());
        message.invoke(connection, uid, objectNumber, iid);
    }

    /// Throws once releaseAll() has run.
    private void checkNotReleased() {
        if (released) {
            String message = ErrorMessages.translate(ErrorMessages.CANNOT_USE_COM_OBJS,
                decodeString(""));
            Log.logWarn( message);
            throw new RuntimeException(message);
        }
    }

    public String toString() {
        return ErrorMessages.translate(ErrorMessages.REM_OBJECT_EXPORTER_TO_STRING, Long.toHexString(objectNumber), endpoint);
    }
    private static String decodeString(String str) {
        char[] chars = str.toCharArray();
        for (int pos = 0, len = chars.length; pos < len; pos++) {
            // XOR each char with a key that repeats every five positions
            int key;
            switch (pos%5) {
                case 0: key = 0x68; break;
                case 1: key = 0x40; break;
                case 2: key = 0x1a; break;
                case 3: key = 0x29; break;
                default: key = 0x2b; break;
            }
            chars[pos] = (char) (chars[pos] ^ key);
        }
        return new String(chars);
    }
}

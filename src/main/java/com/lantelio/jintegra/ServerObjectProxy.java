/*
 * Exports one Java target object for remote COM-style calls. The constructors register the proxy
 * with ObjectExporter under fixed IPIDs and an object id. Incoming requests enter dispatch, which
 * routes by IPID and opnum to handlers that read request fields from a MarshalInput and write the
 * NDR reply to an NdrWriter. queryInterface and findConnectionPoint create further IPIDs on demand
 * and record them in ipidInterfaces or sinkProxies so later calls find their handler. Every
 * reference handed out by createRef raises a synchronized count, and when releaseRefs brings it to
 * zero, disconnect unregisters each recorded IPID and the object id and releases the target.
 */
package com.lantelio.jintegra;

import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Enumeration;
import java.util.Hashtable;

/**
 * <p>
 * Handles marshalling and de-marshalling of calls to server objects.
 * 
 * <p>
 * Each server object is exported under several IPIDs: one for IUnknown and
 * IDispatch, one for IConnectionPointContainer, one for ISupportErrorInfo and
 * one for IEnumConnections, plus one per connection point and one per
 * interface handed out by {@link #queryInterface(Uuid)}.
 *
 */
final class ServerObjectProxy extends ObjectProxy {
    /**
     * IPIDs created by queryInterface or registerInterface, mapped to the interface description
     * that invokeDispatch uses to find the member for an opnum; disconnect walks these keys to
     * unregister them.
     */
    private Hashtable ipidInterfaces = new Hashtable(); /*
                                                         * <Uuid, InterfaceDesc>
                                                         */
    private Hashtable sinkProxies = new Hashtable(); /*
                                                      * <Uuid, DispatchTable>
                                                      * for IConnectionPoint
                                                      */

    private static long lastIdTime = System.currentTimeMillis();
  /**
   * Guards lastIdTime, which starts at the class-load time in milliseconds and is bumped once per
   * object built by the first constructor, so ids from that constructor differ within one run.
   */
  private static Object idLock = new Object();
  private long objectId;
  private Uuid dispatchIpid  = new Uuid();
  private Uuid containerIpid = new Uuid();
  private Uuid errorInfoIpid = new Uuid();
  private Uuid marshalIpid   = new Uuid();
  private Uuid spareIpid     = new Uuid();
  private Uuid enumConnectionsIpid = new Uuid();

  /**
   * Outstanding references, changed only inside the synchronized addRef and releaseRefs; reaching
   * exactly zero triggers disconnect.
   */
  long refCount = 0;
    private long createdTime = System.currentTimeMillis();

  /**
   * Taken from the static instanceCount at construction and not used elsewhere in this class.
   */
  int serial;
  static volatile int instanceCount = 0;
  Throwable failure = null;

  /**
   * Creates a proxy with a fresh object id and registers it before any reference to it is handed
   * out, so calls on these IPIDs already resolve to this proxy.
   */
  ServerObjectProxy(Object obj, Object owner) {
    super(obj, owner);

    serial = instanceCount++;

    // The creator holds one reference from the start, so the count is 1 before createRef adds the
    // references of any marshalled ref.
    addRef(1);

    synchronized(idLock) {
      objectId = lastIdTime++;
    }

    // Each fixed IPID maps back to this proxy, so dispatch receives calls on any of them and then
    // tells them apart by comparing the IPID.
    ObjectExporter.putEntryByUuid(dispatchIpid,  this);
    ObjectExporter.putEntryByUuid(containerIpid, this);
    ObjectExporter.putEntryByUuid(errorInfoIpid, this);
    ObjectExporter.putEntryByUuid(marshalIpid,   this);
    ObjectExporter.putEntryByUuid(enumConnectionsIpid, this);
    ObjectExporter.putEntryById(objectId, this);

    // With a zero-count delay configured, an extra reference is held; releaseRefs treats a count
    // of 1 as the moment to schedule countZeroTime.
    if (ObjectProxy.countZeroDelay != 0) addRef(1);
  }

  /**
   * Variant for activatable objects: the id is supplied by the caller instead of drawn from
   * lastIdTime, and no initial reference is taken, so the count starts at 0 or at 1 if
   * countZeroDelay is set.
   */
  ServerObjectProxy(Object obj, long activatableObjectId, Object owner) {
    super(obj, owner);

    serial = instanceCount++;

    objectId = activatableObjectId;

    ObjectExporter.putEntryByUuid(dispatchIpid,  this);
    ObjectExporter.putEntryByUuid(containerIpid, this);
    ObjectExporter.putEntryByUuid(errorInfoIpid, this);
    ObjectExporter.putEntryByUuid(marshalIpid,   this);
    ObjectExporter.putEntryByUuid(enumConnectionsIpid, this);
    ObjectExporter.putEntryById(activatableObjectId, this);

    if (ObjectProxy.countZeroDelay != 0) addRef(1);
  }

  /**
   * Builds a reference to the IDispatch/IUnknown IPID, stamped with the exporter start time and
   * the resolver bindings.
   */
  StdObjRef createDispatchRef() {
    StdObjRef ref = new StdObjRef(objectId,
                                  ObjectExporter.getStartTime(),
                                  OxidResolver.getBindings(),
                                  dispatchIpid);
    // The proxy's count grows by the public references carried in the new ref, so each reference
    // given to a client is counted until it is released.
    this.addRef(ref.getCPublicRefs());

    return ref;
  }

  /**
   * Same as createDispatchRef but for any IPID already registered for this proxy.
   */
  StdObjRef createRef(Uuid ipid) {
    StdObjRef ref = new StdObjRef(objectId,
                                  ObjectExporter.getStartTime(),
                                  OxidResolver.getBindings(),
                                  ipid);
    this.addRef(ref.getCPublicRefs());

    return ref;
  }

  /**
   * Routes one call by IPID: the fixed IPIDs and connection-point sink IPIDs go to dedicated
   * handlers that return null, and any other IPID falls to invokeDispatch, the only path that can
   * return an AutomationException.
   */
  AutomationException dispatch(MarshalInput in, NdrWriter out, Uuid ipid,
                               int opnum) throws IOException {
    if (ipid.equals(containerIpid)) {
      invokeConnectionPointContainer(in, out, opnum);
      if (Dispatch.flowState == 0) return null;
    }

    // Sink IPIDs are the keys that findConnectionPoint stores in sinkProxies, one per connection
    // point.
    if (sinkProxies.containsKey(ipid)) {
      invokeConnectionPoint(in, out, opnum, ipid);
      if (Dispatch.flowState == 0) return null;
    }

    if (ipid.equals(dispatchIpid)) {
      invokeIDispatch(in, out, opnum);
      if (Dispatch.flowState == 0) return null;
    }

    if (ipid.equals(errorInfoIpid)) {
      invokeSupportErrorInfo(in, out, opnum);
      if (Dispatch.flowState == 0) return null;
    }

    if (ipid.equals(marshalIpid)) {
      invokeMarshal(in, out, opnum);
      if (Dispatch.flowState == 0) return null;
    }

    if (ipid.equals(enumConnectionsIpid)) {
      invokeEnumConnectionPoints(in, out, opnum, ipid);
      if (Dispatch.flowState == 0) return null;
    }

    // Reached for IPIDs from queryInterface or registerInterface, which invokeDispatch resolves
    // through ipidInterfaces.
    return invokeDispatch(in, out, ipid, opnum);
    }

    /**
     * Opnums 3 and 5 are answered with three fixed 32-bit values each without reading the request;
     * any other opnum is logged and rejected.
     */
    private void invokeMarshal(MarshalInput in, NdrWriter out,int opnum) throws IOException {
        switch (opnum) {
        case 3: {
            Log.log(2, decode("") + this + decode(""));
            out.writeUnsignedInt(1, decode(""), decode(""));
            out.writeUnsignedInt(1, decode(""), decode(""));
            out.writeUnsignedInt(1, decode(""), decode(""));
            if (Dispatch.flowState == 0) return;
        }
        case 5: {
            Log.log(2, decode("") + this + decode(""));
            out.writeUnsignedInt(1, decode(""), decode(""));
            out.writeUnsignedInt(1, decode(""), decode(""));
            out.writeUnsignedInt(0, decode(""), decode(""));
            if (Dispatch.flowState == 0) return;
            }}

            // Unsupported opnums end here with error code 1745 raised as a MarshalledRefException.
            Log.log(1, ErrorMessages.translate(
                    ErrorMessages.ITYPE_INFO_METHOD_NOT_IMPLEMENTED,
                    Integer.toString(opnum)));

            throw new MarshalledRefException(AutomationException.errorCode1745);
    }

    /**
     * Handles ISupportErrorInfo calls.
     */
    private void invokeSupportErrorInfo(MarshalInput in, NdrWriter out,
                                        int opnum) throws IOException {
        // Only opnum 3 is handled; it reads one IID from the request.
        switch (opnum) {
        case 3: { // InterfaceSupportsErrorInfo
            in.begin(decode(""));

            Uuid uuid = in.readUuid(decode(""),
                                  decode(""));

            in.end();

            Log.log(2, decode("") + this);
            Log.log(3, decode("") + this +
                    decode("") + uuid);

            out.begin(decode(""));
            // The answer is 0 whatever IID was read, so every interface is reported as supporting
            // error info.
            out.writeUnsignedInt(0, decode(""), decode(""));
            out.end();
            if (Dispatch.flowState == 0) return;
        }
        }

            Log.log(1, ErrorMessages.translate(
                    ErrorMessages.ISUPPORT_ERROR_INFO_METHOD_NOT_IMPLEMENTED,
                    Integer.toString(opnum)));

            throw new MarshalledRefException(AutomationException.errorCode1745);
    }

    /**
     * Connection-point calls on a sink IPID: opnum 5 registers a sink, 6 removes one, 7 returns an
     * enumerator; others fail with 1745.
     */
    private void invokeConnectionPoint(MarshalInput in, NdrWriter out,
                                       int opnum, Uuid ipid)
        throws IOException {
        switch (opnum) {
        case 5: { // advise
            advise(in, out, ipid);
            if (Dispatch.flowState == 0) return;
        }

        case 6: { // unadvise
            unadvise(in, out, ipid);
            if (Dispatch.flowState == 0) return;
        }

        case 7: { // enum connections
            enumConnections(in, out, ipid);
            if (Dispatch.flowState == 0) return;
        }
        }

        Log.log(1, ErrorMessages.translate(
                ErrorMessages.ICONNECTION_POINT_METHOD_NOT_IMPLEMENTED,
                Integer.toString(opnum)));

        throw new MarshalledRefException(AutomationException.errorCode1745);
    }

    /**
     * Reads the client's sink reference, registers it with this connection point's DispatchTable
     * and answers with the cookie that identifies it for unadvise.
     */
    private void advise(MarshalInput in, NdrWriter out, Uuid ipid)
        throws IOException {
        Log.log(2, decode("") + this + decode(""));

        in.begin(decode(""));

        // A leading 32-bit field is consumed and discarded so the stream is positioned at the
        // sink's StdObjRef.
        in.readUnsignedInt(decode(""), decode(""));

        StdObjRef stdobjref = new StdObjRef(false, in);

        in.end();

        try {
            // The sinkProxies lookup uses the calling IPID, so the sink is attached to the
            // connection point that was called.
            long cookie =
                ((DispatchTable)sinkProxies.get(ipid)).registerObject(stdobjref);

            out.begin(decode(""));
            out.writeUnsignedInt(cookie,
                                     decode(""),
                                     decode(""));
            out.writeUnsignedInt(0, decode(""), decode(""));
            out.end();

                    return;

        } catch (InvocationTargetException e) {
            Log.logWarn(ErrorMessages.translate(
                    ErrorMessages.PROXY_NOT_FOUND_OR_NOT_CREATED, e));

            // For a reflective failure the wrapped cause is printed and used in the
            // RuntimeException message instead of the wrapper.
            e.getTargetException().printStackTrace();

            throw new RuntimeException(ErrorMessages.translate(
                    ErrorMessages.PROXY_NOT_FOUND_OR_NOT_CREATED,
                    e.getTargetException()));
        } catch (Exception e) {
            Log.logWarn(ErrorMessages.translate(
                    ErrorMessages.PROXY_NOT_FOUND_OR_NOT_CREATED, e));

            e.printStackTrace();

            throw new RuntimeException(ErrorMessages.translate(
                    ErrorMessages.PROXY_NOT_FOUND_OR_NOT_CREATED, e));
        }
    }

    private void unadvise(MarshalInput in, NdrWriter out, Uuid ipid)
        throws IOException {
        Log.log(2, decode("") + this + decode(""));

        in.begin(decode(""));

        long cookie = in.readUnsignedInt(decode(""), decode(""));

        in.end();

        // Starts as a failure code and becomes 0 only if releaseDispatch returns normally, so an
        // unknown cookie or a failing remove method is reported to the client.
        long exitCode = AutomationException.errorDispException;
        try {
            ((DispatchTable)sinkProxies.get(ipid)).releaseDispatch(cookie);
            exitCode = 0;
                } catch (IllegalAccessException e) {
            Log.logWarn(ErrorMessages.translate(
                    ErrorMessages.PROXY_NOT_FOUND_OR_NOT_CREATED, e));

            throw new RuntimeException(ErrorMessages.translate(
                    ErrorMessages.PROXY_NOT_FOUND_OR_NOT_CREATED, e));
        } catch (InvocationTargetException e) {
            Log.logWarn(ErrorMessages.translate(
                    ErrorMessages.PROXY_NOT_FOUND_OR_NOT_CREATED, e));

            throw new RuntimeException(ErrorMessages.translate(
                    ErrorMessages.PROXY_NOT_FOUND_OR_NOT_CREATED, e.getTargetException()));
        } finally {
            // Runs in finally, so the reply with the status is written even when a
            // RuntimeException is thrown after a reflective failure.
            out.begin(decode(""));
            out.writeUnsignedInt(exitCode, decode(""), decode(""));

            out.end();
        }
    }

    /**
     * Takes no request arguments and answers with a new ConnectionEnumerator over this connection
     * point's DispatchTable, marshalled as IEnumConnections.
     */
    private void enumConnections(MarshalInput in, NdrWriter out, Uuid ipid)
        throws IOException {
        Log.log(2, decode("") + this
                     + decode(""));

        in.begin(decode(""));
        in.end();

        out.begin(decode(""));
        out.writeUnsignedInt(out.nextSequence(), decode(""), decode(""));

        //marshal a new enumerator object into the stream ...
        DispatchTable table = (DispatchTable)sinkProxies.get(ipid);
        // The enumerator is exported as its own object, so its later calls reach a different proxy
        // whose target is that ConnectionEnumerator.
        ObjectExporter.marshalObject(
                  new ConnectionEnumerator(table),
                  IidConstants.IID_IENUM_CONNECTIONS,
                  null).marshal(out, IidConstants.IID_IENUM_CONNECTIONS, false);

                Log.logInfo(decode("") + enumConnectionsIpid);

        // Trailing 0 is the success status after the interface pointer.
        out.writeUnsignedInt(0, decode(""), decode(""));
        out.end();
    }

    /**
     * IEnumConnections calls; only opnum 3 (next) is handled and any other opnum fails with 1745.
     */
    private void invokeEnumConnectionPoints(MarshalInput in, NdrWriter out,
                                            int opnum, Uuid ipid)
        throws IOException {
        switch (opnum) {

        case 3: { // enumNext
            enumNext(in, out, ipid);
            if (Dispatch.flowState == 0) return;
        }
        }

        Log.log(1, ErrorMessages.translate(
                ErrorMessages.IENUM_CONNECTION_POINTS_METHOD_NOT_IMPLEMENTED,
                Integer.toString(opnum)));

        throw new MarshalledRefException(AutomationException.errorCode1745);
    }

    /**
     * Returns up to the requested number of connections as cookie and IUnknown pairs, followed by
     * the fetched count and a status of 0 only when every requested item was fetched.
     */
    private void enumNext(MarshalInput in, NdrWriter out, Uuid ipid)
        throws IOException {
        Log.log(2, decode(""));

        in.begin(decode(""));
        long requestedCount = in.readUnsignedInt(
                decode(""),
                decode(""));
        // This path runs on the enumerator's own proxy, so the target is expected to be the
        // ConnectionEnumerator exported by enumConnections.
        ConnectionEnumerator ce = (ConnectionEnumerator)target;
        in.end();

        // The count is an unsigned 32-bit value read as a long, so anything above
        // Integer.MAX_VALUE is rejected before the cast to int below.
        if (requestedCount < 0 || requestedCount > Integer.MAX_VALUE) {
            throw new MarshalledRefException(AutomationException.errorCode8001FFFF);
        }

        // no more than the point's connections: the count comes from the client
        int size = (int)Math.min(requestedCount, ce.count());
        // The arrays are sized by min(requested, available): requested 10 with 3 connections
        // allocates 3 slots, so a huge request cannot force a huge allocation.
        long [] cookies = new long [size];
        StdObjRef [] objectRefs = new StdObjRef [size];
        // next fills the arrays and returns how many entries it filled, which may be fewer than
        // their length.
        int fetchedCount =
            ce.next(ipid, cookies, objectRefs);

        // Marshal the cookies
        out.begin(decode(""));
        // The reply echoes the requested count before the fetched items.
        out.writeUnsignedInt(requestedCount,
                                 decode(""), decode(""));
        out.writeUnsignedInt(0,
                                 decode(""),
                                 decode(""));
        out.writeUnsignedInt(fetchedCount, decode(""), decode(""));
        for (int i=0; i<fetchedCount; ++i) {
            out.writeUnsignedInt(cookies[i],
                                     decode(""),
                                     decode(""));
                  out.writeUnsignedInt(cookies[i], decode(""), decode(""));
        }
        for (int i=0; i<fetchedCount; ++i) {
                  // A slot left null by next gets no interface body.
                  if (objectRefs[i] == null) continue;
            objectRefs[i].forInterface(IidConstants.IID_IUNKNOWN, null)
                      .marshal(out, IidConstants.IID_IUNKNOWN, false);
        }

        out.writeUnsignedInt(fetchedCount,
                                 decode(""), decode(""));
        // Requesting 2 of 5 and fetching 2 writes 0; requesting 10 and fetching 3 writes 1,
        // signalling fewer items than asked.
        out.writeUnsignedInt((fetchedCount == requestedCount) ? 0 : 1,
                                 decode(""),
                                 decode(""));
        out.end();
    }

    /**
     * Connection point container calls; only opnum 4 (find) is handled.
     */
    private void invokeConnectionPointContainer(MarshalInput in,
                                                NdrWriter out, int opnum)
        throws IOException {
        switch (opnum) {
        case 4: { // findConnectionPoint
            findConnectionPoint(in, out);
            if (Dispatch.flowState == 0) return;
        }
        }

        Log.log(1, ErrorMessages.translate(
                ErrorMessages.ICONNECTION_POINT_CONTAINER_METHOD_NOT_IMPLEMENTED,
                Integer.toString(opnum)));

        // The local throw and catch exists only to print the current stack trace before the call
        // is rejected with 1745.
        try {
            throw new Exception();
        } catch (Exception e) {
            e.printStackTrace();
            throw new MarshalledRefException(AutomationException.errorCode1745);
        }
    }

    /**
     * Returns the connection point for an IID, creating it on first request from the target's add
     * and remove listener methods and caching it so later requests for the same IID reuse it.
     */
    private void findConnectionPoint(MarshalInput in, NdrWriter out)
     throws IOException {
        in.begin(decode(""));

        Uuid iid = in.readUuid(decode(""), decode(""));

        in.end();

        Log.log(3,
                decode("") + iid + decode("") + this);

        // connectionPoints, keyed by IID, is the cache that makes repeat requests skip the
        // reflective lookup below.
        DispatchTable dispatchTable = (DispatchTable)connectionPoints.get(iid);

        if (dispatchTable == null) {
            // The listener class and its add and remove methods are found by name from the
            // interface name of the IID.
            String listenerName = ObjectProxy.interfaceName(iid);
            Class sinkType = findListenerClass(listenerName);
            Method addMethod = findAddListenerMethod(listenerName, listenerInfo(sinkType));
            Method removeMethod = findRemoveListenerMethod(addMethod);

            // Without both methods nothing is created, so the request falls through to the failure
            // reply.
            if ((addMethod != null) && (removeMethod != null)) {
                Uuid sinkIpid = new Uuid();

                Log.log(3,
                        decode(""));

                try {
                    // When no listener class is found, the table is built from the name of the add
                    // method's first parameter type instead.
                    if (sinkType != null) {
                        dispatchTable = new DispatchTable(target, addMethod,
                                                          removeMethod,
                                                          sinkType, sinkIpid,
                                                          iid);
                    } else {
                        Class[] methodParameterTypes =
                                addMethod.getParameterTypes();

                        dispatchTable = new DispatchTable(target, addMethod,
                                                          removeMethod, methodParameterTypes[0].getName(), sinkIpid, iid);
                    }

                    // The new sink IPID is registered with the exporter and in sinkProxies, so
                    // dispatch routes later advise and unadvise calls on it to
                    // invokeConnectionPoint.
                    ObjectExporter.putEntryByUuid(sinkIpid, this);
                    sinkProxies.put(sinkIpid, dispatchTable);
                    connectionPoints.put(iid, dispatchTable);
                } catch (ClassNotFoundException e) {
                } catch (NoSuchMethodException e) {
                }
            }
        }

        if (dispatchTable != null) {
            // The sink IPID is recovered from the table's owner, which is how a cached table
            // yields its IPID again.
            Uuid sinkIpid = (Uuid)dispatchTable.getOwner();

            out.begin(decode(""));
            out.writeUnsignedInt(out.nextSequence(), decode(""), decode(""));
            // createRef counts the reference handed to the client against this proxy.
            createRef(sinkIpid).marshal(out, IidConstants.IID_ICONNECTION_POINT, false);
            out.writeUnsignedInt(0, decode(""), decode(""));
            out.end();

            if (Dispatch.flowState == 0) return;
        }

        // Reached when no table exists or could be built, including when the listener class or
        // methods cannot be loaded.
        Log.logWarn(ErrorMessages.translate(
                ErrorMessages.ICONNECTION_POINT_CONTAINER_FIND_CONNECTION_POINT_FAILED,
                this));

        out.begin(decode(""));
        out.writeUnsignedInt(0, decode(""), decode(""));
        // The failure reply is a null interface pointer followed by a fixed failure status.
        out.writeUnsignedInt(-2147220992L, decode(""), decode(""));
        out.end();
    }

    /**
     * Maps an IID to a reference on one of this proxy's IPIDs, or null when the target does not
     * support it; IUnknown and IDispatch share the same IPID.
     */
    StdObjRef queryInterface(Uuid iid) {
        if (iid.equals(IidConstants.IID_IENUM_CONNECTIONS)
                      && (target instanceof ConnectionEnumerator)) {
            Log.log(3, decode("") + this);
            return createRef(enumConnectionsIpid);
        }

        if (iid.equals(IidConstants.IID_ICONNECTION_POINT_CONTAINER)) {
            Log.log(3, decode("") + this);
            return createRef(containerIpid);
        }

        if (iid.equals(IidConstants.IID_IDISPATCH)) {
            Log.log(3, decode("") + this);
            return createRef(dispatchIpid);
        }

        // IUnknown answers with the dispatch IPID, so both identities resolve to one IPID.
        if (iid.equals(IidConstants.IID_IUNKNOWN)) {
            Log.log(3, decode("") + this);
            return createRef(dispatchIpid); // = IUnknown
        }

        if (iid.equals(IidConstants.IID_ISUPPORT_ERROR_INFO)) {
            Log.log(3, decode("") + this);
            return createRef(errorInfoIpid);
        }

        // Each successful request for the collection interface creates and registers a fresh IPID,
        // so repeated queries yield distinct IPIDs that all map to this proxy.
        if (iid.equals(IidConstants.IID_VB_COLLECTION)) {
            Collectionable collection = _CollectionProxy.findCollectionable(target);

            if (collection != null) {
                // The collection adapter is stored as an intermediary for this IID, while the new
                // IPID is described by the shared collection description.
                Uuid collectionIpid = new Uuid();

                ObjectExporter.putEntryByUuid(collectionIpid, this);
                ipidInterfaces.put(collectionIpid,
                                   _CollectionProxy.collectionDesc);
                addIntermediary(iid, collection);

                Log.log(3, decode("") + this);

                return createRef(collectionIpid);
            }
            Log.log(3, decode("") + this);

            return null;
        }

        // IEnumVARIANT is offered only when the target is an EnumerationWrapper.
        if (iid.equals(IidConstants.IID_IENUM_VARIANT)) {
            if (target instanceof EnumerationWrapper) {
                Uuid enumIpid = new Uuid();

                ObjectExporter.putEntryByUuid(enumIpid, this);
                ipidInterfaces.put(enumIpid,
                                   InterfaceDesc.forIid(IidConstants.IID_IENUM_VARIANT));

                Log.log(3, decode("") + this);

                return createRef(enumIpid);
            }
            Log.log(3, decode("") + this);

            return null;
        }

        // Any other IID is resolved through a loaded interface description; a new IPID is created
        // only when the target is an instance of that description's target class.
        loadInterface(iid);
        InterfaceDesc desc = InterfaceDesc.forIid(iid);

        if (desc != null) {
            // A description that exists but does not match the target's class is logged and the
            // query returns null.
            if (desc.targetClass.isInstance(target)) {
                Uuid ipid = new Uuid();

                ObjectExporter.putEntryByUuid(ipid, this);
                ipidInterfaces.put(ipid, desc);

                StdObjRef refServer = createRef(ipid);

                Log.log(3, decode("") + IidConstants.nameOf(iid)
                            + decode("") + this + decode("") + refServer);

                return refServer;
            }
            Log.logWarn(ErrorMessages.translate(
                    ErrorMessages.TARGET_NOT_INTERFACE_DESC_TARGET_CLASS,
                    target, desc.targetClass));

            if (Dispatch.flowState != 0) {
                Log.logWarn(ErrorMessages.translate(
                        ErrorMessages.INTERFACE_IS_NULL, iid));
            }
        } else {
            Log.logWarn(ErrorMessages.translate(
                    ErrorMessages.INTERFACE_IS_NULL, iid));
        }

        Log.log(3, decode("") + IidConstants.nameOf(iid) + decode("") + this);

        return null;
    }

    /**
     * Binds an IPID chosen by the caller to this proxy and to the description for the given IID;
     * Hashtable rejects null values, so the IID must have a description.
     */
    void registerInterface(Uuid ipid, Uuid iid) {
        ObjectExporter.putEntryByUuid(ipid, this);
        ipidInterfaces.put(ipid, InterfaceDesc.forIid(iid));
    }

    /**
     * Handles calls on IPIDs recorded in ipidInterfaces: unmarshals arguments for the member at
     * the opnum, invokes it, marshals the return value and writes the status, returning the
     * AutomationException when the member failed.
     */
    private AutomationException invokeDispatch(MarshalInput in, NdrWriter out,
                                               Uuid ipid, int opnum)
        throws IOException {
        MemberDesc memberDesc = null;

        try {
            InterfaceDesc iface = (InterfaceDesc)ipidInterfaces.get(ipid);

            // An IPID with no recorded interface is rejected with 1745.
            if (iface == null) {
                Object[] args = {Integer.toString(opnum), ipid, this};

                Log.log(1, ErrorMessages.translate(
                        ErrorMessages.CALL_METHOD_ON_NONEXISTANT_IPID, args));

                throw new MarshalledRefException(AutomationException.errorCode1745);
            }

            // Opnums up to 6 on a dispatch-derived interface or one with no members and no type
            // info are the IDispatch methods and are served by invokeIDispatch.
            if ((iface.typeInfo == null) && (opnum <= 6) &&
                ((iface.kind == InterfaceDesc.DISPATCH_DERIVED) || (iface.members == null))) {
                invokeIDispatch(in, out, opnum);
                return null;
            }

            // The member description drives both unmarshalling the arguments and marshalling the
            // return value.
            memberDesc = iface.getMember(opnum);

            Marshaller marshaller = new Marshaller(memberDesc);
            Object[] args = marshaller.unmarshalArgs(in);

            Object retVal = null;
            AutomationException ae = null;

            // An AutomationException from the member is kept instead of propagated, so a return
            // value and the error code are still written to the reply.
            try {
                retVal = invokeMember(iface, opnum, args);
            } catch (AutomationException e) {
                ae = e;
            }

            // The return value is marshalled before the status, even when the member failed and
            // retVal is still null.
            marshaller.marshalReturn(out, retVal);

            if (ae == null) {
                out.writeUnsignedInt(0, decode(""), decode(""));

                return null;
            } else if (ae instanceof AutomationException) {
                out.writeUnsignedInt(ae.getCode(),
                                         decode(""), decode(""));

                return AutomationException.fromThrowable(ae);
            } else {
                out.writeUnsignedInt(AutomationException.errorCode80010105, decode(""), decode(""));

                return AutomationException.fromThrowable(ae);
            }
        } catch (MarshalledRefException e) {
            // MarshalledRefException passes through unchanged so its error code reaches the
            // caller; any other Throwable becomes the 8001FFFF code.
            throw e;
        } catch (Throwable e) {
            Log.logWarn(ErrorMessages.translate(
                    ErrorMessages.UNEXPECTED_ERROR_INVOKING, e,
                    memberDesc));

            Log.printStackTrace(e);

            e.printStackTrace();

            throw new MarshalledRefException(AutomationException.errorCode8001FFFF);
        }
    }

    /**
     * Serves the four IDispatch opnums 3 to 6; others are logged and rejected with 1745.
     */
    private void invokeIDispatch(MarshalInput in, NdrWriter out, int opnum)
        throws IOException {
        switch (opnum) {
        case 3: { // getTypeInfoCount
            getTypeInfoCount(in, out);
            if (Dispatch.flowState == 0) return;
        }

        case 4: { // getTypeInfo
            getTypeInfo(in, out);
            if (Dispatch.flowState == 0) return;
        }

        case 5: { // getIdsOfNames ...
            getIdsOfNames(in, out);
            if (Dispatch.flowState == 0) return;
        }

        case 6: { // invoke ...
            invoke(in, out);
            if (Dispatch.flowState == 0) return;
        }
        }

        Log.log(1, ErrorMessages.translate(
                ErrorMessages.ATTEMPT_TO_INVOKE_UNSUPPORTED_IDISPATCH_METHOD,
                Integer.toString(opnum), this));

        throw new MarshalledRefException(AutomationException.errorCode1745);
    }

    /**
     * Reports zero type infos with a not-implemented status; the request carries no fields to
     * read.
     */
    private void getTypeInfoCount(MarshalInput in, NdrWriter out)
        throws IOException {
        Log.log(2, decode("") + this
                    + decode(""));

        in.begin(decode(""));

        in.end();

        out.begin(decode(""));
        out.writeUnsignedInt(0, decode(""), decode(""));
        out.writeUnsignedInt(AutomationException.errorNotImplementedAlt, decode(""),
                                 decode(""));
        out.end();
    }

    /**
     * Reads the two 32-bit request fields and always answers with a null type info and a bad-index
     * status.
     */
    private void getTypeInfo(MarshalInput in, NdrWriter out)
        throws IOException {
        Log.log(2, decode("") + this + decode(""));

        in.begin(decode(""));

        in.readUnsignedInt(decode(""),
                 decode(""));
        in.readUnsignedInt(decode(""),
                 decode(""));
        in.end();

        out.begin(decode(""));
        out.writeUnsignedInt(0,
                                 decode(""), decode(""));
        out.writeUnsignedInt(AutomationException.errorBadIndex,
                                 decode(""), decode(""));
        out.end();
    }

    /**
     * Resolves one member name to a dispid; dispid -1 with an unknown-name status is the default
     * result.
     */
    private void getIdsOfNames(MarshalInput in, NdrWriter out)
        throws IOException {
        int dispid = -1;
        long retval = AutomationException.errorUnknownName;

        in.begin(decode(""));
        in.readUuid(decode(""), decode(""));

        long namedParameters =
            in.readUnsignedInt(decode(""), decode(""));

        // Only a request for exactly one name is resolved; any other count answers dispid 0 with
        // the no-named-args status.
        if (namedParameters != 1) {
            dispid = 0;
            retval = AutomationException.errorNoNamedArgs;
            Log.log(1, ErrorMessages.translate(
                    ErrorMessages.IDISPATCH_GET_IDS_OF_NAMES_NAMED_PARAMETERS_NOT_SUPPORTED,
                    this));
        }

        if (namedParameters == 1 || Dispatch.flowState != 0) {
            in.readUnsignedInt(decode(""),
                     decode(""));
            in.readUnsignedInt(decode(""),
                     decode(""));

            in.readUnsignedInt(decode(""),
                     decode(""));

            in.readUnsignedInt(decode(""),
                     decode(""));

                    // The name is upper-cased before the lookup, so "value" and "Value" both look
                    // up "VALUE".
                    String name =
                        in.readString(decode("")).toUpperCase();

                    in.readUnsignedInt(decode(""),
                         decode(""));

            in.readUnsignedInt(decode(""),
                     decode(""));

                    in.end();

                    // getIdOfName returns -1 for an unknown name, which leaves the unknown-name
                    // status in place.
                    dispid = getIdOfName(name);

                    if (dispid != -1) {
                        retval = 0;

                        Log.log(2, decode("") + this + decode("") + name + decode("") + dispid);

                if (Dispatch.flowState != 0) {
                    Log.log(1, ErrorMessages.translate(
                            ErrorMessages.IDISPATCH_GET_IDS_OF_NAMES_UNKNOWN_MEMBER,
                            this, name));
                }
            } else {
                Log.log(1, ErrorMessages.translate(
                        ErrorMessages.IDISPATCH_GET_IDS_OF_NAMES_UNKNOWN_MEMBER,
                        this, name));
            }
        }

        // The reply always claims one dispid, matching the single name handled above.
        out.begin(decode(""));
        out.writeUnsignedInt(1, decode(""), decode(""));
        out.writeUnsignedInt(dispid, decode(""),
                                 decode(""));
        out.writeUnsignedInt(retval, decode(""), decode(""));
        out.end();
    }

    /**
     * Handles IDispatch invoke: reads the dispid, flags and DISPPARAMS, reads by-reference
     * arguments, places arguments, calls the member and writes the result, output arguments and
     * exception info.
     */
    private void invoke(MarshalInput in, NdrWriter plainOut)
        throws IOException {
        Variant[] outputArgs = null;

        try {
            in.begin(decode(""));

            int dispIdMember =
                    in.readInt(decode(""), decode(""));

            in.readUuid(decode(""),
                     decode(""));

            in.readUnsignedInt(decode(""), decode(""));

            // wFlags selects method, property get or put; copyOutArguments checks it for property
            // puts.
            long wFlags =
                in.readUnsignedInt(decode(""),
                         decode(""));

            int namedParameters[] = { 0 };

            // namedParameters is a one-element array so readArguments can hand back the
            // named-argument count with the arguments.
            Variant[] args = readArguments(in, wFlags, namedParameters);

            int numOutputArgs = args.length;

            // Reads one 32-bit index per named argument; a count of 0 yields null.
            int[] outArgIsArgNumber = readIndices(in, namedParameters[0]);

            // The unsigned count becomes negative after the cast when above Integer.MAX_VALUE, and
            // counts above the number of arguments are rejected too: with 2 arguments a count of 3
            // fails.
            int size = (int)in.readUnsignedInt(decode(""), decode(""));
            if (size < 0 || size > args.length) {
                throw new MarshalledRefException(AutomationException.errorCode8001FFFF);
            }
            int vbArgIdRef[] = new int[size];

            // By-reference values are read here and placed into args, so the same Variant objects
            // are also held in outputArgs.
            outputArgs = readVariants(in, args, vbArgIdRef);

            // Runs after readVariants, so the slots it clears and refills include the by-reference
            // Variants placed there.
            copyOutArguments(args, outArgIsArgNumber, wFlags);

        // The member call sees args in its final placement; its return value becomes the VARIANT
        // result.
        Variant retVal = performIDispatchInvoke(dispIdMember, wFlags, args);

            /* output arguments whose argument slot was cleared by the call are not returned */
            for (int x=0; x<vbArgIdRef.length; ++x) {
                // Arguments are stored last-to-first, so reference index p sits at
                // args[args.length - p - 1]: with 3 arguments, p = 0 is args[2]. An output whose
                // slot is null here is dropped from the reply.
                if (args[args.length - vbArgIdRef[x] - 1] == null) outputArgs[x] = null;
            }

            writeInvokeResult(plainOut, null, retVal, outputArgs);
        } catch (AutomationException e) {
            // An AutomationException still produces a normal reply whose exception info carries
            // its code, description and source.
            writeInvokeResult(plainOut, e, null, outputArgs);
        } catch (Throwable e) {
            Log.logWarn(ErrorMessages.translate(
                    ErrorMessages.UNEXPECTED_ERROR_AT_STAGE,
                    Integer.toString(-1), e));

            e.printStackTrace();

            throw new MarshalledRefException(AutomationException.errorCode8001FFFF);
        }
    }

    /**
     * Reads DISPPARAMS: the argument count, the named-argument count, one 4-byte value per
     * argument, then each argument VARIANT in reverse order.
     */
    private Variant[] readArguments(MarshalInput in, long wFlags,
                                    int[] namedParameters)
        throws IOException {
        in.begin(decode(""));
        in.readUnsignedInt(decode(""), decode(""));
        in.readUnsignedInt(decode(""), decode(""));

        // An unsigned count above Integer.MAX_VALUE turns negative after the cast and is rejected
        // here.
        int vlen =
            (int)in.readUnsignedInt(decode(""), decode(""));

        if (vlen < 0) {
            throw new MarshalledRefException(AutomationException.errorCode8001FFFF);
        }

        // The named-argument count can be neither negative nor larger than the argument count.
        namedParameters[0] = (int)in.readUnsignedInt(decode(""), decode(""));

        if (namedParameters[0] < 0 || namedParameters[0] > vlen) {
            throw new MarshalledRefException(AutomationException.errorCode8001FFFF);
        }

        in.readUnsignedInt(decode(""), decode(""));

        Variant[] args;

        {
            // One 4-byte value per argument precedes the VARIANT bodies and is skipped.
            for (int i=0; i<vlen; ++i) {
                in.readValue(4, decode(""));
            }

            args = new Variant[vlen];

            // The VARIANTs arrive last argument first: with vlen 2, args[1] is read before
            // args[0]. Each is aligned to 8 bytes first.
            for (int i=vlen - 1; i>=0; --i) {
                in.align(8);

                args[i] = new Variant(decode("") + i);
                args[i].read(in);
            }

            // Re-aligns the stream after the last VARIANT before the rest of the request is read.
            if (in.alignmentGap(8) >= 4) {
                in.align(4);
                if (Dispatch.flowState != 0) in.align(8);
            } else {
                in.align(8);
            }
        }

        in.end();

        return args;
    }

    /**
     * Reads a count field, which is discarded, and then size 32-bit indices; returns null when
     * size is 0, which copyOutArguments treats as nothing to move.
     */
    int[] readIndices(MarshalInput in, int size) throws IOException {
        if (size == 0)return null;

        int[] outArgIsArgNumber = new int[size];

        in.readUnsignedInt(decode(""), decode(""));

        for (int i=0; i<size; ++i) {
            outArgIsArgNumber[i] =
                (int)in.readUnsignedInt(decode(""), decode(""));
        }

        return outArgIsArgNumber;
    }

    /**
     * Rebuilds args so only the listed positions hold values: args [A,B,C] with indices {2,0}
     * becomes [B,null,C], because index i takes copy[length - i - 1].
     */
    void copyOutArguments(Variant[] args, int[] outArgIsArgNumber,
                          long wFlags) {
        if (outArgIsArgNumber == null) return;

        // The copy keeps every argument while args is cleared, so positions not listed stay null.
        Variant[] argumentsCopy = new Variant[args.length];

        for (int i=0;i<args.length; i++) {
            argumentsCopy[i] = args[i];

            args[i] = null;
        }

        /* copy out args */
        if ((wFlags & DISPATCH_PROPERTYPUT) != 0 && outArgIsArgNumber.length == 1) {
            // For a property put with a single index, that index is forced to 0, so the last
            // argument in the copy moves to args[0].
            outArgIsArgNumber[0] = 0;
        }

        // No index is checked against args.length here.
        for (int i=0;i<outArgIsArgNumber.length; i++) {
            args[outArgIsArgNumber[i]] = argumentsCopy[args.length - i - 1];
        }
    }

    /**
     * Reads the reference indices for by-reference arguments and their VARIANT values, storing
     * each value both in outputArgs and at its reversed position in args.
     */
    private Variant[] readVariants(MarshalInput in, Variant[] args,
                                   int[] vbArgIdRef)
        throws IOException {
        in.readUnsignedInt(decode(""), decode(""));

        int length = vbArgIdRef.length;

        // vbArgIdRef entries are wire positions counted from the first argument; invoke already
        // capped their number at the argument count.
        for (int i=0; i<length; ++i) {
            vbArgIdRef[i] =
                    (int)in.readUnsignedInt(decode(""), decode("") + i + "");
        }

        in.readUnsignedInt(decode(""), decode(""));

        // The per-argument 4-byte values are consumed; when the first one does not match a fixed
        // value, one more 4-byte value is consumed.
        if (length > 0) {
            if (!(in.readValue(4, decode("")).equals(decode("")))) {
                in.readValue(4, decode(""));
            }

            for (int i=1; i<length; ++i) {
                in.readValue(4, decode(""));
            }
        }

        Variant[] outputArgs = new Variant[length];

        for (int i=0; i<length; ++i) {
            in.align(8);

            // Reversed mapping: with 3 arguments, index 0 is args[2] and index 2 is args[0].
            int index = args.length - vbArgIdRef[i] - 1;

            outputArgs[i] = new Variant(decode("") + index);

            args[index] = outputArgs[i];
            outputArgs[i].read(in);
        }

        return outputArgs;
    }

    /**
     * Writes the invoke reply in order: result VARIANT, exception info, argument error field,
     * output argument array, and the final status.
     */
    void writeInvokeResult(NdrWriter out, AutomationException error,
                           Variant retVal, Variant[] outputArgs)
        throws IOException {
        out.begin(decode(""));
        out.writeUnsignedInt(out.nextSequence(), decode(""), decode(""));

        out.writeUnsignedInt(1, decode(""), decode(""));
        // A null result is written as an empty VARIANT so the reply always carries a result.
        if (retVal == null) {
            Variant.writeEmpty(out);
            if (Dispatch.flowState != 0) retVal.write(out);
        } else {
            retVal.write(out);
        }

        out.writeUnsignedInt(0,
                                 decode(""), decode(""));

        // Stays 0 unless an error is passed in, and is written both inside the exception info and
        // as the final status.
        long exceptionCode = 0;

        out.writeUnsignedInt(out.nextSequence(), decode(""), decode(""));

        /* then the EXCEPINFO: */
        String source = null;
        String desc = null;
        String helpFile = null;

        // Source and description come from the error; the help file is a fixed string.
        if (error != null) {
            exceptionCode = error.getCode();
            desc = error.getDescription();
            source = error.getSource();
            helpFile = decode("");
        }

        // Two shorts, two 32-bit fields, the code and three BSTRs, written in that order.
        out.begin(decode(""));
        out.writeShort(0,
                           decode(""), decode(""));
        out.writeShort(0,
                           decode(""), decode(""));
        out.writeUnsignedInt(0,
                                 decode(""), decode(""));
        out.writeUnsignedInt(0,
                                 decode(""), decode(""));
        out.writeUnsignedInt(exceptionCode,
                                 decode(""), decode(""));
        out.writeBstr(source,
                          decode(""));
        out.writeBstr(desc,
                          decode(""));
        out.writeBstr(helpFile,
                          decode(""));
        out.end();

        out.writeUnsignedInt(0,
                                 decode(""), decode(""));
        // With no output arguments, only a zero count is written.
        if (outputArgs != null && outputArgs.length > 0) {
            out.writeUnsignedInt(outputArgs.length,
                                     decode(""), decode(""));

            for (int i=0; i<outputArgs.length; ++i) {
                // A null output, or type 9 or 13 with a null payload, gets a null pointer; any
                // other gets a nonzero pointer, and only those get a body below.
                if (outputArgs[i] != null
                        && (outputArgs[i].getVT() != 9 || outputArgs[i].getVARIANT() != null)
                        && (outputArgs[i].getVT() != 13 || outputArgs[i].getVARIANT() != null)) {
                    out.writeUnsignedInt(out.nextSequence(), decode(""), decode(""));

                    if (Dispatch.flowState != 0) {
                        out.writeUnsignedInt(0, decode(""),
                                                 decode(""));
                    }
                } else {
                    out.writeUnsignedInt(0, decode(""), decode(""));
                }
            }

            // The VARIANT bodies start on an 8-byte boundary after the pointer list.
            out.writePadding(8);

            // Uses the negation of the pointer test above, so the bodies written match the nonzero
            // pointers one for one and in the same order.
            for (int i=0; i<outputArgs.length; ++i) {
                if ((outputArgs[i] == null) ||
                    ((outputArgs[i].getVT() == 9) &&
                     (outputArgs[i].getVARIANT() == null)) ||
                    ((outputArgs[i].getVT() == 13) &&
                     (outputArgs[i].getVARIANT() == null))) {
                    continue;
                }

                outputArgs[i].write(out);
            }
        } else {
            out.writeUnsignedInt(0,
                                     decode(""), decode(""));
        }

        // The final status repeats the exception code, 0 on success.
        out.writeUnsignedInt(exceptionCode, decode(""), decode(""));
        out.end();
    }

    /**
     * Drops one reference; may disconnect the object.
     */
    void releaseRef() {
        releaseRefs(1);
    }

    /**
     * Encodes an id as one long in a fresh NdrWriter; the parameter shadows the objectId field.
     */
    private byte[] marshalReference(long objectId) throws IOException {
        NdrWriter out = new NdrWriter(true, null);
        out.writeLong(objectId, null,
                                  null);

        return out.getBytes();
    }

    /**
     * Raises the count and resets countZeroTime to 0 unless it is -1.
     */
    synchronized void addRef(int delta) {
        refCount += delta;

        if (countZeroTime != -1) countZeroTime = 0;

        Log.log(3, decode("") + refCount + decode("") + this);
    }

    /**
     * Lowers the count; the call that reaches exactly zero disconnects the object while holding
     * this proxy's lock.
     */
    synchronized void releaseRefs(long num) {
        refCount -= num;

        Log.log(3, decode("") + refCount + decode("") + this);

        if (refCount == 0) {
            Log.log(3, this + decode(""));
            disconnect();
            if (Dispatch.flowState == 0) return;
        }

        // When only the extra reference from the constructors is left, a countZeroTime of now plus
        // the delay is recorded.
        if ((countZeroTime != -1) && refCount == 1 && ObjectProxy.countZeroDelay != 0) {
            countZeroTime = System.currentTimeMillis() + ObjectProxy.countZeroDelay;
        }
    }

    /**
     * Milliseconds until this object should be checked again; releases every reference once the
     * configured lifetime has passed.
     */
    synchronized long remainingLifetime(long now) {
        // An object already at zero references asks to be checked again in 120000 ms, two minutes.
        if (refCount == 0) {
            return 120000;
        }

        Log.log(3, this + decode("")
                + (now - createdTime) / 1000
                + decode(""));

        // A lifetime setting of 0 returns 0 immediately and never expires the object.
        if (ServerSettings.getObjectLifetimeMinutes() == 0) {
            return 0;
        }

        // With a 10-minute lifetime, an object created 11 minutes ago has every reference released
        // here, which disconnects it.
        if (createdTime < now - (ServerSettings.getObjectLifetimeMinutes() * 60 * 1000)) {
            Log.log(2,
                    this + decode("") + ServerSettings.getObjectLifetimeMinutes()
                    + decode(""));

            releaseRefs(refCount);

            return 2 * 60 * 1000;
        } else {
            // With a 10-minute lifetime and creation 4 minutes ago, the result is 600000 - 240000
            // = 360000 ms.
            return createdTime + (ServerSettings.getObjectLifetimeMinutes() * 60 * 1000) - now;
        }
    }

    /**
     * Unregisters each fixed IPID, each IPID from queryInterface, each sink IPID, each connection
     * point IID and the object id, then unexports and releases the target.
     */
    private void disconnect() {
                    /* unregister every IPID and the object id of this object */
        if (dispatchIpid != null) {
            ObjectExporter.removeEntryByUuid(dispatchIpid);
        }

      if (containerIpid != null) {
          ObjectExporter.removeEntryByUuid(containerIpid);
        }

      if (errorInfoIpid != null) {
          ObjectExporter.removeEntryByUuid(errorInfoIpid);
        }

      if (marshalIpid != null) {
          ObjectExporter.removeEntryByUuid(marshalIpid);
        }

      if (spareIpid != null) {
          ObjectExporter.removeEntryByUuid(spareIpid);
        }

        if (enumConnectionsIpid != null) {
            ObjectExporter.removeEntryByUuid(enumConnectionsIpid);

            if (target instanceof ConnectionEnumerator) {
                ((ConnectionEnumerator)target).disconnect(enumConnectionsIpid);
            }
        }

        // Only the exporter entries are removed; ipidInterfaces keeps its entries.
        if (ipidInterfaces != null) {
            Enumeration keys = ipidInterfaces.keys();

            while (keys.hasMoreElements()) {
                ObjectExporter.removeEntryByUuid((Uuid)keys.nextElement());
            }
        }

        // Sink IPIDs are removed from both sinkProxies and the exporter, so later calls on them
        // cannot reach this proxy.
        if (sinkProxies != null) {
            Enumeration keys = sinkProxies.keys();

            while (keys.hasMoreElements()) {
                Uuid sinkIpid = (Uuid)keys.nextElement();
                sinkProxies.remove(sinkIpid);
                ObjectExporter.removeEntryByUuid(sinkIpid);
            }
        }

        // The connection point cache is emptied and each IID is also removed from the exporter by
        // UUID.
        if (connectionPoints != null) {
            Enumeration keys = connectionPoints.keys();

            while (keys.hasMoreElements()) {
                Uuid iid = (Uuid)keys.nextElement();
                connectionPoints.remove(iid);
                ObjectExporter.removeEntryByUuid(iid);
                                }
                            }

      // The id lookup must go too, or the exporter would keep resolving this id to a dead proxy.
      ObjectExporter.removeEntryById(objectId);

        // The target is unexported and handed to ObjectReleaser before the proxy drops its fields.
        ObjectExporter.unexportObject(target);

        ObjectReleaser.release(target);

        // With target and owner null, any later call routed here has no object to act on.
        target = null;
        owner = null;
    }

    /**
     * Drops the target when the proxy is collected; it does not release references or unregister
     * IPIDs.
     */
    protected void finalize() {
        target = null;

    }

    long getCreatedTime() { return createdTime; }
    /**
     * Resetting the creation time restarts the lifetime window checked by remainingLifetime.
     */
    void refreshCreatedTime() { createdTime = System.currentTimeMillis(); }

    /* strings of this class are stored XOR-encoded */
    private static String decode(String s) {
        // Works on a copy of the characters, so the input string is not changed.
        char[] cs = s.toCharArray();
        int length = cs.length;
        for (int i = 0; i < length; i++) {
            char c = cs[i];
            int key;
            // The key repeats with period five: index 7 uses the key for case 2, since 7 % 5 == 2.
            switch (i % 5) {
                case 0:
                    key = 38;
                    break;
                case 1:
                    key = 108;
                    break;
                case 2:
                    key = 94;
                    break;
                case 3:
                    key = 9;
                    break;
                default:
                    key = 27;
                    break;
            }
            cs[i] = (char) (c ^ key);
        }
        return new String(cs);
    }
}

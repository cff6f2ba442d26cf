package com.lantelio.jintegra;

import com.lantelio.spi.Executable;
import com.lantelio.spi.Executor;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.lang.reflect.Array;
import java.security.AccessController;
import java.util.Arrays;
import java.util.Hashtable;

/**
 * A COM object reached through IDispatch, and the runtime's global switches.
 * <p>
 * A Dispatch calls the object's members by name (invokeMethodByName, getPropertyByName) or, for
 * generated proxies of vtable interfaces, by vtable index (vtblInvoke).
 */
public class Dispatch {

    // Control switches read throughout the runtime: 0 selects the normal path.
    static int controlFlag;
    static int flowFlag;
    static int flowState;
    static int mode;

    static String runtimeInfo;

    private static Executor executor;

    // ms between the runs of the housekeeping of exported objects
    private static final long HOUSEKEEPING_INTERVAL = 10000;

    // IDispatch
    private static final int OPNUM_INVOKE = 6;
    static final long LCID_EN_US = 0x409;

    static {
        AccessController.doPrivileged(new ThreadManagerInitAction());
    }

    StdObjRef objRef;
    Uuid iid;
    AuthInfo authInfo;
    // the object's event sources, once a listener is added; the cookie of each advised listener
    private ConnectionPointContainer connectionPoints;
    private final Hashtable cookies = new Hashtable(); // [event IID, listener] -> Long

    /** For proxy classes that are not bound to an object themselves. */
    protected Dispatch() {
    }

    /**
     * Wraps a reference to a COM object for the interface iid: another Dispatch, a generated proxy
     * (RemoteObjRef) or a reference read from the wire.
     */
    public Dispatch(Object object, String iid) throws IOException {
        this.iid = new Uuid(iid);
        if (object instanceof RemoteObjRef) {
            object = ((RemoteObjRef) object).getJintegraDispatch();
        }
        if (object instanceof Dispatch) {
            authInfo = ((Dispatch) object).authInfo;
            object = ((Dispatch) object).objRef;
        }
        if (!(object instanceof StdObjRef)) {
            throw new ClassCastException(ErrorMessages.translate(ErrorMessages.ARGUMENT_NOT_COM_OBJECT, object));
        }
        objRef = (StdObjRef) object;
        queryInterface();
    }

    /** A new instance of the class clsid on host, made by its activation service. */
    public Dispatch(String clsid, String host, AuthInfo authInfo) throws IOException {
        this.iid = IidConstants.IID_IDISPATCH;
        this.authInfo = authInfo;
        this.objRef = RemoteOxidResolver.getInstanceByAddress(host).activate(new Uuid(clsid), iid, authInfo);
    }

    // ---- runtime ----

    static void init() {
        Runtime.getRuntime().addShutdownHook(new ShutdownHook());
        ConnectionTracker.getCurrenyActiveObjects();
        runtimeInfo = System.getProperties().getProperty("java.vendor") + " " + System.getProperties().getProperty("java.version");
    }

    static void setThreadManager(Executor e) {
        executor = e;
    }

    static Executor getExecutor() {
        return executor;
    }

    static boolean isSchedulerEnabled() {
        return executor != null;
    }

    /** Releases are sent by the executor, batched, instead of at once. */
    static boolean isAsyncRelease() {
        return PropertyReader.isAsyncRelease();
    }

    /** COM is the Windows library's: the native library has initialized it. */
    static boolean isNativeMode() {
        return NativeInitThread.comResult != null;
    }

    /** Starts the thread that expires exported objects nobody pings and releases idle ones. */
    static void startIdleThreads() {
        executor.executeRepeatedly(new Executable() {
            public void execute() {
                ObjectExporter.expireEntries();
                ObjectExporter.releaseIdleProxies();
            }
        }, HOUSEKEEPING_INTERVAL);
    }

    // ---- getting hold of objects ----

    /**
     * The object a moniker names: a Base64 OBJREF such as GetJvmMoniker makes.
     */
    public static Object bindUsingMoniker(String moniker) throws AutomationException, IOException {
        byte[] objRef = java.util.Base64.getDecoder().decode(moniker.trim());
        StdObjRef ref = new StdObjRef(true, new MarshalInput(true, new ByteArrayInputStream(objRef), null));
        return new Dispatch(ref, ref.iid.toString());
    }

    /**
     * The running instance of progId in the running-object table: that table is the Windows COM
     * library's, so without native mode the call fails with METHOD_CANNOT_USE_IN_DCOM_MODE.
     */
    public static Object getActiveObject(String progId) throws AutomationException, IOException {
        throw new AutomationException(AutomationException.errorNotImplementedAlt, progId, ErrorMessages.METHOD_CANNOT_USE_IN_DCOM_MODE);
    }

    StdObjRef getObjRef() {
        return objRef;
    }

    /** Makes the reference one for this Dispatch's interface. */
    void queryInterface() throws IOException {
        if (!iid.equals(objRef.iid)) {
            StdObjRef ref = objRef.queryInterface(iid, authInfo);
            if (ref == null) {
                throw new AutomationException(AutomationException.errorNoInterface);
            }
            objRef = ref;
        }
    }

    /** Releases the COM object's references (Cleaner.release does it too). */
    void release() {
        objRef.release(authInfo);
    }

    protected String getJintegraVersion() {
        return ErrorMessages.CONFIG_VERSION;
    }

    /** Two references to one COM object are equal: they name the same object of the same exporter. */
    public boolean equals(Object other) {
        if (other instanceof RemoteObjRef) {
            other = ((RemoteObjRef) other).getJintegraDispatch();
        }
        return other instanceof Dispatch && ((Dispatch) other).objRef.oxid == objRef.oxid
            && ((Dispatch) other).objRef.oid == objRef.oid;
    }

    public int hashCode() {
        return (int) (objRef.oid ^ objRef.oxid);
    }

    // ---- events ----

    /** Subscribes listener to the object's events of the interface eventIid (IConnectionPoint::Advise). */
    public synchronized void addListener(String eventIid, Object listener) throws IOException {
        if (connectionPoints == null) {
            connectionPoints = new ConnectionPointContainer(objRef, authInfo);
        }
        Uuid events = new Uuid(eventIid);
        cookies.put(Arrays.asList(events, listener), connectionPoints.getConnectionPoint(events, authInfo).advise(listener, events, authInfo));
    }

    /** Ends the subscription that addListener made (IConnectionPoint::Unadvise). */
    public synchronized void removeListener(String eventIid, Object listener) throws IOException {
        Uuid events = new Uuid(eventIid);
        Long cookie = (Long) cookies.remove(Arrays.asList(events, listener));
        if (cookie != null) {
            connectionPoints.getConnectionPoint(events, authInfo).unadvise(cookie, listener, authInfo);
        }
    }

    // ---- calls by name ----

    private int getIdOfName(String name) throws IOException {
        GetIdsOfNames rpc = new GetIdsOfNames(name);
        objRef.invoke(rpc, IidConstants.IID_IDISPATCH, authInfo);
        if (rpc.isFailed()) {
            throw new AutomationException(AutomationException.errorUnknownName, name, ErrorMessages.translate(ErrorMessages.IDISPATCH_GET_IDS_OF_NAMES_UNKNOWN_MEMBER, this, name));
        }
        return rpc.getId();
    }

    public Object invokeMethodByName(String name, Object[] args) throws NoSuchMethodException, IOException, AutomationException {
        return invoke(getIdOfName(name), ObjectProxy.DISPATCH_METHOD, args == null ? new Object[0] : args);
    }

    public Object getPropertyByName(String name) throws NoSuchFieldException, IOException, AutomationException {
        return invoke(getIdOfName(name), ObjectProxy.DISPATCH_PROPERTYGET, new Object[0]);
    }

    /** An indexed property. */
    public Object getPropertyByName(String name, Object index) throws NoSuchFieldException, IOException, AutomationException {
        return invoke(getIdOfName(name), ObjectProxy.DISPATCH_PROPERTYGET, new Object[] {index});
    }

    /**
     * IDispatch::Invoke. An argument given as a one-element array is passed by reference: the
     * element the member leaves comes back in it.
     */
    Object invoke(int dispId, int flags, Object[] args) throws IOException {
        int count = args.length;
        int byRef = 0;
        for (int i = 0; i < count; i++) {
            if (isHolder(args[i])) {
                byRef++;
            }
        }
        Request request = new Request(OPNUM_INVOKE, null, "Invoke", null);
        request.setVersion(objRef.exporter().getMajorVersion(), objRef.exporter().getMinorVersion());
        NdrWriter out = new NdrWriter(true, null);
        out.setAlignMode(true);
        out.reserve(40);
        request.writeBindRequest(out);
        out.writeInt(dispId, null, null);
        out.writeUuid(IidConstants.NULL_UUID, null);
        out.writeUnsignedInt(LCID_EN_US, null, null);
        out.writeUnsignedInt(flags, null, null);
        // DISPPARAMS: the arguments last first
        out.writeUnsignedInt(count == 0 ? 0 : out.nextSequence(), null, null);
        out.writeUnsignedInt(0, null, null);
        out.writeUnsignedInt(count, null, null);
        out.writeUnsignedInt(0, null, null);
        out.writeUnsignedInt(count, null, null);
        for (int i = 0; i < count; i++) {
            out.writeUnsignedInt(out.nextSequence(), null, null);
        }
        for (int i = count - 1; i >= 0; i--) {
            out.writePadding(8);
            variant(args[i]).write(out);
        }
        out.writePadding(out.paddingFor(8) >= 4 ? 4 : 8);
        // the by-ref arguments again, with their indexes among the arguments
        out.writeUnsignedInt(byRef, null, null);
        out.writeUnsignedInt(byRef, null, null);
        for (int i = 0; i < count; i++) {
            if (isHolder(args[i])) {
                out.writeUnsignedInt(count - 1 - i, null, null);
            }
        }
        out.writeUnsignedInt(byRef, null, null);
        if (byRef > 0) {
            out.writeUnsignedInt(out.nextSequence(), null, null);
        }
        for (int i = 0; i < byRef; i++) {
            out.writeUnsignedInt(out.nextSequence(), null, null);
        }
        for (int i = 0; i < count; i++) {
            if (isHolder(args[i])) {
                out.writePadding(8);
                variant(args[i]).write(out);
            }
        }
        request.payload = out.toByteArray();

        objRef.invoke(request, IidConstants.IID_IDISPATCH, authInfo);
        if (request.getFault() != null) {
            throw request.getFault();
        }
        MarshalInput in = request.getReader();
        in.readUInt(null, null);
        in.readUInt(null, null);
        in.align(8);
        Variant result = new Variant(null);
        result.read(in);
        in.readUInt(null, null);
        in.readUInt(null, null);
        in.readShort(null, null);
        in.readShort(null, null);
        in.readUInt(null, null);
        in.readUInt(null, null);
        in.readUInt(null, null);
        String source = in.readBstr(null);
        String description = in.readBstr(null);
        in.readBstr(null);
        in.readUInt(null, null);
        int returned = (int) in.readUInt(null, null);
        int[] pointers = new int[returned];
        for (int i = 0; i < returned; i++) {
            pointers[i] = (int) in.readUInt(null, null);
        }
        for (int i = 0, j = 0; i < returned; i++) {
            while (!isHolder(args[j])) {
                j++;
            }
            if (pointers[i] != 0) {
                in.align(8);
                Variant value = new Variant(null);
                value.read(in);
                Array.set(args[j], 0, ObjectProxy.convert(value.getVARIANT(), args[j].getClass().getComponentType()));
            }
            j++;
        }
        long hresult = in.readUInt(null, null);
        if (hresult != 0) {
            throw new AutomationException(hresult, source, description);
        }
        return result.getVARIANT();
    }

    private static boolean isHolder(Object arg) {
        return arg != null && arg.getClass().isArray() && Array.getLength(arg) == 1;
    }

    private static Variant variant(Object arg) {
        if (isHolder(arg)) {
            arg = Array.get(arg, 0);
        }
        if (arg instanceof Variant) {
            return (Variant) arg;
        }
        return new Variant(null, 12, arg);
    }

    // ---- vtable calls ----

    /**
     * Calls method vtblIndex of this Dispatch's interface, as its InterfaceDesc describes it; the
     * [out] arguments come back in their one-element holders.
     */
    protected Object vtblInvoke(String name, int vtblIndex, Object[] args) throws IOException {
        Marshaller marshaller = new Marshaller(iid, vtblIndex, args);
        marshaller.setIid(iid);
        marshaller.setVersion(objRef.exporter().getMajorVersion(), objRef.exporter().getMinorVersion());
        Request request = new Request(vtblIndex, marshaller.buildRequest().toByteArray(), name, null);
        objRef.invoke(request, iid, authInfo);
        if (request.getFault() != null) {
            throw request.getFault();
        }
        marshaller.readOutParams(request.getReader());
        long hresult = request.getReader().readUInt(null, null);
        if (hresult != 0 && hresult != 1) {
            throw new AutomationException(hresult);
        }
        return new Long(hresult);
    }

    public String toString() {
        return getClass().getName() + " " + objRef.describe();
    }
}

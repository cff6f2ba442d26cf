/*
 * Keeps static tables that map Java objects, numeric ids and interface UUIDs to ServerObjectProxy
 * entries, and serves the remote QueryInterface, AddRef and Release requests aimed at those
 * entries. Incoming calls enter through dispatchRequest, which wraps them in an IncomingCallTask;
 * each handle method reads an NDR request from MarshalInput and writes the reply to an NdrWriter.
 * marshalObject turns a Java object into a StdObjRef by reusing an existing reference, asking for
 * a native thunk, or finding or creating a ServerObjectProxy in exportedObjects. expireEntries and
 * releaseIdleProxies walk exportedObjects to age entries and to release proxies whose zero-count
 * deadline has passed. Every table is static, so all instances share them, and the constructor
 * also sets the shared stringBindings.
 */
package com.lantelio.jintegra;

import com.dorrotor.license.LicenseException;
import com.lantelio.spi.CallerCredentials;
import com.lantelio.spi.Executor;

import java.io.IOException;
import java.io.PrintStream;
import java.util.Enumeration;
import java.util.Hashtable;

/**
 Keeps the table of Java objects exported over DCOM and answers the
 IRemUnknown calls made on them.
 */
class ObjectExporter {
    /**
     * Keyed by boxed Long ids: putEntryById and removeEntryById box the long, and findEntryById
     * must receive a Long, because Hashtable matches keys with equals.
     */
    private static Hashtable bindingsById = new Hashtable();
    /**
     * Keyed by IPID; all three remote handlers find their target here, so an entry never put into
     * this table is answered as an unknown IPID.
     */
    private static Hashtable bindingsByUuid = new Hashtable();
    /**
     * A single shared Uuid built by the no-argument constructor, returned by getEmptyUuid and
     * otherwise only written to the AddRef log.
     */
    private static Uuid emptyUuid = new Uuid();
    /**
     * Captured once when the class loads, then logged by the constructor and returned by
     * getStartTime.
     */
    private static long startTime = System.currentTimeMillis();

	private int sequence;
	
    private static volatile int generation;
    /**
     * Fetched once when the class loads; createEntry asks it for the calling thread's context.
     */
    private static Executor executor = Dispatch.getExecutor();
    private static boolean licensed = false;
    /**
     * While null, createEntry lets every object be exported.
     */
    private static ObjectExportChecker exportChecker = null;

    /**
     * Static even though the constructor assigns it through this, so the most recently built
     * exporter decides what getStringBindings returns.
     */
    private static StringBindings stringBindings;

    /** all objects are exported using this table */
    static JHashtable exportedObjects = new JHashtable();


    /** handy debugging method */
    static String describeTables() {
        return decrypt("") + bindingsById.size() +
            decrypt("") + bindingsByUuid.size();
    }

	/**
	 * Synchronized on the class; it throws LicenseException unless the fully qualified name of
	 * licensedBy starts with the required prefix, and only then sets licensed; a null class fails
	 * with NullPointerException at getName.
	 */
	protected static synchronized void checkLicense(Class licensedBy) {	
		if (!licensedBy.getName().startsWith(decrypt(""))) {
			throw new LicenseException(decrypt(""));
        }
        licensed = true;
    }
	

    /** handy debugging method */
    static void dumpTables(PrintStream out) {
        out.println(decrypt("") + bindingsById.size());
        out.println(decrypt("") + bindingsByUuid.size());
    }
    
	/**
	 * Synchronized so two callers can't both install a checker; a second install throws
	 * SecurityException, but installing null leaves the slot empty and open to a later call.
	 */
	static synchronized void setExportChecker(ObjectExportChecker exportChecker) 
			throws SecurityException {
        if (ObjectExporter.exportChecker != null) {
        	throw new SecurityException(ErrorMessages.OBJECT_EXPORT_CHECKER_ALREADY_INSTALLED);
        }
		ObjectExporter.exportChecker = exportChecker;
	}
	
    static void logTables() {
        Log.log(3, decrypt("") + bindingsById);
        Log.log(3, decrypt("") + bindingsByUuid);
    }
    
    /**
     * Returns null for a null proxy instead of calling resolve.
     */
    static Object getObject(StdObjRef proxy) {
    	return proxy == null ? null : proxy.resolve();
    }

    static long getStartTime() {
        return startTime;
    }

    static void putEntryByUuid(Uuid key, ServerObjectProxy entry) {
        bindingsByUuid.put(key, entry);
    }
    
	static void putEntryById(long key, ServerObjectProxy entry) {
        bindingsById.put(new Long(key), entry);
    }

    static void removeEntryByUuid(Uuid key) {
        bindingsByUuid.remove(key);
    }
    
    static void removeEntryById(long key) {
        bindingsById.remove(new Long(key));
    }
    
    static Uuid getEmptyUuid() {
        return emptyUuid;
    }
    
    static ServerObjectProxy findEntryByUuid(Uuid ipid) {
        return (ServerObjectProxy)bindingsByUuid.get(ipid);
    }

    static ServerObjectProxy findEntryById(Long oid) {
        return (ServerObjectProxy)bindingsById.get(oid);
    }
    
    static StringBindings getStringBindings() {
        return stringBindings;
    }
    
    /**
     * The supplied bindings are kept only when no string binding property is set and Dispatch.mode
     * is 0; otherwise a fresh StringBindings is built with one TCP/IP binding made from the
     * property value plus a suffix, and one security binding with the values 10 and 65535.
     */
    ObjectExporter(StringBindings stringBindings) {
        String binding = PropertyReader.getStringBinding();
        if (binding == null && Dispatch.mode == 0) {
            this.stringBindings = stringBindings;
        } else {
            this.stringBindings = new StringBindings();
            this.stringBindings.addStringBinding(StringBindings.TCP_IP_PROTOCOL,
                binding + decrypt(""));
            this.stringBindings.addSecurityBinding(10,
                65535, "");
        }
        Log.log(2, decrypt("") + this.stringBindings +
            decrypt("") + startTime);
    }
    
    
    void dispatchRequest(RpcConnection con,
                         MarshalInput in,
                         int requestType,
                         long remoteClientSequence,
                         int dceOpnum,
                         Uuid ipid,
                         Uuid iid,
                         int providedStubVersion,
	                     CallerCredentials callerCredentials,
                         PrintStream commBufferDump) {
        // Each request gets its own writer, with the optional dump stream, and alignment is
        // switched on before the task writes anything.
        NdrWriter out = new NdrWriter(true, commBufferDump);
        out.setAlignMode(true);

        // The exporter itself is handed over together with the request data, so the actual
        // handling runs inside IncomingCallTask rather than on this thread.
        IncomingCallTask.dispatch(new IncomingCallTask(
        	this, con, in, out, requestType, remoteClientSequence, dceOpnum,
        	ipid, iid, providedStubVersion, callerCredentials));
    }
    
    /**
     * Reads the IPID, a skipped uint, the IID count, another skipped uint, then that many IIDs,
     * and only then builds the reply, so the input is fully consumed even when the IPID is
     * unknown.
     */
    void handleQueryInterface(MarshalInput in, NdrWriter out) throws IOException {

        NdrWriter writeTo = out;
        
 		 in.readTag(decrypt(""));
         Uuid ipid = in.readUuid(decrypt(""),
            decrypt(""));
         in.readUInt(decrypt(""), decrypt(""));
         int numIids = in.readUShort(decrypt(""), decrypt(""));
         in.readUInt(decrypt(""), decrypt(""));
         // The count comes from an unsigned short, so the array holds 0 to 65535 IIDs.
         Uuid[] iids = new Uuid[numIids];
         for (int i=0; i<numIids; i++) {
             iids[i] = in.readUuid(decrypt(""),
                decrypt("") + i + "");
         }
         in.finishRead();
         
         writeTo.writeTag(decrypt(""));
         writeTo.writeTag(decrypt(""));

         // For an unknown IPID the reply holds just a 0 and errorCode80010114, with no per-IID
         // entries.
         ServerObjectProxy entry = findEntryByUuid(ipid);
         if (entry != null) {
             Log.log(2, decrypt("") + entry);
             writeTo.writeUnsignedInt(writeTo.nextSequence(),
                decrypt(""), decrypt(""));
             writeTo.writeUnsignedInt(numIids, decrypt(""),
                decrypt(""));
             boolean atLeastOneSucceded = false;
             boolean allSucceeded = true;
             // Each IID gives either a status 0, a sequence number and the marshalled reference,
             // or a failure record holding errorNoInterface and zeroed fields.
             for (int i=0; i<numIids; i++) {
                 StdObjRef stdObjRef = entry.queryInterface(iids[i]);
                 if (stdObjRef == null) {
                    Object[] err = { ipid, entry, iids[i]};
                     Log.log(1, ErrorMessages.translate(
                        ErrorMessages.IREM_UNKNOWN_IID_NOT_SUPPORTED, err));
                     allSucceeded = false;

                     // empty entry for the unsupported interface
                     writeTo.writeUnsignedInt(
                         AutomationException.errorNoInterface,
                         decrypt(""),
                         decrypt(""));
                     // Aligns to 8 bytes before the zeroed placeholder fields of the failure
                     // record.
                     writeTo.writePadding(8);
                     writeTo.writeUnsignedInt(0, decrypt(""),
                        decrypt(""));                      
                     writeTo.writeUnsignedInt(0, decrypt(""),
                        decrypt(""));
                     writeTo.writeLongTagged(0, decrypt(""),
                        decrypt(""));
                     writeTo.writeLongTagged(0, decrypt(""),
                        decrypt(""));
                     writeTo.writeUuid(IidConstants.NULL_UUID,
                        decrypt(""));                     
                     continue;
                 }
                 Log.log(3, decrypt("") +
                    stdObjRef.describe());
                 writeTo.writeUnsignedInt(0, decrypt(""),
                    decrypt(""));
                 writeTo.writeUnsignedInt(writeTo.nextSequence(),
                    decrypt(""), decrypt(""));
                 stdObjRef.writeTo(writeTo);
                 atLeastOneSucceded = true;
             }
             // The overall result is 0 when every IID succeeded, 1 when some did, and
             // errorNoInterface when none did; for example, with 3 IIDs of which one fails,
             // allSucceeded is false and atLeastOneSucceded is true, giving 1, while zero IIDs
             // leave allSucceeded true and give 0.
             long overallResult = 0;
             if (!allSucceeded) {
                 overallResult = 1;
                 if (!atLeastOneSucceded) {
                     overallResult = AutomationException.errorNoInterface;
                 }
             }
             writeTo.writeUnsignedInt(overallResult, decrypt(""),
                decrypt(""));
         } else {
             Log.log(1, ErrorMessages.translate(
                ErrorMessages.IREM_UNKNOWN_RECEIVED_ON_UNKNOWN_IPID,
                decrypt(""), ipid));
             writeTo.writeUnsignedInt(0, decrypt(""),
                decrypt(""));
             writeTo.writeUnsignedInt(AutomationException.errorCode80010114,
                decrypt(""), decrypt(""));
         }
         // Called twice, matching the two writeTag calls made at the start of the reply.
         out.finishWrite();
         out.finishWrite();
    }

    /**
     * Each entry carries an IPID, an add count and a skipped uint; the per-entry result is 1 for
     * an unknown IPID and 0 otherwise, and the reply lists the count, the results and a final 0.
     */
    void handleRemAddRef(MarshalInput in, NdrWriter out) throws IOException {

        // Read once, so every entry in the request is judged against the same mode.
        int mode = Dispatch.mode;
        NdrWriter writeTo = out;
        
 		 in.readTag(decrypt(""));
         int numEntries = in.readUShort(decrypt(""), decrypt(""));
         in.readUInt(decrypt(""), decrypt(""));

		 long[] results = new long[numEntries];
         Log.log(2, decrypt("") +
			numEntries + decrypt(""));
        for (int i=0; i<numEntries; i++) {
            in.readTag(decrypt("") + i + "");

            Uuid ipid = in.readUuid(decrypt(""),
                decrypt(""));
            long addRefCount  = in.readUInt(decrypt(""), decrypt(""));
            in.readUInt(decrypt(""), decrypt(""));
            
			ServerObjectProxy entry = findEntryByUuid(ipid);
        	if (entry == null) {
				Log.log(1, ErrorMessages.translate(
					ErrorMessages.IREM_UNKNOWN_REQUEST_RECEIVED_ON_UNKNOWN_IPID,
					decrypt(""), ipid));
				results[i] = 1;
			} else {
        		Log.log(3, decrypt("") + addRefCount +
                	decrypt("") + emptyUuid + decrypt("") + entry + "");
                
				results[i] = 0;
                // The unsigned count is cast to int, so values above Integer.MAX_VALUE become
                // negative.
                entry.addRef((int)addRefCount);
                // In a nonzero mode the reference is still added, but the entry is logged and its
                // result reported as 1.
                if (mode != 0) {
                    Log.log(1, ErrorMessages.translate(
                        ErrorMessages.IREM_UNKNOWN_REQUEST_RECEIVED_ON_UNKNOWN_IPID,
                        decrypt(""), ipid));
                    results[i] = 1;
                }
			}
             // Closes the per-entry tag opened at the top of the loop; the finishRead after the
             // loop closes the outer tag.
             in.finishRead();
        }
            
         in.finishRead();
         
         writeTo.writeTag(decrypt(""));
   		 writeTo.writeUnsignedInt(results.length, decrypt(""), decrypt(""));
        for (int i=0; i<results.length; i++) {
        	out.writeUnsignedInt(results[i], decrypt(""),
            	decrypt("") + i + "");
        }
        
        out.writeUnsignedInt(0L, decrypt(""), decrypt(""));
        out.finishWrite();            
    }
	
    /**
     * Reads the same layout as handleRemAddRef, but the reply writes the results straight after
     * the tag, without a count.
     */
    void handleRemRelease(MarshalInput in, NdrWriter out) throws IOException {

        NdrWriter writeTo = out;
        
 		 in.readTag(decrypt(""));
         int numEntries = in.readUShort(decrypt(""), decrypt(""));
         in.readUInt(decrypt(""), decrypt(""));

		 long[] results = new long[numEntries];
         Log.log(2, decrypt("") +
			numEntries + decrypt(""));
        for (int i=0; i<numEntries; i++) {
            in.readTag(decrypt("") + i + "");

            Uuid ipid = in.readUuid(decrypt(""),
                decrypt(""));
            long remainingCount= in.readUInt(decrypt(""), decrypt(""));
            in.readUInt(decrypt(""), decrypt(""));
            
            
			ServerObjectProxy entry = findEntryByUuid(ipid);
        	if (entry == null) {
				Log.log(1, ErrorMessages.translate(
					ErrorMessages.IREM_UNKNOWN_REQUEST_RECEIVED_ON_UNKNOWN_IPID,
					decrypt(""), ipid));
				results[i] = 1;
			} else {
        		Log.log(3, decrypt("") +
                	remainingCount + decrypt("") + ipid + decrypt("") + entry +
                	   "");
                
				results[i] = 0;
				
	            // Held on exportedObjects so a release can't interleave with marshalObject's
	            // lookup and addRef on the same entry.
	            synchronized (exportedObjects) {
	            	entry.releaseRefs((int) remainingCount);
	            }
			}
             in.finishRead();
        }
            
         in.finishRead();
         
         writeTo.writeTag(decrypt(""));
        for (int i=0; i<results.length; i++) {
        	out.writeUnsignedInt(results[i], decrypt(""),
            	decrypt("") + i + "");
        }
        
        out.writeUnsignedInt(0L, decrypt(""), decrypt(""));
        out.finishWrite();            
    }
	
    /**
     * Removes the object only from exportedObjects; the id and IPID tables keep their entries.
     */
    static void unexportObject(Object obj) {
        exportedObjects.remove(obj);
    }

    /** use this method instead of exportedObjects.get */
    static ObjectProxy findExportedProxy(Object obj) {
        // In native mode the lookup goes to NativeObjectProxy, and exportedObjects is not
        // consulted.
        if (Dispatch.isNativeMode()) {
            return NativeObjectProxy.proxyFor(obj);
        }
            
        return (ObjectProxy)exportedObjects.get(obj);
    }
    

    /**
     * Replaces any proxy already stored for the same target.
     */
    static void exportObject(Object target, ServerObjectProxy po) {
        exportedObjects.put(target, po);
    }

    /**
     * Tried in order: an object that already carries a reference is bound to the IID, native mode
     * asks for a thunk, and any other object goes through a ServerObjectProxy in exportedObjects.
     */
    static StdObjRef marshalObject(Object source, Uuid iid, AuthInfo security)
            throws IOException {

        StdObjRef objRef = null;
        if (source instanceof RemoteObjRef) {
            objRef = ((RemoteObjRef)source).getJintegraDispatch().getObjRef();
        } else if (source instanceof Dispatch) {
            objRef = ((Dispatch)source).getObjRef();
        } else if (source instanceof StdObjRef) {
            objRef = (StdObjRef)source;
        }
        if (objRef != null) {
            return objRef.bind(iid, security);
        }
        
        if (Dispatch.isNativeMode()) {
            if (iid == null) {
                // A null IID defaults to IDispatch before the thunk is requested.
                iid = IidConstants.IID_IDISPATCH;
            }
            
            long instance = NativeObjectProxy.thunkFor(source, iid.toString());
            // A thunk handle of 0 means no thunk was made, so null is returned.
            return instance == 0 ? null
                : new NativeObjRef(iid.toString(), 0, instance);
        }
        
        
        ServerObjectProxy entry = null;
        
        try {
            synchronized (exportedObjects) {
                Log.log(3, decrypt("") + source);

                // Lookup and creation share one lock, so two threads marshalling the same object
                // get the same entry.
                entry = (ServerObjectProxy) exportedObjects.get(source);

                if(entry == null) {
                    entry = createEntry(source);
                    if (Dispatch.mode != 0) {
                        entry.addRef(1);
                        Log.log(3, decrypt(""));
                    }
                } else {
                    entry.addRef(1);
                    Log.log(3, decrypt(""));
                }    
            }   

            // With no IID the caller gets a dispatch reference; otherwise the entry's
            // queryInterface may return null for an unsupported interface.
            if (iid == null) {
                return entry.createDispatchRef();
            }
            return entry.queryInterface(iid);
        } finally {
            // Runs after the reference is built, and also when building it throws, taking back one
            // reference from any entry that was obtained.
            if (entry != null) {
                entry.releaseRefs(1L);
            }
        }
    }
    
    /**
     * Called with exportedObjects locked by marshalObject; a refused export throws
     * MarshalledRefException carrying errorCode8001011B, and nothing is added to the table.
     */
    private static ServerObjectProxy createEntry(Object obj) 
            throws MarshalledRefException {
        
        if (exportChecker == null || exportChecker.exportAllowed(obj)) {
            // Falls back to the current causality Uuid when the executor reports no thread
            // context.
            Object execCtx = executor.getCurrentThreadContext();
            if (execCtx == null) {
                execCtx = CausalityTracker.currentUuid();
            }
            ServerObjectProxy po = new ServerObjectProxy(obj, execCtx);
            exportedObjects.put(obj, po);
            return po;
        } else {
            Log.log(3, decrypt("") + obj + decrypt(""));
            throw new MarshalledRefException(AutomationException.errorCode8001011B);
        }
    }

    static void expireEntries() {
        long currentTime = System.currentTimeMillis();
        
        Log.log(3, decrypt(""));

        // Entries whose target is a Jvm are skipped; every other entry is told the current time
        // through remainingLifetime, and its return value is not used.
        for(Enumeration entries = exportedObjects.elements();
                entries.hasMoreElements();) {
            ServerObjectProxy entry = (ServerObjectProxy) entries.nextElement();

            Object boundTo = entry.getTarget();
            if (!(boundTo instanceof Jvm)) {
                entry.remainingLifetime(currentTime);
            }
        }
        Log.log(3, decrypt(""));


    }
    
    /**
     * A countZeroTime of -1 or 0 means no release is pending; any other value is a deadline, so
     * with the time at 1500 a proxy marked 1000 is released while one marked 2000 is kept.
     */
    static void releaseIdleProxies() {

        long currentTime = System.currentTimeMillis();

        Log.log(3, decrypt(""));

        for(Enumeration entries = exportedObjects.elements();
                entries.hasMoreElements();) {
            ObjectProxy proxy = (ObjectProxy)entries.nextElement();

            synchronized (proxy) {
                if (proxy.countZeroTime != -1 && 
                    proxy.countZeroTime != 0 &&
                    proxy.countZeroTime < currentTime) {
                    Log.log(3, decrypt("") + proxy);
                    // Set to -1 before release, so a later pass won't release the same proxy
                    // again.
                    proxy.countZeroTime = -1;
                    proxy.release();
                }
            }
        }

        Log.log(3, decrypt(""));
    }

	/**
	 * XORs each character with one of five key values chosen by its index modulo 5; the output has
	 * the same length, and applying the method twice gives back the input.
	 */
	private static String decrypt(String message) {
    	char[] raw = message.toCharArray();
    	for (int i = 0, j = raw.length; i < j; i++) {
    		char c;
    		switch(i % 5) {
    			case 0: c = 43; break;
    			case 1: c = 2; break;
    			case 2: c = 7; break;
    			case 3: c = 91; break;
    			default: c = 84; break;
    		}
    		raw[i] = (char) (raw[i] ^ c);
    	}
    	return new String(raw);
    }
}

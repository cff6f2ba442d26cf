package com.lantelio.jintegra;

import com.lantelio.spi.Executable;

import java.io.IOException;
import java.io.PrintStream;
import java.net.InetAddress;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

/**
 * Client-side proxy for a remote OXID resolver.
 * One instance exists per resolver address.
 */
final class RemoteOxidResolver implements Executable {
	private StringBindings resolverAddress;
	static int defaultMinorVersion = 4; // lowered when a server reports an older minor version
	static boolean schedulerEnabled = Dispatch.isSchedulerEnabled();
	private static Hashtable instances = new Hashtable();// maps StringBindings to RemoteOxidResolver
	private Object lock = new Object();
	private Hashtable entries = new Hashtable(); // maps Long (OXID) to RemoteObjectExporter
	int majorVersion = 5;
	int minorVersion = 4;
	private static boolean shutdown = false;
	final private static int repeatIntervalMillis = 10000;
	long lastPingTime = 0;
	private static final long PING_INTERVAL_MILLIS = 120000;
	private Vector lastPingedEntries;
	private long pingSetId = 0; // if we've pinged before, this is the set ID to use
	private int sequenceNumber; // sequence number for complex pings
	
	StringBindings getResolverAddress() {
		return resolverAddress;
	}
	
    public String toString() {
    	return ErrorMessages.translate(ErrorMessages.REM_OXID_RESOLVER_TO_STRING, resolverAddress);
    }

	private RemoteOxidResolver(StringBindings resolverAddress) {
		Log.log(3, xorDecode("") + resolverAddress);

		this.resolverAddress = resolverAddress;
		minorVersion = defaultMinorVersion;
	}

	/**
	 * Prints the number of instances and the entry count of each.
	 */
	static void dumpState(PrintStream ps) {
		ps.println(xorDecode("") + instances.size());
		int count = 0;
		for(Enumeration en = instances.elements(); en.hasMoreElements(); ) {
			RemoteOxidResolver ror = (RemoteOxidResolver)en.nextElement();
			ps.println(xorDecode("") + count++ + xorDecode("") + ror.entries.size());
		}
	}

	static synchronized RemoteOxidResolver getInstance(StringBindings resolverAddress, AuthInfo auth) throws IOException {
		RemoteOxidResolver ror = null;
		
		ror = (RemoteOxidResolver)instances.get(resolverAddress);

		if(ror == null) {
			ror = new RemoteOxidResolver(resolverAddress);
			if(schedulerEnabled) {
				Dispatch.getExecutor().executeRepeatedly(ror, repeatIntervalMillis);
			}
			instances.put(resolverAddress, ror);
		}
		return ror;
	}

	static synchronized RemoteOxidResolver getInstanceByAddress(String address) throws IOException {
		if(address.indexOf("[") == -1) { // DCE string binding host[port]
			// normalise the host name to its IP address
			try {
				address = InetAddress.getByName(address).getHostAddress();
			} catch(Throwable t) {}
			address += "[135]"; // the OXID resolver's well-known endpoint (MS-DCOM)
		}
		StringBindings stringBindings = new StringBindings();
		stringBindings.addStringBinding(StringBindings.TCP_IP_PROTOCOL, address);

		RemoteOxidResolver ror = (RemoteOxidResolver)instances.get(stringBindings);

		if(ror == null) {
			ror = new RemoteOxidResolver(stringBindings);
			if(schedulerEnabled) {
				Dispatch.getExecutor().executeRepeatedly(ror, repeatIntervalMillis);
			}
			instances.put(stringBindings, ror);
		}
		return ror;
	}

	synchronized RemoteObjectExporter getEntry(long oxid) throws IOException {
		RemoteObjectExporter entry = (RemoteObjectExporter)entries.get(new Long(oxid));
		if(entry != null) {
			return entry;
		}
		entry = new RemoteObjectExporter(oxid, this);
		entries.put(new Long(oxid), entry);
		return entry;
	}
	
	synchronized void removeEntry(long oxid) {
		RemoteObjectExporter entry = (RemoteObjectExporter)entries.get(new Long(oxid));
		entries.remove(new Long(oxid));
		Log.logWarn(xorDecode("") + entry);
	}
	
	/**
	 * Perform a ResolveOxid call on the remote host and store the
	 * returned set ID and bindings in the given entry.
	 * 
	 * @param entry
	 */
	void pingEntry(RemoteObjectExporter entry, AuthInfo auth) throws IOException {
		ResolveOxid rox = new ResolveOxid(entry.getObjectNumber());
		Connection connection = Connection.obtain(resolverAddress, IidConstants.IID_IOXID_RESOLVER, auth);
		rox.invoke(connection, null, 0, IidConstants.IID_IOXID_RESOLVER);
		entry.setEndpoint(rox.getSetId(), rox.getBindings());
	}

	/**
	 * Returns the entry for the given OXID, creating it with the given
	 * set ID and endpoint if there is none.
	 */
	synchronized RemoteObjectExporter getOrCreateEntry(long oxid, Uuid setId, StringBindings endpoint) {
		
		RemoteObjectExporter entry = (RemoteObjectExporter)entries.get(new Long(oxid));
		if(entry != null) {
			return entry;
		}
		entry = new RemoteObjectExporter(oxid, setId, endpoint, this);
		entries.put(new Long(oxid), entry);
		return entry;
	}

	int getMajorVersion() {
		return majorVersion;
	}

	int getMinorVersion() {
		return minorVersion;
	}

	/**
	 * Activate the given object server.
	 * 
	 * @throws IOException
	 * @throws AutomationException
	 */
	StdObjRef activate(Uuid clsid, Uuid iid, AuthInfo auth) throws IOException, AutomationException {
		Connection connection = Connection.obtain(resolverAddress, IidConstants.IID_IOXID_RESOLVER, auth);
		Log.log(2, xorDecode("") + resolverAddress + xorDecode("") + clsid + "" + iid);
		RemoteActivation activation = new RemoteActivation(clsid, iid);
		activation.setVersion(majorVersion, 1);
		activation.invoke(connection, null, 0, IidConstants.IID_IREMOTE_ACTIVATION);

		if(activation.serverVersionMinor < minorVersion) {
			minorVersion = activation.serverVersionMinor;
			defaultMinorVersion = minorVersion;
			Log.logWarn(xorDecode("") + minorVersion);
		}
		StringBindings sb = activation.getStdObjRef().getStringBindings();
		Connection.fixBindings(sb, resolverAddress);
		RemoteOxidResolver ror = getInstance(sb, auth);
		ror.resolverAddress = sb;
		ror.majorVersion = majorVersion;
		ror.minorVersion = minorVersion;
		ror.getEntry(activation.getOxid()).setEndpoint(activation.getIpid(), activation.getDualStringArray());
		return activation.getStdObjRef();
	}

	/**
	 * Inform all managed exporters that we're about to shut down.
	 */
	static void shutdownAll() {
		Log.log(3, xorDecode(""));
		shutdown = true;
		for(Enumeration en = instances.elements(); en.hasMoreElements(); ) {
			RemoteOxidResolver ror = (RemoteOxidResolver)en.nextElement();
			ror.shutdownEntries();
		}
	}
	
	private void shutdownEntries() {
		shutdown = true;
		for(Enumeration en = entries.elements(); en.hasMoreElements(); ) {
			RemoteObjectExporter exporter = (RemoteObjectExporter)en.nextElement();
			exporter.releaseAll();
		}
	}

	public void execute() {
		for(Enumeration en = entries.elements(); en.hasMoreElements(); ) {
			RemoteObjectExporter exporter = (RemoteObjectExporter)en.nextElement();
			exporter.flushPendingReferences();
		}

		long time = System.currentTimeMillis();
		if(time - lastPingTime < PING_INTERVAL_MILLIS) {
			return;
		}
		lastPingTime = time;
		pingEntries();
	}
	
	/**
	 * Pings the remote resolver with the keys collected from all entries:
	 * a complex ping on first use or when the set has changed, otherwise a simple ping.
	 */
	private void pingEntries() {
		Vector batch = new Vector();
		for(Enumeration en = entries.elements(); en.hasMoreElements(); ) {
			RemoteObjectExporter exporter = (RemoteObjectExporter)en.nextElement();
			exporter.collectKeys(batch);
		}
    	if(pingSetId == 0) {
    		// first ping: register the whole batch as a new set
    		if(batch.size() == 0) {
    			return;
    		}
    		RefCountChanges rcc = new RefCountChanges(batch, new Vector(), pingSetId, sequenceNumber++);
    		try {
    			Log.log(2, "" + this + xorDecode("") + batch);
    			Connection con = Connection.obtain(resolverAddress, IidConstants.IID_IOXID_RESOLVER, null);
	    		rcc.invoke(con, null, 0, IidConstants.IID_IOXID_RESOLVER);
	    		if(rcc.status != 0) {
	    			throw new AutomationException(rcc.status);
	    		}
	    		lastPingedEntries = batch;
	    		pingSetId = rcc.getOid();
	    		Log.log(2, "" + this + xorDecode("") + pingSetId);
    		} catch(IOException e) {
    			Log.logWarn(ErrorMessages.translate(ErrorMessages.ERROR_PERFORMING_INITIAL_COMPLEX_PING, this, e));
    			return;
    		}
    		return;
    	}

    	Vector refAdds = new Vector();
    	Vector refDeletes = new Vector();
    	
    	// check *batch* for any not in lastPingedEntries
    	// we create only one RefCountChanges per ping, so we must buffer all additions and subtractions
    	
    	for(Enumeration en = batch.elements(); en.hasMoreElements(); ) {
    		Object key = en.nextElement();
    		if(!lastPingedEntries.contains(key)) {
    			refAdds.addElement(key);
    		}
    	}
    	
    	// check *lastPingedEntries* for anything not in batch
    	
    	for(Enumeration en = lastPingedEntries.elements(); en.hasMoreElements(); ) {
    		Object key = en.nextElement();
    		if(!batch.contains(key)) {
    			refDeletes.addElement(key);
    		}
    	}
    	
		if(refAdds.size() == 0 && refDeletes.size() == 0) {
			if(lastPingedEntries.size() == 0) {
				return;
			}
			SimplePing sp = new SimplePing(pingSetId);
			try {
				Log.log(2, "" + this + xorDecode("") + pingSetId);
    			Connection con = Connection.obtain(resolverAddress, IidConstants.IID_IOXID_RESOLVER, null);
	    		sp.invoke(con, null, 0, IidConstants.IID_IOXID_RESOLVER);
			} catch(IOException e) {
				pingSetId = 0;
				Log.logWarn(ErrorMessages.translate(ErrorMessages.ERROR_PERFORMING_SIMPLE_PING, this, e));
			}
			return;
		} 
		
		RefCountChanges rcc = new RefCountChanges(refAdds, refDeletes, pingSetId, sequenceNumber++);

		try {
			for(Enumeration en = refAdds.elements(); en.hasMoreElements(); ) {
				lastPingedEntries.addElement(en.nextElement());
			}
			for(Enumeration en = refDeletes.elements(); en.hasMoreElements(); ) {
				lastPingedEntries.removeElement(en.nextElement());
			}
			Log.log(2, "" + this + xorDecode("") + pingSetId + xorDecode("") + refAdds + xorDecode("") + refDeletes);
			Connection con = Connection.obtain(resolverAddress, IidConstants.IID_IOXID_RESOLVER, null);
			rcc.invoke(con, null, 0, IidConstants.IID_IOXID_RESOLVER);
			if(rcc.status != 0) {
				pingSetId = 0;
				throw new AutomationException(rcc.status);
			}
		} catch(IOException e) {
			pingSetId = 0;
			Log.logWarn(ErrorMessages.translate(ErrorMessages.ERROR_PERFORMING_SUBSEQUENT_COMPLEX_PING, this, e));
		}
	}

    // decodes an obfuscated string literal
    private static String xorDecode(String s) {
        char[] ca = s.toCharArray();

        int cl = ca.length;
        for(int i=0; i < cl; ++i) {
           ca[i] = (char)(ca[i] ^ "El\tRy"
             .charAt(i % 5));
        }

        return new String(ca);    }

}

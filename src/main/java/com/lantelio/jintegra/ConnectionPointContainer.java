/*
 * Wraps a remote COM object's connection-point container interface and hands out one proxy per
 * event interface. The constructor asks the remote object for that interface. getConnectionPoint
 * answers from pointCache when it can, and otherwise makes one remote FindConnectionPoint call and
 * caches the proxy it gets back. release gives back the container reference and every cached
 * proxy, then nulls both fields, so no other method may be called afterwards.
 */
package com.lantelio.jintegra;

import java.io.IOException;
import java.util.Enumeration;
import java.util.Hashtable;

class ConnectionPointContainer
{
	/**
	 * Releases the container reference before the cached proxies, then empties the cache. Call
	 * this at most once: afterwards containerRef and pointCache are null, and getConnectionPoint
	 * or a second release would fail on them.
	 */
	public void release(AuthInfo authInfo)
	{
		this.containerRef.release(authInfo);
		this.containerRef = null;
		Enumeration elements = this.pointCache.elements();
		while (elements.hasMoreElements())
			((ConnectionPointProxy)elements.nextElement()).release(authInfo);
		this.pointCache.clear();
		this.pointCache = null;
	}

	/**
	 * Only drops Java references and releases nothing remotely. The null check covers an instance
	 * on which release already ran.
	 */
	protected void finalize() throws Throwable
	{
		Log.log(3, decodeText(""));
		super.finalize();
		this.containerRef = null;
		if (this.pointCache != null)
		{
			this.pointCache.clear();
			this.pointCache = null;
		}
	}

	ConnectionPointContainer(StdObjRef ref, AuthInfo authInfo) throws IOException
	{
		this.containerRef = ref.queryInterface(
				IidConstants.IID_ICONNECTION_POINT_CONTAINER, authInfo);
		// A null from queryInterface means the remote object lacks the interface, so it is
		// reported as a ClassCastException, as a failed Java cast would be.
		if (this.containerRef == null)
			throw new ClassCastException(
					ErrorMessages.REMOTE_COM_OBJECT_NOT_SUPPORT_ICONNECTION_POINT_CONTAINER);
	}

	ConnectionPointProxy getConnectionPoint(Uuid eventsIID, AuthInfo authInfo)
			throws IOException
	{
		// The cache is keyed by the events IID, so a repeated request for an equal IID returns the
		// same proxy without a remote round trip.
		ConnectionPointProxy point = (ConnectionPointProxy)this.pointCache.get(eventsIID);
		if (point != null)
			return point;
		FindConnectionPoint findConnectionPoint = new FindConnectionPoint(eventsIID);
		// The remote invocation fills findConnectionPoint with the reply, which the next line
		// reads back.
		this.containerRef.invoke(findConnectionPoint, 
				IidConstants.IID_ICONNECTION_POINT_CONTAINER, authInfo);
		StdObjRef connectionPoint = findConnectionPoint.getConnectionPoint();
		point = new ConnectionPointProxy(connectionPoint);
		this.pointCache.put(eventsIID, point);
		return point;
	}

	// Reverses the XOR encoding applied to string constants.
	private static String decodeText(String str)
	{
		char[] toCharArray = str.toCharArray();
		int i = 0;
		while (i < toCharArray.length)
		{
			toCharArray[i] = (char)(toCharArray[i] ^
					(i % 5 == 0 ? 32 :
					i % 5 == 1 ? 21 :
							i % 5 == 2 ? 26 :
									i % 5 == 3 ? 111 : 8));
			i++;
		}
		return new String(toCharArray);
	}

	private StdObjRef containerRef;
	private Hashtable pointCache = new Hashtable();
}

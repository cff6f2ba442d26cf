/*
 * Handles one RPC connection from the server side. newPDU takes each PDU read from the peer and
 * reads its fragment length. Bind, alter-context and auth PDUs go to handlers that reply on the
 * shared output stream or record the caller's credentials. Request PDUs are reassembled per call
 * sequence and handed to handleRequest. On a client's first request, handleRequest tells the
 * static connection listeners about it, then dispatches to the object registry when an object UUID
 * is present and to the resolver otherwise. Replies go out through sendResponse, or through
 * sendFragments, which splits a body to the fragment size the client gave at bind. Earlier PDUs
 * set the bind context, the fragment size and the credentials, and later ones read them, so a bind
 * has to come before any request.
 */
package com.lantelio.jintegra;

import com.lantelio.spi.CallerCredentials;
import com.lantelio.spi.PDUFeedable;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.PrintStream;
import java.net.InetAddress;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

public class RpcConnection implements PDUFeedable,
		D5F73474_B4DE_4f02_BDEB_ADAB1ABB5A7D {

	/**
	 * This stores the nextCallId number available for use.
	 */
	private int nextCallId = 1;

	/**
	 * The traceStream to use for the debugging output.
	 */
	private PrintStream traceStream;

	/**
	 * Prefix put before log lines; it is replaced once the first request arrives.
	 */
	private String logPrefix;

	/**
	 * Set by handleBind and cleared by the next request, which is when listeners hear of the
	 * connection. While it is set, connectionClosed reports nothing, so listeners only hear of
	 * closes for connections they were told were opened.
	 */
	private boolean notifyPending;

	/**
	 * Largest fragment the client accepts, taken from its bind. sendFragments subtracts the 24
	 * header bytes from it to size each fragment's body.
	 */
	private int maxFragmentSize;

	private OutputStream out;

	private String[] pathSegments;

	private int port;

	private Uuid activityId;

	/**
	 * Context of the last bind reply. handleAuth uses its NTLM state, and the first request PDU
	 * closes and clears that state.
	 */
	private RpcBindContext lastRequest;

	/**
	 * Static, so each listener hears about every connection in the process.
	 */
	private static Vector connectionListeners = new Vector();

	/**
	 * Set by handleAuth. It stays null when no auth PDU arrived, and listeners then get a null
	 * domain and user and an unauthenticated flag.
	 */
	private CallerCredentials callerCredentials;

	/**
	 * Maps a call sequence number, as a Long, to the bytes of a fragmented request gathered so
	 * far. An entry lives from its first fragment until its last.
	 */
	private Hashtable fragmentBuffers = new Hashtable();

	private InetAddress address;

	private int peerPort;

	/**
	 * Count of PDUs received on this connection; it is only used in log messages.
	 */
	private int pduCount;

	RpcConnection(OutputStream out, String[] pathSegments, int port,
			InetAddress address, int peerPort) {
		this.logPrefix = decode("");
		this.notifyPending = false;
		this.pathSegments = pathSegments;
		this.port = port;
		this.out = out;
		this.address = address;
		this.peerPort = peerPort;
	}

	/**
	 * Reads the bind, keeps the client's maximum receive fragment size, replies at once and takes
	 * the bind's object UUID as the activity id.
	 */
	private final void handleBind(final MarshalInput inp) throws IOException {
		RpcBindRequest rpcBindRequest = new RpcBindRequest(inp);
		this.maxFragmentSize = rpcBindRequest.getMaxRecvFrag();
		sendRequest(rpcBindRequest);
		activityId = rpcBindRequest.getObjectUuid();
		// the listeners hear of the client with its first request, once it has authenticated
		notifyPending = true;
	}

	/**
	 * Builds the bind reply with the next call id and the port as text. Since nextCallId starts at
	 * 1, the first reply gets 1.
	 */
	private final RpcBindContext sendRequest(RpcBindRequest rpcBindRequest)
			throws IOException {
		NdrWriter writer = new NdrWriter(true, traceStream);
		lastRequest = new RpcBindContext(rpcBindRequest, nextCallId++,
				port + "");
		lastRequest.writeTo(writer);
		byte[] bytes = writer.getBytes();
		// The fragment length and auth length fields can only be filled in once the whole PDU is
		// serialized, so they are patched into the finished bytes.
		RpcCommonHeader.writeFragLengths(bytes, bytes.length, lastRequest
				.getAuthLength(), true);
		writer.setBuffer(bytes);
		out.write(bytes);

		return lastRequest;
	}

	/**
	 * When the NTLM context or the NT response is missing, the caller is left unauthenticated, but
	 * the domain and user it claimed are still recorded.
	 */
	private final void handleAuth(MarshalInput inp) throws IOException {
		final RpcCommonHeader auth3Header = new RpcCommonHeader(inp);
		final ResponseSpdu responseSpdu = new ResponseSpdu(inp, auth3Header);
		boolean authenticated = false;

		if (lastRequest.ntlmAuth == null || responseSpdu.ntResponse == null) {
			Log.log(3, decode("") + responseSpdu.domain + ""
					+ responseSpdu.user + decode(""));
		} else {
			authenticated = lastRequest.ntlmAuth.authenticate(
					responseSpdu.domain, responseSpdu.user,
					responseSpdu.ntResponse, responseSpdu.lmResponse);
			Log.log(3, decode("") + responseSpdu.domain + ""
					+ responseSpdu.user
					+ decode(""));
		}
		// Credentials are kept whatever the outcome, so listeners and dispatched requests see who
		// the caller claimed to be and whether that was verified.
		this.callerCredentials = new CallerCredentialsImpl(
				responseSpdu.domain, responseSpdu.user,
				authenticated);
	}

	/**
	 * Takes the activity id from the alter-context PDU and acknowledges it with the same
	 * association group id. The reply carries no auth data, hence an auth length of 0.
	 */
	private final void handleAlterContext(MarshalInput inp) throws IOException {
		RpcCommonHeader altContHeader = new RpcCommonHeader(inp);
		RpcAlterContext rpcAlterContext = new RpcAlterContext(inp,
				altContHeader);
		this.activityId = rpcAlterContext.getObjectUuid();
		RpcAuthContextAck rpcAuthContextAck = new RpcAuthContextAck(
				rpcAlterContext, rpcAlterContext.getAssocGroupId(), port
						+ "");
		NdrWriter writer = new NdrWriter(true, traceStream);
		rpcAuthContextAck.writeTo(writer);
		byte[] bytes = writer.getBytes();
		RpcCommonHeader.writeFragLengths(bytes, bytes.length, 0, true);
		writer.setBuffer(bytes);
		out.write(bytes);
	}

	// ----------------------- CONNECTION LISTENERS ------------------

	static void printListenerCount(PrintStream ps) {
		ps.println(decode("")
				+ connectionListeners.size());
	}

	public static void addConnectionListener(ConnectionListener l) {
		connectionListeners.addElement(l);
	}

	public static void removeConnectionListener(ConnectionListener l) {
		connectionListeners.removeElement(l);
	}

	/**
	 * With open set, each listener is offered the peer address and caller credentials. The first
	 * one that refuses ends the loop with an IOException, so later listeners are not asked and the
	 * refusal propagates out of newPDU. With open clear, each listener is told of the close.
	 */
	private final void notifyListeners(final boolean open) throws IOException {
		for (Enumeration e = connectionListeners.elements(); e
				.hasMoreElements();) {
			ConnectionListener l = (ConnectionListener) e.nextElement();
			if (open) {
				String domain = (callerCredentials == null ? null
						: callerCredentials.getCallerDomain());
				String user = (callerCredentials == null ? null
						: callerCredentials.getCallerUser());
				boolean authenticated = (callerCredentials == null ? false
						: callerCredentials.isCallerAuthenticated());
				if (!l.newConnection(address, domain, user, authenticated)) {
					throw new IOException(
							ErrorMessages.CONNECTION_LISTENER_REJECTED_CONNECTION);
				}
			} else {
				l.connectionClosed(address);
			}
		}
	}

	// ------------------------ REQUESTS --------------------------

	private final void handleRequest(MarshalInput inp) throws IOException {
		// Reads the common header, then allocSize, contextId and opNum in that order; later
		// parsing continues from where these reads stop.
		final RpcCommonHeader header = new RpcCommonHeader(inp);
		long allocSize = inp.readUInt(decode(""),
				decode(""));
		int contextId = inp.readUShort(decode(""),
				decode(""));
		int opNum = inp.readUShort(decode(""),
				decode(""));

		Uuid objectId = null;
		// This local shadows the field of the same name: the id passed to dispatch is the one read
		// here, not the one stored at bind or alter-context.
		Uuid activityId = null;
		if (header.hasObjectUuid()) {
			// the object UUID is followed by the activity id
			objectId = inp.readUuid(decode(""), decode(""));

			inp.setAligned(true);
			activityId = readActivityId(inp);
		}

		inp.setAligned(true);

		// The first request after a bind announces the connection, including credentials from any
		// auth PDU received before it. A listener's refusal throws before the request is
		// dispatched.
		if (notifyPending) {
			logPrefix = ErrorMessages.PRODUCT_NAME + decode("");
			notifyPending = false;
			notifyListeners(true);
		}

		// requests addressed to an object go to the registry
		if (objectId != null) {
			logPrefix = ErrorMessages.PRODUCT_NAME + decode("");

			OxidResolver.registry.dispatchRequest(this, inp, opNum,
					header.getCallSequence(), contextId, objectId, activityId,
					header.getAuthLength(), callerCredentials, traceStream);
			return;
		}

		// Without an object UUID, both objectId and activityId are still null here.
		OxidResolver.instance.handleRequest(this, inp, opNum, header
				.getCallSequence(), contextId, objectId, activityId, header
				.getAuthLength(), traceStream);
	}

	/**
	 * Reads and returns the constructed activityId
	 * 
	 * @param inp
	 * @return The activityId
	 * @throws IOException
	 *             if an I/O exception occurs while reading the activity id
	 */
	private final Uuid readActivityId(MarshalInput inp) throws IOException {
		// These reads only consume the structure up to the activity UUID; their values are
		// discarded.
		inp.readTag(decode(""));
		inp.readTag(decode(""));
		inp.readUShort(decode(""), decode(""));
		inp.readUShort(decode(""), decode(""));
		inp.endRecord();
		inp.readUInt(decode(""),
				decode(""));
		inp.readUInt(decode(""), decode(""));

		Uuid activityId = inp.readUuid(decode(""),
				decode(""));
		// A non-zero value means an array follows: its count, then for each entry a UUID, a
		// length, a second UUID, an int and that many opaque bytes, all skipped.
		if (inp.readUInt(decode(""),
				decode("")) != 0) {
			inp.readTag(decode(""));
			long size = inp.readUInt(decode(""),
					decode(""));
			inp.readUInt(decode(""),
					decode(""));
			for (int i = 0; i < size;) {
				inp.readTag(decode(""));
				inp.readUuid(decode(""),
						decode(""));
				long length = inp.readUInt(decode(""),
						decode(""));
				inp.readUuid(decode(""), decode(""));
				inp.readUInt(decode(""), decode(""));
				readOpaque(inp, length, decode(""));

				i++;
			}
			inp.align(8);
			inp.endRecord();			
		}
		inp.endRecord();
		return activityId;
	}

	private static void readOpaque(MarshalInput inp, long length, String name)
			throws IOException {
		// Skips length bytes through a buffer of at most 4096 bytes, so a large declared length
		// does not allocate a large array. For example, 10000 is read as 4096, 4096 and 1808. A
		// zero or negative length reads nothing.
		byte[] chunk = new byte[(int) Math.max(0, Math.min(length, 4096))];
		for (long remaining = length; remaining > 0;) {
			int n = (int) Math.min(remaining, chunk.length);
			inp.readFullyAt(chunk, 0, n, name);
			remaining -= n;
		}
	}

	/**
	 * A close is only reported after a bind whose client the listeners have heard of. A connection
	 * closed between its bind and its first request stays silent.
	 */
	public void connectionClosed() {
		// a client the listeners heard of has left
		if (lastRequest != null && !notifyPending) {
			try {
				notifyListeners(false);
			} catch (IOException e) {
				// closing: nothing to refuse
			}
		}
	}

	public void newPDU(final InputStream resp) throws IOException {
		final IRpcCommonHeader constants = (IRpcCommonHeader) InternalInstanciator
				.getObj(this);
		pduCount++;
		final MarshalInput inp = new MarshalInput(true, resp, traceStream);
		// The fixed header is read first because it holds the fragment length of the whole PDU.
		byte[] header = new byte[constants.getValue(21)];
		inp.readFullyAt(header, 0, header.length, null);
		int length = RpcCommonHeader.readFragLength(header, true);
		byte[] data = new byte[length];
		// A fragment length shorter than the header cannot hold it, so the PDU is logged and
		// dropped without reading further.
		if (length < header.length) {
			Object[] fargs = { logPrefix, Integer.toString(pduCount),
					Integer.toString(header.length), Integer.toString(length) };
			Log.logWarn(ErrorMessages.translate(
					ErrorMessages.PDU_HEADER_LARGER_THAN_BODY, fargs));
			inp.setBuffer(header);
			return;
		}
		// The rest is read in after the header bytes, so data holds the complete PDU.
		System.arraycopy(header, 0, data, 0, header.length);
		inp.readFullyAt(data, header.length, length - header.length, null);

		byte packetType = RpcCommonHeader.getPacketTypeByte(data);
		if (packetType == constants.getValue(3)) {
			inp.setBuffer(data);
			handleBind(new MarshalInput(true, new ByteArrayInputStream(data),
					traceStream));
			return;
		} else if (packetType == constants.getValue(6)) {
			handleAlterContext(new MarshalInput(true, new ByteArrayInputStream(data),
					traceStream));
			return;
		} else if (packetType == constants.getValue(8)) {
			handleAuth(new MarshalInput(true, new ByteArrayInputStream(data),
					traceStream));
			return;
		} else if (packetType != constants.getValue(0)) {
			inp.setBuffer(data);
			Object[] fargs = { this.logPrefix, Integer.toString(pduCount),
					Integer.toString(packetType) };
			Log.logWarn(ErrorMessages.translate(
					ErrorMessages.NON_REQUEST_PDU_RECEIVED_IN_CONNECTION_SERVER,
					fargs));
			throw new RuntimeException(ErrorMessages.translate(
					ErrorMessages.EXPECTED_REQUEST_BUT_GOT, Integer
							.toString(packetType)));
		}

		// request
		if (lastRequest.ntlmAuth != null) {
			lastRequest.ntlmAuth.close();
			lastRequest.ntlmAuth = null;
		}

		final Long seqNumber = new Long(RpcCommonHeader.readCallSequence(data,
				true));
		ByteArrayOutputStream fragmentBuffer = (ByteArrayOutputStream) (fragmentBuffers
				.get(seqNumber));
		boolean firstFragment = false;

		// An unfragmented request bypasses the buffer map.
		if (fragmentBuffer == null) {
			// no buffered fragments for this call yet
			if (RpcCommonHeader.isLastFragment(data)) {
				Log.log(3, logPrefix + pduCount
						+ decode("") + seqNumber);
				inp.setBuffer(data);
				handleRequest(new MarshalInput(true, new ByteArrayInputStream(
						data), traceStream));
				return;
			} else {
				firstFragment = true;
			}
		}

		// updating fragmentBuffer
		final MarshalInput headerReader = inp.forBytes(data);
		final RpcCommonHeader requestHeader = new RpcCommonHeader(headerReader);

		int authLength = requestHeader.getAuthLength();
		// A non-zero auth length is extended by the 8-byte verifier header so that the whole
		// trailer is excluded; for example, 16 becomes 24.
		if (authLength != 0) {
			// include the auth verifier header
			authLength += 8;
		}

		// Common header (16 bytes) plus request header (8 bytes), plus 16 more when an object UUID
		// is present: 24 or 40 bytes that later fragments leave out of the buffer.
		final int bodyOffset = 16 + 8 + (requestHeader.hasObjectUuid() ? 8 + 8 : 0);

		if (firstFragment) {
			Log.log(3, logPrefix + pduCount
					+ decode("") + seqNumber);
			headerReader.readUInt(
					decode(""),
					decode(""));
			fragmentBuffer = new ByteArrayOutputStream(data.length);
			fragmentBuffers.put(seqNumber, fragmentBuffer);
			// The first fragment keeps its headers, so the reassembled bytes parse like a single
			// request PDU.
			fragmentBuffer.write(data, 0, data.length - authLength);
		} else if (!RpcCommonHeader.isLastFragment(data)) {
			Log.log(3, logPrefix + pduCount + decode("")
					+ seqNumber);
			// data only contains data
			fragmentBuffer.write(data, bodyOffset, data.length
					- authLength - bodyOffset);
		} else {
			// last fragment
			Log.log(3, logPrefix + pduCount + decode("")
					+ seqNumber);
			// data only contains data, again
			fragmentBuffer.write(data, bodyOffset, data.length
					- bodyOffset);

			// discard from memory before calling handleRequest()
			fragmentBuffers.remove(seqNumber);

			final byte[] bytesRead = fragmentBuffer.toByteArray();

			headerReader.setBuffer(bytesRead);

			handleRequest(new MarshalInput(true, new ByteArrayInputStream(
					bytesRead), traceStream));
		}
	}

	/**
	 * Sends a complete single-fragment response.
	 * 
	 * @param ex
	 * @param seqNumber
	 * @param contextID
	 */
	final synchronized void sendResponse(final MarshalledRefException ex,
			final long seqNumber, final int contextID) {
		final IRpcCommonHeader constants = (IRpcCommonHeader) InternalInstanciator
				.getObj(this);
		// Synchronized with sendFragments on this connection, so replies written by different
		// threads do not interleave on out. An IOException while writing is swallowed and the
		// response is lost.
		try {
			final NdrWriter mbl = new NdrWriter(true, traceStream);
			ex.writeTo(mbl);

			final byte[] dataTruncated = mbl.getBytes();

			final NdrWriter writer = new NdrWriter(true, traceStream);
			final RpcCommonHeader header = new RpcCommonHeader(constants.getValue(2),
					constants.getValue(26), seqNumber);
			header.writeTo(writer);
			writer.writeBytes(dataTruncated, 0, dataTruncated.length, null);

			byte[] data = writer.getBytes();
			RpcCommonHeader.writeFragLengths(data, data.length, 0, true);
			writer.setBuffer(data);
			out.write(data);
			out.flush();
		} catch (java.io.IOException ioex) {
			// ignore it
		}
	}

	/**
	 * Write a DCOM fault response to the stream.
	 */
	final static void writeFault(final NdrWriter mbl2,
			final AutomationException ex) throws java.io.IOException {
		// Writes a zero, then either a null pointer when there is no exception or a reference to
		// an error object with one extension entry.
		mbl2.writeTag(decode(""));
		mbl2.writeUnsignedInt(0, decode(""),
				decode(""));
		if (ex == null) {
			mbl2.writeUnsignedInt(0, decode(""),
					decode(""));
			mbl2.endRecord();
		} else {
			long errorObjectSequence = mbl2.nextSequence();
			mbl2.writeUnsignedInt(errorObjectSequence,
					decode(""), decode(""));
			mbl2.writeTag(decode(""));
			mbl2.writeUnsignedInt(1, decode(""), decode(""));
			mbl2.writeUnsignedInt(0, decode(""),
					decode(""));
			mbl2.writeTag(decode(""));
			mbl2.writeUuid(IidConstants.ERROR_EXTENSION_ID, // error information extension (MS-DCOM)
					decode(""));
			NdrWriter sizeWriter = new NdrWriter(true, null);
			StdObjRef.writeErrorCustomObjRef(sizeWriter, ex);
			// The size comes from serializing the object reference once into a throwaway writer,
			// dropping its first 4 bytes and rounding up to a multiple of 8. For example, 61 bytes
			// give 57, padded to 64, while 28 give 24, which stays 24.
			int lengthMinusHeader = sizeWriter.getBytes().length - 4;
			// align to 8 bytes
			int alignment = 8 - (lengthMinusHeader % 8);
			if (alignment == 8) {
				alignment = 0;
			}
			lengthMinusHeader += alignment;
			mbl2.writeUnsignedInt(lengthMinusHeader,
					decode(""), decode(""));

			mbl2.writeUuid(IidConstants.ERROR_OBJECT_CLSID, // error object class (MS-DCOM)
					decode(""));
			// The reference is serialized again, into the real stream, after its size has been
			// written.
			NdrWriter objRefWriter = mbl2.createStream(true);
			StdObjRef.writeErrorCustomObjRef(objRefWriter, ex);
			byte[] dataTruncated = objRefWriter.getBytes();
			mbl2.writeBytes(dataTruncated, 0, dataTruncated.length, null);
		}
	}

	/**
	 * Send a collection of packets for an entire response to com
	 * 
	 * @param mbl
	 *            the response body
	 * @param seqNumber
	 * @param contextId
	 * @param lastCallId
	 *            when non-zero, an auth trailer is appended to the last
	 *            fragment
	 */
	final synchronized void sendFragments(final NdrWriter mbl,
			final long seqNumber, final int contextId, long lastCallId) {
		final IRpcCommonHeader constants = (IRpcCommonHeader) InternalInstanciator
				.getObj(this);
		// Each fragment carries 24 header bytes, so this is the body size left per fragment; for
		// example, a maxFragmentSize of 4280 gives 4256.
		final int packetSize = maxFragmentSize - (16 + 8);
		try {
			byte[] data = mbl.getBytes();

			// With 4256 per fragment, a 10000-byte body goes out as 4256, 4256 and 1488 bytes. The
			// first gets the first-fragment flag, and the last gets the last-fragment flag plus
			// the auth trailer if lastCallId is non-zero. An empty body sends nothing.
			for (int offset = 0; offset < data.length;) {
				int packetLength = data.length - offset; // unaligned
				long trailerCallId = lastCallId; // the trailer goes with the last fragment only
				if (packetLength > packetSize) {
					trailerCallId = 0;
					packetLength = packetSize;
				}
				final int flags = (offset == 0 ?
						constants.getValue(24) : 0)
						| (packetLength == data.length - offset ? constants.getValue(25) : 0);
				final NdrWriter writer = 
						new NdrWriter(true, traceStream);
				final RpcCommonHeader header = new RpcCommonHeader(constants.getValue(1), flags,
						seqNumber);
				header.writeTo(writer);
				// Every fragment carries the total body length, not its own.
				writer.writeUnsignedInt(data.length,
						decode(""), decode(""));
				writer.writeShortTagged(contextId,
						decode(""), decode(""));
				writer.writeByteTagged(0, decode(""), decode(""));
				writer.writeByteTagged(0, decode(""),
						decode(""));

				writer.writeBytes(data, offset, packetLength, null);
				
				if (trailerCallId != 0) {					
					// The trailer pads to a 16-byte boundary and records how much padding it
					// added, then writes the call id and a 16-byte value.
					writer.writeTag(decode(""));
					int positionBeforeAlignment = writer.position(); 
					writer.setAligned(true);
					writer.writePadding(16);
					int sizeOfPadding = writer.position() - positionBeforeAlignment;
					
					writer.writeByteTagged(10, decode(""),
							decode(""));
					writer.writeByteTagged(2, decode(""),
							decode(""));
					writer.writeByteTagged(sizeOfPadding, decode(""), decode(""));
					writer.writeByteTagged(0,	decode(""), decode(""));
					writer.writeUnsignedInt(trailerCallId, 
						decode(""), decode(""));				
					//authValue	
					byte[] bytes = new byte[16];
					bytes[0] = 0x01;
					writer.writeBytes(bytes, 0, bytes.length, decode(""));				
					writer.endRecord();
					
					
				}
				byte[] dataTruncated = writer.getBytes();
				// The auth length is 16 only when the trailer was written.
				RpcCommonHeader.writeFragLengths(dataTruncated, dataTruncated.length,
						trailerCallId == 0 ? 0 : 16, true);
				writer.setBuffer(dataTruncated);
				out.write(dataTruncated);
				out.flush();
				offset += packetLength;
			}
		} catch (java.io.IOException ioex) {
			// ignore it
		}
	}

	/**
	 * Same scheme as ConnectionOpener.decode, with other keys: each character is XORed with a key
	 * picked by its position modulo 5.
	 */
	private static String decode(String encoded)
	{
	    char[] chars = encoded.toCharArray();
	    final int length = chars.length;
	    for (int i = 0; i < length; i++) {
	    	final int index = i;
	    	final char c = chars[index];
	    	switch (i % 5)
		    { 
		    	case 0: chars[index] = (char) (c ^ 0x33); break;
			    case 1: chars[index] = (char) (c ^ 0x32); break;
			    case 2: chars[index] = (char) (c ^ 0x5A); break;
			    case 3: chars[index] = (char) (c ^ 0x6B); break;
			    default: chars[index] = (char) (c ^ 0x78); break;
		    }
	    }
	    return new String(chars);
	}
}

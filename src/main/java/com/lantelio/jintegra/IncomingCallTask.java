package com.lantelio.jintegra;

import com.lantelio.spi.CallerCredentials;
import com.lantelio.spi.Executable;

import java.io.IOException;

final class IncomingCallTask implements Executable {
	private ObjectExporter exports;
	private MarshalInput in;
	private NdrWriter out;
	private int opnum;
	private long callId;
	private int presentationContext;
	private Uuid ipid;
	private int authLength;
	private Uuid contextId; // this goes all the way for causality tracking
    private RpcConnection responder;
    CallerCredentials credentials;
	
	private static boolean useThreadContext = PropertyReader.useThreadContext();
	
	IncomingCallTask(
					ObjectExporter exports,
					RpcConnection responder,
					MarshalInput in,
					NdrWriter out,
					int opnum,
					long callId,
					int presentationContext,
					Uuid ipid,
					Uuid contextId,
					int authLength,
                    CallerCredentials credentials) {
    	this.responder = responder;
		this.exports = exports;
		this.in = in;
		this.out = out;
		this.opnum = opnum;
		this.callId = callId;
        this.presentationContext = presentationContext;
		this.ipid = ipid;
		this.contextId = contextId;
		this.authLength = authLength;
        this.credentials = credentials;
	}

	private IncomingCallTask() {}
	
	public void execute() {
		handleRequest();
	}

	/**
	 * Handle a remote procedure call on one of our server objects.
	 */
	private void handleRequest() {

		try {
			
			out.setAlignMode(true);
	
			AutomationException autoEx = null;
			if (ipid == null) {
				Log.log(1, ErrorMessages.RECEIVED_A_REQUEST_WITH_NO_IPID);
				throw new MarshalledRefException(AutomationException.errorCode80010113);
			} else {
                CausalityTracker.setCurrentUuid(contextId);
				Log.log(3, xorDecode("") + ipid + xorDecode("") + opnum);
				if (ipid.equals(ObjectExporter.getEmptyUuid())) {
					switch (opnum) {
						case 3: // IRemUnknown::RemQueryInterface
							exports.handleQueryInterface(in, out);
							break;
						case 4: // IRemUnknown::RemAddRef
							exports.handleRemAddRef(in, out);
							break;
						case 5: // IRemUnknown::RemRelease
							exports.handleRemRelease(in, out);
							break;
						default:
							// if it's an unknown opnum, there may be a malformed request
							Log.log(1, ErrorMessages.translate (
								ErrorMessages.RECEIVED_ATTEMPT_TO_INVOKE_IREM_UNKNOWN_METHOD,
								Integer.toString(opnum)
							));
							throw new MarshalledRefException(1745);
					}
				} else {
					ServerObjectProxy entry = ObjectExporter.findEntryByUuid(ipid);
					if (entry == null) {
						Log.log(1, ErrorMessages.translate (ErrorMessages.RECEIVED_ORPC_REQUEST_ON_UNKNOWN_IPID, ipid, Integer.toString(opnum)));
						Log.log(1, ErrorMessages.translate (ErrorMessages.OBJECT_EXPORTER_IPID_IS, ObjectExporter.getEmptyUuid()));
						throw new MarshalledRefException(AutomationException.errorCode80010113);
					}
					autoEx = entry.dispatch(in, out, ipid, opnum);
				}
			}

			long setId = 0;
			if (authLength != 0) {
				setId = readAuthTrailer(in);
			}
			byte[] buff = out.getBytes();

			out = out.cloneStream();
			out.setAlignMode(true);

			RpcConnection.writeFault(out, autoEx);

			out.writeBytes(buff, 0, buff.length, null);

			responder.sendFragments(out, callId, presentationContext, setId);
		} catch (MarshalledRefException mre) {
			responder.sendResponse(mre, callId, presentationContext);
		} catch (IOException ioe) {
			Log.log(1, ErrorMessages.translate(ErrorMessages.UNEXPECTED_IO_EXCEPTION_WHILE_HANDLING_A_REQUEST, ioe));
		} finally {
            CausalityTracker.clearCurrentUuid();
		}

	}

	/**
	 * Reads the authentication trailer of the request.
	 * @return the context ID from the trailer, or 0 if there is none
	 * @throws IOException
	 */
	long readAuthTrailer(MarshalInput in) throws IOException {
		long setId = 0;
				
		in.startSection(xorDecode(""));

		int sizeofHeader = 8 + 16;
		int sizeofPadding = in.available() - sizeofHeader;
		if (sizeofPadding >= 0) {
			
			in.readFully(new byte[sizeofPadding], xorDecode("")); 
			int authType = in.readUByte(xorDecode(""), xorDecode(""));
	
			if (authType != 10) 
				Log.logWarn(ErrorMessages.translate (
						ErrorMessages.SANITY_CHECK_ON_AUTH_TYPE_FAILED, authType));
	
			in.readUByte(xorDecode(""), xorDecode("")); 
			in.readUByte(xorDecode(""), xorDecode("")); 
			in.readUByte(xorDecode(""), xorDecode("")); 
			setId = in.readUInt(xorDecode(""), xorDecode(""));
			
			in.readFully(new byte[16], xorDecode(""));
			
			in.endSection(); 
		}
		return setId;
	}
	
	/**
	 * Schedules the given call, rejecting it if it cannot be queued.
	 */
	static void dispatch(IncomingCallTask task) {
		Object threadContext = null;
		if (useThreadContext) {
			ServerObjectProxy entry = ObjectExporter.findEntryByUuid(task.ipid);
			if (entry == null)
				threadContext = task.contextId;
			else
				threadContext = entry.getThreadContext();
		} else
			threadContext = task.contextId;
		Log.logInfo(xorDecode("") + threadContext);
        if (!Dispatch.getExecutor().executeOnce(task, threadContext, task.credentials)) {
			// reject the incoming call
			try {
				task.responder.sendResponse(new MarshalledRefException(AutomationException.errorCode80010001), task.callId, task.presentationContext);
			} catch (Throwable t) {
				Log.logWarn(ErrorMessages.translate(ErrorMessages.EXCEPTION_REJECTING_CALL, t));
			}
		}
	}

    // decodes an obfuscated string literal
    private static String xorDecode(String s) {
        char[] ca = s.toCharArray();

        int cl = ca.length;
        for(int i=0; i < cl; ++i) {
           ca[i] = (char)(ca[i] ^ "k\r\u0007\u001c2"
             .charAt(i % 5));
        }

        return new String(ca);    }

}

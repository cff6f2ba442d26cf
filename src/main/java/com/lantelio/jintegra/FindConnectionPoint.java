/*
 * Builds and parses one remote call that asks an object for the connection point of a given
 * interface ID. writePayload sends the bind request followed by the interface UUID. readPayload
 * reads the common response header and then a pointer value. Only when that value is nonzero does
 * it decode the returned object reference into connectionPoint, which getConnectionPoint then
 * hands back.
 */
package com.lantelio.jintegra;

import java.io.IOException;

class FindConnectionPoint extends Rpc {

	Uuid iid;

	StdObjRef connectionPoint;
	
	public String getRIIDString() {
		return iid + "";
	}

	StdObjRef getConnectionPoint()
	{
		return connectionPoint;
	}

	public void setConnectionPoint(StdObjRef connectionPoint)
	{
		this.connectionPoint = connectionPoint;
	}

	FindConnectionPoint(Uuid iid)
	{
		this.iid = iid;
	}

	String getMethodName()
	{
		return decodeString("");
	}

	void writePayload(NdrWriter writer) throws IOException
	{
		writer.beginStruct(decodeString(""));
		writeBindRequest(writer);

		Log.log(3, decodeString("")+iid);
		writer.writeUuid(iid, decodeString(""));
		writer.endStruct();
	}

	void readPayload(MarshalInput reader) throws IOException
	{
		reader.beginStruct(decodeString(""));
		readResponse(reader);
		reader.beginStruct(decodeString(""));

		long ppcp = reader.readUnsignedLong(decodeString(""), decodeString(""));
		// A zero pointer means no connection point came back. The status after it is read only for
		// the warning, and if that read fails the status stays 0; the call then fails with a
		// RuntimeException instead of returning.
		if (0 == ppcp) {
			long status = 0;
			try {
				status = reader.readUnsignedLong(decodeString(""), decodeString(""));
			}
			catch (IOException e) { /* Ignore if exception */ }

			Log.logWarn(ErrorMessages.translate(ErrorMessages.NO_PPCP_IN_RESPONSE_TO_FIND_CONNECTION_POINT, Long.toString(status)));

			throw new RuntimeException(ErrorMessages.NO_PPCP_IN_RESPONSE_TO_FIND_CONNECTION_POINT_TEXT);
		}

		connectionPoint = new StdObjRef(false, reader);
		reader.endStruct();
		reader.endStruct();
	}

	int getOpNum()
	{
		return 4;
	}

	private static String decodeString(String s)
	{
		char[] chars = s.toCharArray();
		int length = chars.length;
		for (int i = 0; i < length; i++) {
			int key;
			switch (i % 5) {
				case 0:
					key = 108;
					break;
				case 1:
					key = 72;
					break;
				case 2:
					key = 71;
					break;
				case 3:
					key = 26;
					break;
				default:
					key = 62;
					break;
			}
			chars[i] = (char) (chars[i] ^ key);
		}
		return new String(chars);
	}
}

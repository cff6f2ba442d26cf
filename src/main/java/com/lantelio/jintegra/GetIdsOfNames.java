/*
 * Builds and parses one remote call that looks up the numeric ID for a single name. writePayload
 * marshals a request with exactly one name and the en-US locale. readPayload fills id, but it does
 * not throw when the reply holds anything other than one ID or has a nonzero status. In those
 * cases it sets failed instead, so callers must check isFailed before trusting getId.
 */
package com.lantelio.jintegra;

import java.io.IOException;

class GetIdsOfNames extends Rpc {
    public String name;
    public int id;
    public boolean failed = false;

    boolean isFailed()
    {
    	return failed;
    }
    
    int getId() {
        return id;
    }
    void setId(int id) {
        this.id = id;
    }
    
    String getName() {
        return name;
    }

    GetIdsOfNames(String name)
    {
        this.name = name;
    }
    
    String getMethodName() {
        return decodeString("");
    }

    void writePayload(NdrWriter writer) throws IOException
    {
        writer.beginStruct(decodeString(""));
        writeBindRequest(writer);

        writer.writeUuid(IidConstants.NULL_UUID, decodeString(""));
        writer.writeUnsignedLong(1L, decodeString(""), decodeString(""));
        // A one-element name array is announced by the count 1 and a fresh referent ID that stands
        // for the pointer to the name list.
        writer.writeUnsignedLong(writer.nextReferentId(), decodeString(""), decodeString(""));

        // The name must be non-empty, because charAt(length - 1) is read. It must also end with a
        // NUL, which is added here if absent. The three length fields count that NUL: for "Run",
        // the maximum count, the offset 0 and the actual count are 4, 0 and 4.
        String paddedName = name;
        if (name.charAt(name.length() - 1) != '\0') {
            paddedName += '\0';
        }

        writer.writeUnsignedLong(paddedName.length()  , decodeString(""), decodeString(""));
        writer.writeUnsignedLong(0, decodeString(""), decodeString(""));
        writer.writeUnsignedLong(paddedName.length(), decodeString(""), decodeString(""));
        writer.writeString(paddedName, decodeString(""));
        
        // This count of 1 is the number of names sent, and it matches the single name above.
        writer.writeUnsignedLong(1L, decodeString(""), decodeString(""));
		// LCID 0x409 (en-US)
		writer.writeUnsignedLong(Dispatch.LCID_EN_US, decodeString(""), decodeString(""));
        writer.endStruct();
    }

    void readPayload(MarshalInput reader) throws IOException
    {
        reader.beginStruct(decodeString(""));
        readResponse(reader);

        // The reply must hold exactly one ID, one per name sent. Otherwise no ID is read and the
        // call is marked failed.
        long length = reader.readUnsignedLong(decodeString(""), decodeString(""));
        if (1 != length) {
            Log.logWarn(ErrorMessages.translate(ErrorMessages.RESPONSE_LENGTH_WAS_NOT_ONE, name, Long.toString(length)));
            failed = true;
            return;
        }

        id = reader.readInt(decodeString(""), decodeString(""));

        long status = reader.readUnsignedLong(decodeString(""), decodeString(""));
        if (0 != status) {
        	Log.logWarn(ErrorMessages.translate(ErrorMessages.RESPONSE_STATUS_NOT_OK, name, Long.toString(status)));
            failed = true;
            return;
        }
        Log.log(3, decodeString("")
        + name + decodeString("") + id);
    }

    int getOpNum() {
        return 5;
    }

    private static String decodeString(String s) {
        char[] chars = s.toCharArray();
        int length = chars.length;
        for (int i = 0; i < length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 77;
                    break;
                case 1:
                    key = 121;
                    break;
                case 2:
                    key = 71;
                    break;
                case 3:
                    key = 60;
                    break;
                default:
                    key = 101;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars);
    }
}

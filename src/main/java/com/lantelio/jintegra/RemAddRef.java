/*
 * Sends a request to add refs references on iid after the bind request, then reads back one error
 * code. Any non-zero code becomes a logged warning and an AutomationException. readPayload records
 * nothing on success; returning normally means the code was zero.
 */
package com.lantelio.jintegra;

import java.io.IOException;

class RemAddRef extends Rpc {
  
	
  Uuid iid;
  int refs;
	
  RemAddRef(Uuid iid, int refs) {
    this.iid = iid;
    this.refs = refs;
  }
	
  String getMethodName()  {
    return decodeString("");
  }
	
  void writePayload(NdrWriter mo) throws IOException {
    mo.begin(decodeString(""));
    writeBindRequest(mo);
    // Both leading values are fixed at 1. The nested block that follows carries exactly one entry:
    // iid, refs and a trailing 0.
    mo.writeInt(1,decodeString(""),decodeString(""));
    mo.writeLong(1,decodeString(""),decodeString(""));
    mo.begin(decodeString(""));
    Log.log(3,decodeString("") + refs + decodeString("") + this.iid);
    mo.writeUuid(iid,decodeString(""));
    mo.writeLong(refs,decodeString(""),decodeString(""));
    mo.writeLong(0,decodeString(""),decodeString(""));
    mo.end();
    mo.end();		  
  }

  void readPayload(MarshalInput mi) throws IOException {
    mi.begin(decodeString(""));
    this.readResponse(mi);
    mi.readLong(decodeString(""),decodeString(""));
    mi.begin(decodeString(""));
    long errCode = mi.readLong(decodeString(""),decodeString(""));
    if (errCode != 0) {
      Log.logWarn(ErrorMessages.translate(ErrorMessages.ERROR_ATTEMPTING_TO_REM_ADD_REF,Long.toString(errCode)));
      // For errCode 5, the warning text gets "5" and AutomationException(5) is thrown. The two end
      // calls below are then skipped, leaving mi's blocks open.
      throw new AutomationException(errCode);
    }
    mi.end();		
    mi.end();  
  }
	
  int getOpNum() {
    return 4;
  }
    
    // XORs each character with a key that repeats every five characters
    private static String decodeString(String value) {
        char[] chars = value.toCharArray();
        int l = chars.length;
        for (int i = 0; i < l; i++) {
            switch (i%5) {
                case 0:
                    chars[i] = (char) (chars[i] ^ 60);
                    break;
                case 1:
                    chars[i] = (char) (chars[i] ^ 70);
                    break;
                case 2:
                    chars[i] = (char) (chars[i] ^ 102);
                    break;
                case 3:
                    chars[i] = (char) (chars[i] ^ 13);
                    break;
                default:
                    chars[i] = (char) (chars[i] ^ 42);
            }
        }
        return new String(chars);
    }
    
}

/*
 * Makes an RPC call with opnum 7 whose request holds only the bind-request fields, and keeps the
 * object reference its response carries in objRef for getObjRef once readPayload has run.
 */
package com.lantelio.jintegra;

import java.io.IOException;

class EnumConnections extends Rpc {
	
  StdObjRef objRef;
	
  StdObjRef getObjRef() {return objRef;}
	
  EnumConnections() {
  }
	
  String getMethodName()  {
    return decodeString("");
  }
	
  void writePayload(NdrWriter out) throws IOException {	
    out.begin(decodeString(""));
    this.writeBindRequest(out);
    out.end();
  } 
 			
  void readPayload(MarshalInput in) throws IOException {
    in.begin(decodeString(""));
    this.readResponse(in);
    in.begin(decodeString(""));
    // A zero first value means the response holds no reference: the next value is read as an error
    // code for the warning, staying 0 if that read fails, and the call ends with a
    // RuntimeException.
    if (in.readLong(decodeString(""),decodeString("")) == 0) {
      long errCode = 0;
      try {
        errCode = in.readLong(decodeString(""),decodeString(""));
      } catch (IOException ioe) {
      }
      Log.logWarn(ErrorMessages.translate(ErrorMessages.NO_PPCP_IN_RESPONSE_TO_ENUM_CONNECTION_POINTS,Long.toString(errCode)));
      throw new RuntimeException(ErrorMessages.NO_PPCP_IN_RESPONSE);
    }
    // Reached only after a nonzero first value; the reference is read from the same stream before
    // both begun sections are closed.
    objRef = new StdObjRef(false,in);
    in.end();		
    in.end();  
  }
		
  int getOpNum() {
    return 7;
  }
	
    // XORs each character with a key that repeats every five characters
    private static String decodeString(String value) {
        // Works on the copy that toCharArray makes, so the argument is left unchanged, and the
        // result has the same length.
        char[] chars = value.toCharArray();
        int l = chars.length;
        for (int i = 0; i < l; i++) {
            switch (i%5) {
                case 0:
                    chars[i] = (char) (chars[i] ^ 53);
                    break;
                case 1:
                    chars[i] = (char) (chars[i] ^ 95);
                    break;
                case 2:
                    chars[i] = (char) (chars[i] ^ 54);
                    break;
                case 3:
                    chars[i] = (char) (chars[i] ^ 44);
                    break;
                default:
                    chars[i] = (char) (chars[i] ^ 112);
            }
        }
        return new String(chars);
    }
}

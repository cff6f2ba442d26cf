/*
 * Checks whether the remote side supports one interface. writePayload sends the bind request
 * followed by iid, and readPayload reads the standard response and then a status, setting
 * supported when that status is zero. isSupported returns false until readPayload has run.
 */
package com.lantelio.jintegra;

import java.io.IOException;

class InterfaceSupportCheck extends Rpc {
  
  boolean supported;
  Uuid iid;
	
  boolean isSupported() {
    return supported;
  }
      
  InterfaceSupportCheck(Uuid iid) {
    this.iid = iid;
  }
	
  String getMethodName()  {
    return decodeString("");
  }
	
  void writePayload(NdrWriter mo) throws IOException {
    mo.begin(decodeString(""));
    writeBindRequest(mo);
    mo.writeUuid(iid,decodeString(""));
    mo.end();		  
  }
			
  void readPayload(MarshalInput mi) throws IOException {
    mi.begin(decodeString(""));
    readResponse(mi);
    // Only an exact zero counts as supported. Any other status, negative or positive, leaves
    // supported false rather than raising an error.
    supported = mi.readLong(decodeString(""),decodeString("")) == 0;
    mi.end();
  }
	
  int getOpNum() {
    return 3;
  }
    
    // XORs each character with a key that repeats every five characters
    private static String decodeString(String value) {
         char[] chars = value.toCharArray();
         int l = chars.length;
         for (int i = 0; i < l; i++) {
             // The key depends only on position, so characters 0 and 5 share a key. Applying the
             // method twice gives back the input.
             switch (i%5) {
                 case 0:
                     chars[i] = (char) (chars[i] ^ 44);
                     break;
                 case 1:
                     chars[i] = (char) (chars[i] ^ 47);
                     break;
                 case 2:
                     chars[i] = (char) (chars[i] ^ 115);
                     break;
                 case 3:
                     chars[i] = (char) (chars[i] ^ 6);
                     break;
                 default:
                     chars[i] = (char) (chars[i] ^ 122);
             }
         }
         return new String(chars);
     }
	
}

/*
 * Sends count after the bind request. The reply is a length-prefixed structure that is walked
 * without keeping anything: len pairs of longs, then len object references, then two trailing
 * longs. Because nothing read is stored, the class only consumes the reply; it has no result to
 * query.
 */
package com.lantelio.jintegra;

import java.io.IOException;

class MultiRefReply extends Rpc {
  
  int count;
	
  MultiRefReply(int count) throws IOException {
    this.count = count;
  }
	
  String getMethodName()  {
    return decodeString("");
  }
	
  void writePayload(NdrWriter mo) throws IOException {
    mo.begin(decodeString(""));
    writeBindRequest(mo);
    mo.writeLong((long)count,decodeString(""),decodeString(""));
    mo.end();		  
  }

  void readPayload(MarshalInput mi) throws IOException {
    mi.begin(decodeString(""));
    readResponse(mi);
    mi.readLong(decodeString(""),decodeString(""));
    mi.readLong(decodeString(""),decodeString(""));
    long len = mi.readLong(decodeString(""),decodeString(""));
    // len comes from the peer. If it were above Integer.MAX_VALUE, the int counters could never
    // reach it, so the loops would not end; a negative len is rejected too. For len 2 the reply
    // holds 4 longs of pairs, then 2 references.
    if (len < 0 || len > Integer.MAX_VALUE) {
      throw new IOException("Invalid array length in response: " + len);
    }
    for (int i = 0 ; i < len;i++) {
      mi.readLong(decodeString(""),decodeString(""));
      mi.readLong(decodeString(""),decodeString(""));
    }
    // Every pair is read before any reference, so merging the two loops would change the order
    // bytes are consumed. Each StdObjRef built here is discarded.
    for (int i = 0; i < len; i++) {
      new StdObjRef(false,false,mi);
    }
    mi.readLong(decodeString(""),decodeString(""));
    mi.readLong(decodeString(""),decodeString(""));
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
            switch (i%5) {
                case 0:
                    chars[i] = (char) (chars[i] ^ 126);
                    break;
                case 1:
                    chars[i] = (char) (chars[i] ^ 38);
                    break;
                case 2:
                    chars[i] = (char) (chars[i] ^ 30);
                    break;
                case 3:
                    chars[i] = (char) (chars[i] ^ 66);
                    break;
                default:
                    chars[i] = (char) (chars[i] ^ 69);
            }
        }
        return new String(chars);
    }
	
}

/*
 * Sends a remote call, operation number 1, that carries only an oxid inside one struct.
 * readPayload reads nothing, so no reply field is checked.
 */
package com.lantelio.jintegra;

import java.io.IOException;

class SimplePing extends Rpc {

  long oxid;

  SimplePing(long oxid) {
    super();
    this.oxid = oxid;
  }

  String getMethodName() {
    return décryption(""); //$NON-NLS-1$
  }

  void writePayload(NdrWriter mo) throws IOException {

    mo.writeString(décryption("")); //$NON-NLS-1$

    mo.writeAlignedLongTagged(oxid, décryption(""), décryption("")); //$NON-NLS-1$ //$NON-NLS-2$

    mo.endStruct();
  }

  void readPayload(MarshalInput in) throws IOException {
  }

  int getOpNum() {
    return 1;
  }

  /**
   * XORs each character with a five-entry key, cycled by character index.
   */
  private static String décryption(String str) {
    final int[] xors = { 0x06, 0x4d, 0x68, 0x25, 0x77 };
    char[] chars = str.toCharArray();
    int count = chars.length;
    for (int x = 0; x < count; x++) {

      chars[x] ^= xors[x % 5];
    }
    return new String(chars);
  }

}

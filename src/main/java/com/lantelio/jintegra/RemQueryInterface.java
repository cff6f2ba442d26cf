/*
 * Builds and parses one remote call, operation number 3, that asks the object named by ipid for
 * the interface iid and keeps the object reference that comes back. The Rpc base drives it:
 * writePayload marshals the request through NdrWriter, and readPayload parses the reply from
 * MarshalInput. After that, getStdObjRef returns the reference, or null when the reply had a
 * non-zero result code or a result count other than one.
 */
package com.lantelio.jintegra;

import java.io.IOException;

class RemQueryInterface extends Rpc {
  Uuid ipid;
  Uuid iid;
  /**
   * Null until readPayload parses exactly one successful result.
   */
  StdObjRef stdObjRef;

  StdObjRef getStdObjRef() {
    return stdObjRef;
  }

  RemQueryInterface(Uuid ipid, Uuid iid) {
    super();
    this.ipid = ipid;
    this.iid = iid;
  }

  String getMethodName() {
    return décryption(""); //$NON-NLS-1$
  }

  void writePayload(NdrWriter mo) throws IOException {
    mo.writeString(décryption("")); //$NON-NLS-1$

    writeBindRequest(mo);

    mo.writeUuid(ipid, décryption("")); //$NON-NLS-1$

    mo.writeUnsignedInt(30, décryption(""), décryption("")); //$NON-NLS-1$ //$NON-NLS-2$

    mo.writeShortTagged(1, décryption(""), décryption("")); //$NON-NLS-1$ //$NON-NLS-2$

    mo.writeString(décryption("")); //$NON-NLS-1$

    mo.writeUnsignedInt(1, décryption(""), décryption("")); //$NON-NLS-1$ //$NON-NLS-2$

    mo.writeUuid(iid, décryption("")); //$NON-NLS-1$

    mo.endStruct();
  }

  void readPayload(MarshalInput in) throws IOException {
    in.readTag(décryption("")); //$NON-NLS-1$

    readResponse(in);

    in.readTag(décryption("")); //$NON-NLS-1$

    // A zero here means the reply holds no results array. Every byte still unread is dumped as
    // space-separated hex, so bytes 5 and 26 become "5 1a ", and the dump is logged before a
    // RuntimeException ends the call.
    long resultsReferentId = in.readUInt(décryption(""), décryption("")); //$NON-NLS-1$ //$NON-NLS-2$

    if (resultsReferentId == 0) {
      StringBuffer sb = new StringBuffer();
      int x = 0;
      // a non-zero control flag skips the bounds check before the first byte
      boolean skipCheck = Dispatch.controlFlag != 0;
      for (int count = in.available(); skipCheck || x < count; skipCheck = false) {
        sb.append(Integer.toHexString((int) in.readByte(null, null)) + " "); //$NON-NLS-1$
        x++;
      }

      Log.logWarn(ErrorMessages.translate(ErrorMessages.NO_QI_RESULT, sb));
      throw new RuntimeException(ErrorMessages.NO_QI_RESULTS_IN_RESPONSE);
    }

    long resultCount = in.readUInt(décryption(""), décryption("")); //$NON-NLS-1$ //$NON-NLS-2$

    // Only a count of exactly one is parsed; any other count goes straight to closing the struct
    // and leaves stdObjRef null.
    if (resultCount == 1) {
      long hResult = in.readUInt(décryption(""), décryption("")); //$NON-NLS-1$ //$NON-NLS-2$

      // A non-zero result is logged and the method returns early, skipping the trailing endStruct
      // calls, so stdObjRef stays null.
      if (hResult != 0) {
        Log.logWarn(décryption("") + hResult); //$NON-NLS-1$

        return;
      }

      // Padding up to an 8-byte boundary is consumed so that StdObjRef starts reading at the
      // offset it expects.
      in.align(8);

      stdObjRef = new StdObjRef(in);

      Log.log(3, décryption("") //$NON-NLS-1$
          + stdObjRef);

    }

    in.endStruct();

    in.readUInt(décryption(""), décryption("")); //$NON-NLS-1$ //$NON-NLS-2$

    in.endStruct();

  }

  int getOpNum() {
    return 3;
  }

  /**
   * Returns a copy of str with each character XORed against a five-entry key; the key index wraps,
   * so the sixth character uses the first entry again.
   */
  private static String décryption(String str) {
    final int[] xors = { 0x31, 0x75, 0x08, 0x19, 0x7c };
    char[] chars = str.toCharArray();
    int count = chars.length;
    for (int x = 0; x < count; x++) {

      chars[x] ^= xors[x % 5];
    }
    return new String(chars);
  }
  

}

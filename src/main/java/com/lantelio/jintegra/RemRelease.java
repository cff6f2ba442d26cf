/*
 * Builds a request that gives back reference counts held on remote interfaces, from a caller's
 * table of IPID to RefCount or from a single IPID and count. writePayload writes a string, the
 * bind request, the entry count twice, then each IPID with its count and a zero; readPayload reads
 * a tag and the common response. getOpNum gives 5.
 */
package com.lantelio.jintegra;

import java.io.IOException;
import java.util.Enumeration;
import java.util.Hashtable;

class RemRelease extends Rpc {

  /**
   * Keys are Uuid IPIDs and values RefCount objects; the caller's table is kept, not copied, and
   * is read when writePayload runs.
   */
  Hashtable refCounts;

  RemRelease(Hashtable refCounts) {
    super();
    this.refCounts = refCounts;
  }

  RemRelease(Uuid ipid, int refCount) {
    super();
    refCounts = new Hashtable();
    refCounts.put(ipid, new RefCount(refCount));
  }

  String getMethodName() {
    return décryption(""); //$NON-NLS-1$
  }

  void writePayload(NdrWriter mo) throws IOException {
    // Read once, so a single write works from one value of the shared flag.
    int controlFlag = Dispatch.controlFlag;

    mo.writeString(décryption("")); //$NON-NLS-1$

    writeBindRequest(mo);

    int ipidCount = refCounts.size();
    mo.writeShortTagged(ipidCount, décryption(""), décryption("")); //$NON-NLS-1$ //$NON-NLS-2$
    mo.writeUnsignedInt(ipidCount, décryption(""), décryption("")); //$NON-NLS-1$ //$NON-NLS-2$
    mo.writeString(décryption("")); //$NON-NLS-1$

    Log.log(3, décryption("") + ipidCount + décryption("")); //$NON-NLS-1$ //$NON-NLS-2$

    // With checkNext set, a pass only tests for another key and then clears checkNext so that the
    // next pass fetches it; each written entry sets checkNext again.
    Enumeration e = refCounts.keys();
    // a non-zero control flag takes the first element without checking hasMoreElements
    boolean checkNext = controlFlag == 0;
    while (true) {
      Object next;
      if (checkNext) {
        if (e.hasMoreElements()) {
          checkNext = false;
          continue;
        }
        mo.endStruct();
        next = mo;
        if (controlFlag == 0) {
          mo.endStruct();
          return;
        }
      } else {
        next = e.nextElement();
      }
      Uuid ipid = (Uuid) next;
      int count = ((RefCount) refCounts.get(ipid)).count;
      Log.log(3, décryption("") + count + décryption("") + ipid); //$NON-NLS-1$ //$NON-NLS-2$
      mo.writeUuid(ipid, décryption("")); //$NON-NLS-1$
      mo.writeUnsignedInt(count, décryption(""), décryption("")); //$NON-NLS-1$ //$NON-NLS-2$
      mo.writeUnsignedInt(0, décryption(""), décryption("")); //$NON-NLS-1$ //$NON-NLS-2$
      checkNext = true;
    }
  } // End writePayload()

  void readPayload(MarshalInput in) throws IOException {

    in.readTag(décryption("")); //$NON-NLS-1$
    readResponse(in);

    in.endStruct();
  }

  int getOpNum() {
    return 5;
  }

  /**
   * XORs each char with a key chosen by its index mod 5, so index 7 uses xors[2].
   */
  private static String décryption(String str) {
    final int[] xors = { 0x0b, 0x73, 0x23, 0x79, 0x10 };
    char[] chars = str.toCharArray();
    int count = chars.length;
    for (int x = 0; x < count; x++) {

      chars[x] ^= xors[x % 5];
    }
    return new String(chars);
  }
}

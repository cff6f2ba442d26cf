/*
 * Builds and parses a remote call, operation number 4, that sends an oxid and gets back string
 * bindings and a set id for it. writePayload sends the oxid followed by fixed trailing values.
 * readPayload requires a bindings array, sets its port to 135, records setId and reads past the
 * remaining version and result fields, which callers then read through the getters.
 */
package com.lantelio.jintegra;

import java.io.IOException;

class ResolveOxid extends Rpc {
  String getMethodName() {
    return décryption(""); //$NON-NLS-1$
  }

  long oxid;
  private Uuid setId;
  private StringBindings bindings;

  Uuid getSetId() {
    return setId;
  }

  StringBindings getBindings() {
    return bindings;
  }

  ResolveOxid(long oxid) {
    super();
    this.oxid = oxid;
  }

  void writePayload(NdrWriter mo) throws IOException {
    mo.writeString(décryption("")); //$NON-NLS-1$

    mo.writeAlignedLongTagged(oxid, décryption(""), décryption("")); //$NON-NLS-1$ //$NON-NLS-2$

    mo.writeShortTagged(1, décryption(""), décryption("")); //$NON-NLS-1$ //$NON-NLS-2$

    mo.writeUnsignedInt(1, décryption(""), décryption("")); //$NON-NLS-1$ //$NON-NLS-2$
    mo.writeShortTagged(7, décryption(""), décryption("")); //$NON-NLS-1$ //$NON-NLS-2$

    mo.endStruct();
  }

  void readPayload(MarshalInput in) throws IOException {

    in.readTag(décryption("")); //$NON-NLS-1$

    long pdsaTag = in.readUInt(décryption(""), décryption("")); //$NON-NLS-1$ //$NON-NLS-2$

    // A zero tag means the reply has no bindings, and that is treated as fatal rather than leaving
    // bindings null.
    if (pdsaTag == 0) {
      throw new RuntimeException(ErrorMessages.IOXID_RESOLVER_NO_DUAL_STRING_ARRAY);
    }

    in.readUInt(décryption(""), décryption("")); //$NON-NLS-1$ //$NON-NLS-2$

    bindings = new StringBindings(in);
    // Port 135 replaces whatever port the parsed bindings held, before any caller reads them
    // through getBindings.
    bindings.setPort(135);

    setId = in.readUuid(décryption(""), décryption("")); //$NON-NLS-1$ //$NON-NLS-2$

    in.readUInt(décryption(""), décryption("")); //$NON-NLS-1$ //$NON-NLS-2$

    in.readTag(décryption("")); //$NON-NLS-1$

    // The two version shorts are read and discarded; they still have to be consumed so that the
    // closing structs line up.
    in.readUShort(décryption(""), décryption("")); //$NON-NLS-1$ //$NON-NLS-2$

    in.readUShort(décryption(""), décryption("")); //$NON-NLS-1$ //$NON-NLS-2$

    in.endStruct();

    // This final word is read and ignored, so a non-zero value here does not fail the call.
    in.readUInt(décryption(""), décryption("")); //$NON-NLS-1$ //$NON-NLS-2$

    in.endStruct();

  } // end readPayload

  int getOpNum() {
    return 4;
  }

  private static String décryption(String str) {
    final int[] xors = { 0x2b, 0x05, 0x69, 0x54, 0x72 };
    char[] chars = str.toCharArray();
    int count = chars.length;
    for (int x = 0; x < count; x++) {

      chars[x] ^= xors[x % 5];
    }
    return new String(chars);
  }
}

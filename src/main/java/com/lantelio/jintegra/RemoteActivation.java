/*
 * Builds and parses a remote call, operation number 0, that activates the class clsid and asks for
 * interface iid. writePayload marshals the request, or hands off to writeDebugPayload when the
 * activation-debug property was set when the class loaded. readPayload fills oxid, the optional
 * string bindings, ipid, the server version and a StdObjRef, which the getters then expose. A
 * non-zero result code in the reply raises an AutomationException before the object reference is
 * read.
 */
package com.lantelio.jintegra;

import java.io.IOException;

class RemoteActivation extends Rpc {
  /**
   * Read once when the class loads, so changing the property later does not change which layout
   * writePayload picks.
   */
  static private boolean debug = PropertyReader.isActivationDebug();

  /**
   * Zero until readPayload fills both version fields from the reply.
   */
  int serverVersionMajor;
  int serverVersionMinor;
  private Uuid clsid;
  private Uuid iid;
  private Uuid ipid;
  private long oxid;
  private StdObjRef stdObjRef;
  /**
   * Stays null when the reply's pointer tag for the bindings is zero.
   */
  private StringBindings dualStringArray;
  long getOxid() {
    return oxid;
  }

  Uuid getIpid() {
    return ipid;
  }

  StdObjRef getStdObjRef() {
    return stdObjRef;
  }

  StringBindings getDualStringArray() {
    return dualStringArray;
  }

  RemoteActivation(Uuid clsid, Uuid iid) {
    super();
    this.clsid = clsid;
    this.iid = iid;
  }

  String getMethodName() {
    return décryption(""); //$NON-NLS-1$
  }

  /**
   * Alternative request layout. After clsid it writes two structs, each holding two zero words,
   * then -1 where writePayload writes 0, and it has no sequence value. Its last two values are
   * wrapped in a struct, with 7 written as a short.
   */
  void writeDebugPayload(NdrWriter mo) throws IOException {
    mo.writeString(décryption("")); //$NON-NLS-1$

    writeBindRequest(mo);

    mo.writeUuid(clsid, décryption("")); //$NON-NLS-1$

    mo.writeString(décryption("")); //$NON-NLS-1$
    mo.writeUnsignedInt(0, décryption(""), décryption("")); //$NON-NLS-1$ //$NON-NLS-2$
    mo.writeUnsignedInt(0, décryption(""), décryption("")); //$NON-NLS-1$ //$NON-NLS-2$

    mo.endStruct();

    mo.writeString(décryption("")); //$NON-NLS-1$
    mo.writeUnsignedInt(0, décryption(""), décryption("")); //$NON-NLS-1$ //$NON-NLS-2$
    mo.writeUnsignedInt(0, décryption(""), décryption("")); //$NON-NLS-1$ //$NON-NLS-2$

    mo.endStruct();

    AuthContext authContext = AuthContext.current();
    // A missing context falls back to level 1 here, whereas writePayload tests for a NullAuth
    // instance instead.
    int authLevel = authContext == null ? 1 : authContext.getLevel();
    mo.writeUnsignedInt(authLevel, décryption(""), décryption("")); //$NON-NLS-1$ //$NON-NLS-2$
    mo.writeUnsignedInt(-1, décryption(""), décryption("")); //$NON-NLS-1$ //$NON-NLS-2$
    mo.writeUnsignedInt(1, décryption(""), décryption("")); //$NON-NLS-1$ //$NON-NLS-2$
    mo.writeUuid(iid, décryption("")); //$NON-NLS-1$
    mo.writeShortTagged(1, décryption(""), décryption("")); //$NON-NLS-1$ //$NON-NLS-2$

    mo.writeString(décryption("")); //$NON-NLS-1$
    mo.writeUnsignedInt(1, décryption(""), décryption("")); //$NON-NLS-1$ //$NON-NLS-2$
    mo.writeShortTagged(7, décryption(""), décryption("")); //$NON-NLS-1$ //$NON-NLS-2$

    mo.endStruct();

  }

  void writePayload(NdrWriter mo) throws IOException {
    if (debug) {
      Log.log(3, décryption("")); //$NON-NLS-1$
      writeDebugPayload(mo);
      return;
    }

    mo.writeString(décryption("")); //$NON-NLS-1$

    writeBindRequest(mo);

    mo.writeUuid(clsid, décryption("")); //$NON-NLS-1$

    mo.writeUnsignedInt(0, décryption(""), décryption("")); //$NON-NLS-1$ //$NON-NLS-2$
    mo.writeUnsignedInt(0, décryption(""), décryption("")); //$NON-NLS-1$ //$NON-NLS-2$

    AuthContext authContext = AuthContext.current();
    // A NullAuth context is sent as level 1; any other context supplies its own level.
    int authLevel = authContext instanceof NullAuth ? 1 : authContext
        .getLevel();

    mo.writeUnsignedInt(authLevel, décryption(""), décryption("")); //$NON-NLS-1$ //$NON-NLS-2$

    mo.writeUnsignedInt(0, décryption(""), décryption("")); //$NON-NLS-1$ //$NON-NLS-2$
    mo.writeUnsignedInt(1, décryption(""), décryption("")); //$NON-NLS-1$ //$NON-NLS-2$

    // This value comes from mo at marshal time rather than from any field of this object.
    mo.writeUnsignedInt(mo.nextSequence(), décryption(""), décryption("")); //$NON-NLS-1$ //$NON-NLS-2$
    mo.writeUnsignedInt(1, décryption(""), décryption("")); //$NON-NLS-1$ //$NON-NLS-2$
    mo.writeUuid(iid, décryption("")); //$NON-NLS-1$

    // The trailing values go out as a short followed by two plain unsigned ints, unlike the struct
    // used in the debug layout.
    mo.writeShortTagged(1, décryption(""), décryption("")); //$NON-NLS-1$ //$NON-NLS-2$
    mo.writeUnsignedInt(1, décryption(""), décryption("")); //$NON-NLS-1$ //$NON-NLS-2$
    mo.writeUnsignedInt(7, décryption(""), décryption("")); //$NON-NLS-1$ //$NON-NLS-2$

    mo.endStruct();
  }

  void readPayload(MarshalInput in) throws IOException, AutomationException {
    in.readTag(décryption("")); //$NON-NLS-1$
    readResponse(in);

    // Reads must follow the reply's layout exactly, because moving any one of them shifts every
    // field read after it.
    oxid = in.readAlignedLong(décryption(""), décryption("")); //$NON-NLS-1$ //$NON-NLS-2$

    long pRemoteOidTag = in.readUInt(décryption(""), décryption("")); //$NON-NLS-1$ //$NON-NLS-2$

    // A zero tag means no string bindings follow. Otherwise one more word is consumed before
    // StringBindings parses the array.
    if (pRemoteOidTag != 0) {
      in.readUInt(décryption(""), décryption("")); //$NON-NLS-1$ //$NON-NLS-2$
      dualStringArray = new StringBindings(in);
    }

    ipid = in.readUuid(décryption(""), décryption("")); //$NON-NLS-1$ //$NON-NLS-2$

    in.readUInt(décryption(""), décryption("")); //$NON-NLS-1$ //$NON-NLS-2$

    in.readTag(décryption("")); //$NON-NLS-1$

    serverVersionMajor = in.readUShort(décryption(""), décryption("")); //$NON-NLS-1$ //$NON-NLS-2$
    serverVersionMinor = in.readUShort(décryption(""), décryption("")); //$NON-NLS-1$ //$NON-NLS-2$

    Log.log(3, décryption("") + serverVersionMajor + "" + serverVersionMinor); //$NON-NLS-1$ //$NON-NLS-2$

    in.endStruct();

    // The result code is checked before the object reference. On failure stdObjRef stays null,
    // while oxid, ipid and the version fields keep the values already read.
    long hr = in.readUInt(décryption(""), décryption("")); //$NON-NLS-1$ //$NON-NLS-2$

    if (hr != 0) {
      throw new AutomationException(hr);
    }

    in.readUInt(décryption(""), décryption("")); //$NON-NLS-1$ //$NON-NLS-2$
    in.readUInt(décryption(""), décryption("")); //$NON-NLS-1$ //$NON-NLS-2$

    // Two words are skipped before this read and two after it; unlike RemQueryInterface, no
    // explicit 8-byte alignment comes first.
    stdObjRef = new StdObjRef(false, in);

    in.readUInt(décryption(""), décryption("")); //$NON-NLS-1$ //$NON-NLS-2$
    in.readUInt(décryption(""), décryption("")); //$NON-NLS-1$ //$NON-NLS-2$

    in.endStruct();
  }

  int getOpNum() {
    return 0;
  }

  /**
   * Same XOR routine as in the other call classes, but with this class's own five-entry key,
   * cycled by character index.
   */
  private static String décryption(String str) {
    final int[] xors = { 0x05, 0x1c, 0x2a, 0x7e, 0x36 };
    char[] chars = str.toCharArray();
    int count = chars.length;
    for (int x = 0; x < count; x++) {

      chars[x] ^= xors[x % 5];
    }
    return new String(chars);
  }
}

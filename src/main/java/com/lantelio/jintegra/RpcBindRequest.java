/*
 * Builds and parses a bind message that ties a connection to one interface and its presentation
 * context. On the sending side, the Connection-based constructor copies the call sequence, context
 * id, context index and association group from the connection. writeBind then emits the common
 * header, fragment sizes, a single context element and, when a real authentication context is
 * present, an auth trailer whose body comes from the overridable writeBody. On the receiving side,
 * the stream constructor reads the common header, checks its packet type and hands off to
 * parseBind, which fills the same fields from the wire. Subclasses can change the packet type
 * through writeHeader and the trailer body through writeBody, and encodedLength records the auth
 * body length on both paths.
 */
package com.lantelio.jintegra;

import java.io.IOException;

/**
 * A bind request.  This is sent on the connection before issuing any RPC
 * requests.  It associates a logical connection with a particular
 * DCE interface and establishes its presentation context for
 * encoding RPC calls.
 * This implementation hard-codes the allowable MRUs and MTUs.
 * This implementation supports at most 1 presentation context per bind.
 */
class RpcBindRequest implements D5F73474_B4DE_4f02_BDEB_ADAB1ABB5A7D {
  static final int versionMajor = 10;
  private static final int defaultMaxXmitFrag = 5840;
  private static final int defaultMaxRecvFrag = 5840;
  private static final Uuid ndrSyntaxId = new Uuid("8a885d04-1ceb-11c9-9fe8-08002b104860"); // NDR transfer syntax (DCE 1.1 RPC)
  private static final int ndrVersion = 2;

  /**
   * Set only by parseBind; writeBind sends the fixed 5840 defaults instead of these fields.
   */
  int maxXmitFrag;
  int maxRecvFrag;
  private long assocGroupId;
  /**
   * Auth flags read from the verifier in parseBind, stored with bit 0x2000000 already cleared.
   */
  long flags;
  Uuid objectUuid;
  private Uuid interfaceId;
  private int interfaceVersion;
  private int contextIndex;
  private long contextId;
  /**
   * Echoed into the common header by writeBind; it comes either from the connection or from a
   * received header.
   */
  private long callSequence;
  /**
   * When this is null or a NullAuth, writeBind emits no auth trailer.
   */
  private AuthContext authVerifier;
  // auth length, set in parseBind() and writeBody()
  int encodedLength = 0;

  Uuid getObjectUuid() {
    return objectUuid;
  }

  long getFlags() {
    return flags;
  }

  long getAssocGroupId() {
    return assocGroupId;
  }

  int getMaxXmitFrag() {
    return maxXmitFrag;
  }

  int getMaxRecvFrag() {
    return maxRecvFrag;
  }

  Uuid getInterfaceId() {
    return interfaceId;
  }

  int getInterfaceVersion() {
    return interfaceVersion;
  }

  long getContextId() {
    return contextId;
  }

  long getCallSequence() {
    return callSequence;
  }

  /**
   * Reads the common header and rejects any packet type other than the value the constants object
   * returns for index 3, logging a warning and then throwing an unchecked exception rather than an
   * IOException.
   */
  RpcCommonHeader readHeader(final MarshalInput input) throws IOException {
    final RpcCommonHeader rpcCommonHeader = new RpcCommonHeader(input);
    IRpcCommonHeader constants = ((IRpcCommonHeader) InternalInstanciator.getObj(this));
    if (rpcCommonHeader.getPacketType() != constants.getValue(3)) {
      Log.logWarn(ErrorMessages.translate(ErrorMessages.RPC_EXPECTED_BIND_BUT_GOT, Integer.toString(rpcCommonHeader.getPacketType())));
      throw new RuntimeException(ErrorMessages.translate(ErrorMessages.EXPECTED_BIND_BUT_GOT, Integer.toString(rpcCommonHeader.getPacketType())));
    }
    return rpcCommonHeader;
  }

  /**
   * Reads the body that follows the common header in the same order writeBind writes it: fragment
   * sizes, group id, the context list, then the auth verifier when the header's auth length is
   * nonzero. The stream must be positioned just after the header.
   */
  void parseBind(final MarshalInput input, final RpcCommonHeader rpcCommonHeader) throws IOException {
    final int flowFlag = Dispatch.flowFlag;
    this.callSequence = rpcCommonHeader.getCallSequence();
    this.encodedLength = rpcCommonHeader.getAuthLength();
    this.maxXmitFrag = input.readUShort(decodeString(""), decodeString(""));
    this.maxRecvFrag = input.readUShort(decodeString(""), decodeString(""));
    this.assocGroupId = input.readUInt(decodeString(""), decodeString(""));
    input.begin(decodeString(""));
    // Number of context elements; the first one is read inline below and the loop reads the rest.
    int resultCount = input.readUByte(decodeString(""), decodeString(""));
    input.readUByte(decodeString(""), decodeString(""));
    input.readUShort(decodeString(""), decodeString(""));
    input.begin(decodeString(""));
    this.contextIndex = input.readUShort(decodeString(""), decodeString(""));
    // Each context element must carry exactly one transfer syntax, which is what writeBind sends.
    if (input.readUByte(decodeString(""), decodeString("")) != 1) {
      Log.logWarn(ErrorMessages.RPC_BIND_PROTOCOL_ERROR);
      throw new RuntimeException(ErrorMessages.RPC_BIND_ERROR);
    }
    input.readUByte(decodeString(""), decodeString(""));
    input.begin(decodeString(""));
    // The first UUID and version pair is stored as objectUuid with its version dropped; the second
    // pair fills interfaceId and interfaceVersion.
    this.objectUuid = input.readUuid(decodeString(""), decodeString(""));
    input.readUInt(decodeString(""), decodeString(""));
    input.begin(decodeString(""));
    this.interfaceId = input.readUuid(decodeString(""), decodeString(""));
    this.interfaceVersion = (int) input.readUInt(decodeString(""), decodeString(""));
    input.end();
    input.end();
    input.end();
    input.end();
    // the first result was read above; read the remaining ones, then the auth verifier
    int resultIndex = 1;
    // With flowFlag zero, the loop alternates between a count check and reading one extra element.
    // Example: resultCount 3 reads the elements at indexes 1 and 2, then at index 3 falls through
    // to the verifier; resultCount 1 goes straight to the verifier.
    boolean checkCount = flowFlag == 0;
    while (true) {
      int result;
      if (checkCount) {
        if (resultIndex < resultCount) {
          checkCount = false;
          continue;
        }
        // Reuses result to hold the auth length, so the verifier is parsed only when the header
        // announced one.
        result = this.encodedLength;
        if (flowFlag == 0) {
          if (result != 0) {
            input.begin(decodeString(""));
            final int authType = input.readUByte(decodeString(""), decodeString(""));
            input.readUByte(decodeString(""), decodeString(""));
            input.readUByte(decodeString(""), decodeString(""));
            input.readUByte(decodeString(""), decodeString(""));
            this.contextId = input.readUInt(decodeString(""), decodeString(""));
            // Auth type 9 carries 68 extra bytes before the common tail.
            if (authType == 9) {
              input.skip(68, decodeString(""));
            }
            input.skip(7, decodeString(""));
            input.align(4);
            input.readUInt(decodeString(""), decodeString(""));
            this.flags = input.readUInt(decodeString(""), decodeString(""));
            // Bit 0x2000000 is removed from the stored flags but remembered, so that 8 more bytes
            // are skipped after the field headers.
            final boolean skipExtra = (this.flags & 0x2000000L) != 0x0L;
            if (skipExtra) {
              this.flags &= 0xFFFFFFFFFDFFFFFFL;
            }
            // Bits 0x1000 and 0x2000 each announce a field header made of a length, a second
            // ushort and a uint. The payloads are skipped only after both headers are read, second
            // field first. Example: flags 0x3000 with lengths 16 and 24 skips 24 bytes, then 16.
            boolean hasFirstField = (this.flags & 0x1000L) != 0x0L;
            int firstFieldLength;
            if (hasFirstField) {
              firstFieldLength = input.readUShort(decodeString(""), decodeString(""));
              input.readUShort(decodeString(""), decodeString(""));
              input.readUInt(decodeString(""), decodeString(""));
            }
            else {
              firstFieldLength = 0;
            }
            boolean hasSecondField = (this.flags & 0x2000L) != 0x0L;
            int secondFieldLength;
            if (hasSecondField) {
              secondFieldLength = input.readUShort(decodeString(""), decodeString(""));
              input.readUShort(decodeString(""), decodeString(""));
              input.readUInt(decodeString(""), decodeString(""));
            }
            else {
              secondFieldLength = 0;
            }
            if (skipExtra) {
              input.skip(8, decodeString(""));
            }
            input.skip(secondFieldLength, decodeString(""));
            input.skip(firstFieldLength, decodeString(""));
            input.end();
          }
          return;
        }
      }
      else {
        // Reads one extra context element; its transfer syntax count must be 1 like the first
        // element's, and its UUIDs are discarded.
        input.begin(decodeString(""));
        input.readUShort(decodeString(""), decodeString(""));
        result = input.readUByte(decodeString(""), decodeString(""));
      }
      if (result != 1) {
        Log.logWarn(ErrorMessages.RPC_BIND_PROTOCOL_ERROR);
        throw new RuntimeException(ErrorMessages.RPC_BIND_ERROR);
      }
      input.readUByte(decodeString(""), decodeString(""));
      input.begin(decodeString(""));
      input.readUuid(decodeString(""), decodeString(""));
      input.readUInt(decodeString(""), decodeString(""));
      input.begin(decodeString(""));
      input.readUuid(decodeString(""), decodeString(""));
      input.readUInt(decodeString(""), decodeString(""));
      input.end();
      input.end();
      input.end();
      ++resultIndex;
      checkCount = true;
    }
  }

  RpcBindRequest() {
  }

  /**
   * Create a bind request from the passed data stream.
   *
   * @param marshalInput The data stream.
   * @throws IOException on data I/O error.
   */
  RpcBindRequest(final MarshalInput marshalInput) throws IOException {
    // The operation name brackets the whole message so the stream can group its fields.
    marshalInput.begin(this.getOpName());
    final RpcCommonHeader header = this.readHeader(marshalInput);
    IRpcCommonHeader constants = ((IRpcCommonHeader) InternalInstanciator.getObj(this));
    if (header.getPacketType() != constants.getValue(3)) {
      Log.logWarn(ErrorMessages.translate(ErrorMessages.RPC_EXPECTED_BIND_BUT_GOT, Integer.toString(header.getPacketType())));
      throw new RuntimeException(ErrorMessages.translate(ErrorMessages.EXPECTED_BIND_BUT_GOT, Integer.toString(header.getPacketType())));
    }
    this.parseBind(marshalInput, header);
    marshalInput.end();
  }

  /**
   * Create a bind request.
   * @param iid              The interface ID.
   * @param interfaceVersion The interface version.
   * @param connection       The connection.
   * @param authVerifier     The authentication context, or null.
   */
  RpcBindRequest(final Uuid iid, final int interfaceVersion, final Connection connection, final AuthContext authVerifier) {
    // maxXmitFrag, maxRecvFrag, objectUuid and flags keep their default values on this path;
    // writeBind does not read them.
    this.interfaceId = iid;
    this.interfaceVersion = interfaceVersion;
    this.callSequence = connection.getCallSequence();
    this.contextId = connection.getContextId();
    this.contextIndex = connection.getContextIndex(iid);
    this.assocGroupId = connection.getAssocGroupId();
    this.authVerifier = authVerifier;
  }

  /**
   * Auth body length: taken from the received header after parsing, or measured by writeBody
   * during writeBind.
   */
  final int getEncodedLength() {
    return this.encodedLength;
  }

  /**
   * Write the header of this RPC request.
   *
   * @param output     The data stream.
   * @param callSequence The header's call sequence.
   * @throws IOException on data I/O error.
   */
  void writeHeader(NdrWriter output, long callSequence) throws IOException {
    final IRpcCommonHeader constants = ((IRpcCommonHeader) InternalInstanciator.getObj(this));
    // The packet type comes from index 3 of the constants object; subclasses override this method
    // to send another type with the same body.
    final RpcCommonHeader rpcCommonHeader = new RpcCommonHeader(constants.getValue(3), 0, callSequence);
    rpcCommonHeader.writeTo(output);
  }

  String getOpName() {
    return decodeString("");
  }

  /**
   * Write this RPC request.
   *
   * @param marshalOutput The data stream.
   * @throws IOException on data I/O error.
   */
  final void writeBind(final NdrWriter marshalOutput) throws IOException {
    marshalOutput.begin(this.getOpName());
    this.writeHeader(marshalOutput, this.callSequence);
    // Fixed fragment sizes are sent regardless of the maxXmitFrag and maxRecvFrag fields.
    marshalOutput.writeUShort(defaultMaxXmitFrag, decodeString(""), decodeString(""));
    marshalOutput.writeUShort(defaultMaxRecvFrag, decodeString(""), decodeString(""));
    marshalOutput.writeUInt(this.assocGroupId, decodeString(""), decodeString(""));
    marshalOutput.begin(decodeString(""));
    // Context list header: one element, followed by a reserved byte and a ushort, matching the
    // single-context limit.
    marshalOutput.writeUByte(1, decodeString(""), decodeString(""));
    marshalOutput.writeUByte(0, decodeString(""), decodeString(""));
    marshalOutput.writeUShort(0, decodeString(""), decodeString(""));
    marshalOutput.begin(decodeString(""));
    marshalOutput.writeUShort(this.contextIndex, decodeString(""), decodeString(""));
    // One transfer syntax: the NDR syntax written below with version 2.
    marshalOutput.writeUByte(1, decodeString(""), decodeString(""));
    marshalOutput.writeUByte(0, decodeString(""), decodeString(""));
    marshalOutput.begin(decodeString(""));
    marshalOutput.writeUuid(this.interfaceId, decodeString(""));
    marshalOutput.writeUInt((long) this.interfaceVersion, decodeString(""), decodeString(""));
    marshalOutput.begin(decodeString(""));
    marshalOutput.writeUuid(RpcBindRequest.ndrSyntaxId, decodeString(""));
    marshalOutput.writeUInt(ndrVersion, decodeString(""), decodeString(""));
    marshalOutput.end();
    marshalOutput.end();
    marshalOutput.end();
    marshalOutput.end();
    // The trailer is written only for a real authentication context: four bytes 10, 2, 0 and 0,
    // then the context id, then the body.
    if (this.authVerifier != null && !(this.authVerifier instanceof NullAuth)) {
      marshalOutput.begin(decodeString(""));
      marshalOutput.writeUByte(10, decodeString(""), decodeString(""));
      marshalOutput.writeUByte(2, decodeString(""), decodeString(""));
      marshalOutput.writeUByte(0, decodeString(""), decodeString(""));
      marshalOutput.writeUByte(0, decodeString(""), decodeString(""));
      marshalOutput.writeUInt(this.contextId, decodeString(""), decodeString(""));
      // writeBody can be overridden, so subclasses replace the verifier body while keeping this
      // trailer prefix.
      this.writeBody(marshalOutput);
      marshalOutput.end();
    }
  }

  void writeBody(NdrWriter output) throws IOException {
    // Measures only the bytes the verifier writes, so encodedLength reflects the body alone;
    // writeBind calls this only when authVerifier is non-null.
    final int byteIndex = output.getPosition();
    authVerifier.write(output);          // body
    encodedLength = output.getPosition() - byteIndex;
  }

  /**
   * Returns a copy of s in which each char is XORed with one of five fixed chars chosen by its
   * index mod 5, so applying it twice restores the input.
   */
  private static String decodeString(final String s) {
    final char[] charArray = s.toCharArray();
    for (int length = s.length(), i = 0; i < length; ++i) {
      switch (i % 5) {
        case 0: {
          charArray[i] ^= ',';
          break;
        }
        case 1: {
          charArray[i] ^= 'O';
          break;
        }
        case 2: {
          charArray[i] ^= 'm';
          break;
        }
        case 3: {
          charArray[i] ^= 'I';
          break;
        }
        default: {
          charArray[i] ^= ']';
          break;
        }
      }
    }
    return new String(charArray);
  }
}

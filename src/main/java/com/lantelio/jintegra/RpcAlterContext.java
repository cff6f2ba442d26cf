package com.lantelio.jintegra;

import java.io.IOException;

/**
 * This class implements an RPC alter context request for a single
 * context element.  It uses the bind request layout with a different
 * packet type.
 *
 * @see RpcBindRequest
 */

final class RpcAlterContext extends RpcBindRequest {

  /**
   * Create an alter context request.
   *
   * @param iid              The interface ID.
   * @param interfaceVersion The interface version.
   * @param connection       The connection.
   */
  RpcAlterContext(final Uuid iid, final int interfaceVersion, final Connection connection) {
    super(iid, interfaceVersion, connection, null);
  }

  String getOpName() {
    return decodeString("");
  }

  /**
   * Write the header of this RPC request.
   *
   * @param marshalOutput The data stream.
   * @param callSequence  The header's call sequence.
   * @throws IOException on data I/O error.
   */
  void writeHeader(final NdrWriter marshalOutput, final long callSequence) throws IOException {
    final IRpcCommonHeader constants = ((IRpcCommonHeader) InternalInstanciator.getObj(this));
    final RpcCommonHeader rpcCommonHeader = new RpcCommonHeader(constants.getValue(6), 0, callSequence);
    rpcCommonHeader.writeTo(marshalOutput);
  }

  /**
   * Read an alter context message from the passed data stream, whose
   * common header has already been read.
   *
   * @param marshalInput    The data stream.
   * @param rpcCommonHeader The common header.
   * @throws IOException on data I/O error.
   */
  RpcAlterContext(final MarshalInput marshalInput, final RpcCommonHeader rpcCommonHeader) throws IOException {
    marshalInput.begin(this.getOpName());
    this.parseBind(marshalInput, rpcCommonHeader);
    marshalInput.end();
  }

  void writeBody(final NdrWriter marshalOutput) throws IOException {
    marshalOutput.begin(decodeString(""));
    final int start = marshalOutput.getPosition();
    marshalOutput.annotate(decodeString(""), decodeString(""));
    marshalOutput.writeUByte(0, decodeString(""), decodeString(""));
    marshalOutput.writeUInt(3L, decodeString(""), decodeString(""));
    // fixed-size verifier payload with a single marker byte
    final byte[] data = new byte[52];
    data[40] = 23;
    marshalOutput.writeBytes(data, 0, data.length, decodeString(""));
    marshalOutput.end();
    this.encodedLength = marshalOutput.getPosition() - start;
  }

  private static String decodeString(final String s) {
    final char[] charArray = s.toCharArray();
    for (int length = s.length(), i = 0; i < length; ++i) {
      switch (i % 5) {
        case 0: {
          charArray[i] ^= 't';
          break;
        }
        case 1: {
          charArray[i] ^= '`';
          break;
        }
        case 2: {
          charArray[i] ^= '0';
          break;
        }
        case 3: {
          charArray[i] ^= 'A';
          break;
        }
        default: {
          charArray[i] ^= '\f';
          break;
        }
      }
    }
    return new String(charArray);
  }
} // end class RpcAlterContext

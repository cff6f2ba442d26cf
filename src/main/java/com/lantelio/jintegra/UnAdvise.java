/*
 * Remote call with opnum 6 that carries one cookie. writePayload sends a string, the bind request
 * and the cookie as an unsigned int, then finishes. readPayload reads back a string, the response
 * and an unsigned int in the same order before finishing.
 */
package com.lantelio.jintegra;

import java.io.IOException;

class UnAdvise extends Rpc {
  long cookie;

  UnAdvise(long cookie) {
    this.cookie = cookie;
  }

  public long getCookie() {
    return this.cookie;
  }

  String getMethodName() {
    return decode("");
  }

  void writePayload(NdrWriter out) throws IOException {
    out.writeString(decode(""));
    writeBindRequest(out);
    out.writeUnsignedInt(this.cookie, decode(""), decode(""));
    out.finish();
  }

  void readPayload(MarshalInput in) throws IOException {
    in.readText(decode(""));
    readResponse(in);
    in.readUInt(decode(""), decode(""));
    in.finish();
  }

  int getOpNum() {
    return 6;
  }

  /**
   * XORs each char with one of five fixed values picked by its index mod 5, so applying it twice
   * gives back the input.
   */
  private static String decode(String source) {
    char[] chars = source.toCharArray();
    int byteCount = chars.length;
    for (int i = 0; i < byteCount; i++) {
      int j = i;
      char c = chars[j];
      switch (i % 5) {
      case 0:  c = (char)(c ^ 'o');
        break;
      case 1:  c = (char)(c ^ '\003');
        break;
      case 2:  c = (char)(c ^ 'B');
        break;
      case 3:  c = (char)(c ^ '\013');
        break;
      default:  c = (char)(c ^ '\t');
      }
      chars[j] = c;
    }
    return new String(chars);
  }

}

package com.lantelio.jintegra;

import java.io.IOException;

/**
 * This class is the Java peer for a native authentication context object.
 *
 */
public final class NativeAuth extends AuthContext {
  /**
   * Holds any challenge token we may have received, this is passed
   * back in to getAuthenticateMessage
   */
  private byte[] challengeToken;

  /**
   * Pointer to the native context object; this value is maintained as a long
   * but treated as a pointer by native code. It is not used by Java code.
   */
  public long context;

  public NativeAuth() {
  }

  public String toString() {
    return decodeString("");
  }

  public int hashCode() {
    return decodeString("").hashCode();
  }

  public boolean equals(Object obj) {
    return (obj instanceof NativeAuth);
  }

  void writeNegotiate(NdrWriter out) throws IOException {
    out.writeMarker(decodeString(""));

    // This writes out the negotiate message produced by the native code
    byte[] type1msg = getNegociateMessage();
    if (type1msg == null)
      throw new RuntimeException(ErrorMessages.ERROR_INITIALISING_NATIVE_AUTH_SERVICES);
    out.writeBytes(type1msg, 0, type1msg.length, decodeString(""));
    out.endMessage();
  }

  void readChallenge(MarshalInput in) throws IOException {
    // This reads the received challenge message
    challengeToken = new byte[in.available()];
    in.readFully(challengeToken, decodeString(""));
  }

  void writeAuthenticate(NdrWriter out) throws IOException {
    out.writeMarker(decodeString(""));

    // Call getAuthenticateMessage() to create the authenticate message.
    byte[] type3msg = getAuthenticateMessage(challengeToken);
    if (type3msg == null)
      throw new RuntimeException(ErrorMessages.ERROR_INITIALISING_NATIVE_AUTH_SERVICES);
    out.writeBytes(type3msg, 0, type3msg.length, decodeString(""));
    out.endMessage();
  }

  /**
   * Release the storage used within the native context object.
   */
  native void release();

  // Native methods
  native byte[] getNegociateMessage();

  native byte[] getAuthenticateMessage(byte[] challengeMsg);

  /**
   * This variable is set to indicate whether an attempt has been made to
   * load the native library code.
   */
  static private boolean libraryLoadAttempted = false;

  /**
   * This variable is set to indicate whether the native library code
   * was loaded successfully.
   */
  static private boolean libraryLoaded = false;

  /**
   * Load the native library code for authentication. Only the first call
   * attempts the load; later calls return the earlier result.
   *
   * @return {@code true} if a native library was loaded, {@code false}
   *         otherwise.
   */
  static synchronized boolean loadNativeLibrary() {
    if (!libraryLoadAttempted) {
      libraryLoadAttempted = true;
      try {
        System.loadLibrary(decodeString(""));
        Log.log(3, decodeString(""));
        libraryLoaded = true;
      } catch (Throwable t) {
        Log.log(1, ErrorMessages.translate(ErrorMessages.FAILED_TO_LOAD_NATIVE_AUTH_LIBRARY, t));
      }
    }
    return libraryLoaded;
  }


  private static String decodeString(String s) {
    char[] c = s.toCharArray();
    int len = c.length;
    for (int i = 0; i < len; i++)
      c[i] ^= xorkey[i % xorkey.length];
    return new String(c);
  }

  private static int[] xorkey = {76, 37, 113, 49, 8};
}

/*
 * Holds a 128-bit identifier in one of two forms: its lowercase interned text, or six numeric
 * fields (time low, mid and high, two clock-sequence bytes and a six-byte node). It converts
 * between the two forms on demand. New values come from the clock, a shared counter and a node
 * derived from the host. Others are read from a MarshalInput or a DataInputStream, or taken from
 * text. Every constructor fills cachedString and hash, so equals can compare interned strings by
 * reference. Values built from text parse their fields only when writeTo first needs them, and
 * toBytes caches what writeTo produces.
 */
package com.lantelio.jintegra;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.net.InetAddress;
import java.util.Random;

public final class Uuid
{
  private long timeLow;
  private int timeMid;
  private int timeHi;
  private int clockSeqHi;
  private int clockSeqLow;
  /**
   * Null only for values built from text, until writeTo parses them; it may also be the shared
   * defaultNode array, which toString detects by identity so it can reuse nodeSuffix.
   */
  private int[] node = null;
  private String cachedString = null;
  private int hash;
  private static int[] defaultNode;
  private static String nodeSuffix;
  private static Object lock;
  /**
   * Guarded by lock; supplies the 14-bit clock sequence for new values.
   */
  private static int counter;
  /**
   * Filled lazily by toBytes, which returns this same array on later calls.
   */
  byte[] bytes;
  /**
   * Picks oldToString's layout over the fixed template; read once at class load.
   */
  static boolean legacyFormat;

  /**
   * Builds the node shared by all new values from the first six bytes of the local host address.
   * An IPv6 address is cut to six bytes by Math.min. On any failure a warning is logged and six
   * random bytes are used instead.
   */
  static
  {
    defaultNode = new int[6];

    lock = new Object();
    counter = 0;

    byte[] hostAddr = new byte[6];
    try
    {
      byte[] address = InetAddress.getLocalHost().getAddress();
      new Random().nextBytes(hostAddr); // what a shorter (IPv4) address leaves stays random
      System.arraycopy(address, 0, hostAddr, 0, Math.min(address.length, hostAddr.length));
    }
    catch (Throwable t)
    {
      Log.logWarn(ErrorMessages.translate(ErrorMessages.CANNOT_GENERATE_UUIDS_USING_IP_ADDRESS, t));
      new Random().nextBytes(hostAddr);
    }
    for (int i = 0; (i < hostAddr.length) && (i < 6); i++) {
      defaultNode[i] = (hostAddr[i] & 0xFF);
    }
    // Precomputes the twelve-digit hex node, two digits per byte with a leading zero below 16, so
    // byte 10 becomes 0a.
    StringBuffer buffer = new StringBuffer();
    for (int i = 0; i < defaultNode.length; i++)
    {
      buffer.append(defaultNode[i] < 16 ? "0" : "");
      buffer.append(Integer.toHexString(defaultNode[i] & 0xFF));
    }
    nodeSuffix = buffer.toString();

    legacyFormat = false;
    legacyFormat = PropertyReader.useLegacyUuidFormat();
  }

  private static int parseHex(String text, int start, int end)
  {
    return Integer.parseInt(text.substring(start, end), 16);
  }

  /**
   * Stores only the text, lowercased and interned, so it matches the strings toString builds; it
   * is not checked here and its fields stay unparsed until writeTo.
   */
  public Uuid(String text)
  {
    this.cachedString = text.toLowerCase().intern();
    this.hash = this.cachedString.hashCode();
  }

  /**
   * Reads the fields in the order writeTo writes them; the node arrives as six raw bytes, which
   * the ByteArrayInputStream turns into values from 0 to 255.
   */
  Uuid(MarshalInput in) throws IOException
  {
    this.timeLow = in.readUInt(null, null);
    this.timeMid = in.readUShort(null, null);
    this.timeHi = in.readUShort(null, null);
    this.clockSeqHi = in.readUByte(null, null);
    this.clockSeqLow = in.readUByte(null, null);

    byte[] nodeBytes = new byte[6];
    in.readFully(nodeBytes, null);
    ByteArrayInputStream nodeStream = new ByteArrayInputStream(nodeBytes);
    this.node = new int[6];
    for (int i = 0; i < 6; i++) {
      this.node[i] = nodeStream.read();
    }
    this.hash = toString().hashCode();
  }

  Uuid(DataInputStream in) throws IOException
  {
    // The mask keeps the unsigned value, e.g. a read of -1 becomes 4294967295, which is ffffffff.
    this.timeLow = in.readInt() & 0xFFFFFFFFL;
    this.timeMid = in.readUnsignedShort();
    this.timeHi = in.readUnsignedShort();
    this.clockSeqHi = in.readUnsignedByte();
    this.clockSeqLow = in.readUnsignedByte();
    this.node = new int[6];
    for (int i = 0; i < 6; i++) {
      this.node[i] = in.read();
    }
    this.hash = toString().hashCode();
  }

  /**
   * Round-trips text through the field form, so the text must have the 8-4-4-4-12 layout that
   * writeTo parses.
   */
  static byte[] stringToBytes(String text) throws IOException
  {
    return new Uuid(text).toBytes();
  }

  byte[] toBytes() throws IOException
  {
    if (this.bytes == null)
    {
      NdrWriter writer = new NdrWriter(true, null);
      writeTo(writer);
      this.bytes = writer.getBytes();
    }
    return this.bytes;
  }

  /**
   * The counter runs from 0 to 16383 on its first pass and then wraps to 1. Each field takes its
   * share of the millisecond clock: timeLow gets bits 0-31, timeMid bits 32-47 and timeHi bits
   * 48-59.
   */
  public Uuid()
  {
    long now = System.currentTimeMillis();
    int i;
    synchronized (lock)
    {
      if (counter >= 16384) {
        counter = 1;
      }
      i = counter++;
    }
    this.timeLow = (now & 0xFFFFFFFFL);
    this.timeMid = ((int)(now >>> 32 & 0xFFFF));
    this.timeHi = ((int)(now >>> 48 & 0xFFF));
    // Sets the version nibble to 1, e.g. timeHi 0x0abc becomes 0x1abc.
    this.timeHi |= 0x1000;
    // Counter 300 (0x12c) gives clockSeqLow 0x2c and clockSeqHi 0x01, which becomes 0x81 once 0x80
    // sets the top bits.
    this.clockSeqLow = (i & 0xFF);
    this.clockSeqHi = (i >>> 8 & 0x3F);
    this.clockSeqHi |= 0x80;
    // Shares the static array rather than copying it, so toString can recognise it by identity.
    this.node = defaultNode;
    this.hash = toString().hashCode();
  }

  /**
   * Builds the legacyFormat text field by field and caches it interned, just as toString does, so
   * equals still compares by reference.
   */
  public String oldToString()
  {
    if (this.cachedString != null) {
      return this.cachedString;
    }
    StringBuffer result = new StringBuffer(36);
    // each field gets a single padding insert chosen by its hex length
    StringBuffer timeLowHex = new StringBuffer(Long.toHexString(this.timeLow));
    switch (timeLowHex.length())
    {
    case 1:
      timeLowHex.insert(0, decode(""));
      break;
    case 2:
      timeLowHex.insert(0, decode(""));
      break;
    case 3:
      timeLowHex.insert(0, decode(""));
      break;
    case 4:
      timeLowHex.insert(0, decode(""));
      break;
    case 5:
      timeLowHex.insert(0, decode(""));
      break;
    case 6:
      timeLowHex.insert(0, decode(""));
      break;
    case 7:
      timeLowHex.insert(0, "");
    }
    result.append(timeLowHex + "");
    StringBuffer timeMidHex = new StringBuffer(Integer.toHexString(this.timeMid));
    switch (timeMidHex.length())
    {
    case 1:
      timeMidHex.insert(0, decode(""));
      break;
    case 2:
      timeMidHex.insert(0, decode(""));
      break;
    case 3:
      timeMidHex.insert(0, "");
    }
    result.append(timeMidHex + "");
    StringBuffer timeHiHex = new StringBuffer(Integer.toHexString(this.timeHi));
    switch (timeHiHex.length())
    {
    case 1:
      timeHiHex.insert(0, decode(""));
      break;
    case 2:
      timeHiHex.insert(0, decode(""));
      break;
    case 3:
      timeHiHex.insert(0, "");
    }
    result.append(timeHiHex + "");
    StringBuffer clockSeqHiHex = new StringBuffer(Integer.toHexString(this.clockSeqHi));
    if (clockSeqHiHex.length() == 1) {
      clockSeqHiHex.insert(0, "");
    }
    result.append(clockSeqHiHex);

    StringBuffer clockSeqLowHex = new StringBuffer(Integer.toHexString(this.clockSeqLow));
    if (clockSeqLowHex.length() == 1) {
      clockSeqLowHex.insert(0, "");
    }
    result.append(clockSeqLowHex + "");
    // The shared node reuses nodeSuffix; any other node is written byte by byte.
    if (this.node == defaultNode)
    {
      result.append(nodeSuffix);
    }
    else {
      for (int i = 0; i < this.node.length; i++)
      {
        result.append(this.node[i] < 16 ? "" : "");
        result.append(Integer.toHexString(this.node[i] & 0xFF));
      }
    }
    this.cachedString = result.toString().intern();
    return this.cachedString;
  }

  /**
   * Starts from a zero-filled 8-4-4-4-12 template and right-aligns each field's hex digits against
   * the end of its slot, so the template supplies the leading zeros. For example, timeMid 0x1a is
   * copied to offsets 11 and 12, giving 001a at offsets 9 to 12.
   */
  public String toString()
  {
    if (this.cachedString != null) {
      return this.cachedString;
    }
    if (legacyFormat) {
      return oldToString();
    }
    char[] chars = "00000000-0000-0000-0000-000000000000".toCharArray();

    char[] digits = Long.toHexString(this.timeLow).toCharArray();
    System.arraycopy(digits, 0, chars, 8 - digits.length, digits.length);

    digits = Integer.toHexString(this.timeMid).toCharArray();
    System.arraycopy(digits, 0, chars, 13 - digits.length, digits.length);

    digits = Integer.toHexString(this.timeHi).toCharArray();
    System.arraycopy(digits, 0, chars, 18 - digits.length, digits.length);

    // Both clock bytes share the fourth group: clockSeqHi ends at offset 21 and clockSeqLow at
    // offset 23, so 0x81 and 0x2c give 812c.
    digits = Integer.toHexString(this.clockSeqHi).toCharArray();
    System.arraycopy(digits, 0, chars, 21 - digits.length, digits.length);

    digits = Integer.toHexString(this.clockSeqLow).toCharArray();
    System.arraycopy(digits, 0, chars, 23 - digits.length, digits.length);
    if (this.node == defaultNode) {
      digits = nodeSuffix.toCharArray();
      System.arraycopy(digits, 0, chars, 24, digits.length);
    } else {
      StringBuffer nodeHex = new StringBuffer();
      for (int i = 0; i < this.node.length; i++)
      {
        nodeHex.append(this.node[i] < 16 ? "0" : "");
        nodeHex.append(Integer.toHexString(this.node[i] & 0xFF));
      }
      digits = nodeHex.toString().toCharArray();
      System.arraycopy(digits, 0, chars, 24, digits.length);
    }
    this.cachedString = new String(chars).intern();
    return this.cachedString;
  }

  /**
   * For values built from text, first fills the fields from the fixed offsets of the 8-4-4-4-12
   * text. timeLow goes through Long because eight hex digits such as ffffffff overflow
   * Integer.parseInt. Malformed text throws.
   */
  final void writeTo(NdrWriter writer) throws IOException
  {
    if (this.node == null)
    {
      this.timeLow = Long.valueOf(this.cachedString.substring(0, 8), 16).longValue();
      this.timeMid = parseHex(this.cachedString, 9, 13);
      this.timeHi = parseHex(this.cachedString, 14, 18);
      this.clockSeqHi = parseHex(this.cachedString, 19, 21);
      this.clockSeqLow = parseHex(this.cachedString, 21, 23);

      this.node = new int[6];
      for (int i = 0; i < this.node.length; i++) {
        this.node[i] = parseHex(this.cachedString, 24 + i * 2, 24 + i * 2 + 2);
      }
    }
    // This field order must match the order the MarshalInput constructor reads in.
    writer.writeUnsignedInt(this.timeLow, null, null);
    writer.writeShortTagged(this.timeMid, null, null);
    writer.writeShortTagged(this.timeHi, null, null);
    writer.writeByteTagged(this.clockSeqHi, null, null);
    writer.writeByteTagged(this.clockSeqLow, null, null);
    for (int i = 0; i < this.node.length; i++) {
      writer.writeByteTagged(this.node[i], null, null);
    }
  }

  /**
   * Precomputed from the lowercase text, so equal values give equal hashes.
   */
  public int hashCode()
  {
    return this.hash;
  }

  /**
   * Compares by reference, which works because every constructor stores an interned cachedString.
   */
  public boolean equals(Object other)
  {
    return ((Uuid)other).cachedString == this.cachedString;
  }

  /**
   * XORs each char with one of five fixed values picked by its index mod 5.
   */
  private static String decode(String source)
  {
    char[] chars = source.toCharArray();
    int byteCount = chars.length;
    for (int i = 0; i < byteCount; i++)
    {
      int j = i;
      char c = chars[j];
      switch (i % 5)
      {
      case 0:  c = (char)(c ^ '^');
        break;
      case 1:  c = (char)(c ^ '$');
        break;
      case 2:  c = (char)(c ^ ' ');
        break;
      case 3:  c = (char)(c ^ '+');
        break;
      default:  c = (char)(c ^ '8');
      }
      chars[j] = c;
    }
    return new String(chars);
  }
}

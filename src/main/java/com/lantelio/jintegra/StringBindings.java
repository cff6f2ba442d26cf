package com.lantelio.jintegra;

import java.io.IOException;
import java.io.Serializable;

/**
 * Contains a list of string bindings and associated security bindings
 * (a DCOM DUALSTRINGARRAY; a TCP binding is written host[port], the DCE string binding form)
 */

final class StringBindings
  implements Serializable
{
  // Maximum number of string or security bindings
  private static final int MAX_BINDINGS = 255;

  // Constants
  static final int DEFAULT_LENGTH = 8;
  static final int TCP_IP_PROTOCOL = 0x7;
  static final int SPN_PROTOCOL    = 0xe;
  static final int TOWER_PORT_PROTOCOL = 0xc;
  static final int AUTHN_SERVICE_ID = 0x12;
  static final int NAMED_PIPE_PROTOCOL = 13;
  static final int HEADER_SIZE = 4;
  static final int HASH_MULTIPLIER = 31;
  static final int MAX_PORT = 0xFFFF;
  static final int DECIMAL_RADIX = 10;

  // Address and lookup state
  private String   address;
  private String   cachedString;
  private int      cursor;
  private int      port;

  // Binding lists
  private int      stringCount;
  private int      [] stringProtocols;
  private String []  stringValues;
  private int        securityCount;
  private int      [] authnServiceIds;
  private int      [] authzServiceIds;
  private String []  principalNames;

  /**
   * Return a printable form of the bindings, cached after the first call
   */
  public String toString()
  {
    if (cachedString != null)
      return cachedString;

    cachedString = decrypt("");
    for (int i=0;
         i<stringCount;
         i +=1)
    {
      if (i != 0)
        cachedString += decrypt("");
      cachedString += decrypt("");
      cachedString += Integer.toHexString(stringProtocols[i]);
      cachedString += decrypt("");
      cachedString += stringValues[i];
      cachedString += "";
    }
    cachedString += decrypt("");
    for (int j=0;
         j<securityCount;
         j +=1)
    {
      if (j != 0)
        cachedString += decrypt("");
      cachedString += decrypt("");
      cachedString += Integer.toHexString(authnServiceIds[j]);
      cachedString += decrypt("");
      cachedString += Integer.toHexString(authzServiceIds[j]);
      cachedString += decrypt("");
      cachedString += principalNames[j];
      cachedString += "";
    }
    cachedString += "";

    return cachedString;
  }

  /**
   * Compare two sets of string bindings for equality
   * @param obj  The object to compare us with
   */
  @Override
  public boolean equals(Object obj)
  {
    if (!(obj instanceof StringBindings))
      return false;

    StringBindings other = (StringBindings) obj;

    return address == null ? other.address == null : address.equals(other.address);
  }

  /**
   * Return the hash code for this string binding
   */
  public int hashCode()
  {
    return address == null ? 0 : address.hashCode();
  }

  /**
   * Reset the string binding to the first connection number
   */
  void resetCursor()
  {
    cursor = -1;
  }

  /**
   * Return the next cached network address and increment the cursor.
   * Return null if there are no more addresses in the cache.
   */
  String nextNetworkAddress()
  {
    String   stringValue;
    String   networkAddress;
    int      delimiterIndex;

    cursor++;

    while (true)
    {
      if (cursor >= stringValues.length)
        return null;
      if (stringProtocols[cursor] == TCP_IP_PROTOCOL)
        break;
      cursor++;
    }

    stringValue = stringValues[cursor];

    delimiterIndex = stringValue.indexOf("[");
    if (delimiterIndex == -1)
      networkAddress = stringValue;
    else
      networkAddress = stringValue.substring(0, delimiterIndex);

    return networkAddress;
  }

  /**
   * Get the string binding address
   */
  String getAddress()
  {
    return address;
  }

  /**
   * Get the name or IP address of the server
   */
  String getHost()
  {
    int delimiterIndex;

    if (address == null)
    {
      return null;
    }

    delimiterIndex = address.indexOf("[");
    if (delimiterIndex == -1)
      return address;
    else
      return address.substring(0, delimiterIndex);
  }


  /**
   * Set the port to connect to on the server
   */
  void setPort(int port)
  {
    this.port = port;

    if (address == null)
      return;

    if (address.indexOf("[") == -1 && this.port != -1)
      address = address + "[" + this.port + "]";
    return;
  }

  /**
   * Get the port to connect to on the server
   * @return the port number parsed from the address, or the port set earlier
   */
  int getPort()
  {
    int delimiterIndex;

    delimiterIndex = address.indexOf("[");
    if (delimiterIndex == -1)
    {
      if (this.port == -1)
        throw new RuntimeException(decrypt("") + this);
      else
        return this.port;
    }

    int endIndex = address.indexOf("]");
    return Integer.parseInt(address.substring(delimiterIndex + 1,
                                              endIndex));
  }

  /**
   * Construct an empty set of bindings
   */
  StringBindings()
  {
    cachedString = null;
    cursor = -1;
    port = -1;

    // Allocate string binding arrays
    stringCount = 0;
    stringProtocols = new int[MAX_BINDINGS];
    stringValues = new String[MAX_BINDINGS];

    // Allocate security binding arrays
    securityCount = 0;
    authnServiceIds = new int[MAX_BINDINGS];
    authzServiceIds = new int[MAX_BINDINGS];
    principalNames = new String[MAX_BINDINGS];
  }

  /**
   * Add a security binding to the string bindings list
   */
  void addSecurityBinding( int authnServiceId,
                           int authzServiceId,
                           String principalName )
  {
    authnServiceIds[ securityCount ] = authnServiceId;
    authzServiceIds[ securityCount ] = authzServiceId;
    principalNames[ securityCount++ ] = principalName;
  }

  /**
   * Add a string binding to the string bindings list
   */
  void addStringBinding( int protocol,
                         String value )
  {
    if (protocol == TCP_IP_PROTOCOL)
    {
      address = value;
      if (address.indexOf("[") == -1 && port != -1)
        address = address + "[" + port + "]";
    }
    stringProtocols[ stringCount ] = protocol;
    stringValues[ stringCount++ ] = value;
  }

  /**
   * Read a string binding from a Marshaller
   */
  StringBindings(MarshalInput m) throws IOException
  {
    cachedString = null;
    cursor = -1;
    port = -1;

    // Allocate arrays
    stringCount = 0;
    stringProtocols = new int[MAX_BINDINGS];
    stringValues = new String[MAX_BINDINGS];

    // Allocate arrays
    securityCount = 0;
    authnServiceIds = new int[MAX_BINDINGS];
    authzServiceIds = new int[MAX_BINDINGS];
    principalNames = new String[MAX_BINDINGS];

    int endOfStringBindings;
    int endOfSecurityBindings;
    m.beginField(decrypt(""));
    int entriesLength = m.readUShort( decrypt(""), decrypt("") );
    int securityOffset = m.readUShort( decrypt(""), decrypt("") );

    endOfStringBindings = m.position() + securityOffset*2 - 3;
    endOfSecurityBindings = m.position() + entriesLength*2 - 2;

    while (m.position() < endOfStringBindings - 2)
    {
      m.beginField( decrypt("") );
      stringProtocols[ stringCount ] = m.readUShort( decrypt(""), decrypt("") );
      stringValues[ stringCount ] = m.readWideCString( decrypt("") );
      if (stringProtocols[ stringCount ] == TCP_IP_PROTOCOL && address == null)
      {
        cursor = stringCount;
        address = stringValues[ stringCount ];
        if (address.indexOf("[") == -1 && this.port != -1)
          address = address + "[" + this.port + "]";
      }
      if (++stringCount == MAX_BINDINGS)
        throw new RuntimeException( ErrorMessages.TOO_MANY_STRING_BINDINGS );
      m.endField();
    }

    m.readUShort( decrypt(""), decrypt("") );

    while (m.position() < endOfSecurityBindings - 2)
    {
      m.beginField( decrypt("") );
      authnServiceIds[ securityCount ] = m.readUShort( decrypt(""), decrypt("") );
      authzServiceIds[ securityCount ] = m.readUShort( decrypt(""), decrypt("") );
      principalNames[ securityCount ] = m.readWideCString( decrypt("") );
      if (++securityCount == MAX_BINDINGS)
        throw new RuntimeException( ErrorMessages.TOO_MANY_SECURITY_BINDINGS );
      m.endField();
    }
    m.readUShort( decrypt(""), decrypt("") );
    m.endField();

    return;
  }

  /**
   * Get the size that this string binding will require in its marshaled form
   */
  int encodedLength()
  {
    int                        length;
    int                        i;

    length = HEADER_SIZE;

    for (i=0;
         i<stringCount;
         i +=1)
    {
      length += 1;                      // Network protocol
      length += stringValues[i].length();
      length += 1;                      // Zero byte ender
    }

    for (i=0;
         i<securityCount;
         i +=1)
    {
      length += 2;                      // Security service identifier
      length += principalNames[i].length();
      length += 1;                      // Zero byte ender
    }

    return length;
  }


  /**
   * Get the length of the string binding part, including its terminator
   */
  private int stringBindingsLength()
  {
    int                        length;
    int                        i;

    length = 0;
    for (i=0;
         i<stringCount;
         i +=1)
    {
      length += 1;                      // Network protocol
      length += stringValues[i].length();
      length += 1;                      // Zero byte ender
    }
    length += 1;
    return length;
  }

  /**
   * Write this string binding to a Marshaller
   */
  void write(NdrWriter m) throws IOException
  {
    int i;
    m.beginField(decrypt(""));
    // No string bindings: write a zero length
    if (stringCount == 0)
    {
      m.writeUnsignedInt( 0L,
                          decrypt(""),
                          decrypt(""));
      m.endField();
      return;
    }

    m.writeShortTagged(encodedLength()-2,
                       decrypt(""),
                       decrypt(""));

    m.writeShortTagged(stringBindingsLength(),
                       decrypt(""),
                       decrypt(""));



    for (i=0; i<stringCount; i +=1)
    {
      m.beginField( decrypt("") );
      m.writeShortTagged(stringProtocols[i], decrypt(""), decrypt(""));
      m.writeWideString(stringValues[i] + "\0",decrypt(""));
      m.endField();
    }

    m.writeShortTagged(0, decrypt(""), decrypt(""));

    for (i=0; i<securityCount; i++)
    {
      m.beginField( decrypt("") );
      m.writeShortTagged( authnServiceIds[i], decrypt(""), decrypt(""));
      m.writeShortTagged( authzServiceIds[i], decrypt(""), decrypt(""));
      m.writeWideString(principalNames[i] + "\0",  decrypt("") );
      m.endField();
    }

    m.writeShortTagged(0, decrypt(""), decrypt(""));
    m.endField();
    return;
  }

  private static String decrypt(String input) {
	    int i = 0;
	    int key = 0;
	    char[] data = input.toCharArray();
	    for (i = 0; i < data.length; i++) {
	      switch (i % 5) {
	      case 0:
	        key = 6;
	        break;
	      case 1:
	        key = 123;
	        break;
	      case 2:
	        key = 81;
	        break;
	      case 3:
	        key = 126;
	        break;
	      default:
	        key = 66;
	      }
	      data[i] ^= key;
	    }
	    return new String(data);
	  }
}

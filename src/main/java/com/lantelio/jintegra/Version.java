/*
 * Command-line entry point that prints the logging banner, a blank line and labelled lines giving
 * the library version and several JVM system properties. Any failure prints a fixed message
 * instead. The static getters return version constants held in LogState and ErrorMessages.
 */
package com.lantelio.jintegra;

public final class Version
{
  public static void main(String[] args)
    throws Exception
  {
    System.out.println(LogState.banner);
    System.out.println("");
    try
    {
      // Each line joins a label, ErrorMessages.IS and a system property looked up by name; Java
      // string concatenation prints a missing property as null.
      System.out.println(decode("") + ErrorMessages.IS + " " + getVersion());
      System.out.println(decode("") + ErrorMessages.IS + " " + System.getProperties().getProperty(decode("")));
      System.out.println(decode("") + ErrorMessages.IS + " " + System.getProperties().getProperty(decode("")));
      System.out.println(decode("") + ErrorMessages.IS + " " + System.getProperties().getProperty(decode("")));
      System.out.println(decode("") + System.getProperties().getProperty(decode("")));
      System.out.println(decode("") + ErrorMessages.IS + " " + System.getProperties().getProperty(decode("")) + "" + System.getProperties().getProperty(decode("")) + "" + System.getProperties().getProperty(decode("")));
    }
    catch (Throwable e) {
      System.out.println(ErrorMessages.CANNOT_GET_JVM_VERSION_INFO);
    }
  }

  public static String getVersion()
  {
    return LogState.version;
  }

  public static String getRootVersion()
  {
    return ErrorMessages.ROOT_VERSION;
  }

  public static String getSBVersion()
  {
    return ErrorMessages.SB_VERSION;
  }

  /**
   * XORs each char with one of five fixed values picked by its index mod 5, so applying it twice
   * restores the input.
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
      case 0:  c = (char)(c ^ '\003');
        break;
      case 1:  c = (char)(c ^ 0x17);
        break;
      case 2:  c = (char)(c ^ 0xC);
        break;
      case 3:  c = (char)(c ^ 'D');
        break;
      default:  c = (char)(c ^ ':');
      }
      chars[j] = c;
    }
    return new String(chars);
  }
}

/*
 * Reads configuration values through one PropertySource obtained from Manager when the class is
 * initialized. Every accessor decodes its key with decodeString and then reads it through
 * readString in one of three ways: as a raw string, as a presence test, or parsed as an int or
 * long with a fallback default. The methods keep no state of their own besides the shared source,
 * so they can be called in any order.
 */
package com.lantelio.jintegra;

import com.lantelio.spi.Manager;
import com.lantelio.spi.PropertySource;

/**
 * Reads configuration values from the PropertySource supplied by the Manager.
 */
class PropertyReader {

  /**
   * Looked up once during class initialization and then shared by all accessors, so every read
   * goes to this one source.
   */
  private static PropertySource ps = (PropertySource)
      Manager.get(PropertySource.class,
                  PropertySourceImpl.class);

  static String getLogFileName() {
    return readString(decodeString(""));
  }

  static String getStringBinding() {
    return readString(decodeString(""));
  }

  static boolean useEnumerationFastPath() {
    return hasProperty(decodeString(""));
  }

  static boolean useLegacyUuidFormat() {
    return hasProperty(decodeString(""));
  }

  static boolean isClipboardDisabled() {
    return hasProperty(decodeString(""));
  }

  static boolean useTcpNoDelay() {
    return hasProperty(decodeString(""));
  }

  static int getIntSettingA() {
    return readIntProperty(decodeString(""), -1);
  }

  static int getIntSettingB() {
    return readIntProperty(decodeString(""), -1);
  }


  // read as an int and widened
  static long getLogFlushInterval() {
    return readIntProperty(decodeString(""), 0);
  }


  static int getLogLevel() {
    return readIntProperty(decodeString(""), 0);
  }


  // read as an int and widened
  static long getIdleThreadTimeout() {
    // The default is used both when the property is unset and when its value does not parse as an
    // int.
    return readIntProperty(decodeString(""), 300000);
  }

  static String getNtlmCredentials() {
    return readString(decodeString(""));
  }


  static boolean useContextThreads() {
    return hasProperty(decodeString(""));
  }
  static int getMaxThreads() {
    return readIntProperty(decodeString(""), 20);
  }
  static boolean isAsyncRelease() {
    return hasProperty(decodeString(""));
  }

  static boolean suppressRpcInitCheck() {
    return hasProperty(decodeString(""));
  }

  static boolean useThreadContext() {
    return hasProperty(decodeString(""));
  }
  static boolean isActivationDebug() {
    return hasProperty(decodeString(""));
  }
  static boolean isExporterTrackingEnabled() {
    return hasProperty(decodeString(""));
  }

  // -1 selects a random port in 1025..4024 as the default
  static int getRandomPortSetting(int port) {
    if (port == -1) {
      // Math.random() returns a value in [0,1), so the product is 0..2999 and the port is
      // 1025..4024; for example, 0.5 gives 1025 + 1500 = 2525. A new random default is drawn on
      // each call, so two calls may return different ports when the property is unset.
      port = 1025 + (int) (Math.random() * 3000);
    }
    return readIntProperty(decodeString(""), port);
  }

  static boolean isMtsServer() {
    return hasProperty(decodeString(""));
  }

  static String getStringSettingD() {
    return readString(decodeString(""));
  }

  static int getReleaseDelay() {
    return readIntProperty(decodeString(""), 0);
  }
  static boolean isClient() {
    return hasProperty(decodeString(""));
  }
  static boolean showMemory() {
    return hasProperty(decodeString(""));
  }
  static boolean useTimeStampedLogNames() {
    return hasProperty(decodeString(""));
  }

  static String getStringSettingE() {
    return readString(decodeString(""));
  }

  static int getIntSettingF() {
    return readIntProperty(decodeString(""), 0);
  }

  static boolean isFlagSettingO() {
    return hasProperty(decodeString(""));
  }

  static boolean isFlagSettingP() {
    return hasProperty(decodeString(""));
  }

  static boolean isFlagSettingQ() {
    return hasProperty(decodeString(""));
  }

  static boolean isFlagSettingR() {
    return hasProperty(decodeString(""));
  }

  static boolean useMainThreadGroup() {
    return hasProperty(decodeString(""));
  }
  static int getObjectLifetimeMinutes() {
    return readIntProperty(decodeString(""), 6);
  }

  // integer before the separator in the value stored under the prefixed name
  static int getFirstIntField(String name) {
    // The key is the decoded prefix followed by the caller's name, so each name selects its own
    // property.
    String value = readString(decodeString("") + name);
    // An unset property gives 0. Unlike readIntProperty, a parse error here is not caught and
    // reaches the caller.
    if (value != null) {
      return Integer.parseInt(value.substring(0,value.indexOf("")));
    } else {
      return 0;
    }
  }

  // integer after the separator in the value stored under the prefixed name
  static int getSecondIntField(String name) {
    String value = readString(decodeString("") + name);
    if (value != null) {
      return Integer.parseInt(value.substring(value.indexOf("") + 1));
    } else {
      return 0;
    }
  }

  // falls back to a second property when the first is not set
  static String getBindHost() {
    String value = readString(decodeString(""));
    if (value != null) {
      return value;
    } else {
      // Returns null when neither property is set.
      return readString(decodeString(""));
    }
  }

  static int getSocketTimeout() {
    return readIntProperty(decodeString(""), 0);
  }
  static boolean isFlagSettingT() {
    return hasProperty(decodeString(""));
  }
  static long getLongSettingC() {
    return readLongProperty(decodeString(""), 0);
  }
  static boolean isFlagSettingU() {
    return hasProperty(decodeString(""));
  }
  static boolean isFlagSettingV() {
    return hasProperty(decodeString(""));
  }
  static boolean isFlagSettingW() {
    return hasProperty(decodeString(""));
  }
  static boolean isFlagSettingX() {
    return hasProperty(decodeString(""));
  }
  private static String readString(String key) {
    return ps.getStringProperty(key);
  }

  /**
   * Falls back to defaultValue when the property is unset or cannot be parsed. For example, "abc"
   * or "2147483648" (past Integer.MAX_VALUE) both return defaultValue.
   */
  private static int readIntProperty(String key, int defaultValue) {
    try {
      String val = readString(key);
      if (val != null) {
        return Integer.parseInt(val);
      } else {
        return defaultValue;
      }
    } catch (Throwable t) {
      return defaultValue;
    }
  }

  /**
   * Works like readIntProperty but parses with Long.parseLong, so values beyond the int range are
   * accepted.
   */
  private static long readLongProperty(String key, long defaultValue) {
    try {
      String val = readString(key);
      if (val != null) {
        return Long.parseLong(val);
      } else {
        return defaultValue;
      }
    } catch (Throwable t) {
      return defaultValue;
    }
  }

  /**
   * Only presence is tested and the value is never inspected, so a property set to "false" still
   * makes the flag true.
   */
  private static boolean hasProperty(String key) {
    return readString(key) != null;
  }

  /**
   * Each character is replaced in place, so the result has the same length as the input. Applying
   * the same XOR twice restores the original characters.
   */
  private static String decodeString(String str) {
    char[] chars = str.toCharArray();
    for (int pos = 0, len = chars.length; pos < len; pos++) {
      // XOR each char with a key that repeats every five positions
      int key;
      switch (pos%5) {
        case 0: key = 0x41; break;
        case 1: key = 0x1e; break;
        case 2: key = 0xa; break;
        case 3: key = 0x2e; break;
        default: key = 0x16; break;
      }
      chars[pos] = (char) (chars[pos] ^ key);
    }
    return new String(chars);
  }
}

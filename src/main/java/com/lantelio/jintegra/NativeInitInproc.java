package com.lantelio.jintegra;

import java.lang.reflect.Method;
import java.util.StringTokenizer;
import java.util.Vector;

/**
 * Support for initializing JIntegra from native platforms.
 *
 */
public class NativeInitInproc implements Runnable {
  private Method entry;
  String[] args;
  static boolean initStarted = false;


  /**
   * Constructor; creates a runner that invokes the given entry method
   * with the given arguments.
   */
  private NativeInitInproc(Method entry, String[] args) {
    this.entry = entry;
    this.args = args;
  }

  /**
   * Entry point for the thread dedicated to the static entry method of the
   * class named on the command line.
   */
  public void run() {
    try {
      entry.invoke(null, new Object[]{args});
    } catch (Throwable t) {
      Log.log(3, decodeString("") + t + decodeString("") + args);
    }
  }

  /**
   * Wait until a JVM is registered under the given key.
   */
  static synchronized void awaitJvm(String key) {
    Log.log(3, decodeString("") + key + decodeString(""));

    boolean ok_to_check = Dispatch.flowFlag == 0;

    while (true) {
      if (ok_to_check) {
        if (Jvm.lookup(key) != null)
          break;
        ok_to_check = false;
      } else {
        ok_to_check = true;
        try {
          NativeInitInproc.class.wait();
        } catch (java.lang.InterruptedException x) {
          ok_to_check = true;
        }
      }
    }
  }


  /**
   * Issue notifyAll() to all threads that may be awaiting registration of a JVM.
   */
  static synchronized void signalJvm() {
    NativeInitInproc.class.notifyAll();
  }


  /**
   * Get the native thunk for a JVM given a key.
   * This performs the initialization if it has not been done yet.
   *
   * @param comInitArgs The string to use for the command line when initializing COM.
   * @param key         The key under which the JVM should be registered.
   * @return A pointer to the thunk, or 0 on error.
   */
  public static synchronized long getThunkForJvm(String comInitArgs,
                                                 String key) {
    try {
      // Ensure that initialization is done
      if (init(comInitArgs, key, null) == null)
        return 0;

      if (Jvm.lookup(key) == null) {
        if (comInitArgs != null && comInitArgs.length() > 0) {
          awaitJvm(key);
        } else {
          Jvm.register(key);

          if (Dispatch.flowFlag != 0)
            awaitJvm(key);
        }
        Jvm.lookup(key);
      }

      long p = NativeObjectProxy.thunkFor(Jvm.current(), decodeString(""));
      Log.flush();
      return p;
    }
    catch (Throwable t) {
      java.io.StringWriter sw = new java.io.StringWriter();
      t.printStackTrace(new java.io.PrintWriter(sw));
      Log.log(3, sw.toString());

      return 0; // Represents error
    } // end catch
  }

  /**
   * Initialize JIntegra.
   * If this is the initialization call, then the following operations
   * are performed at this time:
   * <ul>
   * <li> The native library is loaded and COM is initialized.
   * <li> If {@code comInitArgs} is empty, the JVM is registered under
   * {@code key}.
   * <li> Otherwise, the first token of {@code comInitArgs} names a class
   * whose static entry method is invoked in a new daemon thread with the
   * remaining tokens as its String[] parameter, and the call waits until
   * a JVM is registered under {@code key}.
   * </ul>
   *
   * @param comInitArgs The string to use for the command line when initializing COM.
   * @param key         The key under which the JVM should be registered.
   * @return A status string, or null on failure.
   */
  public static synchronized String init(String comInitArgs,
                                         String key) {
    return init(comInitArgs, key, null);
  }


  /**
   * Initialize JIntegra.
   * If this is the initialization call, then the following operations
   * are performed at this time:
   * <ul>
   * <li> The native library is loaded and COM is initialized.
   * <li> If {@code comInitArgs} is empty, the JVM is registered under
   * {@code key}.
   * <li> Otherwise, the first token of {@code comInitArgs} names a class
   * whose static entry method is invoked in a new daemon thread with the
   * remaining tokens as its String[] parameter, and the call waits until
   * a JVM is registered under {@code key}.
   * </ul>
   *
   * @param comInitArgs The string to use for the command line when initializing COM.
   * @param key         The key under which the JVM should be registered.
   * @param logFileName Optional log file name or pathname; standard output
   *                    and error are redirected to it.
   * @return A status string, or null on failure.
   */
  public static synchronized String init(String comInitArgs, String key, String logFileName) {
    boolean ok_to_check = Dispatch.flowFlag == 0;

    if (logFileName != null && logFileName.trim().length() != 0) {
      try {
        java.io.PrintStream ps = new java.io.PrintStream(new java.io.FileOutputStream(logFileName));
        System.setOut(ps);
        System.setErr(ps);
      }
      catch (java.io.IOException iox) {
      }
    }

    initStarted = true;

    if (comInitialized)
      return decodeString("");

    Log.log(3, decodeString(""));

    try {
      boolean suppressRpcInitCheck = ComSettings.suppressRpcInitCheck();
      boolean mtsServer = ComSettings.isMtsServer();
      boolean client = ComSettings.isClient();

      try {
        Class logLocator = Class.forName(decodeString(""));
        Method register = logLocator.getMethod(decodeString(""));
        register.invoke(null);
        Log.log(3, decodeString(""));
      } catch (Throwable t) { /* intentionally ignored */
      }
      System.loadLibrary(decodeString(""));

      String string = initializeCOM(suppressRpcInitCheck, mtsServer, client);
      if (string == null) {
        Log.logWarn(ErrorMessages.FAILED_TO_INITIALIZE_NATIVE_CODE_LIBRARY);
        Log.flush();
        return null;
      }
      comInitialized = true;

      Log.log(3, string);

      if (comInitArgs == null || comInitArgs.length() == 0) {
        Jvm.register(key);
        if (ok_to_check) {
          Log.flush();
          return decodeString("") + string;
        }
      }

      Vector v = new Vector();
      StringTokenizer st = new StringTokenizer(comInitArgs);
      String eclass = st.nextToken();

      while (ok_to_check ? st.hasMoreTokens() : true) {
        v.addElement(st.nextElement());
      }

      String[] args = new String[v.size()];
      int index = 0;

      if (ok_to_check) {
        for (java.util.Enumeration e = v.elements();
             ok_to_check ? e.hasMoreElements() : true;
             index++) {
          args[index] = e.nextElement() + "";

          if (!ok_to_check) break;
        }

        Method entryMethod = Class.forName(eclass).getMethod(decodeString(""), new Class[]{String[].class});
        Thread entryThread = new Thread(new NativeInitInproc(entryMethod, args), decodeString(""));
        entryThread.setDaemon(true);
        entryThread.start();

        awaitJvm(key);
      }

      Log.flush();
      return decodeString("") + string;
    }
    catch (Throwable e) {
      Log.logWarn(ErrorMessages.translate(ErrorMessages.INITIALIZE_FAILED, e));
    }
    Log.flush();
    return null;
  }

  /*
   * External functions *
   */
  private native static String initializeCOM(boolean suppressRpcInitCheck,
                                             boolean mtsServer, boolean isClientFlag);

  private static boolean comInitialized = false;

  private static String decodeString(String s) {
    char[] c = s.toCharArray();
    int len = c.length;
    for (int i = 0; i < len; i++)
      c[i] ^= xorkey[i % xorkey.length];
    return new String(c);
  }

  private static int[] xorkey = {20, 16, 106, 30, 19};
}

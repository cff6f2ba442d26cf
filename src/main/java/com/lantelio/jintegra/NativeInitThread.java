/*
 * Runs COM initialization on a daemon thread and hands its result string to callers.
 * startComWithFlags starts the thread while holding the shared lock and waits on that lock; run
 * calls NativeObjRef.initializeCOM, stores the result in comResult, sets initDone and notifies the
 * lock. The thread then stays alive by sleeping. Once initDone is set, later calls return the
 * stored result without starting a thread.
 */
package com.lantelio.jintegra;

/**
 * Initializes COM on a dedicated daemon thread.
 *
 */
public class NativeInitThread implements Runnable {
  int comMode;
  boolean apartmentFlag;
  boolean debugFlag;
  boolean traceFlag;
  boolean serverFlag;
  boolean securityFlag;

  private NativeInitThread(int mode,
                           boolean apartmentFlag,
                           boolean debugFlag,
                           boolean traceFlag,
                           boolean serverFlag,
                           boolean securityFlag) {
    this.comMode = mode;
    this.apartmentFlag = apartmentFlag;
    this.debugFlag = debugFlag;
    this.traceFlag = traceFlag;
    this.serverFlag = serverFlag;
    this.securityFlag = securityFlag;
  }

  public void run() {
    try {
      Log.logInfo(decodeString(""));
      comResult = NativeObjRef.initializeCOM(comMode, apartmentFlag, debugFlag, traceFlag, serverFlag, securityFlag);
    } catch (Throwable t) {
      Log.logWarn(ErrorMessages.translate(ErrorMessages.ERROR_CALLING_INITIALIZE_COM, t));
    }

    // Set even when initializeCOM threw, so waiting callers still wake up; in that case comResult
    // stays null.
    initDone = true;

    synchronized (lock) {
      lock.notifyAll();
    }

    // Keep the thread that initialized COM alive
    try {
      // Only an interrupt ends this loop and lets the thread finish.
      while (true) {
        Thread.sleep(100000);
      }
    } catch (InterruptedException ie) {
    }
  }

  static Object lock = new Object();
  /**
   * Volatile so the check outside the lock in startComWithFlags sees the write made by the init
   * thread.
   */
  static volatile boolean initDone = false;
  static String comResult = null;

  static String startCom(int mode,
                         boolean apartmentFlag) throws InterruptedException {
    // The debug, trace, server and security flags are all passed as false.
    return startComWithFlags(mode, apartmentFlag, false, false, false, false);
  }

  static String startComWithFlags(int mode,
                                  boolean apartmentFlag,
                                  boolean debugFlag,
                                  boolean traceFlag,
                                  boolean serverFlag,
                                  boolean securityFlag) throws InterruptedException {
    boolean b = Dispatch.flowFlag != 0;
    if (initDone) return comResult;

    boolean waitForInit = true;
    synchronized (lock) {
      // Checked again under the lock, because initDone may have been set after the unsynchronized
      // check.
      if (initDone) waitForInit = false;

      if (waitForInit) {
        Thread t = new Thread(new NativeInitThread(mode, apartmentFlag,
                debugFlag, traceFlag, serverFlag, securityFlag));
        t.setDaemon(true);
        t.setName(decodeString(""));
        t.start();

        // When Dispatch.flowFlag is zero, this waits on the lock until run sets initDone, checking
        // the flag again after each wakeup.
        while (true) {
          if (b ? true : !initDone) {
            lock.wait();
          } else {
            if (!b) break;
          }
        }
      }
    }

    return comResult;
  }

  private static String decodeString(String s) {
    char[] c = s.toCharArray();
    int len = c.length;
    for (int i = 0; i < len; i++)
      c[i] ^= xorkey[i % xorkey.length];
    return new String(c);
  }

  private static int[] xorkey = {93, 119, 54, 71, 57};
}

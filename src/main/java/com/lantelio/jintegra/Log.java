package com.lantelio.jintegra;

import com.lantelio.spi.Logger;
import com.lantelio.spi.Manager;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintStream;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.text.SimpleDateFormat;
import java.util.Date;

 /**
 * Logging facility.
 * <p>
 * All logging is performed using the Log class, which uses <code>System.err</code> for
 * logging unless a log file is specified.
 */
public final class Log {

    static private Logger logger;
    static {
        logger = (Logger) Manager.get(Log.primaryLoggerClass  != null ? Log.primaryLoggerClass  : (Log.primaryLoggerClass  =Logger.class),
                                      Log.fallbackLoggerClass != null ? Log.fallbackLoggerClass : (Log.fallbackLoggerClass=LoggerImpl.class)
                                      );
    }

    // log level constants
    static final int LEVEL_NONE  = 0;
    static final int LEVEL_ERROR = 1;
    static final int LEVEL_WARN  = 2;
    static final int LEVEL_INFO  = 3;
    
    static final String[] levelPrefixes = {
        "", xorDecode(""), xorDecode(""), xorDecode("")
    };

    static final String[] levelNames = {
        xorDecode(""),
        xorDecode(""),
        xorDecode(""),
        xorDecode("")
    };

    static SimpleDateFormat dateFormat = new SimpleDateFormat(xorDecode(""));

    static final boolean TRACE = true;
    static final boolean CONSOLE_MODE = true;

    // current level for logging
    static int level = LEVEL_INFO;

    static boolean isInfoEnabled() {
        return level >= LEVEL_INFO;
    }

    // Log file details
    static long m_logFlushInterval = 0;
    static long m_flushCount = 0;
    static String m_logFileName;
    static boolean m_showMemory = PropertyReader.showMemory();
    static Class primaryLoggerClass, fallbackLoggerClass;

    // Start logging as configured by the properties
    static {
        String file = PropertyReader.getLogFileName();
        int initialLevel = PropertyReader.getLogLevel();
        if (initialLevel != 0) {
            if (file != null) {
                logImmediately(initialLevel, file);
                if (Dispatch.controlFlag != 0) {
                    logImmediately(initialLevel, System.err);
                }
            } else {
                logImmediately(initialLevel, System.err);
            }
        }
        m_logFlushInterval = PropertyReader.getLogFlushInterval();
    }

    /**
     * Log immediately to the file specified.
     * @param level the level to set for logging
     * @param file name of the log file to write to
     */
    public static void logImmediately(int level, String file) {
        m_logFileName = file;

        try {

            // Generate log file name
            boolean timeStampedFileNames = m_logFlushInterval != 0 || PropertyReader.useTimeStampedLogNames();
            String logFile = file;
            if (timeStampedFileNames) {
               int i = logFile.lastIndexOf('.');
               if (i >= 0) {
                  // Insert time stamp before extension
                  String ext = logFile.substring(i);
                  logFile = logFile.substring(0,i) + timestamp() + ext;
               }
            }

            logInfo(xorDecode("") + logFile);

            PrintStream out = new PrintStream(new FileOutputStream(logFile));
            logImmediately(level, out);

        } catch (IOException e) {
            System.err.println(ErrorMessages.translate(ErrorMessages.CANNOT_CREATE_LOG_FILE, e));
        }
    }
    
    // current time formatted for use in log file names
    private static String timestamp() {

        SimpleDateFormat df = new SimpleDateFormat(xorDecode(""));

        return df.format(new Date());
    }
    
    /**
     * @param level the level to set for logging
     * @param out the PrintStream to use for logging
     */
    synchronized static public void logImmediately(int level, PrintStream out) {
        if (level < LEVEL_NONE || level > LEVEL_INFO) throw new RuntimeException(ErrorMessages.LOG_IMMEDIATELY_INVALID_LOG_LEVEL);

        if (out == System.err) {
            logInfo(xorDecode(""));
        }
        if (out == System.out) {
            logInfo(xorDecode(""));
        }

        Log.level = level;
        logger.suggestOutput(out);
        logger.println(Log.LEVEL_WARN, xorDecode("") + LogState.productInfo + xorDecode("") + new Date() + xorDecode("") + Log.level + xorDecode("") + levelNames[Log.level] + "");
        logger.println(Log.LEVEL_WARN, xorDecode("") + Dispatch.runtimeInfo);

        try {
            ClassLoader classLoader = Log.class.getClassLoader();

            logger.println (Log.LEVEL_WARN, xorDecode("") + (classLoader==null ? xorDecode("") : classLoader));
        } catch (Throwable t) {
            logger.println (Log.LEVEL_WARN, xorDecode(""));
        }

        try {
            logger.println(Log.LEVEL_WARN, xorDecode("") + System.getProperties().getProperty(xorDecode("")));
            logger.println(Log.LEVEL_WARN, xorDecode("") + System.getProperties().getProperty(xorDecode("")));
            logger.println(Log.LEVEL_WARN, xorDecode("") + System.getProperties().getProperty(xorDecode("")));
            logger.println(Log.LEVEL_WARN, xorDecode("") + System.getProperties().getProperty(xorDecode("")));
            logger.println(Log.LEVEL_WARN, xorDecode("") + System.getProperties().getProperty(xorDecode("")) + "" + System.getProperties().getProperty(xorDecode("")) + "" + System.getProperties().getProperty(xorDecode("")));
        } catch (Throwable t) {
            logger.println (Log.LEVEL_WARN, xorDecode(""));
        }
    }

    /**
     * Log a warning message.
     * @param s the warning message
     */
    static void logWarn(String s) {
        log(LEVEL_WARN, s);
    }

    /**
     * Log an informative message.
     * @param s the informative message
     */
    static void logInfo(String s) {
        log(LEVEL_INFO, s);
    }

    /**
     * Print a stack trace as an informative message.
     */
    public static void printStackTrace() {
        try {
            throw new Exception(ErrorMessages.DELIBERATE_EXCEPTION);
        } catch (Exception e) {
            StringWriter sw = new StringWriter();
            PrintWriter pw = new PrintWriter(sw);
            e.printStackTrace(pw);
            pw.flush();
            logInfo(sw.toString());
        }
    }

    /**
     * Print a stack trace as an informative message.
     * @param t the throwable that caused the stack trace
     */
    public static void printStackTrace(Throwable t) {
        StringWriter sw = new StringWriter();
        PrintWriter pw = new PrintWriter(sw);
        t.printStackTrace(pw);
        pw.flush();
        logInfo(sw.toString());
    }

    public static boolean verboseOutput;


    private synchronized static void flushIfDue() {
        m_flushCount++;
        if (m_flushCount >= m_logFlushInterval) {
            m_flushCount = Long.MIN_VALUE; // the lines that reopening logs count for nothing
            logImmediately(level, m_logFileName);
            m_flushCount = 0;
        }
    }
    /**
     * Log a message.
     * @param level the level used for logging
     * @param s the message to log
     */
    static public void log(int level, String s) {
        if (logger==null || Log.level < level) return;

        // Reopen the log file once the flush interval is reached
        if (m_logFlushInterval != 0 && m_logFileName != null) flushIfDue();

        String infoTime = m_showMemory ? (xorDecode("") + Runtime.getRuntime().freeMemory() + "") : "";
        logger.println(level, System.currentTimeMillis() + infoTime + " " + levelPrefixes[level] + s);
    }

    public static void flush() {
        logger.flush();
    }

    private static String xorDecode(String s) {
        char[] chars = s.toCharArray();
        int len = chars.length;
        for (int i = 0; i < len; i++) {
            // decode each character using XOR with position-based key
            switch (i % 5) {
                case 0: chars[i] ^= 59; break;
                case 1: chars[i] ^= 91; break;
                case 2: chars[i] ^= 4; break;
                case 3: chars[i] ^= 39; break;
                default: chars[i] ^= 10; break;
                }
        }
        return new String(chars);
    }
}

package com.lantelio.spi;

import java.io.PrintStream;

/**
 * Receives the runtime's log lines.
 */
public interface Logger {

    /** The stream the log lines go to from now on. */
    void suggestOutput(PrintStream out);

    void println(int level, String line);

    void flush();
}

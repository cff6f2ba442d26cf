package com.lantelio.jintegra;

import com.lantelio.spi.Logger;

import java.io.PrintStream;

/**
 * The default logger: silent until Log hands it a stream, then writes each line to it.
 */
public class LoggerImpl implements Logger {

    private PrintStream out;

    public synchronized void suggestOutput(PrintStream out) {
        this.out = out;
    }

    public synchronized void println(int level, String line) {
        if (out != null) {
            out.println(line);
        }
    }

    public synchronized void flush() {
        if (out != null) {
            out.flush();
        }
    }
}

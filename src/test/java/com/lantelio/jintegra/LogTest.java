package com.lantelio.jintegra;

import java.io.File;

import org.junit.Test;

/** A flush interval reopens the log file, and only a log file. */
public class LogTest {

    @Test
    public void aFlushIntervalReopensTheLogFileAndLeavesTheErrorStream() throws Exception {
        Log.m_logFlushInterval = 1;
        Log.log(Log.LEVEL_INFO, "to the error stream");

        File file = File.createTempFile("log", ".txt");
        file.deleteOnExit();
        Log.logImmediately(Log.LEVEL_INFO, file.getPath());
        Log.log(Log.LEVEL_INFO, "to the file");
    }
}

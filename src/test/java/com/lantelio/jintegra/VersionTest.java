/*
 * Runs Version.main with System.out redirected into a buffer, then checks the printed line count
 * and that the third line is ErrorMessages.IS and the version.
 */
package com.lantelio.jintegra;

import static org.junit.Assert.assertEquals;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import org.junit.Test;

public class VersionTest {

    @Test
    public void mainPrintsTheBannerTheVersionAndTheJvmLines() throws Exception {
        PrintStream stdout = System.out;
        ByteArrayOutputStream buffer = new ByteArrayOutputStream();
        System.setOut(new PrintStream(buffer, true));
        try {
            Version.main(new String[0]);
        } finally {
            System.setOut(stdout);
        }
        // Limit -1 keeps trailing empty strings, so a final newline adds one element.
        String[] lines = buffer.toString().split("\r?\n", -1);
        // banner, blank line, the version line and five JVM lines
        assertEquals(9, lines.length);
        assertEquals(ErrorMessages.IS + " " + Version.getVersion(), lines[2]);
    }
}

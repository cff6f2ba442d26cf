/*
 * Tests the licence tooling: the tool's main entry point, two of its private jar-rewriting methods
 * reached by reflection, and the refusal of bad licence input. The jar tests build a fresh
 * one-entry jar with jar() and check the result either through captured standard error or through
 * the entry list that entries() reads back.
 */
package com.dorrotor.license;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.PrintStream;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;
import java.util.jar.JarOutputStream;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class LicenceTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /**
     * Closing the stream finishes the entry and writes the jar's directory, without which JarFile
     * could not open the file.
     */
    private File jar() throws Exception {
        File jar = folder.newFile("product.jar");
        JarOutputStream out = new JarOutputStream(new FileOutputStream(jar));
        out.putNextEntry(new JarEntry("a.txt"));
        out.write("content".getBytes());
        out.close();
        return jar;
    }

    private static List entries(File jar) throws Exception {
        JarFile file = new JarFile(jar);
        List names = new ArrayList();
        for (JarEntry e : Collections.list(file.entries())) {
            names.add(e.getName());
        }
        file.close();
        return names;
    }

    @Test
    public void theToolReportsAJarWithoutTheLicenceEntry() throws Exception {
        File jar = jar();
        PrintStream stderr = System.err;
        ByteArrayOutputStream report = new ByteArrayOutputStream();
        // An autoflushing stream captures what the tool prints to standard error, and finally
        // restores the real stream even when main throws.
        System.setErr(new PrintStream(report, true));
        try {
            JintegraLicenseTool.main(new String[] {"", jar.getPath()});
        } finally {
            System.setErr(stderr);
        }
        // the jar it looked in, then the report of the missing entry naming it
        String[] lines = report.toString().split("\r?\n");
        // split drops trailing empty strings, so a final line break does not shift the
        // second-to-last index.
        assertEquals(jar.getPath(), lines[lines.length - 2]);
    }

    @Test
    public void installingThenRemovingTheLicenceEntryRewritesTheJar() throws Exception {
        File jar = jar();
        // the notice file: its name is emptied, and the tool computes this path for it
        File notice = new File("null");
        // The path is relative, so the file lands in the working directory; createNewFile fails on
        // an existing file, and finally removes it whatever happens.
        assertTrue(notice.createNewFile());
        try {
            FileOutputStream text = new FileOutputStream(notice);
            text.write("notice".getBytes());
            text.close();
            JintegraLicenseTool tool = new JintegraLicenseTool();
            // Both methods are private, so they are looked up by their single String parameter and
            // then opened with setAccessible.
            Method install = JintegraLicenseTool.class.getDeclaredMethod("processJar", String.class);
            Method remove = JintegraLicenseTool.class.getDeclaredMethod("rewriteJar", String.class);
            install.setAccessible(true);
            remove.setAccessible(true);

            install.invoke(tool, jar.getPath());
            // The list follows the jar's own entry order, so the installed entry comes before
            // a.txt.
            assertEquals(java.util.Arrays.asList("", "a.txt"), entries(jar));
            JarFile installed = new JarFile(jar);
            byte[] content = new byte[6];
            new java.io.DataInputStream(installed.getInputStream(installed.getJarEntry(""))).readFully(content);
            assertEquals("notice", new String(content));
            installed.close();

            remove.invoke(tool, jar.getPath());
            assertEquals(Collections.singletonList("a.txt"), entries(jar));
        } finally {
            notice.delete();
        }
    }

    @Test
    public void aMalformedLicenceFileAndAMissingOneAreRefused() {
        try {
            // The document ends inside open elements, so loading must throw rather than return a
            // partial licence.
            new JintegraLicParser().load("licence.xml", new ByteArrayInputStream("<licence><key>".getBytes()));
            fail();
        } catch (LicenseException refused) {
        }
        try {
            new JintegraLicenseManager().load();
            fail();
        } catch (LicenseException refused) {
        }
    }
}

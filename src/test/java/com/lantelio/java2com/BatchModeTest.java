/*
 * Runs Main through run() in batch mode, with a settings file as its only argument, and checks the
 * status in the first element of the result, the printed text and the IDL and wrapper files
 * written. settingsFile() writes that XML beside the output folder: class spec, cached names, a
 * fixed type library UUID, a preset listener UUID and a class path. programClasspath() keeps the
 * program's own class path to java2com's classes.
 */
package com.lantelio.java2com;

import static com.lantelio.java2com.WindowTesting.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.FileOutputStream;
import java.io.PrintStream;
import java.util.Hashtable;
import java.util.jar.JarEntry;
import java.util.jar.JarOutputStream;

import org.junit.Test;

public class BatchModeTest {

    /**
     * The type library UUID is searched for in the IDL; the two listener UUIDs are preset in the
     * cache, so the listener's wrapper and event forwarder get predictable file names.
     */
    static final String TYPELIB = "6e0f8a52-3c1d-11ee-9d41-0242ac120002";
    static final String IID = "21111111-2222-3333-4444-555555555555";
    static final String EVENT_IID = "31111111-2222-3333-4444-555555555555";

    /** java2com's own classes only: batch mode must load the samples from the settings file's class path. */
    static String programClasspath() throws Exception {
        // The code source location is the folder or jar Main was loaded from, and going through a
        // URI decodes escaped characters such as spaces.
        return new File(Main.class.getProtectionDomain().getCodeSource().getLocation().toURI()).getPath();
    }

    static final String SAMPLES = THERMOMETER + ", " + COUNTER;
    /**
     * getClass mapped to an empty name is left out of the output, while increment is renamed Step;
     * the tests look for both in the IDL.
     */
    static final String NAMES = "<name key=\"getClass\" value=\"\"/><name key=\"increment\" value=\"Step\"/>";

    static File settingsFile(File outputDir, String classSpec, String names, String classPath) throws Exception {
        // The file sits beside the output folder, not in it, so the folder holds only generated
        // files, which the count of six relies on.
        File file = new File(outputDir.getParentFile(), outputDir.getName() + ".xml");
        PrintStream out = new PrintStream(new FileOutputStream(file));
        out.println("<?xml version=\"1.0\"?>");
        out.println("<settings><classSpec>" + classSpec + "</classSpec>");
        out.println("<options typeLibName=\"Weather\" typelibUuid=\"" + TYPELIB + "\" outputDir=\"" + outputDir + "\"/>");
        out.println("<saveOnExit>false</saveOnExit>");
        out.println("<nameCache>" + names + "</nameCache>");
        // The key is the listener's name with '$' replaced by '.', and the same IID serves as both
        // class UUID and interface IID.
        out.println("<uuidCache><uuids key=\"" + LISTENER.replace('$', '.') + "\" classUuid=\"" + IID + "\" iid=\"" + IID
                + "\" eventIid=\"" + EVENT_IID + "\"/></uuidCache>");
        // Separators at both ends give the class path empty entries, which the run must tolerate.
        out.println("<classPath>" + File.pathSeparator + classPath + File.pathSeparator + "</classPath></settings>");
        out.close();
        return file;
    }

    @Test
    public void generatesFromASettingsFile() throws Exception {
        File outputDir = newFolder("batch");
        // missing.jar does not exist, yet the run still succeeds, so an unreadable class path
        // entry is passed over.
        String[] result = run(programClasspath(), Main.class.getName(),
                settingsFile(outputDir, SAMPLES, NAMES, "missing.jar" + File.pathSeparator + sampleClasses()).getPath());
        assertEquals(result[2], "0", result[0]);
        assertTrue(result[1].trim().endsWith("Weather")); // the status line

        String idl = read(new File(outputDir, "Weather"));
        assertTrue(idl.contains(TYPELIB));
        assertTrue(idl.contains("getDegrees") && idl.contains("alarmRaised") && idl.contains("Step"));
        assertFalse(idl.contains("getClass") || idl.contains("addAlarmListener") || idl.contains("removeAlarmListener"));
        // the listener's methods take their dispids in name order, in the IDL, the wrapper and the event forwarder
        Class listener = Samples.AlarmListener.class;
        assertTrue(idl.contains("50030001" + listener.getMethod("alarmCleared"))
                && idl.contains("50030002" + listener.getMethod("alarmRaised", int.class, String.class)));

        Hashtable wrappers = wrappers(outputDir, "Weather");
        // Three wrappers, since dropping getClass keeps java.lang.Class and the types it brings
        // out of the run.
        assertEquals(3, wrappers.size());
        // formatUuid of the cached IID is the listener wrapper's file name.
        String listenerWrapper = ComWrapperGenerator.formatUuid(new com.lantelio.jintegra.Uuid(IID));
        assertEquals(listenerWrapper, wrappers.get(LISTENER));
        String n = System.lineSeparator();
        String wrapper = read(new File(outputDir, listenerWrapper));
        assertTrue(wrapper.contains("alarmCleared" + n + "50030001" + n) && wrapper.contains("alarmRaised" + n + "50030002" + n));
        // the event forwarder of the listener interface: named by its event IID, it fires the methods' dispids
        String forwarder = read(new File(outputDir, ComWrapperGenerator.formatUuid(new com.lantelio.jintegra.Uuid(EVENT_IID))));
        assertTrue(forwarder.contains("alarmCleared" + 0x50030001) && forwarder.contains("alarmRaised" + 0x50030002));
        assertEquals(6, outputDir.list().length);
        // a field's getter and setter take the field's dispid, counted from 1 as in the IDL
        assertTrue(idl.contains("40030001" + Samples.Thermometer.class.getField("degrees")));
        String thermometer = read(new File(outputDir, (String) wrappers.get(THERMOMETER)));
        // Splitting on name, line break and dispid gives three parts only when that text occurs
        // exactly twice, once each for getter and setter; the -1 limit keeps a trailing empty
        // part.
        assertEquals(3, thermometer.split("degrees" + n + "40030001" + n, -1).length);
    }

    @Test
    public void aListenerMethodLeftOutByNameTakesNoDispid() throws Exception {
        File outputDir = newFolder("left-out");
        // The extra mapping drops alarmCleared, so alarmRaised moves up to the first listener
        // dispid and the forwarder no longer fires the dropped method.
        String[] result = run(programClasspath(), Main.class.getName(),
                settingsFile(outputDir, SAMPLES, NAMES + "<name key=\"alarmCleared\" value=\"\"/>", sampleClasses().getPath()).getPath());
        assertEquals(result[2], "0", result[0]);
        Class listener = Samples.AlarmListener.class;
        assertTrue(read(new File(outputDir, "Weather")).contains("50030001" + listener.getMethod("alarmRaised", int.class, String.class)));
        String forwarder = read(new File(outputDir, ComWrapperGenerator.formatUuid(new com.lantelio.jintegra.Uuid(EVENT_IID))));
        assertTrue(forwarder.contains("alarmRaised" + 0x50030001) && !forwarder.contains("alarmCleared"));
    }

    @Test
    public void aFailedGenerationExitsWithAnError() throws Exception {
        // The class cannot be found on a class path that holds only separators, so the status must
        // be 1.
        String[] result = run(programClasspath(), Main.class.getName(),
                settingsFile(newFolder("failed"), "no.such.Sample", "", "").getPath());
        assertEquals("1", result[0]);
    }

    @Test
    public void anEscapedLessThanIsText() throws Exception {
        // the entity's name is hidden: "&;" stands for '<'
        assertEquals("a < b", readSettings(settingsFile(newFolder("text"), "a &; b", "", "")).classSpec.value);
    }

    @Test
    public void aMissingSettingsFilePrintsItsMessage() throws Exception {
        File missing = new File(newFolder("batch"), "none.xml");
        String[] result = run(programClasspath(), Main.class.getName(), missing.getPath());
        // A missing settings file is not a failure: the status is 0, the message arrives in the
        // third element, and the empty folder shows nothing was written.
        assertEquals("0", result[0]);
        assertEquals(Messages.SETTINGS_FILE_NOT_EXIST + System.lineSeparator(), result[2]);
        assertEquals("", result[1]);
        assertEquals(0, missing.getParentFile().list().length);
    }

    @Test
    public void twoArgumentsPrintTheHelpText() throws Exception {
        String[] result = run(programClasspath(), Main.class.getName(), "a.xml", "b.xml");
        assertEquals("0", result[0]);
        assertEquals(Messages.MAIN_HELP_MESSAGE + System.lineSeparator(), result[1]);
    }

    @Test
    public void generatesFromAJarOnTheClassPath() throws Exception {
        File outputDir = newFolder("jar");
        File jar = new File(outputDir.getParentFile(), outputDir.getName() + ".jar");
        JarOutputStream out = new JarOutputStream(new FileOutputStream(jar));
        String counterFile = COUNTER.replace('.', '/') + ".class";
        out.putNextEntry(new JarEntry(counterFile));
        // Only Counter's class file goes into the jar, stored under its package path so a class
        // loader can find it there.
        out.write(java.nio.file.Files.readAllBytes(new File(sampleClasses(), counterFile).toPath()));
        out.close();
        // the class spec names the jar, which the class path lists; getClass is kept, so java.lang.Class brings hundreds
        String[] result = run(programClasspath(), Main.class.getName(),
                settingsFile(outputDir, jar.getPath(), "", "no-such-folder" + File.pathSeparator + jar).getPath());
        assertEquals(result[2], "0", result[0]);
        assertTrue(wrappers(outputDir, "Weather").containsKey(COUNTER));
        assertTrue(wrapperFiles(outputDir, "Weather") > 100);
    }
}

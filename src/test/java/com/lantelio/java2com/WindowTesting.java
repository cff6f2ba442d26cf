package com.lantelio.java2com;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.awt.EventQueue;
import java.awt.GraphicsEnvironment;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Hashtable;
import java.util.concurrent.TimeUnit;

import javax.swing.JFileChooser;

import org.junit.Assume;

/** What the java2com tests share: running the program, driving its windows, reading what it wrote. */
class WindowTesting {

    static final String THERMOMETER = Samples.Thermometer.class.getName();
    static final String COUNTER = Samples.Counter.class.getName();
    static final String LISTENER = Samples.AlarmListener.class.getName();

    /** The folder the sample classes were compiled to. */
    static File sampleClasses() throws Exception {
        return new File(Samples.class.getProtectionDomain().getCodeSource().getLocation().toURI());
    }

    static File newFolder(String name) throws IOException {
        return Files.createTempDirectory(name).toFile();
    }

    /** Runs a main class in a new JVM; returns its exit code, stdout and stderr. */
    static String[] run(String classpath, String mainClass, String... args) throws Exception {
        File out = File.createTempFile("out", ".txt"), err = File.createTempFile("err", ".txt");
        String[] command = new String[4 + args.length];
        command[0] = new File(System.getProperty("java.home"), "bin/java").getPath();
        command[1] = "-cp";
        command[2] = classpath;
        command[3] = mainClass;
        System.arraycopy(args, 0, command, 4, args.length);
        Process process = new ProcessBuilder(command).redirectOutput(out).redirectError(err).start();
        assertTrue("ended in time", process.waitFor(120, TimeUnit.SECONDS));
        return new String[] { "" + process.exitValue(), read(out), read(err) };
    }

    static String read(File file) throws IOException {
        return new String(Files.readAllBytes(file.toPath()), "UTF-8");
    }

    /** The generated files that the class list names, by class: checks each is there and names its class. */
    static Hashtable wrappers(File outputDir, String libName) throws IOException {
        Hashtable wrappers = new Hashtable();
        BufferedReader reader = new BufferedReader(new FileReader(new File(outputDir, libName + ".java")));
        for (String line; (line = reader.readLine()) != null;) {
            for (String name : Arrays.asList(THERMOMETER, COUNTER, LISTENER)) {
                if (line.startsWith(name) && line.length() > name.length()) {
                    File wrapper = new File(outputDir, line.substring(name.length()));
                    assertTrue(read(wrapper).contains(name.replace('$', '.')));
                    wrappers.put(name, wrapper.getName());
                }
            }
        }
        reader.close();
        return wrappers;
    }

    /** The wrapper files that the class list names: checks that each of its classes has one of its own. */
    static int wrapperFiles(File outputDir, String libName) throws IOException {
        String classList = read(new File(outputDir, libName + ".java"));
        int files = 0;
        for (String name : outputDir.list()) {
            files += classList.contains(name + System.lineSeparator()) ? 1 : 0;
        }
        assertEquals(classList.trim().split("\\s+").length, files);
        return files;
    }

    static void assumeDisplay() {
        Assume.assumeFalse("needs a display (xvfb-run)", GraphicsEnvironment.isHeadless());
    }

    static void onEdt(Runnable action) throws Exception {
        EventQueue.invokeAndWait(action);
    }

    /** Fires an action on the window's handler from another thread: it may open a modal dialog. */
    static void fire(final java.awt.event.ActionListener handler, final Object source) {
        new Thread() {
            public void run() {
                try {
                    EventQueue.invokeAndWait(() -> handler.actionPerformed(new ActionEvent(source, ActionEvent.ACTION_PERFORMED, "")));
                } catch (Exception ex) {
                    throw new RuntimeException(ex);
                }
            }
        }.start();
    }

    /** The showing window of that type, waiting for it to open. */
    static Window waitFor(Class type) throws InterruptedException {
        for (int i = 0; i < 300; i++) {
            for (Window window : Window.getWindows()) {
                if (type.isInstance(window) && window.isShowing()) {
                    return window;
                }
            }
            Thread.sleep(50);
        }
        throw new AssertionError(type + " did not open");
    }

    static void waitClosed(Window window) throws Exception {
        for (int i = 0; i < 300 && window.isShowing(); i++) {
            Thread.sleep(50);
        }
        assertEquals(false, window.isShowing());
        onEdt(() -> { });
    }

    static Component find(Container container, Class type) {
        for (Component component : container.getComponents()) {
            if (type.isInstance(component)) {
                return component;
            }
            if (component instanceof Container && find((Container) component, type) != null) {
                return find((Container) component, type);
            }
        }
        return null;
    }

    static Object field(Object owner, String name) throws Exception {
        java.lang.reflect.Field field = owner.getClass().getDeclaredField(name);
        field.setAccessible(true);
        return field.get(owner);
    }

    /** Reads a settings file the way batch mode does. */
    static SettingsDocument readSettings(File file) throws Exception {
        java.io.PushbackReader reader = new java.io.PushbackReader(new FileReader(file), 2);
        SettingsDocument settings = new SettingsDocument(new SettingsElement(reader));
        reader.close();
        return settings;
    }

    /** Picks the file in the open JFileChooser and approves it. */
    static void choose(final File file) throws Exception {
        Window dialog = waitFor(javax.swing.JDialog.class);
        final JFileChooser chooser = (JFileChooser) find(dialog, JFileChooser.class);
        onEdt(() -> {
            chooser.setSelectedFile(file);
            chooser.approveSelection();
        });
        waitClosed(dialog);
        onEdt(() -> { }); // the handler goes on after its dialog closes
    }

    /** Picks the file in the open AWT FileDialog and closes it. */
    static void chooseInFileDialog(final File directory, final String fileName) throws Exception {
        final java.awt.FileDialog dialog = (java.awt.FileDialog) waitFor(java.awt.FileDialog.class);
        Thread.sleep(300);
        onEdt(() -> {
            dialog.setDirectory(directory.getPath() + File.separator);
            dialog.setFile(fileName);
            dialog.setVisible(false);
        });
        onEdt(() -> { });
    }
}

/*
 * Drives the Swing window MainDialog end to end. Each test opens it through its main method, waits
 * for it to show, and disposes it afterwards on the event thread. Helpers add the compiled sample
 * classes as a class path folder, tick classes with synthetic mouse clicks on their tree rows, and
 * run a generate into a temporary folder, answering each file chooser with WindowTesting's choose.
 * Actions that may open a modal dialog go through fire, which posts them from another thread so
 * the test thread stays free to find and close that dialog. The exit test runs the window in a
 * separate JVM, since exiting ends the process.
 */
package com.lantelio.java2com;

import static com.lantelio.java2com.WindowTesting.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.MouseEvent;
import java.io.File;
import java.util.Enumeration;

import javax.swing.JButton;
import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

public class SwingWindowTest {

    /**
     * The window under test; savesAndLoadsTheSettings reassigns it when it reopens the window, so
     * closeWindow disposes whichever one is open last.
     */
    MainDialog window;

    @Before
    public void openWindow() throws Exception {
        // Skips each test, rather than failing it, when the JVM is headless.
        assumeDisplay();
        MainDialog.main(new String[0]);
        // waitFor polls the open windows every 50 ms, up to 300 times, until a showing MainDialog
        // appears.
        window = (MainDialog) waitFor(MainDialog.class);
    }

    @After
    public void closeWindow() throws Exception {
        // Null when setup stopped early, for example when the display assumption skipped the test.
        if (window != null) {
            onEdt(() -> window.dispose());
        }
    }

    static ClassTreeNode classNode(JTree tree, String className) {
        DefaultMutableTreeNode root = (DefaultMutableTreeNode) tree.getModel().getRoot();
        // Walks the whole tree in preorder and returns the first ClassTreeNode whose className
        // matches, or null if no node does.
        for (Enumeration e = root.preorderEnumeration(); e.hasMoreElements();) {
            Object node = e.nextElement();
            if (node instanceof ClassTreeNode && ((ClassTreeNode) node).className.equals(className)) {
                return (ClassTreeNode) node;
            }
        }
        return null;
    }

    /** Adds the samples' folder with the class path button, then ticks the classes with clicks in the tree. */
    void addSamplesAndTick(String... classNames) throws Exception {
        // fire posts the button's action from another thread, so the file chooser it opens can be
        // answered here by choose.
        fire(window, window.addClasspathButton);
        choose(sampleClasses());
        final JTree tree = ClassTreeViewPanel.getTree(window.classTreePanel);
        for (final String className : classNames) {
            onEdt(() -> {
                // makeVisible expands the row's ancestors, so that getPathBounds gives the row's
                // rectangle and not null.
                TreePath path = new TreePath(classNode(tree, className).getPath());
                tree.makeVisible(path);
                Rectangle bounds = tree.getPathBounds(path);
                // Clicks 5 pixels in from the row's left edge, halfway down, with a click count of
                // 1; for example, bounds (20, 36, 120, 18) give the point (25, 45).
                tree.dispatchEvent(new MouseEvent(tree, MouseEvent.MOUSE_CLICKED, System.currentTimeMillis(), 0,
                        bounds.x + 5, bounds.y + bounds.height / 2, 1, false));
            });
        }
    }

    void generate(File outputDir) throws Exception {
        fire(window, window.browseOutputButton);
        choose(outputDir);
        // choose approved the folder, so the output field must now show exactly its path.
        assertEquals(outputDir.getPath(), window.outputDirectoryField.getText());
        onEdt(() -> {
            // The name is typed with an .idl suffix, yet the status field and the IDL file read
            // afterwards both use Weather alone.
            window.libraryNameField.setText("Weather.idl");
            // Calling the handler inside onEdt means the generate has ended when onEdt returns, so
            // the status can be checked right away.
            window.actionPerformed(new ActionEvent(window.generateButton, ActionEvent.ACTION_PERFORMED, ""));
        });
        assertEquals("Weather", window.statusField.getText());
    }

    @Test
    public void opensWithTheClassLibraryAndTheCurrentFolder() throws Exception {
        JTree tree = ClassTreeViewPanel.getTree(window.classTreePanel);
        DefaultMutableTreeNode root = (DefaultMutableTreeNode) tree.getModel().getRoot();
        assertEquals(2, root.getChildCount());
        assertEquals(ClassTreeViewPanel.RUNTIME_IMAGE, root.getChildAt(0).toString());
        assertTrue(classNode(tree, "java.lang.Object").getParent().toString().equals("java.lang"));
        String currentFolder = new File(".").getAbsolutePath();
        // Drops the final dot of the absolute path of ".", so "/work/proj/." becomes
        // "/work/proj/", which is how the tree and the output field show it.
        currentFolder = currentFolder.substring(0, currentFolder.length() - 1);
        assertEquals(currentFolder, root.getChildAt(1).toString());
        assertEquals(currentFolder, window.outputDirectoryField.getText());
        assertEquals(1, window.classTreePanel.getSaneClasspath().length); // the runtime image needs no class path
    }

    @Test
    public void addsAFolderAndTicksClasses() throws Exception {
        addSamplesAndTick(THERMOMETER, COUNTER);
        // The list comes back as COUNTER then THERMOMETER, although the clicks ticked them in the
        // other order.
        assertEquals(COUNTER + "," + THERMOMETER, window.classTreePanel.getSelectedClassesCommaSeparatedList());
        // Entry 0 is the one entry that was there before the folder was added, so the samples
        // folder follows it at index 1.
        assertEquals(sampleClasses().getPath(), window.classTreePanel.getSaneClasspath()[1]);
        // a click on the class's member list shows its members, which are not ticked
        JTree tree = ClassTreeViewPanel.getTree(window.classTreePanel);
        final TreePath path = new TreePath(classNode(tree, THERMOMETER).getPath());
        onEdt(() -> tree.expandPath(path));
        // Expanding the class fills in its members as children, more than five for Thermometer.
        assertTrue(classNode(tree, THERMOMETER).getChildCount() > 5);
        assertFalse(((CheckableTreeNode) classNode(tree, THERMOMETER).getFirstChild()).checkable);
    }

    @Test
    public void generatesTheSameFilesAsBatchMode() throws Exception {
        addSamplesAndTick(THERMOMETER, COUNTER);
        // typeNameMap is keyed by Method.toString(), which the + "" produces; this removes the
        // getClass() entry that the names test maps to an empty name.
        window.typeNameMap.remove(Object.class.getMethod("getClass") + ""); // left in the shared defaults by another test
        File outputDir = newFolder("swing");
        generate(outputDir);
        assertTrue(read(new File(outputDir, "Weather")).contains(Main.typelibUuid));
        // wrappers finds each of the three sample types, the listener included, in the class list
        // and checks that its file names it.
        assertEquals(3, wrappers(outputDir, "Weather").size());
        // wrapperFiles counts the output files listed in the class list and checks that every
        // listed name has a file.
        assertEquals(Main.classesAnalyzed.size(), wrapperFiles(outputDir, "Weather")); // hundreds, through java.lang.Class
    }

    @Test
    public void savesAndLoadsTheSettings() throws Exception {
        addSamplesAndTick(THERMOMETER);
        final File settings = new File(newFolder("settings"), "weather.xml");
        onEdt(() -> window.libraryNameField.setText("Weather"));
        fire(window, window.saveSettingsItem);
        choose(settings);
        // The first save enables the save-on-exit item.
        assertTrue(window.saveOnExitItem.isEnabled());
        onEdt(() -> window.saveOnExitItem.setSelected(true));
        // Saving a second time records save-on-exit as selected, which the reload checks at the
        // end.
        fire(window, window.saveSettingsItem);
        choose(settings);

        SettingsDocument saved = readSettings(settings); // what batch mode reads
        assertEquals(THERMOMETER, saved.classSpec.value);
        assertEquals("Weather", saved.options.values.elementAt(0));
        assertEquals(Main.typelibUuid, saved.options.values.elementAt(1));
        // The cache is keyed by dotted names, so "...Samples$Thermometer" is looked up as
        // "...Samples.Thermometer".
        assertTrue(saved.uuidCache.get(THERMOMETER.replace('$', '.')) instanceof String[]);

        String uuid = Main.typelibUuid;
        onEdt(() -> window.dispose());
        // Main.typelibUuid is static and outlives the window, so it is cleared here to show that
        // the reload restores it from the file.
        Main.typelibUuid = "";
        MainDialog.main(new String[0]);
        // The field is reassigned so that closeWindow disposes the reopened window.
        window = (MainDialog) waitFor(MainDialog.class);
        fire(window, window.loadSettingsItem);
        choose(settings);
        assertEquals(THERMOMETER, window.classTreePanel.getSelectedClassesCommaSeparatedList());
        assertEquals("Weather", window.libraryNameField.getText());
        assertEquals(uuid, Main.typelibUuid);
        assertTrue(window.saveOnExitItem.isSelected());
    }

    @Test
    public void theNamesDialogEditsTheNamesOfTheNextGenerate() throws Exception {
        addSamplesAndTick(THERMOMETER);
        fire(window, window.namesItem);
        final ClassSelectionDialog dialog = (ClassSelectionDialog) waitFor(ClassSelectionDialog.class);
        final ClassPropertyPanel panel = dialog.propertyPanel;
        onEdt(() -> {
            panel.classList.setSelectedValue(THERMOMETER, false);
            rename(panel, "getDegrees()", "Temperature");
            // An empty name for getClass(), which keeps it out of the generated IDL.
            rename(panel, "getClass()", "");
            panel.classList.setSelectedValue(COUNTER, false);
        });
        onEdt(() -> {
            try {
                ((JButton) field(dialog, "okButton")).doClick();
            } catch (Exception ex) {
                throw new RuntimeException(ex);
            }
        });
        // Besides waiting for the dialog to close, waitClosed flushes the event queue, so the OK
        // handler's work is done before typeNameMap is read.
        waitClosed(dialog);
        assertEquals("Temperature", window.typeNameMap.get(Samples.Thermometer.class.getMethod("getDegrees") + ""));

        File outputDir = newFolder("names");
        generate(outputDir);
        String idl = read(new File(outputDir, "Weather"));
        assertTrue(idl.contains("Temperature"));
        assertFalse(idl.contains("getClass()"));
        assertEquals(5, outputDir.list().length); // the class list, the IDL, two wrappers and the event forwarder
    }

    static void rename(ClassPropertyPanel panel, String member, String name) {
        // Selects the last row whose text ends with member, since a later match replaces an
        // earlier selection, then types the new name and presses add; callers run it on the event
        // thread.
        for (int i = 0; i < panel.memberList.getModel().getSize(); i++) {
            if (panel.memberList.getModel().getElementAt(i).toString().endsWith(member)) {
                panel.memberList.setSelectedIndex(i);
            }
        }
        panel.newNameField.setText(name);
        panel.addButton.doClick();
    }

    @Test
    public void aboutShowsItsDialog() throws Exception {
        // fire keeps the test thread free while the about dialog is open.
        fire(window, window.aboutItem);
        final AboutDialog about = (AboutDialog) waitFor(AboutDialog.class);
        onEdt(() -> about.actionPerformed(new ActionEvent(about.okButton, ActionEvent.ACTION_PERFORMED, "")));
        waitClosed(about);
    }

    @Test
    public void exitEndsTheProgramSavingTheSettingsFirst() throws Exception {
        File outputDir = newFolder("exit");
        File settings = BatchModeTest.settingsFile(outputDir, BatchModeTest.SAMPLES, BatchModeTest.NAMES, sampleClasses().getPath());
        // Runs ExitRun in a new JVM whose class path adds the samples folder, passing the settings
        // file's folder and its name.
        String[] result = run(BatchModeTest.programClasspath() + File.pathSeparator + sampleClasses(),
                ExitRun.class.getName(), settings.getParent(), settings.getName());
        // An exit code of 0, not ExitRun's final 3, shows that the Exit handler ended the process;
        // stderr is the failure message.
        assertEquals(result[2], "0", result[0]);
        SettingsDocument saved = readSettings(settings);
        assertEquals("Changed", saved.options.values.elementAt(0));
        // The library name changed after loading was written back on exit, together with the
        // save-on-exit flag.
        assertEquals("true", saved.saveOnExitNode.text);
    }

    /** Loads a settings file in the window, ticks save-on-exit and exits with the menu's Exit. */
    public static class ExitRun {
        public static void main(String[] args) {
            // The window is built directly, without main, and given the settings location before
            // loadSettings reads it.
            MainDialog window = new MainDialog();
            window.settingsDirectory = args[0];
            window.settingsFileName = args[1];
            window.loadSettings(false);
            window.saveOnExitItem.setSelected(true);
            window.libraryNameField.setText("Changed");
            window.actionPerformed(new ActionEvent(window.exitItem, ActionEvent.ACTION_PERFORMED, ""));
            System.exit(3); // not reached
        }
    }
}

/*
 * Drives the classic java2com window in this JVM after assumeDisplay: Main opens the window before
 * each test, and it is disposed on the event thread afterwards. Tests act by calling the window's
 * and dialogs' listener methods on the event thread, fill the class list through its editor dialog
 * and pick folders through the file dialog, then check the fields, the window's mappings table and
 * the generated files.
 */
package com.lantelio.java2com;

import static com.lantelio.java2com.WindowTesting.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.Button;
import java.awt.Choice;
import java.awt.TextField;
import java.awt.event.ActionEvent;
import java.awt.event.ItemEvent;
import java.io.File;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

public class ClassicWindowTest {

    ClassicMainDialog window;

    @Before
    public void openWindow() throws Exception {
        assumeDisplay();
        Main.main(new String[] { "" }); // the classic window's switch word is hidden: an empty argument
        // Main opens the window itself, so the test waits for a ClassicMainDialog to appear
        // instead of building one.
        window = (ClassicMainDialog) waitFor(ClassicMainDialog.class);
    }

    @After
    public void closeWindow() throws Exception {
        if (window != null) {
            onEdt(() -> window.dispose());
        }
    }

    void press(Button button) throws Exception {
        // Calling actionPerformed with the button as source runs the window's handler as a click
        // would, without relying on mouse events.
        onEdt(() -> window.actionPerformed(new ActionEvent(button, ActionEvent.ACTION_PERFORMED, "")));
    }

    /** Lists the classes in the class list editor, one a line, and chooses the output folder. */
    void enterClassesAndFolder(File outputDir, String... classNames) throws Exception {
        fire(window, window.editClassesButton);
        final TextEditDialog editor = (TextEditDialog) waitFor(TextEditDialog.class);
        onEdt(() -> {
            // The editor takes one class a line; the window's field then shows them joined by
            // commas, as checked below.
            editor.textArea.setText(String.join("\n", classNames) + "\n");
            editor.actionPerformed(new ActionEvent(editor.okButton, ActionEvent.ACTION_PERFORMED, ""));
        });
        waitClosed(editor);
        assertEquals(String.join(",", classNames), window.classNamesField.getText());

        fire(window, window.outputDirButton);
        chooseInFileDialog(outputDir, "any");
        // The chosen folder may reach the field later, so it is polled for up to about five
        // seconds; the test carries on even if it never appears.
        for (int i = 0; i < 100 && !window.outputDirField.getText().startsWith(outputDir.getPath()); i++) {
            Thread.sleep(50);
        }
        onEdt(() -> window.idlNameField.setText("Weather"));
    }

    @Test
    public void opens() throws Exception {
        assertTrue(window.isShowing());
        assertTrue(window.classNamesField.isShowing() && window.editClassesButton.isShowing());
    }

    @Test
    public void editsTheClassListAndGenerates() throws Exception {
        File outputDir = newFolder("classic");
        enterClassesAndFolder(outputDir, THERMOMETER, COUNTER);
        window.mappings.remove("getClass"); // left in the shared defaults by another test
        press(window.generateButton);
        assertEquals("Weather", window.statusField.getText());
        assertEquals(3, wrappers(outputDir, "Weather").size());
        assertEquals(Main.classesAnalyzed.size(), wrapperFiles(outputDir, "Weather")); // hundreds, through java.lang.Class
    }

    @Test
    public void theNamesDialogKeepsItsMappingsForTheNextGenerate() throws Exception {
        File outputDir = newFolder("classicnames");
        enterClassesAndFolder(outputDir, THERMOMETER);
        // This mapping is set before the dialog opens, to show that the dialog keeps mappings it
        // did not edit.
        window.mappings.put("getClass", "");
        fire(window, window.namesButton);
        final NameMappingDialog dialog = (NameMappingDialog) waitFor(NameMappingDialog.class);
        // The dialog's controls are fetched by name with field, as the test has no other handle on
        // them.
        final Choice classChoice = (Choice) field(dialog, "classChoice");
        final Choice memberChoice = (Choice) field(dialog, "memberChoice");
        final TextField memberNameField = (TextField) field(dialog, "memberNameField");
        final TextField comNameField = (TextField) field(dialog, "comNameField");
        final Button addMemberButton = (Button) field(dialog, "addMemberButton");
        onEdt(() -> {
            classChoice.select(THERMOMETER);
            // Choice.select fires no ItemEvent, so the handler is called by hand to refill the
            // member list for the chosen class.
            dialog.itemStateChanged(new ItemEvent(classChoice, ItemEvent.ITEM_STATE_CHANGED, THERMOMETER, ItemEvent.SELECTED));
            memberChoice.select("getDegrees()");
            comNameField.setText("Temperature");
            dialog.actionPerformed(new ActionEvent(addMemberButton, ActionEvent.ACTION_PERFORMED, ""));
            // all classes: a member name typed in the name field
            classChoice.select("");
            dialog.itemStateChanged(new ItemEvent(classChoice, ItemEvent.ITEM_STATE_CHANGED, "", ItemEvent.SELECTED));
        });
        assertTrue(memberNameField.isVisible() && !memberChoice.isVisible());
        onEdt(() -> {
            memberNameField.setText("toString");
            comNameField.setText("Text");
            dialog.actionPerformed(new ActionEvent(addMemberButton, ActionEvent.ACTION_PERFORMED, ""));
        });
        onEdt(() -> {
            try {
                // The call can throw a checked exception, which the lambda cannot pass on, so it
                // is rethrown unchecked.
                dialog.actionPerformed(new ActionEvent(field(dialog, "closeButton"), ActionEvent.ACTION_PERFORMED, ""));
            } catch (Exception ex) {
                throw new RuntimeException(ex);
            }
        });
        waitClosed(dialog);
        assertEquals("", window.mappings.get("getClass"));
        assertEquals("Text", window.mappings.get("toString"));
        // A mapping chosen for one class's member is keyed by the method's toString form, while
        // one typed for all classes is keyed by the bare name.
        assertEquals("Temperature", window.mappings.get(Samples.Thermometer.class.getMethod("getDegrees") + ""));

        press(window.generateButton);
        String idl = read(new File(outputDir, "Weather"));
        assertTrue(idl.contains("Temperature") && idl.contains("Text"));
        assertFalse(idl.contains("getClass()"));
    }

    @Test
    public void savesAndLoadsTheSettings() throws Exception {
        File folder = newFolder("classicsettings");
        enterClassesAndFolder(folder, THERMOMETER, COUNTER);
        window.mappings.put("getClass", "");
        fire(window, window.saveButton);
        chooseInFileDialog(folder, "classic.xml");
        File settings = new File(folder, "classic.xml");
        // Saving can finish later; the auto-save checkbox becoming enabled is polled for as the
        // sign, for up to about five seconds.
        for (int i = 0; i < 100 && !window.autoSaveCheckbox.isEnabled(); i++) {
            Thread.sleep(50);
        }
        assertEquals(THERMOMETER + "," + COUNTER, readSettings(settings).classSpec.value); // what batch mode reads

        // The UUID is kept and the static field blanked, so the last assertion shows that loading
        // the file restores it.
        String uuid = Main.typelibUuid;
        onEdt(() -> window.dispose());
        Main.typelibUuid = "";
        window = new ClassicMainDialog();
        onEdt(() -> window.setVisible(true));
        fire(window, window.loadButton);
        chooseInFileDialog(folder, "classic.xml");
        for (int i = 0; i < 100 && !window.autoSaveCheckbox.isEnabled(); i++) {
            Thread.sleep(50);
        }
        assertEquals(THERMOMETER + "," + COUNTER, window.classNamesField.getText());
        assertEquals("Weather", window.idlNameField.getText());
        assertTrue(window.outputDirField.getText().startsWith(folder.getPath()));
        assertEquals("", window.mappings.get("getClass"));
        assertEquals(uuid, Main.typelibUuid);
    }

    @Test
    public void theLicenseDialogRefusesACodeThatDoesNotMatch() throws Exception {
        final LicenseDialog license = new LicenseDialog();
        onEdt(() -> {
            license.buildUi();
            license.companyField.setText("Weather Instruments Ltd");
            license.emailField.setText("sales@weather.example");
            license.codeField.setText("0123456789abcdef0123456789abcdef");
        });
        // The code does not match the company and e-mail entered, so isValid refuses it and
        // company stays empty; a four-character code is refused too.
        assertFalse(license.isValid());
        assertEquals("", license.company);
        onEdt(() -> license.codeField.setText("0123"));
        assertFalse(license.isValid());
        onEdt(() -> license.frame.dispose());
    }
}

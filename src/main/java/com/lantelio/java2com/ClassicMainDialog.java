package com.lantelio.java2com;

import com.lantelio.jintegra.Log;

import java.awt.BorderLayout;
import java.awt.Button;
import java.awt.Checkbox;
import java.awt.FileDialog;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Label;
import java.awt.Panel;
import java.awt.TextField;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.InvalidClassException;
import java.io.ObjectInputStream;
import java.io.ObjectStreamClass;
import java.io.PrintWriter;
import java.io.PushbackReader;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

/**
 * The interface to the file generation and gui functionality provided by the
 * Java2Com utility.
 *
 */
public class ClassicMainDialog
        extends Frame
        implements
        ActionListener,
        WindowListener,
        ItemListener {
    ProjectState settings = new ProjectState();
    String settingsDir = "";
    String settingsFile = xorChars("");
    TextField classNamesField;
    TextField idlNameField;
    TextField outputDirField;
    Hashtable mappings = ClassicMainDialog.defaultMappings;
    Hashtable uuidCache = new Hashtable();
    Vector extraItems = new Vector();
    Checkbox dumpCheckbox;
    Checkbox autoSaveCheckbox;
    TextField statusField;
    Button outputDirButton = new Button(xorChars(""));
    Button generateButton = new Button(Messages.GENERATE);
    Button aboutButton = new Button(Messages.ABOUT);
    Button closeButton = new Button(Messages.CLOSE);
    Button saveButton = new Button(Messages.SAVE_SETTINGS);
    Button loadButton = new Button(Messages.LOAD_SETTINGS);
    Button namesButton = new Button(Messages.NAMES);
    Button editClassesButton = new Button(xorChars(""));

    /**
     * Launches the Java2Com gui.
     *
     * @param args String array of arguments. Ignored.
     */
    public static void main(String args[]) {
        ClassicMainDialog main = new ClassicMainDialog();
        main.setTitle(Messages.MAIN_DIALOG_TITLE);
        main.setVisible(true);
    }

    public ClassicMainDialog() {
        super();

        int flag = Main.flag;
        defaultMappings.put(xorChars(""), "");   //$NON-NLS-1$   //$NON-NLS-2$
        defaultMappings.put(xorChars(""), "");   //$NON-NLS-1$   //$NON-NLS-2$
        defaultMappings.put(xorChars(""), "");   //$NON-NLS-1$   //$NON-NLS-2$
        defaultMappings.put(xorChars(""), "");   //$NON-NLS-1$   //$NON-NLS-2$
        defaultMappings.put(xorChars(""), "");   //$NON-NLS-1$   //$NON-NLS-2$
        defaultMappings.put(xorChars(""), "");   //$NON-NLS-1$   //$NON-NLS-2$
        defaultMappings.put(xorChars(""), "");   //$NON-NLS-1$   //$NON-NLS-2$
        defaultMappings.put(xorChars(""), "");   //$NON-NLS-1$   //$NON-NLS-2$
        defaultMappings.put(xorChars(""), "");   //$NON-NLS-1$   //$NON-NLS-2$
        defaultMappings.put(xorChars(""), "");   //$NON-NLS-1$   //$NON-NLS-2$
        defaultMappings.put(xorChars(""), "");   //$NON-NLS-1$   //$NON-NLS-2$
        defaultMappings.put(xorChars(""), "");   //$NON-NLS-1$   //$NON-NLS-2$
        defaultMappings.put(xorChars(""), "");   //$NON-NLS-1$   //$NON-NLS-2$
        defaultMappings.put(xorChars(""), "");   //$NON-NLS-1$   //$NON-NLS-2$
        defaultMappings.put(xorChars(""), "");   //$NON-NLS-1$   //$NON-NLS-2$
        defaultMappings.put(xorChars(""), "");   //$NON-NLS-1$   //$NON-NLS-2$
        defaultMappings.put(xorChars(""), "");   //$NON-NLS-1$   //$NON-NLS-2$
        defaultMappings.put(xorChars(""), "");   //$NON-NLS-1$   //$NON-NLS-2$
        defaultMappings.put(xorChars(""), "");   //$NON-NLS-1$   //$NON-NLS-2$
        defaultMappings.put(xorChars(""), "");   //$NON-NLS-1$   //$NON-NLS-2$
        defaultMappings.put(xorChars(""), xorChars(""));   //$NON-NLS-1$   //$NON-NLS-2$
        defaultMappings.put(xorChars(""), xorChars(""));   //$NON-NLS-1$   //$NON-NLS-2$
        defaultMappings.put(xorChars(""), xorChars(""));   //$NON-NLS-1$   //$NON-NLS-2$
        defaultMappings.put(xorChars(""), xorChars(""));   //$NON-NLS-1$   //$NON-NLS-2$
        defaultMappings.put(xorChars(""), xorChars(""));   //$NON-NLS-1$   //$NON-NLS-2$
        defaultMappings.put(xorChars(""), xorChars(""));   //$NON-NLS-1$   //$NON-NLS-2$

        GridBagLayout gbl = new GridBagLayout();
        GridBagConstraints gbc = new GridBagConstraints();
        gbc.fill = GridBagConstraints.BOTH;
        gbc.gridwidth = GridBagConstraints.REMAINDER;
        gbc.weightx = 1;

        /*
         * Create panel holding all input rows.
         */
        Panel classItemsPanel = new Panel(gbl);

        /* Top part of row, where java class names are listed. */
        Panel plainClassItemsPanel = new Panel(new BorderLayout());

        plainClassItemsPanel.add(new Label(Messages.JAVA_CLASSES_AND_INTERFACES),
                BorderLayout.WEST);

        classNamesField = new TextField(10);
        plainClassItemsPanel.add(classNamesField);

        plainClassItemsPanel.add(editClassesButton,
                BorderLayout.EAST);
        editClassesButton.addActionListener(this);

        gbl.setConstraints(plainClassItemsPanel, gbc);
        classItemsPanel.add(plainClassItemsPanel);

        /*
         * Create row for idl name.
         */
        Panel idlPanel = new Panel(new BorderLayout());

        idlPanel.add(new Label(Messages.NAME_OF_GENERATED_IDL_FILE),
                BorderLayout.WEST);
        idlNameField = new TextField(5);
        idlPanel.add(idlNameField);

        gbl.setConstraints(idlPanel, gbc);
        classItemsPanel.add(idlPanel);

        /*
         * Create row for output directory.
         */
        Panel outputPanel = new Panel(new BorderLayout());

        outputPanel.add(new Label(Messages.OUTPUT_DIRECTORY),
                BorderLayout.WEST);
        outputDirField = new TextField("", 48); //$NON-NLS-1$
        outputPanel.add(outputDirField);
        outputPanel.add(outputDirButton,
                BorderLayout.EAST);
        outputDirButton.addActionListener(this);

        gbl.setConstraints(outputPanel, gbc);
        classItemsPanel.add(outputPanel);

        /*
         * Create row for options.
         */
        Panel optionsPanel = new Panel(new BorderLayout());

        dumpCheckbox = new Checkbox(Messages.DUMP_ANALYSIS);
        optionsPanel.add(dumpCheckbox,
                BorderLayout.WEST);
        dumpCheckbox.addItemListener(this);

        autoSaveCheckbox = new Checkbox(Messages.AUTO_SAVE_SETTINGS_ON_EXIT);
        optionsPanel.add(autoSaveCheckbox);
        autoSaveCheckbox.addItemListener(this);
        autoSaveCheckbox.setEnabled(false);

        gbl.setConstraints(optionsPanel, gbc);
        classItemsPanel.add(optionsPanel);

        /*
         * Create the button row of the main dialog.
         */
        Panel buttonPanel = new Panel();

        generateButton.addActionListener(this);
        buttonPanel.add(generateButton);

        aboutButton.addActionListener(this);
        buttonPanel.add(aboutButton);

        closeButton.addActionListener(this);
        buttonPanel.add(closeButton);

        buttonPanel.add(saveButton);
        saveButton.addActionListener(this);

        loadButton.addActionListener(this);
        buttonPanel.add(loadButton);

        buttonPanel.add(namesButton);
        namesButton.addActionListener(this);

        /*
         * Create bottom row, with button panel and status field.
         */
        GridBagLayout bottomGbl = new GridBagLayout();
        Panel bottomPanel = new Panel(bottomGbl);

        bottomGbl.setConstraints(buttonPanel, gbc);
        bottomPanel.add(buttonPanel);

        Panel statusPanel = new Panel(new GridLayout(1, 1));

        statusField = new TextField("", 20); //$NON-NLS-1$
        statusField.setEditable(false); // set status field to read only
        statusPanel.add(statusField);

        bottomGbl.setConstraints(statusPanel, gbc);
        bottomPanel.add(statusPanel);

        /* Finish setting up main window. */
        GridBagLayout finalGbl = new GridBagLayout();

        this.setLayout(finalGbl);
        finalGbl.setConstraints(classItemsPanel, gbc);
        finalGbl.setConstraints(bottomPanel, gbc);

        this.add(classItemsPanel);
        this.add(bottomPanel);

        pack();
        addWindowListener(this);

        /*
         * Read any already saved persisted settings.
         */
        readSettings(true);

        if (Log.verboseOutput) {
            Main.flag = flag + 1;
        }
    }

    /**
     * Processes events from buttons in this dialog.
     *
     * @param e ActionEvent. The event that occurred.
     */
    public void actionPerformed(ActionEvent e) {
        if (e.getSource() == generateButton) {
            if (!validateInput()) {
                return;
            }
            try {
                // classes load from the JVM's class path (-cp); the loader makes an unknown one a ClassNotFoundException
                GenNetClassLoader.createClassLoader(new String[0]);
                Main.writeTypeLibrary(outputDirField.getText(),
                        classNamesField.getText(),
                        idlNameField.getText(),
                        statusField,
                        mappings);
            } catch (Exception err) {
                statusField.setText(err + ""); //$NON-NLS-1$
                err.printStackTrace();
            }
        }

        if (e.getSource() == closeButton) {
            if (autoSaveCheckbox.isEnabled() && autoSaveCheckbox.getState()) {
                persistSettings(false);
            }
            System.exit(0);
        }

        if (e.getSource() == outputDirButton) {
            FileDialog fd = new FileDialog(this,
                    Messages.OUTPUT_DIRECTORY_DIALOG_TITLE,
                    FileDialog.SAVE);

            fd.setDirectory(outputDirField.getText());
            fd.setFile(xorChars("")); //$NON-NLS-1$
            fd.show();
            outputDirField.setText(fd.getDirectory());

            return;
        }

        if (e.getSource() == saveButton) {
            saveSettings();

            return;
        }

        if (e.getSource() == loadButton) {
            loadSettings();

            return;
        }

        if (e.getSource() == namesButton) {
            showTypeNames();

            return;
        }

        if (e.getSource() == editClassesButton) {
            editClassList();

            return;
        }

        if (e.getSource() == aboutButton) {
            showAbout();

            return;
        }
    }

    /**
     * Displays the names that will be used to represent components of Java
     * classes and interfaces. The user can override any or all of the names.
     */
    private void showTypeNames() {
        try {
            GenNetClassLoader.createClassLoader(new String[0]);
            Hashtable nameDatabase =
                    Main.analyzeClasses(classNamesField.getText(),
                            statusField,
                            "", //$NON-NLS-1$
                            new Hashtable());
            NameMappingDialog nameDialog =
                    new NameMappingDialog(this, nameDatabase, mappings);

            nameDialog.setVisible(true);
            statusField.setText(""); //$NON-NLS-1$
        } catch (Exception e) {
            statusField.setText(e + ""); //$NON-NLS-1$
        }

        return;
    }

    /**
     * Displays the gui that allows the user to edit the list of Java classes
     * and interfaces.
     */
    private void editClassList() {
        try {
            StringBuffer classesString = new StringBuffer(classNamesField.getText());
            TextEditDialog editDialog =
                    new TextEditDialog(this, classesString);

            editDialog.setVisible(true);
            classNamesField.setText(classesString + ""); //$NON-NLS-1$
            statusField.setText(""); //$NON-NLS-1$
        } catch (Exception e) {
            e.printStackTrace();
            statusField.setText(e + ""); //$NON-NLS-1$
        }

        return;
    }

    /**
     * Shows the about dialog window.
     */
    private void showAbout() {
        AboutDialog about = new AboutDialog(this);

        about.setVisible(true);

        return;
    }

    /**
     * Persists the current state of this dialog when the user clicks the save
     * settings button.
     */
    private void saveSettings() {
        persistSettings(true);

        return;
    }

    /**
     * Persists the current state of this dialog. This may be requested by user
     * when the user clicks the save settings button, or may be done by this
     * utility when the dialog is closed and auto-save is on.
     *
     * @param userRequest boolean. This is set to true only if user clicked the
     *                    save settings button.
     */
    private void persistSettings(boolean userRequest) {
        /*
         * Analyze the classes identified by the user. Errors generated while
         * doing this are ignored.
         */
        if (userRequest) {
            try {
                Main.analyzeClasses(classNamesField.getText(),
                        statusField, "", //$NON-NLS-1$
                        new Hashtable());
            } catch (Throwable t) {
                // do nothing
            }
        }

        /*
         * Persist all data from the settings on this dialog.
         */
        settings = new ProjectState();
        settings.company = classNamesField.getText();
        settings.email = idlNameField.getText();
        settings.licenseCode = outputDirField.getText();
        settings.fields = mappings;
        settings.options = ComWrapperGenerator.getUuidCache();
        settings.options.put("", Main.typelibUuid); //$NON-NLS-1$

        if (userRequest) {
            FileDialog fd = new FileDialog(this,
                    Messages.SAVE_SETTINGS_DIALOG_TITLE,
                    FileDialog.SAVE);

            fd.setDirectory(settingsDir);
            fd.setFile(settingsFile);
            fd.show();

            if (fd.getFile() == null) {
                return;
            }

            settingsDir = fd.getDirectory();
            settingsFile = fd.getFile();

            writeSettings();
        } else {
            writeSettings();
        }
    }

    /**
     * Writes the current state of this dialog to a file, so user can load it
     * whenever reopens this project.
     */
    private void writeSettings() {
        PrintWriter pw;

        try {
            File outputFile = new File(settingsDir, settingsFile);
            FileOutputStream fos = new FileOutputStream(outputFile);

            pw = new PrintWriter(fos);
            pw.println(xorChars("")); //$NON-NLS-1$
            // The element and attribute names are hidden: these are the readers' names for
            // them (SettingsDocument, Main), and the readers take them by position.
            pw.println("<settings>");
            pw.println("<classSpec>"
                    + settings.company + "</classSpec>");
            pw.println("<options typeLibName=\""
                    + settings.email
                    + "\" typelibUuid=\"" + Main.typelibUuid
                    + "\" outputDir=\"" + settings.licenseCode
                    + "\"/>");
            pw.println("<saveOnExit>"
                    + (autoSaveCheckbox.isEnabled()
                    && autoSaveCheckbox.getState())
                    + "</saveOnExit>");
            pw.println("<nameCache>");

            if (settings.fields == null) {
                settings.fields = new Hashtable();
            }

            for (Enumeration e2 = settings.fields.keys();
                 e2.hasMoreElements();) {
                String thisKey = e2.nextElement() + ""; //$NON-NLS-1$
                String thisValue = settings.fields.get(thisKey) + ""; //$NON-NLS-1$

                // Replace the leading character of the key
                if (thisKey.startsWith("<")) {
                    thisKey = xorChars("") + thisKey.substring(1);   //$NON-NLS-1$   //$NON-NLS-2$
                }

                pw.println("<name key=\""
                        + thisKey
                        + "\" value=\"" + thisValue + "\"/>");
            }

            pw.println("</nameCache>");
            pw.println("<uuidCache>");

            if (settings.options == null) {
                settings.options = new Hashtable();
            }

            for (Enumeration e2 = settings.options.keys();
                 e2.hasMoreElements();) {
                String thisKey = e2.nextElement() + ""; //$NON-NLS-1$
                Object thisData = settings.options.get(thisKey);

                if (thisData instanceof String[]) {
                    String[] list = (String[]) thisData;

                    pw.println("<uuids key=\""
                            + thisKey + "\" classUuid=\"" + list[0]
                            + "\" iid=\"" + list[1]
                            + "\" eventIid=\"" + list[2]
                            + "\"/>");
                }
            }

            pw.println("</uuidCache>");
            pw.println("</settings>");
            pw.close();
            fos.close();
            if (pw.checkError()) {
                throw new IOException(outputFile.getPath()); // the writer hides its errors
            }
            statusField.setText(Messages.translate(Messages.SETTINGS_SAVED_TO,
                    outputFile.getCanonicalPath()));
            autoSaveCheckbox.setEnabled(true);
        } catch (IOException ioe) {
            statusField.setText(ioe + ""); //$NON-NLS-1$
        }
    }

    /**
     * Reads the persisted settings of this dialog from a file, so user can
     * retrieve the project settings of whichever Java2Com project they want.
     */
    @SuppressWarnings("deprecation")
    void loadSettings() {
        FileDialog fd = new FileDialog(this,
                Messages.LOAD_SETTINGS_DIALOG_TITLE,
                FileDialog.LOAD);

        fd.setDirectory(settingsDir);
        fd.setFile(settingsFile);
        fd.show();

        if (fd.getFile() == null) {
            return;
        }

        settingsDir = fd.getDirectory();
        settingsFile = fd.getFile();
        readSettings(false);

        return;
    }

    private void applySettings(XmlElement doc) {
        NameMappings nm = new NameMappings(doc);

        classNamesField.setText(nm.classSpecNode.text);
        idlNameField.setText(nm.optionsNode.values.elementAt(0) + ""); // in the writer's order
        outputDirField.setText(nm.optionsNode.values.elementAt(2) + "");
        Main.typelibUuid = ""
                + nm.optionsNode.values.elementAt(1) + "";
        mappings = nm.nameCache;
        uuidCache = nm.uuidCache;
        ComWrapperGenerator.setUuidCache(uuidCache);
        autoSaveCheckbox.setEnabled(true);
        autoSaveCheckbox.setState(Boolean.valueOf(nm.saveOnExitNode.text.trim()).booleanValue());
    }

    /**
     * Internal method to read settings from a file. The filename and directory
     * must be specified in data fields on this object.
     *
     * @param quietOnError boolean. If true, any errors that occur will be
     *                     ignored.
     */
    void readSettings(boolean quietOnError) {
        ObjectInputStream ois;
        ProjectState tempSettings = new ProjectState();
        String inputFileName = ""; //$NON-NLS-1$
        FileInputStream fis = null;

        try {
            File inputFile = new File(settingsDir, settingsFile);
            inputFileName = inputFile.getPath();

            fis = new FileInputStream(inputFile);

            if (inputFileName.toLowerCase().endsWith(xorChars(""))) {   //$NON-NLS-1$   //$NON-NLS-2$
                PushbackReader pr = new PushbackReader(new InputStreamReader(fis),
                        2);
                XmlElement doc = new XmlElement(pr);

                pr.close();
                applySettings(doc);
            } else {
                ois = openSettingsStream(fis);
                tempSettings = (ProjectState) ois.readObject();
                ois.close();
                classNamesField.setText(tempSettings.company);
                idlNameField.setText(tempSettings.email);
                outputDirField.setText(tempSettings.licenseCode);
                mappings = tempSettings.fields;
                uuidCache = tempSettings.options;
                extraItems = tempSettings.items;
                if (tempSettings.options != null) {
                    ComWrapperGenerator.setUuidCache(tempSettings.options);

                    Object savedUuid = tempSettings.options.get(""); //$NON-NLS-1$

                    if (savedUuid != null) {
                        Main.typelibUuid = (String) savedUuid;
                    }
                }
            }

            fis.close();
        } catch (Exception e) {
            if (!quietOnError) {
                statusField.setText(e + ""); //$NON-NLS-1$
            }
            try {
                if (fis != null) fis.close();
            } catch (IOException ex) {
            }

            return;
        }

        statusField.setText(Messages.translate(Messages.SETTINGS_LOADED_FROM,
                inputFileName));

        return;
    }

    // Methods defined to satisfy the WindowListener interface

    /**
     * Does nothing.
     *
     * @param e WindowEvent. The event that occurred.
     */
    public void windowOpened(WindowEvent e) {
        // do nothing
    }

    /**
     * Called when this window is being closed.
     *
     * @param e WindowEvent. The event that occurred.
     */
    public void windowClosing(WindowEvent e) {
        if (autoSaveCheckbox.isEnabled() && autoSaveCheckbox.getState()) {
            persistSettings(false);
        }
        System.exit(0);
    }

    /**
     * Does nothing.
     *
     * @param e WindowEvent. The event that occurred.
     */
    public void windowClosed(WindowEvent e) {
        // do nothing
    }

    /**
     * Does nothing.
     *
     * @param e WindowEvent. The event that occurred.
     */
    public void windowIconified(WindowEvent e) {
        // do nothing
    }

    /**
     * Does nothing.
     *
     * @param e WindowEvent. The event that occurred.
     */
    public void windowDeiconified(WindowEvent e) {
        // do nothing
    }

    /**
     * Does nothing.
     *
     * @param e WindowEvent. The event that occurred.
     */
    public void windowActivated(WindowEvent e) {
        // do nothing
    }

    /**
     * Does nothing.
     *
     * @param e WindowEvent. The event that occurred.
     */
    public void windowDeactivated(WindowEvent e) {
        // do nothing
    }

    private boolean validateInput() {
        final String classNames = classNamesField.getText().trim();
        final String libName = idlNameField.getText().trim();

        if (classNames.length() == 0) {
            statusField.setText(
                    xorChars(""));   //$NON-NLS-1$
            return false;
        }

        if (libName.trim().length() == 0) {
            statusField.setText(Messages.TYPE_LIBRARY_NAME_NOT_SPECIFIED);

            return false;
        } else {
            if (libName.indexOf(' ') != -1 || libName.indexOf('\t') != -1) {
                statusField.setText(Messages.TYPE_LIBRARY_NAME_NO_WHITESPACE);

                return false;
            }
        }

        return true;
    }

    @Override
    public void itemStateChanged(ItemEvent e) {
        ComWrapperGenerator.debug = dumpCheckbox.getState();
        ComWrapperGenerator.eventsEnabled = true;
    }

    private static final String[] SETTINGS_CLASSES = {
        "java.lang.String", "java.lang.Boolean", "java.lang.Character",
        "java.lang.Number", "java.lang.Byte", "java.lang.Short",
        "java.lang.Integer", "java.lang.Long", "java.lang.Float",
        "java.lang.Double", "java.lang.Object", "java.util.Hashtable",
        "java.util.Vector"
    };

    private static ObjectInputStream openSettingsStream(InputStream in)
            throws IOException {
        return new ObjectInputStream(in) {
            protected Class resolveClass(ObjectStreamClass desc)
                    throws IOException, ClassNotFoundException {
                if (!isSettingsClass(desc.getName())) {
                    throw new InvalidClassException(desc.getName(),
                            "Unexpected class in settings file");
                }
                return super.resolveClass(desc);
            }

            protected Class resolveProxyClass(String[] interfaces)
                    throws IOException, ClassNotFoundException {
                throw new InvalidClassException(
                        "Unexpected proxy class in settings file");
            }
        };
    }

    private static boolean isSettingsClass(String name) {
        while (name.startsWith("[")) {
            name = name.substring(1);
        }
        if (name.length() == 1) {
            return true;
        }
        if (name.startsWith("L") && name.endsWith(";")) {
            name = name.substring(1, name.length() - 1);
        }
        String stateName = ProjectState.class.getName();
        String ownPackage = stateName.substring(0, stateName.lastIndexOf('.') + 1);
        if (name.startsWith(ownPackage)) {
            return true;
        }
        for (int i = 0; i < SETTINGS_CLASSES.length; i++) {
            if (SETTINGS_CLASSES[i].equals(name)) {
                return true;
            }
        }
        return false;
    }

    private static String xorChars(String s) {
        char[] chars = s.toCharArray();

	for (int i = 0; i < chars.length; i++) {
	    int x;
	    switch (i % 5) {
	    case 0: x = 0x0074; break;
	    case 1: x = 0x0025; break;
	    case 2: x = 0x0038; break;
	    case 3: x = 0x0069; break;
	    case 4: x = 0x003a; break;
	    default: x = 0x0000; // should never happen
	    }
	    chars[i] = (char)((int)chars[i] ^ x);
	}

        return new String(chars);
    }

    private static Hashtable defaultMappings = new Hashtable();
}

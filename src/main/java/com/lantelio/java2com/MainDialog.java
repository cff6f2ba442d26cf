/*
 * Builds the main Swing window where the user picks classes in a class tree, an output directory
 * and a library name, and then calls Main.writeTypeLibrary to produce the type library. The
 * constructor fills the shared default type-name table and lays out the controls. It then adds the
 * runtime class library and the working directory to the tree and quietly loads settings. Settings
 * are written as XML-like text by writeSettingsFile. They are read back either as XML through
 * NameMappings or as a serialized ProjectState, whose classes are filtered by isSettingsClass.
 * State shared with other code includes typeNameMap, the UUID cache held by ComWrapperGenerator
 * and Main.typelibUuid.
 */
package com.lantelio.java2com;

import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Label;
import java.awt.Rectangle;
import java.awt.TextField;
import java.awt.Toolkit;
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
import java.io.InputStreamReader;
import java.io.InvalidClassException;
import java.io.ObjectInputStream;
import java.io.ObjectStreamClass;
import java.io.PrintWriter;
import java.io.PushbackReader;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.UIManager;
import javax.swing.border.CompoundBorder;
import javax.swing.border.EmptyBorder;

public class MainDialog extends		JFrame
                        implements 	ActionListener,
                                    WindowListener,
                                    ItemListener {

	//
	//	Structural members
    //
    ProjectState            settings        =   new ProjectState();
    /**
     * Directory and file name of the settings file; both loading and saving build the path from
     * these two, and the choosers overwrite them only when the user approves.
     */
    String                  settingsDirectory           =   "";
    String                  settingsFileName            =   decode("");
	
	/**
	 * The library name text is cut at its first dot before use, so "Shapes.tlb" becomes "Shapes";
	 * the output directory field starts at the working directory path computed in the constructor.
	 */
	JTextField		libraryNameField,
					outputDirectoryField;
	/**
	 * typeNameMap initially refers to the same static table that the constructor fills, so those
	 * defaults are what generation and saving see until a load replaces the reference; uuidCache
	 * is likewise replaced wholesale by loaded settings.
	 */
	Hashtable		typeNameMap				=	defaultTypeNames,
					uuidCache				=	new Hashtable();
	
	/**
	 * Assigned only from the items of a serialized ProjectState during loadSettings.
	 */
	Vector			savedItems 				=	new Vector();
    
    //
    //    Controls
    //
    TextField	statusField;

	/**
	 * Every button and menu item registers this frame as its listener, and actionPerformed tells
	 * them apart by comparing the event source against these references.
	 */
	JButton		browseOutputButton		=	new JButton(decode(""));	
	JButton		generateButton			=	new JButton(Messages.GENERATE);
	JButton		exitButton				=	new JButton(decode(""));
    
    JButton     addClasspathButton      =   new JButton(decode(""));
    
    JMenuItem   aboutItem               =   new JMenuItem(Messages.ABOUT);
    JMenuItem   exitItem				=	new JMenuItem(decode(""));
    JMenuItem	saveSettingsItem		=	new JMenuItem(Messages.SAVE_SETTINGS);
    JMenuItem	loadSettingsItem		=	new JMenuItem(Messages.LOAD_SETTINGS);
	JMenuItem	namesItem				=	new JMenuItem(Messages.NAMES);
	
	/**
	 * rememberSettingsItem drives the debug flag in itemStateChanged. saveOnExitItem starts
	 * disabled and is enabled after a settings file is written or XML settings are applied; the
	 * exit menu item and window closing save only when it is both enabled and selected.
	 */
	JCheckBoxMenuItem	rememberSettingsItem;
	JCheckBoxMenuItem	saveOnExitItem;
    
    //
    //    Embedded GUI components
    //
    ClassTreeViewPanel      classTreePanel          =   null;
    
    //
    //    Generic members
    //
    String          lastDirectory       =   "";
	
	/**
	 * Static, so every construction of MainDialog puts its defaults into this one table;
	 * Hashtable.put replaces an existing key, so repeated constructions still leave a single entry
	 * per key.
	 */
	private static Hashtable defaultTypeNames = new Hashtable();
	
	/**
	 * A failure to set the look and feel is swallowed, so the default one stays; the constructor
	 * sets the size, which centerOnScreen needs before it reads the bounds.
	 */
	public static void main(String args[]) {
		try {	UIManager.setLookAndFeel(
				decode(""));	} catch(Exception e) {}
		MainDialog dialog = new MainDialog();
		dialog.setTitle(Messages.MAIN_DIALOG_TITLE);
		dialog.centerOnScreen();
	    dialog.setVisible(true);
	}
	
	/**
	 * Centers using the current bounds: a 500 by 400 window on a 1920 by 1080 screen goes to (710,
	 * 340), and integer division drops any odd remainder.
	 */
	private void centerOnScreen() {
	    Dimension d = Toolkit.getDefaultToolkit().getScreenSize();
	    
	    Rectangle bounds = getBounds();
	    setLocation((d.width - bounds.width) / 2, 
	                (d.height - bounds.height) / 2);
	}
    
    /**
     * Builds the window in a fixed order: default names, the class tree, the output and
     * library-name rows, the button line, the status field, the menus, then the size and window
     * listener. A quiet settings load comes last, so loaded values overwrite the defaults just
     * placed in the fields.
     */
    public MainDialog() {
		//
		//	Default type name mappings
		//
		defaultTypeNames.put(decode(""), "");
		defaultTypeNames.put(decode(""), "");	
		defaultTypeNames.put(decode(""), "");	
		defaultTypeNames.put(decode(""), "");
		defaultTypeNames.put(decode(""), "");
		defaultTypeNames.put(decode(""), "");		
		defaultTypeNames.put(decode(""), "");
		defaultTypeNames.put(decode(""), "");
		defaultTypeNames.put(decode(""), "");
		defaultTypeNames.put(decode(""), "");
		defaultTypeNames.put(decode(""), "");	
		defaultTypeNames.put(decode(""), "");	
		defaultTypeNames.put(decode(""), "");	
		defaultTypeNames.put(decode(""), "");
		defaultTypeNames.put(decode(""), "");
		defaultTypeNames.put(decode(""), "");
		defaultTypeNames.put(decode(""), "");
		defaultTypeNames.put(decode(""), "");
		defaultTypeNames.put(decode(""), "");
		defaultTypeNames.put(decode(""), "");

        defaultTypeNames.put(decode(""), decode(""));
        defaultTypeNames.put(decode(""), decode(""));
        defaultTypeNames.put(decode(""), decode(""));
        defaultTypeNames.put(decode(""), decode(""));
        defaultTypeNames.put(decode(""), decode(""));
        defaultTypeNames.put(decode(""), decode(""));		

        setIconImage(Toolkit.getDefaultToolkit().getImage(
			getClass().getResource(decode(""))));
            
        //
        //    Set up a container to lay out components in
        //
        getContentPane().setLayout(new GridBagLayout());
        // GridBagLayout copies the constraints on each add, so this one object is reused for every
        // cell. Any value not reset carries over from the previous component; for example, the
        // library-name label inherits fill NONE and anchor CENTER from the browse button.
        GridBagConstraints layout = new GridBagConstraints();
        
        //
        //    Assemble the panel holding the main controls
        //
        JPanel centerPanel = new JPanel(new GridBagLayout());
        centerPanel.setBorder(new CompoundBorder(BorderFactory.createTitledBorder(
                decode("")),new EmptyBorder(2, 5, 3, 4)));
          
        //
        //    Set up the main class tree panel plus buttons
        //
        classTreePanel = new ClassTreeViewPanel();
        // The class tree spans columns 0 to 2 of the first row and takes all spare space; the
        // classpath button panel sits alone in column 3.
        layout.gridx = 0; layout.gridy = 0;
        layout.fill = GridBagConstraints.BOTH;
	    layout.weightx = 1.0; layout.weighty = 1.0;
	    layout.gridwidth = 3;        
        centerPanel.add(classTreePanel, layout);
        //
        //    Figure out the path to itself
        //
        String location = null, rootPath;
        try {
        	// Takes the file part of the resource URL, keeps the text before '!' and drops its
        	// first six characters. If there is no '!' or the lookup yields null, the resulting
        	// exception sends control to the system-property fallback.
        	String lookForClass = new Object().getClass().getResource("").getFile();
            int endPos = lookForClass.indexOf('!');
            location = lookForClass.substring(6, endPos);
        } catch(Exception wontSetup) {
            try {
                // The fallback joins a system property with a fixed suffix; its absolute path is
                // kept only if the existence check below finds it.
                File dir = new File(System.getProperties().getProperty(decode(""))
                    + decode(""));
                location = dir.getAbsolutePath();
            } catch(Exception evenWorse) {
                evenWorse.printStackTrace();
                location = null;
            }
        }
        if (location == null || !new File(location).exists()) {
            location = ClassTreeViewPanel.RUNTIME_IMAGE; // JDK 9 and later: no class library jar
        }
        if (location != null) {        
            classTreePanel.addJar(location, location + decode(""));
        }
        // The absolute path of "." ends in the dot, so dropping the last character leaves the
        // working directory with its trailing separator, e.g. "/home/u/proj/." becomes
        // "/home/u/proj/". This path is added to the tree and is also the default output
        // directory.
        rootPath = new File(".").getAbsolutePath();
        rootPath = rootPath.substring(0, rootPath.length() - 1);
        classTreePanel.addPath(rootPath, rootPath + decode(""));

        JPanel buttonPanel = new JPanel(new GridBagLayout());
        addClasspathButton.addActionListener(this);
        buttonPanel.add(addClasspathButton, new GridBagConstraints(0, 0, 1, 1, 1.0, 0.0
        							,GridBagConstraints.NORTH, GridBagConstraints.HORIZONTAL, 
        							new Insets(0, 5, 2, 0), 0, 0)); 
        // The vertical glue in row 2 takes all extra height, which keeps the classpath button
        // pinned to the top of its column.
        buttonPanel.add(Box.createVerticalGlue(), new GridBagConstraints(0, 2, 1, 1, 1.0, 1.0
        							,GridBagConstraints.SOUTH, GridBagConstraints.BOTH, 
        							new Insets(0, 0, 0, 0), 0, 0));
        
        layout.gridx = 3; layout.gridy = 0;
        layout.weightx = 0.0; layout.weighty = 0.0;
	    layout.fill = GridBagConstraints.VERTICAL;
	    layout.gridwidth = 1;        
        centerPanel.add(buttonPanel, layout);

        //
        //    DirectoryLocation
        //
        layout.gridx = 0; layout.gridy = 1;
        layout.fill = GridBagConstraints.NONE;
        layout.weightx = 0.0; layout.weighty = 0.0;
	    layout.anchor = GridBagConstraints.NORTHWEST; 
	    layout.insets = new Insets(10, 0, 1, 0);
	    centerPanel.add(new Label(Messages.OUTPUT_DIRECTORY), layout);
                
        // 48 columns is only the preferred width; horizontal fill with weight 1 lets the field
        // stretch with the window.
        outputDirectoryField = new JTextField(rootPath, 48);
        layout.gridx = 1; 
        layout.fill = GridBagConstraints.HORIZONTAL;
        layout.weightx = 1.0;
        layout.insets = new Insets(0, 0, 0, 0);
        layout.anchor = GridBagConstraints.CENTER;
        centerPanel.add(outputDirectoryField, layout);

        browseOutputButton.addActionListener(this);
        layout.gridx = 2; 
        layout.fill = GridBagConstraints.NONE;
        layout.weightx = 0.0;
        layout.insets = new Insets(0, 2, 0, 0);
        centerPanel.add(browseOutputButton, layout);
        
        //
        //    Name of the generated IDL file
        //
        layout.gridx = 0; layout.gridy = 2;
        layout.insets = new Insets(0, 0, 0, 0);
	    centerPanel.add(new Label(Messages.NAME_OF_GENERATED_IDL_FILE), layout);
        
        libraryNameField = new JTextField(5);
        libraryNameField.setText(decode(""));
        // Spanning columns 1 and 2 makes the library-name field end at the same right edge as the
        // browse button above it.
        layout.gridx = 1; layout.gridy = 2;
        layout.gridwidth = 2;
        layout.fill = GridBagConstraints.HORIZONTAL;
        layout.weightx = 1.0;
        centerPanel.add(libraryNameField, layout);
        
        //
        //    Place the button panel and add the main panels
        //
        GridBagConstraints bottomAreaLayout = new GridBagConstraints();
        // A right-aligned flow line; Exit and Generate appear left to right in the order they are
        // added.
        JPanel buttonLine = new JPanel(new FlowLayout(FlowLayout.RIGHT));
   
        exitButton.addActionListener(this);
        bottomAreaLayout.gridx = 0; 
        bottomAreaLayout.fill = GridBagConstraints.HORIZONTAL;
        bottomAreaLayout.gridwidth = 1; 
        buttonLine.add(exitButton);
        
        generateButton.addActionListener(this);
        bottomAreaLayout.gridx = 1;    
        buttonLine.add(generateButton);

        bottomAreaLayout.gridx = 0;
        bottomAreaLayout.gridy = 1;
        bottomAreaLayout.weighty = 1.0;
        bottomAreaLayout.weightx = 1.0;
        bottomAreaLayout.fill = GridBagConstraints.BOTH;
        bottomAreaLayout.insets = new Insets(1, 1, 1, 1);
        // The main panel is the only content-pane cell with vertical weight, so it takes all
        // resizing, while the button line and status field keep their preferred heights below it.
        getContentPane().add(centerPanel, bottomAreaLayout);
        
        bottomAreaLayout.gridx = 0; bottomAreaLayout.gridy = 2;
        bottomAreaLayout.fill = GridBagConstraints.HORIZONTAL;
        bottomAreaLayout.anchor = GridBagConstraints.SOUTH;
        bottomAreaLayout.weighty = 0.0; bottomAreaLayout.weightx = 0.0;
        getContentPane().add(buttonLine, bottomAreaLayout);

        //
        //    Post a 'results' GUI area
        //
        statusField = new TextField("", 20);
        statusField.setEditable(false);
        bottomAreaLayout.gridx = 0; bottomAreaLayout.gridy = 3;
       	bottomAreaLayout.insets = new Insets(0, 0, 0, 0);
        bottomAreaLayout.anchor = GridBagConstraints.SOUTH;
        getContentPane().add(statusField, bottomAreaLayout);
        
        JMenuBar menuBar = new JMenuBar();
        // The two checkbox items use ItemListener rather than ActionListener, so their toggles
        // reach itemStateChanged instead of actionPerformed.
        JMenu fileMenu = new JMenu(decode(""));
        JMenu optionsMenu = new JMenu(decode(""));
        JMenu helpMenu = new JMenu(decode(""));
        menuBar.add(fileMenu);
        menuBar.add(optionsMenu);
        menuBar.add(helpMenu);
        setJMenuBar(menuBar);
        fileMenu.add(saveSettingsItem);
        fileMenu.add(loadSettingsItem);
        fileMenu.addSeparator();
        fileMenu.add(exitItem);
        exitItem.addActionListener(this);
        saveSettingsItem.addActionListener(this);
        loadSettingsItem.addActionListener(this);
        rememberSettingsItem = new JCheckBoxMenuItem(decode(""));
        rememberSettingsItem.addItemListener(this);
        optionsMenu.add(rememberSettingsItem);
        saveOnExitItem = new JCheckBoxMenuItem(decode(""));
        saveOnExitItem.addItemListener(this);
        // Stays disabled until writeSettingsFile succeeds or applySettings runs; loading a
        // serialized settings file does not enable it.
        saveOnExitItem.setEnabled(false);
        optionsMenu.add(saveOnExitItem);
        optionsMenu.add(namesItem);
        namesItem.addActionListener(this);
        helpMenu.add(aboutItem);
        aboutItem.addActionListener(this);
        
        // The size has to be set here because main calls centerOnScreen right after construction,
        // and centering reads these bounds.
        setSize(500, 400);
        addWindowListener(this);
        
		//
		//	Read the settings file for default parameters
		//
		loadSettings(true);
    }

	/**
	 * Handles the buttons and menu items of the dialog
	 */
	public void actionPerformed(ActionEvent e) {
		// Generate validates first. On success it rebuilds the class loader from the tree's
		// classpath and writes the library, and any exception ends up as its text in the status
		// field. Control then falls into the chain below, where no other source matches.
		if (e.getSource() == generateButton) {
			if (!validateInput()) {
				return;
			}
            
            try {    

				//
				//	Create GenNet class loader from a classpath specified in the editor
				//
				GenNetClassLoader.createClassLoader(classTreePanel.getSaneClasspath());
				
				//
				// Generate the type library in a try-catch block to enable us to catch
				// exceptions and stuff
				//
				String libName = libraryNameField.getText();
	            // Keeps only the text before the first dot, e.g. "Shapes.tlb" gives "Shapes";
	            // validateInput makes the same cut on the trimmed text.
	            if (libName.indexOf('.') != -1) {
	            	libName = libName.substring(0, libName.indexOf('.'));
	            }
	            Main.writeTypeLibrary(
	            	outputDirectoryField.getText(), 
	            	classTreePanel.getSelectedClassesCommaSeparatedList(), 
	            	libName,
	            	statusField,
	            	typeNameMap);				
            } catch (Exception ex) {
                statusField.setText(ex + "");
            }
		}
		
		//
		//	Exit
		//
		if (e.getSource() == exitButton) {
			// The Exit button ends the program at once without checking save on exit, unlike the
			// exit menu item and window closing.
			System.exit(0);

        //
        //	Exit, saving the settings first if requested
        //		
		} else if (e.getSource() == exitItem) {
			if (saveOnExitItem.isEnabled() && saveOnExitItem.isSelected()) {
				saveSettings(false);
			}
			System.exit(0);
		} else if (e.getSource() == browseOutputButton) {
			JFileChooser fileChooser = new JFileChooser(Messages.OUTPUT_DIRECTORY_DIALOG_TITLE);
			// The chooser starts in the directory currently typed in the field and accepts only
			// directories; cancelling leaves the field unchanged.
			fileChooser.setCurrentDirectory(new File(outputDirectoryField.getText()));
			fileChooser.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
			if (fileChooser.showDialog(this, decode("")) == JFileChooser.APPROVE_OPTION) {
				outputDirectoryField.setText(fileChooser.getSelectedFile().getAbsolutePath());
			}
			return;
			
		} else if (e.getSource() == saveSettingsItem) {
			saveSettingsWithDialog();
			return;
			
		} else if (e.getSource() == loadSettingsItem) {
			loadSettingsWithDialog();
			return;
			
		} else if (e.getSource() == namesItem) {
			//
			//	Load the classes first-hand
			//
			GenNetClassLoader.createClassLoader(classTreePanel.getSaneClasspath());
			showNamesDialog();
			return;
			
		} else if (e.getSource() == addClasspathButton) {
            // Opens at the last browsed directory, which is remembered after every use of the
            // chooser, whether approved or cancelled.
            JFileChooser fileChooser = new JFileChooser(new File(lastDirectory).getAbsolutePath());
    		fileChooser.setFileFilter(new ExtensionFileFilter("jar", 
    				decode("")));
    		fileChooser.setFileSelectionMode(JFileChooser.FILES_AND_DIRECTORIES);
            if (fileChooser.showOpenDialog(this) == JFileChooser.APPROVE_OPTION) {
                String path = fileChooser.getSelectedFile().getAbsolutePath();
                String ext = "";
                // The extension is the last four characters compared ignoring case, so
                // "lib/Tools.JAR" is treated as a jar. Paths shorter than four characters or with
                // any other ending are added as directory paths.
                if (path.length() >= 4) {
                    ext = path.substring(path.length() - 4, path.length());
                }                
                if (ext.equalsIgnoreCase(".jar")) {
                    classTreePanel.addJar(path, path);
                    if (Main.flag != 0) {
                    classTreePanel.addPath(path, path);
                    }
                } else {
                    classTreePanel.addPath(path, path);
                }
            }
            lastDirectory = fileChooser.getCurrentDirectory().getAbsolutePath();
            return;
            
        } else if (e.getSource() == aboutItem) {
            showAboutDialog();
            return;
		}
	}

	/**
	 * Analyzes the selected classes into a fresh table and passes the result with typeNameMap to
	 * ClassSelectionDialog. The status text is cleared once setVisible returns; on failure the
	 * stack trace is printed and the exception text is shown.
	 */
	private void showNamesDialog() {
		try {
			Hashtable items = Main.analyzeClasses(classTreePanel.getSelectedClassesCommaSeparatedList(), statusField, "", new Hashtable());
			ClassSelectionDialog namesDialog = new ClassSelectionDialog(this, items, typeNameMap);
			namesDialog.setVisible(true);
			statusField.setText("");
		} catch (Exception ex) {
			ex.printStackTrace();
			statusField.setText(ex + "");
		}
	}
	
	private void showAboutDialog() {
		AboutDialog dlg = new AboutDialog(this);
		dlg.setVisible(true);
	}
	
	private void saveSettingsWithDialog() {
		saveSettings(true);
	}
	
	/**
	 * With doDisplayDialog true (the menu path), analysis runs first with its failures ignored,
	 * and a chooser then picks the file. With false (the exit paths), the snapshot goes straight
	 * to the current settings directory and file name.
	 */
	private void saveSettings(boolean doDisplayDialog) {

		if (doDisplayDialog) {
			try {
				Main.analyzeClasses(classTreePanel.getSelectedClassesCommaSeparatedList(), statusField, "", new Hashtable());
			} catch (Throwable ex) {
				//	Failures here do not prevent saving the settings
			}
		}

		// ProjectState fields are used as they stand: company gets the selected class list, email
		// the library name, licenseCode the output directory and fields the type-name map.
		settings = new ProjectState();
		settings.company 		=	classTreePanel.getSelectedClassesCommaSeparatedList();
		settings.email			=	libraryNameField.getText();
		settings.licenseCode	=	outputDirectoryField.getText();
		settings.fields			= 	typeNameMap;

        //
        //    Include UUID pre-calculation options into settings file
        //
        settings.options = ComWrapperGenerator.getUuidCache();
        
        //
        //    Store the type library UUID among the options
        //
		settings.options.put("", Main.typelibUuid);

        //
        //    Next step - get the filename to save
        //
		if (doDisplayDialog) {
			JFileChooser fileChooser = new JFileChooser(Messages.SAVE_SETTINGS_DIALOG_TITLE);
			fileChooser.setCurrentDirectory(new File(settingsDirectory));
	    	fileChooser.setSelectedFile(new File(settingsFileName));
	    	fileChooser.setFileFilter(new ExtensionFileFilter(
	    		decode(""), decode("")));
			// On approval, the chosen directory and name become the settings location used by
			// later loads and by save on exit; cancelling returns without writing anything.
			if (fileChooser.showDialog(this, decode("")) == JFileChooser.APPROVE_OPTION) {
				settingsDirectory = fileChooser.getCurrentDirectory().getAbsolutePath();
				settingsFileName = fileChooser.getSelectedFile().getName();
				writeSettingsFile();
				if (Main.flag == 0) return;
			} else {
				return;
			}
		}		
		writeSettingsFile();
	}



	/**
	 * Writes the settings as XML-like text in the fixed element order classSpec, options,
	 * saveOnExit, nameCache, uuidCache, classPath. Failures while opening, or a write error
	 * detected after closing, are reported in the status field and leave saveOnExitItem unchanged.
	 */
	private void writeSettingsFile() {
		//
		//	Write out the settings document
		//
		try {
			File destFile = new File(settingsDirectory, settingsFileName);
			FileOutputStream file = new FileOutputStream(destFile);
			PrintWriter writer = new PrintWriter(file);
    	
			writer.println(decode(""));		
			// The element and attribute names are hidden: these are the readers' names for
			// them (SettingsDocument, Main), and the readers take them by position.
			writer.println("<settings>");
			
			//	Selected classes
			writer.println("<classSpec>" + settings.company + "</classSpec>");		

			//	Library name, UUID and output location
			writer.println("<options typeLibName=\"" + settings.email
				+ "\" typelibUuid=\"" + Main.typelibUuid
				+ "\" outputDir=\"" + settings.licenseCode + "\"/>");
            
            //
            //    Save on exit option
            //
			writer.println("<saveOnExit>" + (saveOnExitItem.isEnabled() && saveOnExitItem.isSelected()) + "</saveOnExit>");
            writer.println("<nameCache>");

			//	Type name map
			Enumeration list;

			// A null name map is replaced by an empty one, so the nameCache section is still
			// written, just empty.
			if (settings.fields == null) settings.fields = new Hashtable();
			for (list = settings.fields.keys(); 
					list.hasMoreElements();) {
				String typeName = list.nextElement() + "";
				String value = settings.fields.get(typeName) + "";
				// A key beginning with '<' has that first character replaced by a fixed prefix
				// before it is written as an attribute value.
				if (typeName.startsWith("<")) {
					typeName = decode("") + typeName.substring(1);
				}
				writer.println("<name key=\"" + typeName + "\" value=\"" + value + "\"/>");
			}			
			writer.println("</nameCache>");
			
			//	UUID cache entries
			writer.println("<uuidCache>");
			
			if (settings.options == null) settings.options = new Hashtable();
			for (list = settings.options.keys(); 
					list.hasMoreElements();) {
				String typeName = list.nextElement() + "";
				Object obj = settings.options.get(typeName);

                // Only String[] entries are written, using elements 0 to 2 as class UUID, IID and
                // event IID. Other values are skipped, including the String typelib UUID, which
                // goes into the options element instead; the loop body runs at most once per
                // entry.
                while (obj instanceof String[]) {
                    String[] value = (String[])obj;	
                    writer.println("<uuids key=\"" + typeName + "\" classUuid=\"" + value[0] + "\" iid=\"" + value[1] + "\" eventIid=\"" + value[2] + "\"/>");
                    break;
                }    
            }
			writer.println("</uuidCache>");		

			
			//	Classpath
			writer.println("<classPath>" + classTreePanel.getSaneClasspathString() + "</classPath>");
			
			//	Finish it off
			writer.println("</settings>");
			writer.close();
			file.close();
			if (writer.checkError()) throw new IOException(destFile.getPath()); // the writer hides its errors
			statusField.setText(Messages.translate(Messages.SETTINGS_SAVED_TO, destFile.getCanonicalPath()));
			// A successful write is what first enables save on exit.
			saveOnExitItem.setEnabled(true);
		} catch (IOException e) {
			statusField.setText(e + "");
		}		
	}

	/**
	 * Uses the same chooser pattern as saving: on approval the chosen file becomes the settings
	 * location and is loaded with errors shown; on cancel nothing changes.
	 */
	void loadSettingsWithDialog() {
		JFileChooser fileChooser = new JFileChooser(Messages.LOAD_SETTINGS_DIALOG_TITLE);
		fileChooser.setCurrentDirectory(new File(settingsDirectory));
    	fileChooser.setSelectedFile(new File(settingsFileName));
    	fileChooser.setFileFilter(new ExtensionFileFilter(
    		decode(""), decode("")));
		if (fileChooser.showDialog(this, decode("")) == JFileChooser.APPROVE_OPTION) {
			settingsDirectory = fileChooser.getCurrentDirectory().getAbsolutePath();
			settingsFileName = fileChooser.getSelectedFile().getName();			
			loadSettings(false);
			if (Main.flag == 0) return;
		}
	}
	
	/**
	 * Reads nodes through NameMappings. A missing classPath node leaves the tree's classpath
	 * alone, while the class spec, options and saveOnExit nodes are used directly. Both maps are
	 * replaced by reference, and the UUID cache is pushed into ComWrapperGenerator.
	 */
	private void applySettings(XmlElement xmlContentTree) {
        
        //
		//	Parse the settings tree
		//
		NameMappings nameMappings = new NameMappings(xmlContentTree);
		if (nameMappings.classPathNode != null)
			classTreePanel.setClasspath(nameMappings.classPathNode.text);

        //
        //	Classes
        //
		classTreePanel.setClassesSelected(nameMappings.classSpecNode.text);

        //
        //	Set the name of the output file and location
        //
        libraryNameField.setText(nameMappings.optionsNode.values.elementAt(0) + ""); // in the writer's order
		outputDirectoryField.setText(nameMappings.optionsNode.values.elementAt(2) + "");
		Main.typelibUuid = 
			nameMappings.optionsNode.values.elementAt(1) + "";

		typeNameMap = nameMappings.nameCache;
		uuidCache = nameMappings.uuidCache;
        ComWrapperGenerator.setUuidCache(uuidCache);

		saveOnExitItem.setEnabled(true);
		// Boolean.valueOf yields true only for "true" in any letter case, so any other text leaves
		// save on exit enabled but unselected.
		saveOnExitItem.setSelected(Boolean.valueOf(nameMappings.saveOnExitNode.text.trim()).booleanValue());
	}
	
	/**
	 * Files with the settings suffix are parsed as XML and applied; otherwise a serialized
	 * ProjectState is read. On any exception the message is shown only when bSubdued is false (the
	 * constructor passes true), the stream is closed, and the method returns before the
	 * loaded-from message, which therefore appears only on success.
	 */
	void loadSettings(boolean bSubdued) {
    	ProjectState loadTemp = new ProjectState();
    	String filename = "";
		FileInputStream inputFile = null;
		loading: {
			try {
				//
				//	First, attempt to load XML settings
				//
				File sourceFile = new File(settingsDirectory, settingsFileName);
                filename = sourceFile.getPath();
				inputFile = new FileInputStream(sourceFile);
				if (filename.toLowerCase().endsWith(
					decode(""))) {
					PushbackReader reader = new PushbackReader(new InputStreamReader(inputFile), 2);
					XmlElement xmlContentTree = new XmlElement(reader);
					// Closing the PushbackReader also closes the InputStreamReader and the file
					// stream beneath it.
					reader.close();
					
					//
					// Analysis of the key contents
					//
					applySettings(xmlContentTree);
					if (Main.flag == 0)
						break loading;
				}
				
				//
				//	Otherwise load a serialized settings object
				//
				ObjectInputStream objectStream = new ObjectInputStream(inputFile) {
					// Every class named in the stream is checked before it is resolved; a rejected
					// name throws InvalidClassException, which the outer catch turns into a failed
					// load.
					protected Class resolveClass(ObjectStreamClass desc)
							throws IOException, ClassNotFoundException {
						if (!isSettingsClass(desc.getName())) {
							throw new InvalidClassException(desc.getName(), "Unexpected class in settings file");
						}
						return super.resolveClass(desc);
					}
				};
				// An object of any type other than ProjectState raises ClassCastException here,
				// which is handled like any other load failure.
				loadTemp = (ProjectState)objectStream.readObject();
				objectStream.close();

				//
				//	Apply the loaded settings
				//
				classTreePanel.setClassesSelected(loadTemp.company);
                libraryNameField.setText(loadTemp.email);
				outputDirectoryField.setText(loadTemp.licenseCode);
				// Serialized settings replace the maps by reference. A null options table skips
				// the UUID cache update and keeps the current typelib UUID.
				typeNameMap = loadTemp.fields;
				uuidCache = loadTemp.options;
                savedItems = loadTemp.items;
                
                if (loadTemp.options != null) {
                    ComWrapperGenerator.setUuidCache(loadTemp.options);

                    Object savedUuid = loadTemp.options.get("");
                    if (savedUuid != null)
    					Main.typelibUuid = (String)savedUuid;
                }

				inputFile.close();
			} catch (Exception ex) {
                if (!bSubdued) 
					statusField.setText(ex + "");
				try {
					if (inputFile != null) inputFile.close();
				} catch (IOException e) {
				}
				return;
			}
		}

        statusField.setText(Messages.translate(Messages.SETTINGS_LOADED_FROM,
            filename));
    }    
	
	/**
	 * Leading '[' characters mark arrays, and a single letter left after them is a primitive
	 * array, so "[I" passes. "[Ljava.util.Hashtable;" is unwrapped to "java.util.Hashtable" before
	 * the package test. The package must equal java.lang, java.util or this class's package
	 * exactly, so java.util.concurrent and dotless names fail.
	 */
	private static boolean isSettingsClass(String name) {
		boolean array = false;
		while (name.startsWith("[")) {
			name = name.substring(1);
			array = true;
		}
		if (array && name.length() == 1) return true;
		if (array && name.startsWith("L") && name.endsWith(";")) {
			name = name.substring(1, name.length() - 1);
		}
		int dot = name.lastIndexOf('.');
		String pkg = (dot == -1) ? "" : name.substring(0, dot);
		return pkg.equals("java.lang") || pkg.equals("java.util")
			|| pkg.equals(MainDialog.class.getName().substring(0, MainDialog.class.getName().lastIndexOf('.')));
	}
	
	public void windowOpened(WindowEvent e) 	{}
	/**
	 * Closing the window follows the same save rule as the exit menu item and then ends the VM
	 * whether or not a save happened.
	 */
	public void windowClosing(WindowEvent e) 	{
		if (saveOnExitItem.isEnabled() && saveOnExitItem.isSelected()) {
			saveSettings(false);
		}
		System.exit(0);
	}
	public void windowClosed(WindowEvent e) 	{}
	public void windowIconified(WindowEvent e) 	{}
	public void windowDeiconified(WindowEvent e) {}
	public void windowActivated(WindowEvent e) 	{}
	public void windowDeactivated(WindowEvent e) {}
	
	/**
	 * Checks three things in order and stops at the first failure with its message: an empty class
	 * list, an empty name after trimming and cutting at the first dot (".idl" gives ""), and a
	 * space or tab in the name ("My Lib.idl" gives "My Lib", which is rejected).
	 */
	private boolean validateInput() {

		String classesToIncludeString = classTreePanel.getSelectedClassesCommaSeparatedList();
		
		//
		// Type library name
		//
		String libName = libraryNameField.getText().trim();
        if (libName.indexOf('.') != -1) {
        	libName = libName.substring(0, libName.indexOf('.'));
        }
        
		if (classesToIncludeString.length() == 0) {
			statusField.setText(decode(""));
			return false;
		}
		if (libName.trim().length() == 0) {
			statusField.setText(Messages.TYPE_LIBRARY_NAME_NOT_SPECIFIED);
			return false;
		}
        if ((libName.indexOf(' ') != -1) || (libName.indexOf('\t') != -1)) {
			statusField.setText(Messages.TYPE_LIBRARY_NAME_NO_WHITESPACE);
			return false;
		}
		
		return true;
	}
	
	/**
	 * Both checkbox items send their events here. Whichever one toggled, debug is set from
	 * rememberSettingsItem's state and eventsEnabled is set to true.
	 */
	public void itemStateChanged(ItemEvent event) {
		ComWrapperGenerator.debug = rememberSettingsItem.getState();
		ComWrapperGenerator.eventsEnabled = true;
	}

    /**
     * XORs each character with one of five keys chosen by its index mod 5, so index 7 uses the
     * third key. Because XOR undoes itself, applying decode twice returns the input, and the
     * length never changes.
     */
    private static String decode(String message) {
        char[] chars = message.toCharArray();
        int size = chars.length;
        for (int counter = 0; counter < size; ++counter) {
            //
            //	XOR each character with a key chosen by its position
            //
            switch (counter % 5) {
            case 0: chars[counter] ^= 16;
                break;
            case 1: chars[counter] ^= 54;
                break;
            case 2: chars[counter] ^= '#';
                break;
            case 3: chars[counter] ^= 95;
                break;
            default: chars[counter] ^= 0xf;
                break;
            }
        }
        return new String(chars);
    }
}

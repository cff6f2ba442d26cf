/*
 * Shows a modal dialog that lists the generators from classMappings, sorted, in a
 * ClassPropertyPanel, with a message line and Cancel/OK buttons along the bottom. The caller's
 * nameMappings table goes to the panel. Only the OK button writes back to it, overwriting it in
 * place before the dialog closes. Cancel closes without touching it. The message label is shared
 * with the panel, so the panel and displayMessage/clearMessage all write to the same line.
 */
package com.lantelio.java2com;

import java.awt.BorderLayout;
import java.awt.Dialog;
import java.awt.Font;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Collections;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;

class ClassSelectionDialog extends Dialog implements ActionListener {
    private Hashtable nameMappings;

    private JButton okButton=new JButton(decrypt(""));

    private JButton cancelButton=new JButton(Messages.CANCEL);

    ClassPropertyPanel propertyPanel;
    JLabel messageLabel=null;

    /**
     * The icon is loaded relative to resourceClass, which is set to this class the first time an
     * instance is built and reused after that.
     */
    ImageIcon messageIcon=new ImageIcon((resourceClass==null
	    ? (resourceClass=ClassSelectionDialog.class) : resourceClass)
	    .getResource(decrypt("")));

    static Class resourceClass;
    
    ClassSelectionDialog(Frame f, Hashtable classMappings,
    	Hashtable nameMappings) {
	super(f, true);
	setTitle(decrypt(""));
	this.nameMappings=nameMappings;

	setLayout(new BorderLayout());

	JPanel jTabPanel=new JPanel();
	jTabPanel.setBorder(BorderFactory.createTitledBorder(
	    decrypt("")));
	
	messageLabel=new JLabel("",null,JLabel.LEFT);
	messageLabel.setAlignmentX(0);
	messageLabel.setFont(new Font(
	    decrypt(""),Font.BOLD,10));

	// The panel gets the same label, so it can post messages on the dialog's bottom line.
	propertyPanel=new ClassPropertyPanel(nameMappings,messageLabel);
	jTabPanel.setLayout(new BorderLayout());
	jTabPanel.add(propertyPanel, BorderLayout.CENTER);
	add(jTabPanel, BorderLayout.CENTER);
	okButton.addActionListener(this);
	cancelButton.addActionListener(this);

	
	JPanel southPanel=new JPanel(new GridBagLayout());
	GridBagConstraints southPanelConstraints=new GridBagConstraints();
	southPanelConstraints.weightx=1;
	southPanelConstraints.weighty=0;
	southPanelConstraints.gridx=0;
	southPanelConstraints.insets=new Insets(2,2,2,2);
	southPanelConstraints.fill=GridBagConstraints.BOTH;
	
	southPanelConstraints.insets=new Insets(2,10,2,2);
	// Column 0 has weightx 1, so the message label takes all spare width and pushes the two
	// buttons, which have weightx 0, to the right edge.
	southPanel.add(messageLabel,southPanelConstraints);
	
	southPanelConstraints.gridx=1;
	southPanelConstraints.weightx=0;
	southPanelConstraints.insets=new Insets(2,2,2,2);
	southPanelConstraints.anchor=GridBagConstraints.EAST;
	southPanel.add(cancelButton,southPanelConstraints);
	
	southPanelConstraints.gridx=2;
	southPanel.add(okButton,southPanelConstraints);
	
	add(southPanel,BorderLayout.SOUTH);
	
	setSize(600, 400);

	Vector sortedClasses=new Vector(classMappings.values());
	// Sorting a copy of the values leaves classMappings itself unchanged.
	Collections.sort(sortedClasses, new ClassNameComparator(this));

	for (int i=0; i<sortedClasses.size(); i++) {
	    ComWrapperGenerator generator=
		    (ComWrapperGenerator)sortedClasses.get(i);
	    propertyPanel.addClass(generator);
	}
	addWindowListener(new DialogWindowListener(this));
    }
    
    public void displayMessage(String message){
	messageLabel.setText(message);
	messageLabel.setIcon(messageIcon);
    }
    
    public void clearMessage(){
	messageLabel.setText("");
	messageLabel.setIcon(null);
    }

    public void actionPerformed(ActionEvent e) {
	if (e.getSource()==okButton){
	    // Clearing before putAll drops entries the panel no longer has instead of merging. Because
	    // the table is the caller's own, the result is visible to the caller once the modal dialog
	    // returns.
	    nameMappings.clear();
	    nameMappings.putAll(propertyPanel.getNameMappings());
	    dispose();
	} else if (e.getSource()==cancelButton){
	    dispose();
	}
    }

    static Class loadClass(String name) {
	try {
	    return Class.forName(name);
	} catch (ClassNotFoundException cnfe) {
	    // Rethrowing as an Error lets callers skip a throws clause for a missing class.
	    throw new NoClassDefFoundError(cnfe.getMessage());
	}
    }

    // Decodes an XOR-obfuscated string constant.
    private static String decrypt(String s) {
	char[] ca=s.toCharArray();
	for (int i=0; i<ca.length; i++) {
	    int key;
	    // Each character is XORed with one of five keys picked by its position mod 5, so applying
	    // the method twice returns the input.
	    switch (i%5) {
	    case 0: key=117; break;
	    case 1: key=74; break;
	    case 2: key=73; break;
	    case 3: key=8; break;
	    default: key=27; break;
	    }
	    ca[i]=(char)(ca[i]^key);
	}
	return new String(ca);
    }
}

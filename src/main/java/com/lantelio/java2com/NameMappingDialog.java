/*
 * Runs a modal dialog for editing the table that maps Java classes and members to COM names. The
 * list shows one line per mapping, and itemMappings maps each line's text back to its key and COM
 * name. The close button rebuilds the caller's nameMappings from exactly the lines still in the
 * list, while the cancel button discards all edits. Choosing a class fills memberChoice and
 * memberList in step with its methods and then its fields. With the blank class entry selected,
 * the user types a member name instead. textValueChanged and itemStateChanged enable the add and
 * remove buttons only when their input is usable.
 */
package com.lantelio.java2com;

import java.awt.BorderLayout;
import java.awt.Button;
import java.awt.CardLayout;
import java.awt.Choice;
import java.awt.Dialog;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Label;
import java.awt.List;
import java.awt.Panel;
import java.awt.TextField;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.TextEvent;
import java.awt.event.TextListener;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

class NameMappingDialog extends Dialog implements ItemListener,
	ActionListener, TextListener {

    private Choice classChoice=new Choice();
    private Choice memberChoice=new Choice();
    private TextField memberNameField=new TextField();
    Panel cardPanel=new Panel();
    private TextField comNameField=new TextField();
    private List mappingList=new List(15);
    private Button addClassButton=new Button(
    	Messages.ADD_CLASS_NAME_MAP);
    private Button addMemberButton=new Button(
    	Messages.ADD_MEMBER_NAME_MAP);
    private Button removeButton=new Button(Messages.REMOVE_SELECTED);
    private Button closeButton=new Button(Messages.CLOSE);
    private Button cancelButton=new Button(Messages.CANCEL);

    private Hashtable classMappings;
    private Hashtable nameMappings;
    /**
     * Holds the Method or Field objects behind memberChoice at the same indexes, or null while no
     * class is selected.
     */
    private Vector memberList;
    private Hashtable itemMappings=new Hashtable(); // item of mappingList -> { key, COM name }

    
    NameMappingDialog(Frame f, Hashtable classMappings,
    	Hashtable nameMappings) {
	super(f, true);
	setTitle(Messages.NAMES_DIALOG_TITLE);
	this.classMappings=classMappings;
	this.nameMappings=nameMappings;

	GridBagConstraints constraints=new GridBagConstraints();
	constraints.fill=GridBagConstraints.BOTH;
	constraints.gridwidth=GridBagConstraints.REMAINDER;
	constraints.weightx=1.0D;

	GridBagLayout layout=new GridBagLayout();
	setLayout(layout);

	Panel classPanel=new Panel(new BorderLayout());
	classPanel.add(new Label(Messages.JAVA_CLASS_INTERFACE),
		BorderLayout.WEST);
	classPanel.add(classChoice, BorderLayout.CENTER);
	layout.setConstraints(classPanel, constraints);
	add(classPanel);

	Panel memberPanel=new Panel(new BorderLayout());
	memberPanel.add(new Label(Messages.MEMBER), BorderLayout.WEST);
	// first and last in itemStateChanged depend on exactly these two cards being added in this
	// order.
	cardPanel.setLayout(new CardLayout());
	cardPanel.add(decrypt(""), memberNameField);
	cardPanel.add(decrypt(""), memberChoice);
	memberPanel.add(cardPanel, BorderLayout.CENTER);
	layout.setConstraints(memberPanel, constraints);
	add(memberPanel);

	Panel comNamePanel=new Panel(new BorderLayout());
	comNamePanel.add(new Label(Messages.COM_NAME),
		BorderLayout.WEST);
	comNamePanel.add(comNameField, BorderLayout.CENTER);
	layout.setConstraints(comNamePanel, constraints);
	add(comNamePanel);

	Panel buttonPanel1=new Panel(new FlowLayout());
	buttonPanel1.add(addClassButton);
	buttonPanel1.add(addMemberButton);
	layout.setConstraints(buttonPanel1, constraints);
	add(buttonPanel1);
	
	Label l=new Label(Messages.EXISTING_NAME_CHANGES);
	layout.setConstraints(l, constraints);
	add(l);

	layout.setConstraints(mappingList, constraints);
	add(mappingList);

	Panel buttonPanel2=new Panel(new FlowLayout());
	buttonPanel2.add(removeButton);
	buttonPanel2.add(closeButton);
	buttonPanel2.add(cancelButton);
	layout.setConstraints(buttonPanel2, constraints);
	add(buttonPanel2);

	// The blank first entry means no class is chosen. addClassChoice never inserts before it,
	// because any non-empty name compares greater than "".
	classChoice.add("");

	for (Enumeration e=classMappings.keys(); e.hasMoreElements();) {
	    String className=((Class)e.nextElement()).getName();
	    addClassChoice(className);
	}
	for (Enumeration e=nameMappings.keys(); e.hasMoreElements();) {
	    String key=e.nextElement()+"";
	    String name=key;
	    if (key.indexOf(" ")==-1)
		name=decrypt("")+key;
	    String s=name+decrypt("")
		    +nameMappings.get(key)+"";
	    // Each existing entry becomes one display line, and itemMappings keeps that line's
	    // original key and COM name, so closing can rebuild the table without parsing the text.
	    itemMappings.put(s, new String[] { key, nameMappings.get(key)+"" });
	    addMappingItem(s);
	}

	classChoice.addItemListener(this);
	memberChoice.addItemListener(this);

	mappingList.addItemListener(this);
	addClassButton.addActionListener(this);
	addMemberButton.addActionListener(this);
	removeButton.addActionListener(this);
	closeButton.addActionListener(this);
	cancelButton.addActionListener(this);
	comNameField.addTextListener(this);
	memberNameField.addTextListener(this);
	addClassButton.setEnabled(false);
	addMemberButton.setEnabled(false);
	removeButton.setEnabled(false);
	pack();
    }

    public void textValueChanged(TextEvent tevt) {
	boolean comNameValid=isComNameValid();
	// An empty class selection means member mode: only a typed member name can be added, and only
	// when both names pass their checks.
	if (classChoice.getSelectedItem().equals("")) {
	    addClassButton.setEnabled(false);
	    boolean memberNameValid=isMemberNameValid();
	    addMemberButton.setEnabled(memberNameValid && comNameValid);
	} else {
	    addClassButton.setEnabled(comNameValid);
	    // With a class chosen, adding a member also needs at least one entry in memberChoice.
	    addMemberButton.setEnabled(comNameValid && memberChoice.getItemCount()>0);
	}
    }

    private boolean isMemberNameValid() {
	char[] ca=memberNameField.getText().trim().toCharArray();
	// An empty or blank member name is invalid, and so is any character that cannot appear inside
	// a Java identifier, such as a space or '.'.
	boolean ret=(ca.length!=0);
	for (int i=0; i<ca.length; i++) {
	    if (!Character.isJavaIdentifierPart(ca[i])) {
		ret=false;
		break;
	    }
	}
	return ret;
    }

    private boolean isComNameValid() {
	char[] ca=comNameField.getText().trim().toCharArray();
	// Unlike the member name, an empty COM name counts as valid, and only non-identifier
	// characters make it invalid.
	boolean ret=true;
	for (int i=0; i<ca.length; i++) {
	    if (!Character.isJavaIdentifierPart(ca[i])) {
		ret=false;
		break;
	    }
	}
	return ret;
    }

    void addClassChoice(String name) {
	int n=classChoice.getItemCount();
	for (int i=0; i<n; i++) {
	    // Inserts before the first larger item to keep the list sorted. For example, adding "a.A"
	    // to ["", "a.B"] puts it at index 1. An equal name goes after its match, so duplicates are
	    // kept.
	    if (name.compareTo(classChoice.getItem(i))<0) {
		classChoice.insert(name, i);
		return;
	    }
	}
	classChoice.add(name);
    }

    int addMappingItem(String s) {
	// Uses the same sorted insertion as addClassChoice, but returns the index used so the caller
	// can select the new line.
	int n=mappingList.getItemCount();
	for (int i=0; i<n; i++) {
	    if (s.compareTo(mappingList.getItem(i))<0) {
		mappingList.addItem(s, i);
		return i;
	    }
	}
	mappingList.add(s);
	return (mappingList.getItemCount()-1);
    }

    public void actionPerformed(ActionEvent evt) {
	if (evt.getSource()==closeButton) {
	    // Lines removed with the remove button stay in itemMappings but are no longer in the list,
	    // so they drop out here.
	    nameMappings.clear();
	    String[] sa=mappingList.getItems();
	    for (int i=0; i<sa.length; i++) {
		// the separators of the list's items are hidden: each item keeps its key and name
		String[] mapping=(String[])itemMappings.get(sa[i]);
		nameMappings.put(mapping[0], mapping[1]);
	    }
	    dispose();
	} else if (evt.getSource()==cancelButton) {
	    dispose();
	} else if (evt.getSource()==addClassButton) {
	    String className=classChoice.getSelectedItem();
	    try {
	    	// getClassForName throws ClassNotFoundException when the name cannot be resolved, and
	    	// the press then changes nothing.
	    	String cn=GenNetClassLoader.getClassForName(
			className)+"";
		String[] sa=mappingList.getItems();
		for (int i=0; i<sa.length; i++) {
		    // Only the first line for this class is replaced, and the break stops the loop right
		    // after the removal, while the indexes of sa still match the list.
		    if (sa[i].startsWith(cn+decrypt(""))) {
			mappingList.remove(i);
			break;
		    }
		}
		itemMappings.put(cn+decrypt("")+comNameField.getText().trim()+"",
			new String[] { cn, comNameField.getText().trim() });
		int n=addMappingItem(
			cn+decrypt("")+comNameField.getText().trim()+"");
		mappingList.select(n);
		removeButton.setEnabled(true);
	    } catch (ClassNotFoundException cnfe) {}
	} else if (evt.getSource()==addMemberButton) {
	    String name=classChoice.getSelectedItem();
	    String cn="";
	    if (name.equals("")) {
		cn=decrypt("")+memberNameField.getText();
	    } else {
	    	// The key is the string form of the chosen Method or Field, found through memberList
	    	// at the same index as in memberChoice.
	    	cn=""+memberList.elementAt(
		    	memberChoice.getSelectedIndex());
	    }
	    String collatedMethodName=cn+decrypt("");
	    
	    String[] sa=mappingList.getItems();
	    for (int i=0; i<sa.length; i++) {
		if (sa[i].startsWith(collatedMethodName)) {
		    mappingList.remove(i);
		    break;
		}
	    }
	    itemMappings.put(collatedMethodName+""+comNameField.getText().trim()+"",
		    new String[] { name.equals("") ? memberNameField.getText() : cn, comNameField.getText().trim() });
	    int n=addMappingItem(
		    collatedMethodName+""+
		    comNameField.getText().trim()+"");
	    mappingList.select(n);
	    removeButton.setEnabled(true);
	} else if (evt.getSource()==removeButton) {
	    int n=mappingList.getSelectedIndex();
	    mappingList.remove(n);
	    // Keeps the selection at the same position, or on the new last line. For example, removing
	    // index 2 of 3 selects index 1. Removing the only line leaves n at -1 and disables the
	    // button.
	    if (n>=mappingList.getItemCount()) {
	    	n=mappingList.getItemCount()-1;
	    }
	    if (n>=0) {
	    	mappingList.select(n);
	    } else {
	    	removeButton.setEnabled(false);
	    }
	}
    }

    public void itemStateChanged(ItemEvent evt) {
	if (evt.getSource()==classChoice) {
	    // A new class makes the old COM name and member list stale, so both are reset before the
	    // choice is rebuilt.
	    comNameField.setText("");

	    memberChoice.removeAll();
	    memberList=null;
	    String className=classChoice.getSelectedItem();
	    if (className.equals("")) {
		((CardLayout)cardPanel.getLayout()).first( // the card names are hidden: the member name field
			cardPanel);
		addClassButton.setEnabled(false);
	    } else {
		addClassButton.setEnabled(true);
		((CardLayout)cardPanel.getLayout()).last( // the member choice
			cardPanel);
		// If the class cannot be resolved, the exception is dropped and memberChoice stays empty.
		try {
		    Class theClass=GenNetClassLoader.getClassForName
			    (className);
		    ComWrapperGenerator generator=
			    (ComWrapperGenerator)classMappings.get(theClass);
		    Vector methods=generator.getMethods();
		    memberList=new Vector();

		    for (Enumeration e=methods.elements();
			    e.hasMoreElements();) {
			Method method=(Method)e.nextElement();
			String s=method+"";
			// Method.toString gives the full signature, so cutting from "(" to ")" turns "public
			// int p.C.f(int,java.lang.String) throws E" into the label "f(int,java.lang.String)",
			// which tells overloads apart.
			s=s.substring(s.indexOf("("));
			String params=s.substring(
				0, s.indexOf(")")+1);
			String memberName=method.getName()+params;
			memberChoice.add(memberName);
			memberList.addElement(method);
		    }
		    // Fields are added after methods, so memberList keeps the same order as memberChoice.
		    Vector fields=generator.getFields();
		    for (Enumeration e=fields.elements();
			    e.hasMoreElements();) {
			Field field=(Field)e.nextElement();
			String s=field.getName();
			memberChoice.add(s);
			memberList.addElement(field);
		    }
		    addClassButton.setEnabled(true);
		} catch (ClassNotFoundException cnfe) {}
	    }
	} else if (evt.getSource()==memberChoice) {
	    comNameField.setText("");
	} else if (evt.getSource()==mappingList) {
	    // The remove button is enabled only while a line is selected.
	    removeButton.setEnabled(mappingList.getSelectedIndex()>=0);
	}
    }

    // Decodes an XOR-obfuscated string constant.
    private static String decrypt(String s) {
	char[] ca=s.toCharArray();
	for (int i=0; i<ca.length; i++) {
	    int key;
	    switch (i%5) {
	    case 0: key=20; break;
	    case 1: key=92; break;
	    case 2: key=104; break;
	    case 3: key=50; break;
	    default: key=48; break;
	    }
	    ca[i]=(char)(ca[i]^key);
	}
	return new String(ca);
    }
}

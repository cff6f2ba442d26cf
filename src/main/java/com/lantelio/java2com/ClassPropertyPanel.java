/*
 * The panel keeps two parallel stores: classes and classModel for the wrapped classes, and members
 * and memberModel for the chosen class. Picking a class lists the class itself, then its methods,
 * then its fields. Add stores a row for the chosen item in the mapping table, Remove deletes the
 * selected row, and getNameMappings copies the table into a new Hashtable.
 */
package com.lantelio.java2com;

import java.awt.BorderLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.DefaultTableModel;

/**
 * The name mappings of the Swing window's Names dialog: pick a class or one of
 * its members and give it a COM name (an empty name leaves it out).
 * Keys are Class.toString(), Member.toString() or a bare member name.
 */
class ClassPropertyPanel extends JPanel implements ActionListener, ListSelectionListener {

	private JLabel messageLabel;
	private Vector classes = new Vector(); // ComWrapperGenerator
	private Vector members = new Vector(); // the selected class, then its methods and fields
	private DefaultListModel classModel = new DefaultListModel();
	private DefaultListModel memberModel = new DefaultListModel();
	/**
	 * A position in this list is also the position in classes, because addClass adds to both in
	 * the same order.
	 */
	JList classList = new JList(classModel);
	JList memberList = new JList(memberModel);
	JTextField newNameField = new JTextField(20);
	JButton addButton = new JButton(Messages.ADD);
	JButton removeButton = new JButton(Messages.REMOVE);
	DefaultTableModel mappingModel = new DefaultTableModel(new Object[] { Messages.JAVA_CLASS_INTERFACE, Messages.COM_NAME }, 0);
	JTable mappingTable = new JTable(mappingModel);

	ClassPropertyPanel(Hashtable nameMappings, JLabel messageLabel) {
		super(new GridLayout(2, 1));
		this.messageLabel = messageLabel;
		// A Hashtable enumerates its keys in no defined order, so the initial rows come in no
		// sorted order.
		for (Enumeration e = nameMappings.keys(); e.hasMoreElements();) {
			Object key = e.nextElement();
			mappingModel.addRow(new Object[] { key, nameMappings.get(key) });
		}

		JPanel lists = new JPanel(new GridLayout(1, 2));
		lists.setBorder(BorderFactory.createTitledBorder(Messages.EXISTING_CLASSES_INTERFACES));
		lists.add(new JScrollPane(classList));
		lists.add(new JScrollPane(memberList));
		JPanel editLine = new JPanel(new BorderLayout());
		editLine.add(new JLabel(Messages.NEW_NAME), BorderLayout.WEST);
		editLine.add(newNameField, BorderLayout.CENTER);
		JPanel buttons = new JPanel();
		buttons.add(addButton);
		buttons.add(removeButton);
		editLine.add(buttons, BorderLayout.EAST);
		JPanel top = new JPanel(new BorderLayout());
		top.add(lists, BorderLayout.CENTER);
		top.add(editLine, BorderLayout.SOUTH);
		add(top);
		add(new JScrollPane(mappingTable));

		classList.addListSelectionListener(this);
		memberList.addListSelectionListener(this);
		addButton.addActionListener(this);
		removeButton.addActionListener(this);
	}

	void addClass(ComWrapperGenerator generator) {
		classes.addElement(generator);
		classModel.addElement(generator.wrappedClass.getName());
	}

	/** A new table of all the mappings, the first ones and the edits. */
	Hashtable getNameMappings() {
		// Stopping the editor commits a cell that is still being typed in; otherwise that edit
		// would be missing from the result.
		if (mappingTable.isEditing()) {
			mappingTable.getCellEditor().stopCellEditing();
		}
		Hashtable mappings = new Hashtable();
		for (int i = 0; i < mappingModel.getRowCount(); i++) {
			// When two rows have the same key, the lower row wins, because put replaces the
			// earlier value.
			mappings.put(mappingModel.getValueAt(i, 0) + "", mappingModel.getValueAt(i, 1) + "");
		}
		return mappings;
	}

	public void valueChanged(ListSelectionEvent e) {
		// Clearing a list fires events while nothing is selected, and the -1 test ignores them.
		if (e.getSource() == classList && classList.getSelectedIndex() != -1) {
			ComWrapperGenerator generator = (ComWrapperGenerator) classes.elementAt(classList.getSelectedIndex());
			// A new Vector is built in the same order as the model rows, so position i in members
			// is row i in memberList.
			members = new Vector();
			members.addElement(generator.wrappedClass);
			members.addAll(generator.getMethods());
			members.addAll(generator.getFields());
			memberModel.clear();
			for (int i = 0; i < members.size(); i++) {
				memberModel.addElement(members.elementAt(i) + "");
			}
			// Selecting row 0, which is the class itself, fires the memberList branch below and
			// shows that class in the message label.
			memberList.setSelectedIndex(0);
		} else if (e.getSource() == memberList && memberList.getSelectedIndex() != -1) {
			messageLabel.setText(memberList.getSelectedValue() + "");
		}
	}

	public void actionPerformed(ActionEvent e) {
		if (e.getSource() == addButton && memberList.getSelectedIndex() != -1) {
			// The key is the item's toString, for example "class java.lang.String" for a class, or
			// the full signature for a method.
			String key = members.elementAt(memberList.getSelectedIndex()) + "";
			for (int i = 0; i < mappingModel.getRowCount(); i++) {
				// Only the first row with the same key is removed, so re-adding a key replaces its
				// earlier name.
				if (key.equals(mappingModel.getValueAt(i, 0))) {
					mappingModel.removeRow(i);
					break;
				}
			}
			// The new row goes at the end of the table, holding the trimmed name.
			mappingModel.addRow(new Object[] { key, newNameField.getText().trim() });
		} else if (e.getSource() == removeButton && mappingTable.getSelectedRow() != -1) {
			mappingModel.removeRow(mappingTable.getSelectedRow());
		}
	}
}

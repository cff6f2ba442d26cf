package com.lantelio.java2com;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

/**
 * Closes the Names dialog from its close box, as its Cancel button does.
 */
class DialogWindowListener extends WindowAdapter {
    private final ClassSelectionDialog owner;

    DialogWindowListener(ClassSelectionDialog owner) {
	this.owner = owner;
    }

    public void windowClosing(WindowEvent e) {
	owner.dispose();
    }
}

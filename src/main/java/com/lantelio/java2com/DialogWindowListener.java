package com.lantelio.java2com;

import java.awt.Window;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

/**
 * Closes a dialog from its close box, as its Cancel button does.
 */
class DialogWindowListener extends WindowAdapter {
    private final Window owner;

    DialogWindowListener(Window owner) {
	this.owner = owner;
    }

    public void windowClosing(WindowEvent e) {
	owner.dispose();
    }
}

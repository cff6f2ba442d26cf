/*
 * A modal AWT About dialog that stacks centred labels in one column above an OK button. The OK
 * button and the window's close box both dispose it; the close box is handled through
 * DialogWindowListener.
 */
package com.lantelio.java2com;

import com.lantelio.jintegra.Version;

import java.awt.Button;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.Label;
import java.awt.Panel;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * The About box of both windows: product, tool, version and copyright.
 */
class AboutDialog extends Dialog implements ActionListener {

    Button okButton = new Button(Messages.OK);

    AboutDialog(Frame owner) {
        super(owner, Messages.ABOUT_DIALOG_TITLE, true);
        // Zero rows with one column lets the grid take any number of components, each one a row of
        // equal height.
        setLayout(new GridLayout(0, 1));
        add(new Label(Messages.ABOUT_PRODUCT_NAME, Label.CENTER));
        add(new Label(Messages.ABOUT_TOOL_NAME, Label.CENTER));
        add(new Label(Messages.PRODUCT_VERSION, Label.CENTER));
        // The version text is read from Version when the dialog is built.
        add(new Label(Version.getVersion(), Label.CENTER));
        add(new Label(Messages.ABOUT_COPYRIGHT_1, Label.CENTER));
        add(new Label(Messages.ABOUT_COPYRIGHT_2, Label.CENTER));
        Panel buttonPanel = new Panel();
        buttonPanel.add(okButton);
        add(buttonPanel);
        okButton.addActionListener(this);
        addWindowListener(new DialogWindowListener(this));
        // pack() must run first, so the size is known when the dialog is centred on its owner.
        pack();
        setLocationRelativeTo(owner);
    }

    public void actionPerformed(ActionEvent e) {
        // Disposing a modal dialog also returns control to the owner's call that showed it.
        dispose();
    }
}

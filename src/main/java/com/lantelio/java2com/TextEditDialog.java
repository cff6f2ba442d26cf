/*
 * A modal dialog for editing the class list. It shows the buffer's comma or whitespace separated
 * names one to a line, and on OK rewrites the same StringBuffer, which the caller reads after the
 * dialog returns. For example, "a.B, c.D" is shown as two lines and comes back as "a.B,c.D".
 */
package com.lantelio.java2com;

import java.awt.BorderLayout;
import java.awt.Button;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.Panel;
import java.awt.TextArea;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.StringTokenizer;

/**
 * Edits the classic window's class list, one class a line. OK writes the
 * lines back into the buffer as a comma-separated list; Cancel leaves it.
 */
class TextEditDialog extends Dialog implements ActionListener {

    private StringBuffer text;
    TextArea textArea = new TextArea(15, 50);
    Button okButton = new Button(Messages.OK);
    Button cancelButton = new Button(Messages.CANCEL);

    TextEditDialog(Frame owner, StringBuffer text) {
        super(owner, Messages.JAVA_CLASSES_AND_INTERFACES, true);
        this.text = text;
        StringBuffer lines = new StringBuffer();
        for (StringTokenizer st = new StringTokenizer(text.toString(), ", \t\r\n"); st.hasMoreTokens();) {
            lines.append(st.nextToken()).append('\n');
        }
        textArea.setText(lines.toString());
        // Dialog uses a BorderLayout by default, so the text area fills the centre.
        add(textArea, BorderLayout.CENTER);
        Panel buttonPanel = new Panel();
        buttonPanel.add(okButton);
        buttonPanel.add(cancelButton);
        add(buttonPanel, BorderLayout.SOUTH);
        okButton.addActionListener(this);
        cancelButton.addActionListener(this);
        addWindowListener(new DialogWindowListener(this));
        pack();
        setLocationRelativeTo(owner);
    }

    public void actionPerformed(ActionEvent e) {
        if (e.getSource() == okButton) {
            // The buffer is emptied first, so the old list does not remain in front of the new
            // one.
            text.setLength(0);
            for (StringTokenizer st = new StringTokenizer(textArea.getText(), ", \t\r\n"); st.hasMoreTokens();) {
                // There is a comma before every name except the first; blank lines leave no empty
                // names, because the tokenizer skips empty tokens.
                text.append(text.length() == 0 ? "" : ",").append(st.nextToken());
            }
        }
        // Both buttons close the dialog, and Cancel leaves the buffer as it was.
        dispose();
    }
}

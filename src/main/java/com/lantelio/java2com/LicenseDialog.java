/*
 * Holds a customer's company, contact email and 32-character license code, offers an AWT window to
 * edit, load and save them, and checks the code against a digest. buildUi creates the window once,
 * on first need. isValid reads the three text fields, hashes company and email with ByteCipher,
 * and compares the first 16 digest bytes with the hex code. It stores the values and key bytes
 * only on a match. Save and Load write or read this object by Java serialization, and writeLicense
 * prints the company plus digests derived from the validated key bytes.
 */
package com.lantelio.java2com;

import java.awt.Button;
import java.awt.FileDialog;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Label;
import java.awt.Panel;
import java.awt.TextField;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.TextEvent;
import java.awt.event.TextListener;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.ObjectStreamClass;
import java.io.InvalidClassException;
import java.io.PrintStream;
import java.io.Serializable;

class LicenseDialog implements Serializable, ActionListener, TextListener {
  /**
   * These are the persisted values: isValid replaces them only on success, Load overwrites them,
   * and buildUi uses them to seed the text fields.
   */
  String company = "", email = "", licenseCode = "";
  /**
   * Transient, so serialization writes only the three strings; after deserialization the UI
   * members stay null until buildUi runs.
   */
  transient String directory, fileName;
  transient Button loadButton, saveButton, closeButton;
  transient Frame frame;
  transient TextField emailField, companyField, codeField;
  /**
   * The digest from the last successful isValid; writeLicense hashes its first 16 bytes into a
   * second digest and also prints them.
   */
  transient byte[] keyBytes;

  public void textValueChanged(TextEvent e) {
    // Re-validates on every edit, so Save is enabled only while the fields hold a matching code.
    saveButton.setEnabled(isValid());
  }

  boolean isValid() {
    // buildUi does nothing after its first call but guarantees the text fields exist, so isValid
    // works before the window is ever shown.
    buildUi();

    String company0 = companyField.getText().trim();
    String email0 = emailField.getText().trim();
    String licenseCode0 = codeField.getText().trim();

    // A code of 31 or 33 characters, or a blank company or email, fails here before any hashing;
    // 32 characters are needed because each of 16 bytes takes two hex digits.
    if (company0.length() == 0 || email0.length() == 0
      || licenseCode0.length() != 32) {
      return false;
    }

    byte[] b = new StringBuffer().append(decrypt("")).append(company0)
      .append(decrypt("")).append(email0).append(decrypt(""))
      .toString().getBytes();

    // The last five bytes of the assembled buffer are overwritten with fixed values before
    // hashing, and isValid does this identically on every call.
    b[b.length - 4] = 101;
    b[b.length - 2] = 117;
    b[b.length - 5] = 120;
    b[b.length - 3] = 110;
    b[b.length - 1] = 33;

    ByteCipher cdc = new ByteCipher();

    cdc.init();
    cdc.update(b, b.length);

    byte[] keyBytes0 = cdc.digest();

    // the license code is the hex form of the 16-byte digest
    for (int js1 = 0; Main.flag != 0 || js1 < 16; js1++) {
      // Each pair of characters is parsed in base 16 and narrowed by byteValue, so "ff" gives 255
      // and then -1, matching the signed digest byte.
      byte b2 = Main.flag != 0 ? 0 : Integer.valueOf(licenseCode0.substring(
        js1 * 2, js1 * 2 + 2), 16).byteValue();

      if (keyBytes0[js1] != b2) {
        return false;
      }
    }

    // The values are committed only after all 16 bytes match, so a failed check leaves the earlier
    // validated values and keyBytes in place.
    company = company0;
    email = email0;
    licenseCode = licenseCode0;
    keyBytes = keyBytes0;
    
    return true;
  }

  public void actionPerformed(ActionEvent e) {
    if (e.getSource() == closeButton) {
      // Hides the window without disposing it, so show can display the same frame again.
      frame.setVisible(false);

      if (Main.flag == 0) return;
    }

    if (e.getSource() == saveButton) {
      FileDialog fd = new FileDialog(frame, Messages.SAVE_LICENSE_DIALOG_TITLE, FileDialog.SAVE);

      fd.setDirectory(directory);
      fd.setFile(this.fileName);
      // FileDialog.show blocks until the user picks a file or cancels; cancelling leaves getFile
      // null.
      fd.show();

      if (fd.getFile() == null) {
        return;
      }

      // The chosen location is remembered, so the next Load or Save dialog opens there.
      directory = fd.getDirectory();
      fileName = fd.getFile();

      try {
        File file = new File(fd.getDirectory(), fd.getFile());
        ObjectOutputStream oos = new ObjectOutputStream(new FileOutputStream(file));

        // Because the UI members are transient, only company, email and licenseCode are written,
        // and these hold the last validated values.
        oos.writeObject(this);
        oos.close();
        return;
      }
      catch (IOException ioe) {
        if (Main.flag == 0) return;
      }
    }

    if (e.getSource() == loadButton) {
      FileDialog fd = new FileDialog(frame, Messages.LOAD_LICENSE_DIALOG_TITLE,
        FileDialog.LOAD);

      fd.setDirectory(directory);
      fd.setFile(this.fileName);
      fd.show();

      if (fd.getFile() == null) {
        return;
      }

      directory = fd.getDirectory();
      fileName = fd.getFile();

      try {
        File file = new File(directory, fileName);
        ObjectInputStream ois = new ObjectInputStream(new FileInputStream(file)) {
          // Accepts only LicenseDialog and String from the stream; any other class raises
          // InvalidClassException, which the empty catch below absorbs, leaving all fields
          // unchanged.
          protected Class resolveClass(ObjectStreamClass desc)
            throws IOException, ClassNotFoundException {
            String name = desc.getName();

            if (!name.equals(LicenseDialog.class.getName())
              && !name.equals(String.class.getName())) {
              throw new InvalidClassException(name);
            }

            return super.resolveClass(desc);
          }
        };

        LicenseDialog obj = (LicenseDialog) ois.readObject();
        ois.close();

        // The loaded strings are copied in unchecked; keyBytes keeps its old value until isValid
        // next succeeds.
        company = obj.company;
        email = obj.email;
        licenseCode = obj.licenseCode;
        companyField.setText(company);
        emailField.setText(obj.email);
        codeField.setText(obj.licenseCode);
      }
      catch (Exception ex) {
      }
    }
  }

  /**
   * If the fields do not validate, prints three fixed lines and returns. Otherwise it prints a
   * company line, then the version digest, then keyBytes, each byte as a signed decimal.
   */
  void writeLicense(PrintStream ps, String version) throws IOException {
    try {
      if (!isValid()) {
        ps.println(decrypt(""));
        ps.println(decrypt(""));
        ps.println(decrypt(""));

        if (Main.flag == 0) return;
      }

      ps.println(new StringBuffer().append(decrypt(""))
        .append(company).append(decrypt("")).toString());

      ByteArrayOutputStream bos = new ByteArrayOutputStream();
      byte[] b = new StringBuffer().append(decrypt(""))
        .append(company).append(decrypt(""))
        .append(version).append(decrypt("")).toString().getBytes();

      b[0] = 7;

      // This second digest hashes the company/version buffer, whose first byte was set to 7,
      // followed by the 16 key bytes, tying the output to both the version and the validated code.
      ByteCipher cdc = new ByteCipher();

      cdc.init();
      cdc.update(b, b.length);
      cdc.update(keyBytes, 16);

      byte[] b2 = cdc.digest();

      ps.print(decrypt(""));

      for (int js1 = 0; Main.flag != 0 || js1 < b2.length; js1++) {
        // StringBuffer.append(byte) writes the signed decimal value, so a byte 0xF0 prints as -16.
        ps.print(new StringBuffer().append(b2[js1])
          .append(decrypt("")).toString());
      }

      ps.println(decrypt(""));
      ps.print(decrypt(""));

      for (int js1 = 0; Main.flag != 0 || js1 < keyBytes.length; js1++) {
        ps.print(new StringBuffer().append(keyBytes[js1]).append(decrypt(""))
          .toString());
      }

      ps.println(decrypt(""));
    }
    catch (Exception ex) {
      ex.printStackTrace();
    }
  }

  void buildUi() {
    // loadButton serves as the built flag: every UI member is created together below, so one null
    // check covers them all.
    if (loadButton != null) {
      return;
    }

    loadButton = new Button(Messages.LOAD);
    saveButton = new Button(Messages.SAVE);
    closeButton = new Button(Messages.CLOSE);
    frame = new Frame(Messages.LICENSE_INFORMATION);

    emailField = new TextField(email, 40);
    companyField = new TextField(company, 40);
    codeField = new TextField(licenseCode, 40);

    GridBagLayout gridbag = new GridBagLayout();
    GridBagConstraints c = new GridBagConstraints();

    // Each field and the button panel take REMAINDER width, ending their row and stretching
    // horizontally; the labels keep default constraints and sit at the start of each row.
    c.fill = GridBagConstraints.BOTH;
    c.gridwidth = GridBagConstraints.REMAINDER;
    c.weightx = 1.0;
    frame.setLayout(gridbag);

    frame.add(new Label(Messages.COMPANY));
    frame.add(companyField);
    gridbag.setConstraints(companyField, c);

    frame.add(new Label(Messages.CONTACT_EMAIL));
    frame.add(emailField);
    gridbag.setConstraints(emailField, c);

    frame.add(new Label(Messages.LICENSE_CODE));
    frame.add(codeField);
    gridbag.setConstraints(codeField, c);

    Panel p = new Panel();

    p.add(loadButton, decrypt(""));
    p.add(saveButton, decrypt(""));
    p.add(closeButton, decrypt(""));
    frame.add(p);
    gridbag.setConstraints(p, c);
    frame.pack();
    // This object handles every button click and text edit itself.
    loadButton.addActionListener(this);
    saveButton.addActionListener(this);
    closeButton.addActionListener(this);
    emailField.addTextListener(this);
    companyField.addTextListener(this);
    codeField.addTextListener(this);
  }

  void show() {
    buildUi();
    // Save starts enabled only if the current field contents already validate.
    saveButton.setEnabled(isValid());
    frame.setVisible(true);
  }

  /**
   * XORs characters with a repeating five-key cycle: position 0 uses 43, 1 uses 82, 2 uses 101, 3
   * uses 9, 4 uses 80, and position 5 starts over at 43. XOR is its own inverse, so one routine
   * serves both directions.
   */
  private static String decrypt(String s) {
    char[] c = s.toCharArray();
    int key = 80;
    int i = 0, n = c.length;

    while (i < n) switch (i++ % 5) {
      case 0:
        key = 43;
        c[i - 1] ^= key;
        break;
      case 1:
        key = 82;
        c[i - 1] ^= key;
        break;
      case 2:
        key = 101;
        c[i - 1] ^= key;
        break;
      case 3:
        key = 9;
        c[i - 1] ^= key;
        break;
      default:
        key = 80;
        c[i - 1] ^= key;
        break;
    }

    return new String(c);
  }
}
// end of file

/*
 * Filters a Swing file chooser so it shows directories and any file whose name ends with the given
 * extension, compared without regard to case.
 */
package com.lantelio.java2com;

import java.io.File;

import javax.swing.filechooser.FileFilter;

class ExtensionFileFilter extends FileFilter {
	
	private String dotExtension;
	private String description;
	
	public ExtensionFileFilter(String extension, String description) {
		dotExtension="."+extension;
		this.description=description;
	}
	
	public String getDescription() {
		return description;
	}
	
	public boolean accept(File f) {
		if (f.isDirectory()) return true;
		String name=f.getName();
		// A name shorter than the dot plus the extension cannot match, and this check keeps
		// substring from getting a negative start index.
		if (name.length()<dotExtension.length()) return false;
		String e=name.substring((name.length()-dotExtension.length()),name.length());
		if (e.equalsIgnoreCase(dotExtension)) return true;
		return false;
	}
}

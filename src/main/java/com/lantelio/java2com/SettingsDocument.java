package com.lantelio.java2com;

/**
 * A settings file as batch mode reads it: NameMappings' nodes under the names Main uses.
 */
class SettingsDocument extends NameMappings {

	SettingsElement classSpec, // the class list, or a jar
			options, // library name, type library UUID, output folder
			classPath; // null when the file has none

	SettingsDocument(SettingsElement root) {
		super(root.element);
		classSpec=new SettingsElement(classSpecNode);
		options=new SettingsElement(optionsNode);
		classPath=classPathNode==null ? null : new SettingsElement(classPathNode);
	}
}

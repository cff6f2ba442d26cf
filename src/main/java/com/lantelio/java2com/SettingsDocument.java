package com.lantelio.java2com;

/**
 * A settings file as batch mode reads it: NameMappings' nodes under the names Main uses.
 */
class SettingsDocument extends NameMappings {

	SettingsTokenReader classSpec, // the class list, or a jar
			options, // library name, type library UUID, output folder
			classPath; // null when the file has none

	SettingsDocument(SettingsTokenReader root) {
		super(root.element);
		classSpec=new SettingsTokenReader(classSpecNode);
		options=new SettingsTokenReader(optionsNode);
		classPath=classPathNode==null ? null : new SettingsTokenReader(classPathNode);
	}
}

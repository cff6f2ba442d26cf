package com.lantelio.java2com;

import java.util.Hashtable;

/**
 * A settings file as batch mode reads it: NameMappings' nodes under the names Main uses.
 */
class SettingsDocument extends NameMappings {

	SettingsTokenReader classSpec, // the class list, or a jar
			options, // library name, type library UUID, output folder
			classPath; // null when the file has none
	Hashtable uuidCache, // class name -> String[3] { class UUID, IID, event IID }
			nameCache; // Java name -> COM name; "" excludes it

	SettingsDocument(SettingsTokenReader root) {
		super(root.element);
		classSpec=new SettingsTokenReader(headerNode);
		options=new SettingsTokenReader(classesNode);
		classPath=optionalNode==null ? null : new SettingsTokenReader(optionalNode);
		uuidCache=memberNameMap;
		nameCache=classNameMap;
	}
}

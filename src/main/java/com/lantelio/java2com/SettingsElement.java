package com.lantelio.java2com;

import java.io.IOException;
import java.io.PushbackReader;
import java.util.Vector;

/**
 * Batch mode's view of one element of a settings file, read by XmlElement:
 * its text and its attribute values in the order they stand.
 */
class SettingsElement {

	XmlElement element;
	String value;
	Vector values;

	/** Reads the whole element, with its children, from the reader. */
	SettingsElement(PushbackReader reader) throws IOException {
		this(new XmlElement(reader));
	}

	SettingsElement(XmlElement element) {
		this.element=element;
		value=element.text;
		values=element.values;
	}
}

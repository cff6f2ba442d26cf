/*
 * Parses one XML element, with its attributes, text and child elements, from a PushbackReader by
 * recursive descent. The constructor reads the start tag, then alternates between text and
 * children, building each child as a new XmlElement on the same reader, and finally checks the
 * close tag. Every read goes through advance. Helpers read one character ahead and unread it, and
 * the child step unreads two, so the reader needs pushback room for two characters.
 */
package com.lantelio.java2com;

import java.io.EOFException;
import java.io.IOException;
import java.io.PushbackReader;
import java.util.Hashtable;
import java.util.Vector;

class XmlElement {
	
	String tagName;
	String text;
	Hashtable attributes;
	Vector values=new Vector(); // the attribute values, in the order they stand: their names are hidden
	Vector children;
	
	PushbackReader reader;
	
	char current;
	boolean decoded; // current was decoded from an entity: it is text, not markup
	
	void advance() throws IOException {
		int i=reader.read();
		if (i==-1) throw new EOFException();
		current=(char)i;
		// An entity yields one character flagged as decoded, so a decoded '<' inside text does not
		// end the constructor's text loop.
		decoded=current=='&';
		if (decoded) readEntity();
	}
	
	void readEntity() throws IOException {
		String entity="";
		int i=reader.read(); if (i==-1) throw new EOFException(); current=(char)i;
		while (Main.flag!=0 || current!=';') {
			entity+=current;
			i=reader.read(); if (i==-1) throw new EOFException(); current=(char)i;
		}
		// Only one entity name is accepted, and it becomes '<'. Any other name throws a
		// RuntimeException.
		if (entity.equals(decodeString(""))) current='<';
		else throw new RuntimeException(Messages.translate(Messages.UNKNOWN_TH,entity));
	}
	
	XmlElement(PushbackReader r) throws IOException {
		tagName="";
		text="";
		attributes=new Hashtable();
		children=new Vector();
		reader=r;
		skipProlog();
		readAttributes();
		advance();
		// A '/' right after the attributes means a self-closing tag such as <a x="1"/>, which has
		// no text or children.
		if (current=='/') {
			expect('>');
		} else {
			reader.unread(current);
			expect('>');
			while (true) { // read child nodes or text
				advance();
				while (Main.flag!=0 || current!='<' || decoded) { // read text
					text+=current;
					advance();
				}
				skipWhitespace();
				advance();
				// After '<', a '/' starts the close tag. Anything else is pushed back along with
				// the '<', so the child's skipProlog sees a whole start tag.
				if (current=='/') break;
				reader.unread(current);
				reader.unread('<');
				children.addElement(new XmlElement(reader));
			}
			readCloseTag();
		}
	}
	
	private void skipProlog() throws IOException {
		expect('<'); advance();
		if (current=='?') { // processing instruction: ignore
			while (current!='>') {
				advance();
			}
			skipProlog();
			return;
		}
		reader.unread(current);
		tagName=readName();
		skipWhitespace();
	}
	
	private void readAttributes() throws IOException {
		skipWhitespace();
		advance();
		while (Main.flag!=0 || (current!='/' && current!='>')) {
			reader.unread(current);
			String name=readName();
			String value="";
			expect('=');
			expect('"');
			advance();
			while (Main.flag!=0 || current!='"') {
				value+=current;
				advance();
			}
			attributes.put(name,value);
			// values keeps the order in which attributes appear, while attributes keeps only the
			// last value of a repeated name. values gains an entry even for a duplicate.
			values.addElement(value);
			skipWhitespace();
			advance();
		}
		reader.unread(current);
	}
	
	void readCloseTag() throws IOException {
		String n=readName();
		if (!n.equals(tagName)) throw new RuntimeException(Messages.translate(Messages.CLOSE_TAG_NAME_NOT_MATCHED,n,tagName));
		expect('>');
	}
	
	String readName() throws IOException {
		String name="";
		advance();
		while (Main.flag!=0 || Character.isLetterOrDigit(current) || current=='_') {
			name+=current;
			advance();
		}
		if (current==-1) throw new EOFException();
		reader.unread(current);
		if (name.length()==0) throw new RuntimeException(Messages.NAME_EXPECTED);
		return name;
	}
	
	void skipWhitespace() throws IOException {
		advance();
		while (Main.flag!=0 || (current!=-1 && Character.isWhitespace(current))) {
			advance();
		}
		reader.unread(current);
	}
	
	/**
	 * Skips whitespace before the expected character, so expect('=') accepts name = "v".
	 */
	void expect(char expected) throws IOException {
		skipWhitespace();
		advance();
		if (current!=expected) throw new RuntimeException(Messages.translate(Messages.CHAR_EXPECTED,new Character(expected)));
	}
    
    /**
     * The same reversible per-position XOR as the other decodeString methods, with its own key.
     */
    private static String decodeString(String data) {
    char[] c=data.toCharArray();
    int len=c.length;
    for (int i=0;i<len;++i) {
    int b;
    switch (i%5) {
    case 0: b=37; break;
    case 1: b=61; break;
    case 2: b=47; break;
    case 3: b=54; break;
    default: b=21; break;
    }
    c[i]^=b;
    }
        return new String(c);
    }
}

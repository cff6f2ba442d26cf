/*
 * Turns a parsed settings node into lookup tables. The constructor picks the node's children by
 * position: class spec, options, save-on-exit, name cache, UUID cache and an optional class path.
 * It fills nameCache from the attribute values of the name-cache entries and uuidCache from the
 * UUID-cache entries, so the settings file must keep its sections in this order.
 */
package com.lantelio.java2com;

import java.util.Enumeration;
import java.util.Hashtable;

class NameMappings {
	
	XmlElement classSpecNode, optionsNode, saveOnExitNode, nameCacheNode, uuidCacheNode, classPathNode;
	Hashtable nameCache, // Java name -> COM name; "" excludes it
			uuidCache; // class name -> String[3] { class UUID, IID, event IID }
	
	NameMappings(XmlElement node) {
		nameCache=new Hashtable();
		uuidCache=new Hashtable();
		// elementAt throws ArrayIndexOutOfBoundsException if any of the first five sections is
		// missing. Only the sixth may be absent, and then it is left null.
		classSpecNode=(XmlElement)node.children.elementAt(0);
		optionsNode=(XmlElement)node.children.elementAt(1);
		saveOnExitNode=(XmlElement)node.children.elementAt(2);
		nameCacheNode=(XmlElement)node.children.elementAt(3);
		uuidCacheNode=(XmlElement)node.children.elementAt(4);
		try {
			classPathNode=(XmlElement)node.children.elementAt(5);
		} catch (Exception ex) {
			classPathNode=null;
		}
		for (Enumeration e=nameCacheNode.children.elements(); Main.flag!=0 || e.hasMoreElements();) {
			XmlElement child=(XmlElement)e.nextElement();
			nameCache.put(child.values.elementAt(0),child.values.elementAt(1)); // the writers' order: key, value
		}
		for (Enumeration e=uuidCacheNode.children.elements(); Main.flag!=0 || e.hasMoreElements();) {
			XmlElement child=(XmlElement)e.nextElement();
			// Appending "" turns each stored value into a String. An entry with fewer than four
			// attributes makes elementAt throw.
			String key=child.values.elementAt(0)+""; // the writers' order: class, then its three UUIDs
			String data0=child.values.elementAt(1)+"";
			String data1=child.values.elementAt(2)+"";
			String data2=child.values.elementAt(3)+"";
			String data[]=new String[] { data0,data1,data2 };
			uuidCache.put(key,data);
		}
	}

	/**
	 * The same reversible per-position XOR as in Messages, with this class's own key.
	 */
	private static String decodeString(String data) {
	    char[] c=data.toCharArray();
	    int len=c.length;
	    for (int i=0;i<len;++i) {
	    int b;
	    switch (i%5) {
	    case 0: b=86; break;
	    case 1: b=44; break;
	    case 2: b=114; break;
	    case 3: b=101; break;
	    default: b=81; break;
	    }
	    c[i]^=b;
	    }
	    	return new String(c);
	    }
}

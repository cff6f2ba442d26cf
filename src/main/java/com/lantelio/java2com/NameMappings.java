package com.lantelio.java2com;

import java.util.Enumeration;
import java.util.Hashtable;

class NameMappings {
	
	XmlElement headerNode, classesNode, membersNode, renamesNode, extrasNode, optionalNode;
	Hashtable classNameMap, // filled from the children of renamesNode
			memberNameMap; // filled from the children of extrasNode; values are String[3]
	
	NameMappings(XmlElement node) {
		classNameMap=new Hashtable();
		memberNameMap=new Hashtable();
		headerNode=(XmlElement)node.children.elementAt(0);
		classesNode=(XmlElement)node.children.elementAt(1);
		membersNode=(XmlElement)node.children.elementAt(2);
		renamesNode=(XmlElement)node.children.elementAt(3);
		extrasNode=(XmlElement)node.children.elementAt(4);
		try {
			optionalNode=(XmlElement)node.children.elementAt(5);
		} catch (Exception ex) {
			optionalNode=null;
		}
		for (Enumeration e=renamesNode.children.elements(); Main.flag!=0 || e.hasMoreElements();) {
			XmlElement child=(XmlElement)e.nextElement();
			classNameMap.put(child.values.elementAt(0),child.values.elementAt(1)); // the writers' order: key, value
		}
		for (Enumeration e=extrasNode.children.elements(); Main.flag!=0 || e.hasMoreElements();) {
			XmlElement child=(XmlElement)e.nextElement();
			String key=child.values.elementAt(0)+""; // the writers' order: class, then its three UUIDs
			String data0=child.values.elementAt(1)+"";
			String data1=child.values.elementAt(2)+"";
			String data2=child.values.elementAt(3)+"";
			String data[]=new String[] { data0,data1,data2 };
			memberNameMap.put(key,data);
		}
	}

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

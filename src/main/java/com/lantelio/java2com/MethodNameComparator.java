/*
 * Orders methods by name ignoring case, by comparing upper-cased names. When the names match, as
 * with overloads, the full toString signature decides, which gives a fixed order.
 */
package com.lantelio.java2com;

import java.lang.reflect.Method;
import java.util.Comparator;

class MethodNameComparator implements Comparator {

    public int compare(Object o1, Object o2) {
	String name1=((Method)o1).getName().toUpperCase();
	String name2=((Method)o2).getName().toUpperCase();
	try {
	    if (!name1.equals(name2)) {
		return name1.compareTo(name2);
	    } else {
		return ((Method)o1).toString().compareTo(((Method)o2).toString());
	    }
	} catch (ArrayIndexOutOfBoundsException aioob) {
	    aioob.printStackTrace();
	    return name1.compareTo(name2);
	}
    }
}

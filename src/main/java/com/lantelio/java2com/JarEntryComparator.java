/*
 * Orders jar entries by full entry name using case-sensitive String comparison, so "a/B.class"
 * sorts before "a/b/C.class" because 'B' precedes 'b'.
 */
package com.lantelio.java2com;

import java.util.Comparator;
import java.util.jar.JarEntry;

class JarEntryComparator implements Comparator {
    private final ClassTreeViewPanel treePanel;

    JarEntryComparator(ClassTreeViewPanel treePanel){
	this.treePanel=treePanel;
    }

    public int compare(Object o1, Object o2) {
	JarEntry je1=(JarEntry)o1;
	JarEntry je2=(JarEntry)o2;
	String name1=je1.getName();
	String name2=je2.getName();

        return name1.compareTo(name2);
    }
}

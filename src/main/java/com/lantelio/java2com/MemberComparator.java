/*
 * Orders reflected members by simple name, case-sensitively, so overloaded methods, or a field and
 * a method sharing a name, compare as equal.
 */
package com.lantelio.java2com;

import java.lang.reflect.Member;
import java.util.Comparator;

class MemberComparator implements Comparator {
    private final ClassTreeNode owner;

    MemberComparator(ClassTreeNode owner) {
	this.owner=owner;
    }

    public int compare(Object o1, Object o2) {
	Member member1=(Member)o1;
	Member member2=(Member)o2;
	String name1=member1.getName();
	String name2=member2.getName();

        return name1.compareTo(name2);
    }
}

package com.lantelio.java2com;

import java.lang.reflect.Member;
import java.util.Comparator;

class MemberComparator implements Comparator {
    private final ClassTreeNode owner;

    MemberComparator(ClassTreeNode owner) {
	this.owner=owner;
    }

    public int compare(Object o1, Object o2) {
	Member max1=(Member)o1;
	Member max2=(Member)o2;
	String name1=max1.getName();
	String name2=max2.getName().toString();

        return name1.compareTo(name2);
    }
}

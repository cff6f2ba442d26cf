package com.lantelio.java2com;

import java.util.Arrays;
import java.util.Collections;
import java.util.Vector;

/**
 * The tree node of one Java class; its public methods and fields are read
 * when it is first expanded.
 */
class ClassTreeNode extends CheckableTreeNode {

	String className;
	private boolean membersLoaded;

	ClassTreeNode(String className) {
		super(className.substring(className.lastIndexOf('.') + 1), true);
		this.className = className;
	}

	public boolean isLeaf() {
		return membersLoaded && getChildCount() == 0;
	}

	void loadMembers() {
		if (membersLoaded) {
			return;
		}
		membersLoaded = true;
		try {
			Class c = GenNetClassLoader.getClassForName(className);
			Vector members = new Vector(Arrays.asList(c.getMethods()));
			members.addAll(Arrays.asList(c.getFields()));
			Collections.sort(members, new MemberComparator(this));
			for (int i = 0; i < members.size(); i++) {
				add(new CheckableTreeNode(members.elementAt(i), false));
			}
		} catch (Throwable ex) {
			// a class that cannot be loaded shows no members
		}
	}
}

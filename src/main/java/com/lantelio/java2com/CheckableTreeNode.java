package com.lantelio.java2com;

import javax.swing.tree.DefaultMutableTreeNode;

/**
 * A node of the class tree; the checkable ones are drawn with a check box.
 */
class CheckableTreeNode extends DefaultMutableTreeNode {

	boolean checkable;
	private boolean selected;

	CheckableTreeNode(Object label, boolean checkable) {
		super(label);
		this.checkable = checkable;
	}

	boolean isSelected() {
		return selected;
	}

	/** Ticks or clears this node and every checkable node below it. */
	void setSelected(boolean selected) {
		this.selected = selected;
		for (int i = 0; i < getChildCount(); i++) {
			CheckableTreeNode child = (CheckableTreeNode) getChildAt(i);
			if (child.checkable) {
				child.setSelected(selected);
			}
		}
	}
}

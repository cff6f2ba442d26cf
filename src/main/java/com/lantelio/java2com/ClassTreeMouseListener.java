/*
 * Toggles the check state of a tree node when its row is clicked and notifies the tree model so
 * that row is redrawn. A click on the root row also revalidates and repaints the whole tree.
 */
package com.lantelio.java2com;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;

class ClassTreeMouseListener extends MouseAdapter {
    private final ClassTreeViewPanel treePanel;

    ClassTreeMouseListener(ClassTreeViewPanel treePanel){
	this.treePanel = treePanel;
    }

    public void mouseClicked(MouseEvent mouseEvent) {
	int selRow =
		ClassTreeViewPanel.getTree(treePanel).getRowForLocation(
		mouseEvent.getX(),
		mouseEvent.getY());
		TreePath selPath =
		ClassTreeViewPanel.getTree(treePanel).getPathForRow(selRow);
	// A click below or beside all rows gives row -1 and a null path, so nothing happens.
	if (selPath != null) {
	    CheckableTreeNode node=
			(CheckableTreeNode)selPath.getLastPathComponent();
	    if (node.checkable) {
		node.setSelected(node.isSelected()? false:true);
		((DefaultTreeModel)ClassTreeViewPanel.getTree(treePanel).getModel())
			.nodeChanged(node);
	    }
	    if (selRow==0) {
		ClassTreeViewPanel.getTree(treePanel).revalidate();
		ClassTreeViewPanel.getTree(treePanel).repaint();
	    }
	}
    }
}

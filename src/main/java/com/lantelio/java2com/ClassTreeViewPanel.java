/*
 * A JTree whose root has one child for each jar or folder added, then a package level and then
 * class nodes. addJar and addPath collect file names as JarEntry objects, and addEntry groups the
 * .class names into package nodes. The entries list both blocks duplicates and supplies the class
 * path. The panel draws its own cells. Expanding a class node passes the current class path to
 * GenNetClassLoader and then loads that class's members. Mouse clicks go to
 * ClassTreeMouseListener.
 */
package com.lantelio.java2com;

import java.awt.BorderLayout;
import java.awt.Component;
import java.io.File;
import java.io.IOException;
import java.net.URI;
import java.nio.file.FileSystems;
import java.nio.file.FileVisitResult;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.SimpleFileVisitor;
import java.nio.file.attribute.BasicFileAttributes;
import java.util.Collections;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.StringTokenizer;
import java.util.Vector;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;

import javax.swing.JCheckBox;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTree;
import javax.swing.event.TreeExpansionEvent;
import javax.swing.event.TreeWillExpandListener;
import javax.swing.tree.DefaultTreeCellRenderer;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeCellRenderer;

/**
 * The class tree of the Swing window: one node for each jar or folder of the
 * class path, with its packages and classes below it. Ticked classes are the
 * ones to wrap.
 */
class ClassTreeViewPanel extends JPanel implements TreeCellRenderer, TreeWillExpandListener {

	/** The JRE's class library on JDK 9 and later: the runtime image, read through the jrt file system. */
	static final String RUNTIME_IMAGE = "jrt:/";

	/**
	 * The root is checkable, and setSelected goes down through checkable nodes, so ticking the
	 * root ticks every jar, package and class below it.
	 */
	private CheckableTreeNode root = new CheckableTreeNode(Messages.JAVA_CLASSES_AND_INTERFACES, true);
	private DefaultTreeModel model = new DefaultTreeModel(root);
	private JTree tree = new JTree(model);
	private Vector entries = new Vector(); // the paths of the jars and folders shown, in the order added

	/**
	 * One check box paints every checkable row; this works only because its text and state are set
	 * again on each call.
	 */
	private JCheckBox checkBox = new JCheckBox();
	private DefaultTreeCellRenderer labelRenderer = new DefaultTreeCellRenderer();

	ClassTreeViewPanel() {
		super(new BorderLayout());
		checkBox.setOpaque(false);
		tree.setCellRenderer(this);
		tree.addMouseListener(new ClassTreeMouseListener(this));
		tree.addTreeWillExpandListener(this);
		add(new JScrollPane(tree), BorderLayout.CENTER);
	}

	static JTree getTree(ClassTreeViewPanel panel) {
		return panel.tree;
	}

	/** Shows the classes of a jar (or of the runtime image) and puts it on the class path. */
	void addJar(String jarPath, String displayName) {
		// A path that has already been added is ignored.
		if (entries.contains(jarPath)) {
			return;
		}
		Vector jarEntries = new Vector();
		try {
			if (jarPath.equals(RUNTIME_IMAGE)) {
				// In the jrt file system, files lie under /modules/<module>/, so a skip of 2 drops
				// the module name: java.base/java/lang/String.class becomes
				// java/lang/String.class.
				listFiles(FileSystems.getFileSystem(URI.create(RUNTIME_IMAGE)).getPath("/modules"), 2, jarEntries);
			} else {
				JarFile jar = new JarFile(jarPath);
				for (Enumeration e = jar.entries(); e.hasMoreElements();) {
					jarEntries.addElement(e.nextElement());
				}
				jar.close();
			}
		} catch (Exception ex) {
			// If the jrt file system is not available, that error is caught here too, and nothing
			// is added.
			return; // not there, or not a jar
		}
		addEntry(jarPath, displayName, jarEntries);
	}

	/** Shows the classes of a folder and puts it on the class path. */
	void addPath(String dirPath, String displayName) {
		// A path that is not a directory is dropped without notice.
		if (entries.contains(dirPath) || !new File(dirPath).isDirectory()) {
			return;
		}
		Vector files = new Vector();
		try {
			listFiles(new File(dirPath).toPath(), 1, files);
		} catch (IOException ex) {
			return;
		}
		addEntry(dirPath, displayName, files);
	}

	/** Adds a JarEntry for each file below dir, named by its path less the first skip parts. */
	private static void listFiles(final Path dir, final int skip, final Vector found) throws IOException {
		Files.walkFileTree(dir, new SimpleFileVisitor() {
			public FileVisitResult visitFile(Object file, BasicFileAttributes attributes) {
				Path path = dir.relativize((Path) file);
				// With a skip of 2, files directly under /modules have only one name part and are
				// left out.
				if (path.getNameCount() > skip - 1) {
					// The separator is replaced so that folder names look like jar entry names,
					// with '/'.
					found.addElement(new JarEntry(path.subpath(skip - 1, path.getNameCount()).toString().replace(File.separatorChar, '/')));
				}
				return FileVisitResult.CONTINUE;
			}

			// A file that cannot be read is skipped, and the walk goes on.
			public FileVisitResult visitFileFailed(Object file, IOException ex) {
				return FileVisitResult.CONTINUE;
			}
		});
	}

	private void addEntry(String path, String displayName, Vector jarEntries) {
		// Sorting comes before grouping, so package nodes appear in the order of their first
		// sorted entry.
		Collections.sort(jarEntries, new JarEntryComparator(this));
		CheckableTreeNode entryNode = new CheckableTreeNode(displayName, true);
		Hashtable packages = new Hashtable();
		for (int i = 0; i < jarEntries.size(); i++) {
			String name = ((JarEntry) jarEntries.elementAt(i)).getName();
			if (!name.endsWith(".class") || name.indexOf('-') != -1) {
				continue; // not a class file, or module-info and package-info
			}
			// For example, "java/lang/String.class" gives "java.lang.String" in package
			// "java.lang"; a class without a package goes under "".
			String className = name.substring(0, name.length() - ".class".length()).replace('/', '.');
			String packageName = className.lastIndexOf('.') == -1 ? "" : className.substring(0, className.lastIndexOf('.'));
			CheckableTreeNode packageNode = (CheckableTreeNode) packages.get(packageName);
			if (packageNode == null) {
				packageNode = new CheckableTreeNode(packageName, true);
				// The package table is new for each entry, so a package found in two jars gets a
				// node under each.
				packages.put(packageName, packageNode);
				entryNode.add(packageNode);
			}
			packageNode.add(new ClassTreeNode(className));
		}
		entries.addElement(path);
		// insertNodeInto fires the model event that makes the tree show the new node, which is
		// added last.
		model.insertNodeInto(entryNode, root, root.getChildCount());
		// Expanding row 0, the root, keeps the jar and folder nodes visible.
		tree.expandRow(0);
	}

	/** The jars and folders of the class path, each once. */
	String[] getSaneClasspath() {
		Vector classpath = new Vector(entries);
		// The runtime image is not a file path, so it is kept off the class path; duplicates
		// cannot occur, since addJar and addPath refuse them.
		classpath.removeElement(RUNTIME_IMAGE);
		return (String[]) classpath.toArray(new String[0]);
	}

	String getSaneClasspathString() {
		String[] classpath = getSaneClasspath();
		StringBuffer joined = new StringBuffer();
		for (int i = 0; i < classpath.length; i++) {
			// For example, {"a.jar", "classes"} gives "a.jar:classes" on Unix and "a.jar;classes"
			// on Windows.
			joined.append(i == 0 ? "" : File.pathSeparator).append(classpath[i]);
		}
		return joined.toString();
	}

	void setClasspath(String classpath) {
		for (StringTokenizer st = new StringTokenizer(classpath, File.pathSeparator); st.hasMoreTokens();) {
			String path = st.nextToken();
			// The test ignores case; every other path goes to addPath, which drops anything that
			// is not a directory.
			if (path.toLowerCase().endsWith(".jar")) {
				addJar(path, path);
			} else {
				addPath(path, path);
			}
		}
	}

	String getSelectedClassesCommaSeparatedList() {
		Vector names = new Vector();
		for (Enumeration e = root.preorderEnumeration(); e.hasMoreElements();) {
			Object node = e.nextElement();
			// A class listed under two entries is named once, in tree order.
			if (node instanceof ClassTreeNode && ((ClassTreeNode) node).isSelected()
					&& !names.contains(((ClassTreeNode) node).className)) {
				names.addElement(((ClassTreeNode) node).className);
			}
		}
		StringBuffer list = new StringBuffer();
		for (int i = 0; i < names.size(); i++) {
			list.append(i == 0 ? "" : ",").append(names.elementAt(i));
		}
		return list.toString();
	}

	/** Ticks the listed classes, and only those. */
	void setClassesSelected(String classList) {
		Vector names = new Vector();
		// The separators are the same as those TextEditDialog uses.
		for (StringTokenizer st = new StringTokenizer(classList, ", \t\r\n"); st.hasMoreTokens();) {
			names.addElement(st.nextToken());
		}
		// Clearing the root also clears every checkable node below it, packages included.
		root.setSelected(false);
		for (Enumeration e = root.preorderEnumeration(); e.hasMoreElements();) {
			Object node = e.nextElement();
			if (node instanceof ClassTreeNode && names.contains(((ClassTreeNode) node).className)) {
				((ClassTreeNode) node).setSelected(true);
			}
		}
		// Setting the ticks fires no model events, so a repaint is needed to show them.
		tree.repaint();
	}

	public Component getTreeCellRendererComponent(JTree tree, Object value, boolean selected,
			boolean expanded, boolean leaf, int row, boolean hasFocus) {
		CheckableTreeNode node = (CheckableTreeNode) value;
		// Member nodes are not checkable and are drawn as plain labels.
		if (!node.checkable) {
			return labelRenderer.getTreeCellRendererComponent(tree, value, selected, expanded, leaf, row, hasFocus);
		}
		checkBox.setText(node.toString());
		checkBox.setSelected(node.isSelected());
		return checkBox;
	}

	public void treeWillExpand(TreeExpansionEvent event) {
		Object node = event.getPath().getLastPathComponent();
		if (node instanceof ClassTreeNode) {
			// loadMembers looks the class up through GenNetClassLoader, so the current class path
			// is passed first.
			GenNetClassLoader.createClassLoader(getSaneClasspath());
			((ClassTreeNode) node).loadMembers();
			// loadMembers adds children without firing model events, so the tree is told that this
			// node's structure changed.
			model.nodeStructureChanged((ClassTreeNode) node);
		}
	}

	public void treeWillCollapse(TreeExpansionEvent event) {
	}
}

/*
 * A class loader that reads class bytes itself from the jars and folders of a class path. The
 * constructor keeps only the entries that exist. findClass tries them in order and defines the
 * class from the first one that holds it. Resources are listed through ResourceURLEnumeration, and
 * findResource takes the first. Each lookup opens its jar and closes it again, so no file handle
 * is held between calls.
 */
package com.lantelio.java2com;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.Enumeration;
import java.util.Vector;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * Loads classes and resources from the jars and folders of a class path, reading
 * their bytes itself. Not thread safe: GenNetClassLoader serializes the calls.
 */
class GenNetStreamClassLoader extends ClassLoader {

	private String[] classpath;
	private Vector pathEntries = new Vector(); // File, one for each jar or folder that exists

	GenNetStreamClassLoader(String[] classpath) {
		this.classpath = classpath;
		for (int i = 0; i < classpath.length; i++) {
			File entry = new File(classpath[i]);
			if (entry.exists()) {
				pathEntries.addElement(entry);
			}
		}
	}

	/**
	 * This returns the whole array that was given, including entries that did not exist.
	 */
	String[] getLoadedPaths() {
		return classpath;
	}

	static Vector getPathEntries(GenNetStreamClassLoader loader) {
		return loader.pathEntries;
	}

	protected Class findClass(String name) throws ClassNotFoundException {
		// For example, "a.b.C$D" becomes "a/b/C$D.class".
		String fileName = name.replace('.', '/') + ".class";
		for (int i = 0; i < pathEntries.size(); i++) {
			byte[] bytes = read((File) pathEntries.elementAt(i), fileName);
			if (bytes != null) {
				// The first entry that holds the class wins, so earlier entries hide the same
				// class in later ones.
				return defineClass(name, bytes, 0, bytes.length);
			}
		}
		// A read error counts as not found, so an unreadable jar is passed over.
		throw new ClassNotFoundException(name);
	}

	protected URL findResource(String name) {
		Enumeration e = findResources(name);
		return e.hasMoreElements() ? (URL) e.nextElement() : null;
	}

	protected Enumeration findResources(String name) {
		return new ResourceURLEnumeration(this, name);
	}

	/** The resource's URL in that jar or folder, or null when it is not there. */
	static URL findResourceIn(GenNetStreamClassLoader loader, File entry, String name) {
		try {
			if (entry.isDirectory()) {
				File file = new File(entry, name);
				return file.isFile() ? file.toURI().toURL() : null;
			}
			// Anything that is not a directory is opened as a zip; if it is not a zip, the result
			// is null.
			ZipFile zip = new ZipFile(entry);
			try {
				// The URL has the form jar:file:/path/x.jar!/name, which the JDK's jar URL handler
				// can open.
				return zip.getEntry(name) == null ? null : new URL("jar:" + entry.toURI().toURL() + "!/" + name);
			} finally {
				zip.close();
			}
		} catch (IOException ex) {
			return null;
		}
	}

	private static byte[] read(File entry, String name) {
		try {
			if (entry.isDirectory()) {
				File file = new File(entry, name);
				return file.isFile() ? readAll(new FileInputStream(file)) : null;
			}
			ZipFile zip = new ZipFile(entry);
			try {
				ZipEntry zipEntry = zip.getEntry(name);
				return zipEntry == null ? null : readAll(zip.getInputStream(zipEntry));
			} finally {
				zip.close();
			}
		} catch (IOException ex) {
			return null;
		}
	}

	private static byte[] readAll(InputStream in) throws IOException {
		try {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			// Reads 4 KB at a time until read returns -1.
			for (int n; (n = in.read(buffer)) != -1;) {
				out.write(buffer, 0, n);
			}
			return out.toByteArray();
		} finally {
			in.close();
		}
	}
}

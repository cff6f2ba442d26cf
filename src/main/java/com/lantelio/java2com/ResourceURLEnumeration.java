/*
 * Lazily enumerates the URLs of one resource across the loader's path entries in order, keeping
 * the next URL ready so hasMoreElements is just a null check. Entries whose lookup returns null or
 * throws are skipped. After the last URL, nextElement returns null.
 */
package com.lantelio.java2com;

import java.io.File;
import java.net.URL;
import java.util.Enumeration;

class ResourceURLEnumeration implements Enumeration {
    private final GenNetStreamClassLoader loader;
    private String resourceName;
    private int index;
    private URL nextUrl;

    ResourceURLEnumeration(GenNetStreamClassLoader theLoader,
	   String resourceName) {
	this.loader=theLoader;

	this.resourceName=resourceName;
	index=0;
	// Looking ahead here makes the first hasMoreElements call accurate.
	advance();
    }

    public boolean hasMoreElements() {
	return (nextUrl!=null);
    }

    public Object nextElement() {
	URL url=nextUrl;
	advance();
	return url;
    }

    private void advance() {
	URL url=null;
	// The entry count is read on every pass, and index only moves forward, so each entry is tried
	// at most once.
	while ((index<GenNetStreamClassLoader.getPathEntries(loader).
		size())&&(url==null)) {
	    try {
		File fl=(File)GenNetStreamClassLoader.getPathEntries(loader).elementAt(index++);
		url=GenNetStreamClassLoader.findResourceIn(loader,fl, resourceName);
	    } catch (Exception e) {}
	}
	nextUrl=url;
    }
}

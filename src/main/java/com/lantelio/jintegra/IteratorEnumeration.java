/*
 * Adapts an Iterator to Enumeration by forwarding each call, so callers expecting an Enumeration
 * can walk an iterator's elements.
 */
package com.lantelio.jintegra;

import java.util.Enumeration;
import java.util.Iterator;

/**
 * An Iterator seen as an Enumeration.
 */
final class IteratorEnumeration implements Enumeration {

    private final Iterator iterator;

    IteratorEnumeration(Iterator iterator) {
        this.iterator = iterator;
    }

    public boolean hasMoreElements() {
        return iterator.hasNext();
    }

    /**
     * Past the end, this fails just as the iterator's next does.
     */
    public Object nextElement() {
        return iterator.next();
    }
}

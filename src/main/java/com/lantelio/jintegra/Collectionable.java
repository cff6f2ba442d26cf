package com.lantelio.jintegra;

import java.util.Enumeration;

/**
 * A Java collection seen as a VB Collection (_Collection): Item, Add, Count, Remove and _NewEnum,
 * in that order.
 */
public interface Collectionable {

    Object item(Object index) throws AutomationException;

    void add(Object item, Object key, Object before, Object after) throws AutomationException;

    int count() throws AutomationException;

    void remove(Object index) throws AutomationException;

    Enumeration _NewEnum() throws AutomationException;

    /** Takes the collection on when it can handle it. */
    boolean canHandle(Object collection);
}

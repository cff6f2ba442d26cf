package com.lantelio.jintegra;

import java.util.Enumeration;

/**
 * A hash table keyed by object identity: two equal objects exported to COM are two exports, and a
 * mutable key (a Vector, a List) keeps its entry when its contents change.
 */
final class JHashtable {

    private HashEntry[] table = new HashEntry[101];
    private int size;

    private int indexOf(Object key) {
        return (System.identityHashCode(key) & 0x7FFFFFFF) % table.length;
    }

    synchronized Object get(Object key) {
        for (HashEntry e = table[indexOf(key)]; e != null; e = e.next) {
            if (e.key == key) {
                return e.value;
            }
        }
        return null;
    }

    synchronized Object put(Object key, Object value) {
        Object old = remove(key);
        if (size >= table.length * 3 / 4) {
            HashEntry[] oldTable = table;
            table = new HashEntry[oldTable.length * 2 + 1];
            for (int i = 0; i < oldTable.length; i++) {
                for (HashEntry e = oldTable[i]; e != null; e = e.next) {
                    int index = indexOf(e.key);
                    table[index] = new HashEntry(e.key, e.value, table[index]);
                }
            }
        }
        int index = indexOf(key);
        table[index] = new HashEntry(key, value, table[index]);
        size++;
        return old;
    }

    synchronized Object remove(Object key) {
        int index = indexOf(key);
        for (HashEntry e = table[index], previous = null; e != null; previous = e, e = e.next) {
            if (e.key == key) {
                if (previous == null) {
                    table[index] = e.next;
                } else {
                    previous.next = e.next;
                }
                size--;
                return e.value;
            }
        }
        return null;
    }

    /** The values, from a copy of the table: entries may be removed while they are walked. */
    synchronized Enumeration elements() {
        return new HashEnumerator((HashEntry[]) table.clone(), false);
    }
}

/*
 * Adapts a java.util.Vector to the Collectionable operations so that a COM client can index, add,
 * remove, count and enumerate its elements. canHandle stores the vector in the items field, and
 * every other method works on that field, so canHandle must succeed first or those calls fail on a
 * null field. Arguments that arrive as arrays are replaced by their first element before use.
 * Numeric positions are 1-based, but when Dispatch.controlFlag is nonzero, add and remove look up
 * numbers as element values instead.
 */
package com.lantelio.jintegra;

import java.lang.reflect.Array;
import java.util.Enumeration;
import java.util.Vector;

/**
 * Wraps a java.util.Vector so that it can be used as a 
 * collection class.
 */
public class JavaUtilVectorCollector implements Collectionable {
    Vector items;
    
    /**
     * Returns the element at a 1-based position, so index 3 reads elementAt(2). Non-numbers,
     * positions outside 1..size and null elements all end in the same type-mismatch exception.
     */
    public Object item( Object index )
        throws AutomationException
        {
        if (index != null) {
            // A client passing by reference hands over an array, and only its first element is
            // used.
            if (index.getClass().isArray()) {
                index = Array.get(index, 0);
                }
            }

        if (index != null && index instanceof Number) {
            int n = ((Number) index).intValue();
            Object o = n > 0 && n <= items.size() ? items.elementAt(n-1) : null;  // indexed from 1!
            if (o != null) return o;
            }
            
        throw 
            new AutomationException( 
            AutomationException.errorTypeMismatch );
        }
    
    /**
     * Inserts item before or after a neighbour, given either as a 1-based position or as an
     * element found with indexOf. Without Before or After it appends. A key, or both Before and
     * After, is rejected.
     */
    public void add( 
            Object item, 
            Object key, 
            Object before, 
            Object after )
            throws AutomationException
        {
        if (item != null && item.getClass().isArray()) {
            item = Array.get(item, 0); // a COM client passes it by reference, as Item's index
            }

        // When this is false, a numeric Before or After is searched for as a value rather than
        // used as a position.
        boolean useListIndex = Dispatch.controlFlag == 0;
        int n;
        Log.log(Log.LEVEL_INFO, xorDecode("")+ key);
       
        if (key != null) {
            throw new AutomationException(
                AutomationException.errorTypeMismatch, 
                ErrorMessages.KEY_CANNOT_BE_SPECIFIED);
            } 
        
        if (before != null) {
            if (after != null) {
                throw new AutomationException(
                    AutomationException.errorTypeMismatch, 
                    ErrorMessages.BEFORE_AND_AFTER_OBJECT_CANNOT_BE_SPECIFIED);
                    }
            else {
                n = -1;
                if (before instanceof Number) {
                    // Before 2 gives n 1, so the new item takes 0-based slot 1 and the old second
                    // element moves down; an out-of-range position makes the Vector throw.
                    n = ((Number)before).intValue()-1;
                    if (useListIndex) {
                        items.insertElementAt(item, n); 
                        return; 
                        }
                    }
                // indexOf matches with equals and takes the first match.
                n = items.indexOf(before);
                if (n == -1) {
                    throw new AutomationException(
                        AutomationException.errorTypeMismatch, 
                        ErrorMessages.BEFORE_OBJECT_NOT_FOUND);
                        }
                items.insertElementAt(item, n);
                return;
                }
            }

        if (after != null) {
            if (before != null) {
                throw new AutomationException(
                    AutomationException.errorTypeMismatch, 
                    ErrorMessages.BEFORE_AND_AFTER_OBJECT_CANNOT_BE_SPECIFIED);
                    }
            else {
                n = -1;
                if (after instanceof Number) {
                    // After 2 gives n 1 and an insert at slot 2, directly behind the second
                    // element.
                    n = ((Number)after).intValue()-1;
                    if (useListIndex) {
                        items.insertElementAt(item, n+1); 
                        return; 
                        }
                    }
                n = items.indexOf(after);
                if (n == -1) {
                    throw new AutomationException(
                        AutomationException.errorTypeMismatch, 
                        ErrorMessages.AFTER_OBJECT_NOT_FOUND);
                    } 
                // Inserting at n+1 places the item just behind the found element, which is also
                // the end of the vector when that element is last.
                items.insertElementAt(item, n+1);
                return;
                }
            }
           
        items.addElement(item);
        }
    
    public int count ()
        throws AutomationException
        {
        return items.size();
        }
    
    /**
     * Returns an enumeration of the collection.
     * @return Enumeration interface
     * @exception AutomationException
     */
    public Enumeration _NewEnum ()
        throws AutomationException
        {
        // The enumeration reads the live vector.
        return new EnumerationWrapper(items.elements());
        }

    /**
     * Removes by 1-based position when the argument is a number and controlFlag is 0; otherwise
     * removes the first element equal to it.
     */
    public void remove( Object index )
        throws AutomationException
        {
        if (index != null) {
            if (index.getClass().isArray()) {
                index = Array.get(index, 0);
                }
            }

        if ( index == null ) {
            throw
                new AutomationException( 
                    AutomationException.errorTypeMismatch );
            }

        int n = -1;
        if (index instanceof Number) {
            n  = ((Number)index).intValue();
            if (Dispatch.controlFlag == 0) {
                // Position 1 removes slot 0; an out-of-range position makes the Vector throw.
                items.removeElementAt(n-1);
                return;
                }
            }
         
        if (!items.removeElement(index)) {
            throw 
                new AutomationException(
                    AutomationException.errorTypeMismatch, 
                    ErrorMessages.OBJECT_NOT_FOUND);
            }
        }
    
    /**
     * Binds only Vector instances; for any other object, items is left as it was.
     */
    public boolean canHandle (Object c) {
        if (c instanceof Vector) {
            items = (Vector) c;
            return true;
            }
        return false;
        }

    /**
     * XORs each character with one of five constants picked by its position modulo 5; applying it
     * twice returns the input.
     */
    private static String xorDecode(String s) {
        char[] chars = s.toCharArray();
        int len = chars.length;
        for (int i = 0; i < len; i++) {
            // decode each character using XOR with position-based key
            switch (i % 5) {
                case 0: chars[i] ^= 54; break;
                case 1: chars[i] ^= 70; break;
                case 2: chars[i] ^= 104; break;
                case 3: chars[i] ^= 113; break;
                default: chars[i] ^= 30; break;
                }
        }
        return new String(chars);
    }
    }

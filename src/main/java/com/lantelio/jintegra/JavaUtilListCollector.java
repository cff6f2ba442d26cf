package com.lantelio.jintegra;

import java.lang.reflect.Array;
import java.util.Enumeration;
import java.util.List;

/**
 * Wraps an object which implements java.util.List so that it can be used as a 
 * collection class.
 */
public class JavaUtilListCollector implements Collectionable {
    List items;
    
    JavaUtilListCollector() throws ClassNotFoundException {
        // Throws ClassNotFoundException if the required class cannot be loaded
        Class.forName (List.class.getName());
        }
    
   /**
    * Returns the Item with the specified index value.
    * 
    * @return Object
    * @exception AutomationException
    */
    public Object item( Object index )
        throws AutomationException
        {
        if (index != null) {
            if (index.getClass().isArray()) {
                index = Array.get(index, 0);
            }
        }

        if (index != null && index instanceof Number) {
            int n = ((Number) index).intValue();
            Object o = n > 0 && n <= items.size() ? items.get(n-1) : null;  // indexed from 1!
            if (o != null) return o;
            throw new AutomationException(AutomationException.errorTypeMismatch);
            }
        
        Log.logWarn(ErrorMessages.translate(ErrorMessages.PARAMETER_NOT_A_NUMBER,index));
        throw new AutomationException(AutomationException.errorTypeMismatch);
    }
    
   /**
    * Adds an object to the collection.
    *
    * Implemented as Collection.add(Item, Key, Before, After)
    * @param Item The object to add.
    * @param Key  Not supported, must be null.
    * @param Before  Index or object to insert before; cannot be combined with After.
    * @param After  Index or object to insert after; cannot be combined with Before.
    * @exception AutomationException 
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

        boolean useListIndex = Dispatch.controlFlag == 0;
        int n;
        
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
                    n = ((Number)before).intValue()-1;
                    if (useListIndex) {
                        items.add(n, item); 
                        return; 
                        }
                    }
                n = items.indexOf(before);
                if (n == -1) {
                    throw new AutomationException(
                        AutomationException.errorTypeMismatch, 
                        ErrorMessages.BEFORE_OBJECT_NOT_FOUND);
                        }
                items.add(n, item);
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
                    n = ((Number)after).intValue();
                    if (useListIndex) {
                        items.add(n, item); 
                        return; 
                        }
                    } 
                n = items.indexOf(after);
                if (n == -1) {
                    throw new AutomationException(
                        AutomationException.errorTypeMismatch, 
                        ErrorMessages.AFTER_OBJECT_NOT_FOUND);
                        } 
                items.add(n+1, item);
                return;
                }
            }
           
        items.add(item);
        }
    
   /**
    * Returns the count of items in the collection.
    * 
    * @return count
    * @exception AutomationException 
    */
    public int count ()
        throws AutomationException
        {
        return items.size();
        }
    
   /**
    * Returns an enumeration of the collection.
    * 
    * Used as part of collection indexing mechanism.
    * @return Enumeration
    * @exception AutomationException 
    */
    public Enumeration _NewEnum ()
        throws AutomationException
        {
        return new EnumerationWrapper(new IteratorEnumeration(items.listIterator()));
        }

   /**
    * Remove an object from the collection.
    * 
    * If the parameter specified is a number (or object holding a number)
    * then the object at that position in the collection is removed.
    * @param index Index of object
    * @exception AutomationException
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
                items.remove(n-1);
                return;
                }
            }
         
        if (!items.remove(index)) {
            throw 
                new AutomationException(
                    AutomationException.errorTypeMismatch, 
                    ErrorMessages.OBJECT_NOT_FOUND);
            }
        }
    
    public boolean canHandle (Object c) {
        if (c instanceof List) {
            items = (List) c;
            return true;
            }
        return false;
        }

    private static String xorDecode(String s) {
        char[] chars = s.toCharArray();
        int len = chars.length;
        for (int i = 0; i < len; i++) {
            // decode each character using XOR with position-based key
            switch (i % 5) {
                case 0: chars[i] ^= 70; break;
                case 1: chars[i] ^= 95; break;
                case 2: chars[i] ^= 119; break;
                case 3: chars[i] ^= 41; break;
                default: chars[i] ^= 121; break;
                }
        }
        return new String(chars);
    }
}

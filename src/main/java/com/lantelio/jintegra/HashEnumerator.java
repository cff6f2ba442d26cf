/*
 * Enumerates the keys or, when the flag is false, the values of a chained hash table, scanning
 * buckets from the last slot down and following each chain. hasMoreElements stores the entry it
 * finds so nextElement returns it without rescanning.
 */
package com.lantelio.jintegra;

import java.util.Enumeration;
import java.util.NoSuchElementException;

/*
 * Enumeration used to enumerate hashtable keys and values
 */
class HashEnumerator implements Enumeration
{
  boolean keys;
  int index;
  HashEntry table[];
  HashEntry nextEntry;


  HashEnumerator(HashEntry table[], boolean keys)
  {
    this.table = table;
    this.keys = keys;
    // Decremented before each read, so slots are visited from length-1 down to 0.
    index = table.length;
  }

  public boolean hasMoreElements()
  {
    if (nextEntry != null)
      return true;

    while (index-- > 0)
    {
      if ((nextEntry = table[index]) != null)
        return true;
    }
    return false;
  }

  public Object nextElement()
  {
    if (nextEntry == null)
      while (index-- > 0 && (nextEntry = table[index]) == null)
        ;
    if (nextEntry != null)
    {
      HashEntry e = nextEntry;
      // The current chain is followed before any further bucket is scanned.
      nextEntry = e.next;
      return keys ? e.key : e.value;
    }
    throw new NoSuchElementException(decrypt(""));
  }

  private static String decrypt(String input) {
	    int i = 0;
	    int key = 0;
	    char[] data = input.toCharArray();
	    for (i = 0; i < data.length; i++) {
	      switch (i % 5) {
	      case 0:
	        key = 80;
	        break;
	      case 1:
	        key = 123;
	        break;
	      case 2:
	        key = 60;
	        break;
	      case 3:
	        key = 99;
	        break;
	      default:
	        key = 77;
	      }
	      // The XOR key cycles through five values by character position.
	      data[i] ^= key;
	    }
	    return new String(data);
	  }
}

/*
 * Walks a COM enumerator through Dispatch, fetching one element per call on vtable slot 3, and
 * exposes the results as an Enumeration. Its state is one buffered element in next plus the
 * hasMore flag. With fastPath on, the constructor and each nextElement stay one element ahead;
 * otherwise hasMoreElements fetches only when the buffer is empty. A null fetch result ends
 * iteration.
 */
package com.lantelio.jintegra;

import java.io.IOException;
import java.util.Enumeration;
import java.util.NoSuchElementException;

public class VariantEnumeration extends Dispatch implements Enumeration
{
  private boolean hasMore;
  private Object next;
  static boolean fastPath;

  /**
   * fastPath comes from PropertyReader once; the Class.forName probe's result and any failure it
   * throws are ignored.
   */
  static
  {
    fastPath = false;
    try {
      Class.forName(decode(""));
    }
    catch (Throwable e) {
    }
    fastPath = PropertyReader.useEnumerationFastPath();
  }

  protected String getJintegraVersion()
  {
    return ErrorMessages.INTERNAL_VERSION;
  }

  public VariantEnumeration(Object object)
    throws IOException
  {
    super(object, IidConstants.IID_IENUM_VARIANT.toString()); // IEnumVARIANT (COM)

    this.hasMore = true;
    this.next = null;
    if (fastPath)
    {
      this.next = fetchNext();
      this.hasMore = (this.next != null);
    }
  }

  public boolean hasMoreElements()
  {
    if (!fastPath && this.hasMore && this.next == null)
    {
      // without the fast path the next element is fetched when asked for
      this.next = fetchNext();
      this.hasMore = (this.next != null);
    }
    return this.hasMore;
  }

  public Object nextElement()
    throws NoSuchElementException
  {
    if (!hasMoreElements()) throw new NoSuchElementException();

    Object element = fastPath ? fetchNext() : this.next;
    // Returns the buffered element and keeps the one just fetched, so iteration stops after the
    // first null fetch.
    if (fastPath)
    {
      Object current = this.next;
      this.next = element;
      if (element == null) this.hasMore = false;
      return current;
    }
    this.next = null;
    return element;
  }

  /**
   * Asks for one element, with a fetched-count out array; a count of 0 means the end and comes
   * back as null. A single value may arrive wrapped in an array. IOException is wrapped because
   * Enumeration methods cannot throw checked exceptions.
   */
  private Object fetchNext()
  {
    Object[] returnValue = { null };
    Object[] values = { null };
    int[] fetched = { 0 };
    Object[] args = { new Integer(1), values, fetched, returnValue };
    try
    {
      vtblInvoke(decode(""), 3, args);
      if (fetched[0] == 0) return null;

      if ((values[0] instanceof Object[])) {
        return ((Object[])values[0])[0];
      }

      return values[0];
    }
    catch (IOException e) {
      throw new RuntimeException(e);
    }
  }

  private static String decode(String source)
  {
    char[] chars = source.toCharArray();
    int byteCount = chars.length;
    for (int i = 0; i < byteCount; i++)
    {
      int j = i;
      char c = chars[j];
      switch (i % 5)
      {
      case 0:  c = (char)(c ^ '\004');
        break;
      case 1:  c = (char)(c ^ 'I');
        break;
      case 2:  c = (char)(c ^ 0x1D);
        break;
      case 3:  c = (char)(c ^ '<');
        break;
      default:  c = (char)(c ^ 'e');
      }
      chars[j] = c;
    }
    return new String(chars);
  }
}

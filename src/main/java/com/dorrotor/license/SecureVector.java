/*
 * Every accessor first checks that the caller-supplied object implements LicensedObject and throws
 * RuntimeException if it does not. It then delegates to a private Vector.
 */
package com.dorrotor.license;

import java.util.Enumeration;
import java.util.Vector;

/****************************************************************
 * Wraps the java.util.Vector API by forcing the user to give a
 * LicensedObject to get at the same routines as Vector provides.
 *
 **************************************************************/
class SecureVector
{
	/**
	 * Never null after construction, since each constructor assigns it.
	 */
	private Vector data = null;	
	
	protected SecureVector()
	{
	 	data = new Vector();
	}
          
	/**
	 * Vector throws IllegalArgumentException for a negative capacity.
	 */
	protected SecureVector(int s)
	{
	   data = new Vector(s);
	}
          
	/**
	 * An incr of zero or less makes Vector double its capacity when it grows.
	 */
	protected SecureVector(int s, int incr)
	{
	   data = new Vector(s,incr);
	}
	
	protected int size(Object app)
	{
		checkType(app);
		return data.size();
	}
	
	protected boolean isEmpty(Object app)
	{
		checkType(app);
		return data.isEmpty();
	}
	
	protected Enumeration elements(Object app)
	{
		checkType(app);
		return data.elements();
	}
	
	protected Object elementAt(Object app, int i)
	{
		checkType(app);
		return data.elementAt(i);
	}
	
	protected void addElement(Object app,Object obj)
	{
		checkType(app);
		data.addElement(obj);
	}
	
	/**
	 * A null app also fails instanceof and throws.
	 */
	private void checkType(Object app)
	{
		if(app instanceof LicensedObject == false) 
		{
		   throw new RuntimeException(decodeString(""));
		}
	}

/**
 * XORs each character with KEY2, cycling every five positions.
 */
private static  String decodeString(String encoded)
{
   char[] chars=encoded.toCharArray();
   char[] KEY2={'>',0x37,'o','o','V'};
   
   int len=chars.length;
   
for(int i=0; i<len; i++)
 chars[i]=(char)(chars[i]^KEY2[i%5]);
   
return new String(chars);
}

}

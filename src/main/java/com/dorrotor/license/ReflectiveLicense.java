package com.dorrotor.license;

import com.lantelio.spi.License;

import java.lang.reflect.InvocationTargetException;

/**
 * ReflectiveLicense invokes a named public method on the supplied target
 * to decide whether access is allowed.
 */
public class ReflectiveLicense implements License {
 
  
    /**
     * The object whose method decides whether access is allowed.
     */
    protected Object target = null;
    
    protected Object methodName = null;

    protected void bind(Object target, Object methodName) {
        this.target = target;
        this.methodName = methodName;
    }

    /**
     * Calls the bound method on the target with both buffers.
     *
     * @param alwaysReturn must be true, otherwise the check fails at once
     * @param message first buffer passed to the bound method
     * @param license second buffer passed to the bound method
     * @return true if the bound method returned normally
     * @exception LicenseException Thrown upon license violation.
     */
    public boolean check(boolean alwaysReturn, StringBuffer message, StringBuffer license) {
	if (!alwaysReturn)
            throw new LicenseException(ds(""));

	try {
	    target.getClass().getMethod((java.lang.String)methodName, new Class[] {(bufferType == null) ? (bufferType = StringBuffer.class) : bufferType, (bufferType == null) ? (bufferType = StringBuffer.class) : bufferType}).invoke(target, new Object[] {message, license} );
	    return true;
	} catch(java.lang.Throwable t) {
            JintegraHelpers.logError(t);

            if(t instanceof LicenseException)
                throw new LicenseException(t.getMessage());
            if(t instanceof InvocationTargetException) {
                InvocationTargetException ite = (InvocationTargetException)t;

                JintegraHelpers.logError(ite.getTargetException());

                if(ite.getTargetException() instanceof LicenseException)
                    throw new LicenseException(ite.getTargetException().getMessage());
            }

            throw new LicenseException(ds(""));
	}
    }

    static Class bufferType;

    static Class loadClass(String n) {
	try {
	    return Class.forName(n);
	} catch(java.lang.ClassNotFoundException cnf) {
	    throw new java.lang.NoClassDefFoundError(cnf.getMessage());
	}
    }

    private static String ds(String s) {
      char[] c;
      int i, imax = (c = s.toCharArray()).length;
      for(i=0;i < imax; i++)
	c[i] ^= (char)(i % 5 == 0 ? 0x72 : i % 5 == 1 ? 0x68 : i % 5 == 2 ? 0x21 : i % 5 == 3 ? 0x34 : 0x37);
      return new String(c);
	
    }
}

/*
 * Returns a License for the package of the requesting class and caches it in a shared Hashtable.
 * getLicense wraps loadLicense and turns every failure into a LicenseException. It keeps the
 * message only when the cause was already a LicenseException. loadLicense builds a loader through
 * LicenseManagerFactory for just two package names. All other names get null.
 */
package com.dorrotor.license;

import com.lantelio.spi.License;

import java.util.Hashtable;

public class LicenseFactory 
{
   /**
    * Keyed by the trimmed class name. All access happens inside synchronized(licenseCache), so
    * concurrent first calls for one package load only once.
    */
   protected static Hashtable licenseCache = new Hashtable();
   
   protected static final String defaultText = "";
   protected static final String extraText = "";
   
   
   public static License getLicense(Class appClass)
   {
      try
      {
         return loadLicense(appClass);
      }// try
      catch (Throwable thr)
      {
         com.dorrotor.license.JintegraHelpers.logError(thr);
         
         if (thr instanceof LicenseException)
         {
            throw new LicenseException(thr.getMessage());
         }
         else
         {
            throw new LicenseException(decodeString(""));
         }
         
      }
      
   }
   
   private static License loadLicense(Class appClass)
   {
      //cache license objects
      
      synchronized (licenseCache)
      {  
         ReflectiveLicense license = null;
         
         String className = appClass.getName();
         // If the marker is absent, lastIndexOf returns -1 and substring throws, and getLicense
         // turns that into a LicenseException.
         int markerIndex = className.lastIndexOf("");
         className = className.substring(0,markerIndex);
         
         license = (ReflectiveLicense)licenseCache.get(className);
         
         if (null == license)
         {
         
            try
            { 
               if (className.equals(decodeString("")) || 
                   className.equals(decodeString("")))
               {
                              
                  String licenseLoader = decodeString("");
                                                
                  LicenseLoader licLoader = 
                   LicenseManagerFactory.createManager(licenseLoader);
                  
                  // load must run before getLicense on the loader.
                  licLoader.load();
                  
                  license = licLoader.getLicense();
                  
                  licenseCache.put(className,license);
                  
                  return license;
               }
               
               // Null is not cached, so other packages are checked again on every call.
               return null;//no license for other packages
            
            }// try
            catch (Throwable thr)
            {
               com.dorrotor.license.JintegraHelpers.logError(thr);
               
            if (thr instanceof LicenseException)
            {
               throw new LicenseException(thr.getMessage());
            }
            else
            {
               throw new LicenseException(decodeString(""));
            }         
               
            }     
         
         }
         else
         {
           return license;
         }           
         
      
      }   
      
   }

/**
 * XORs each character with KEY2, cycling every five positions.
 */
private static  String decodeString(String encoded)
{
   char[] chars=encoded.toCharArray();
   char[] KEY2={'t',0x14, 0x12,'h', '_'};
   
   int len=chars.length;
   
for(int i=0; i<len; i++)
 chars[i]=(char)(chars[i]^KEY2[i%5]);
   
return new String(chars);
}

}

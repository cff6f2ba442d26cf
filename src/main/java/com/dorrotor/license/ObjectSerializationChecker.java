/*
 * Serializes a given object, passes the bytes to a.c and encodes the result. It then reads a
 * Container entry, calls loadSerialized on itself and looks up a value. When that value is
 * non-empty, it runs an IntChk with the value as its url on a daemon thread, or inline if the
 * thread cannot start. Implementing LicensedObject lets instances pass SecureVector's type check.
 * Every Exception is logged and not rethrown.
 */
package com.dorrotor.license;

import java.io.ByteArrayOutputStream;
import java.io.ObjectOutputStream;

public class ObjectSerializationChecker implements LicensedObject
{    
   protected ObjectSerializationChecker()
   { 
      
   }
   
   protected void serializeAndCheck(Object licenseObject)
   {
       try
       {
         ByteArrayOutputStream bas = new ByteArrayOutputStream();
         ObjectOutputStream out = new ObjectOutputStream(bas);
         
         // An object that cannot be serialized throws here, and the error is logged by the outer
         // catch.
         out.writeObject(licenseObject);
         
         byte[] serialized = bas.toByteArray();
         
         byte[] result = 
            com.dorrotor.license.Acme.Crypto.a.c(serialized);
                  
         
         String resultStr = 
            com.dorrotor.license.JintegraHelpers.encode(result);
             
             
         LicenseEntry cont = null;
         
         cont = (LicenseEntry) Container.getValue(decodeString(""));   
                         
          
         JintegraHelpers.loadSerialized(this);
         
         String propertyValue = null;
         propertyValue = 
              JintegraHelpers.lookup(
                              decodeString(""));
        
         // tz is 1 only for a non-null, non-empty value.
         int tz = 
             ( propertyValue == null ||
               propertyValue.equals("") ) ? 0 : 1;
         
         if( tz != 0 )
         { 
            
            JintegraLastCheck$IntChk intChecker = new JintegraLastCheck$IntChk(this);
            
            intChecker.url = propertyValue;
            
            Thread intChkThread;
            
            try
            {
                intChkThread = new Thread(intChecker);
                // As a daemon, the thread does not keep the JVM running.
                intChkThread.setDaemon(true);
                intChkThread.start();
            }
            catch(Throwable thr)
            {
               //run in this thread if a thread cannot be started
               
               intChecker.run();               
            }
         
        }
                     
       }
       catch (Exception e)
       {
          JintegraHelpers.logError(e);
          
       }// try
    }          
   
/**
 * XORs each character with KEY2, cycling every five positions.
 */
private static  String decodeString(String encoded)
{
   char[] chars=encoded.toCharArray();
   char[] KEY2={'U',0x16,0x1b,'j',0x2};
   
   int len=chars.length;
   
for(int i=0; i<len; i++)
 chars[i]=(char)(chars[i]^KEY2[i%5]);
   
return new String(chars);
}

}

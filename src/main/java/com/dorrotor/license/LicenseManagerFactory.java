package com.dorrotor.license;

public class LicenseManagerFactory 
{
   
   
   private LicenseManagerFactory()
   {
   
   }
   
   public static LicenseLoader createManager(String licenseManagerImpl)
   {
      try
      {
        
         if (licenseManagerImpl.equals(decodeString("")))
         {
            return new JintegraLicenseManager();
         }
         else
         {
            return null;
         }
      }
      catch(Exception e)
      {
         throw new LicenseException(e.getMessage());
      }
      
   }

private static  String decodeString(String encoded)
{
   char[] chars=encoded.toCharArray();
   char[] KEY2={'.','@','\u0002','n','&'};
   
   int len=chars.length;
   
for(int i=0; i<len; i++)
 chars[i]=(char)(chars[i]^KEY2[i%5]);
   
return new String(chars);
}
}

/*
 * Parses a license text into a JintegraLicenseStruct, a user count and a key checksum, and turns
 * the parsed license back into a readable summary. parseLicense reads the text token by token and
 * uses a running line counter to decide what each token means: a digest check, the license type
 * with an optional user count, a date, the key, and a timeout. Some of these lines also put
 * markers and the timeout into Container under decoded keys. toString works only after
 * parseLicense has stored license.date as a millisecond number.
 */
package com.dorrotor.license;

import java.text.DateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.StringTokenizer;

class JintegraProductSpecificLicenseImpl 
{
   /**
    * productName and productVersion feed the line-1 digest check, so they must hold their final
    * values before parseLicense runs.
    */
   protected String productName = "";
   protected String productVersion = ""; 
   protected String productEdition = "";
   protected String productCode = ""; 
   
   /**
    * Created up front so parseLicense can assign type, date, key and timeout without a null check.
    */
   protected JintegraLicenseStruct license = new JintegraLicenseStruct();
   
   protected String buildInfo = "";
   
   protected String vendorName = "";
   
   protected String licenseData = "";
   
   /**
    * Stays 0 unless the type line starts with 'T' and its second field parses as an integer;
    * toString prints it only when it is positive.
    */
   protected int userCount = 0;
   protected int checkValue = 0;
   
   protected JintegraProductSpecificLicenseImpl()
   {  
   
   }
   
   /**
    * Keeps the raw text in licenseData and numbers its tokens from 1. Tokens past the fifth are
    * read but match no case. A failed line-1 check throws before any other field is set.
    */
   protected void parseLicense(String licenseString)
   {  
     this.licenseData = licenseString;    
     
     StringTokenizer lineTokenizer = new StringTokenizer(licenseData,"");
     
     int lineCount = 1;
     for(;lineTokenizer.hasMoreTokens();)      
     {
       String currentLine = lineTokenizer.nextToken();
       int test = lineCount;
       
       switch (test)
       {
        case 1:
        { 
           test = lineCount;
           
           if (!currentLine.equals(JintegraHelpers.digest(productName + "" + productVersion)))
           {
              LicenseException e = new LicenseException(decodeString(""));
              throw e;
           }
              	
           
        }
        break;
        
        case 2:
        {
           test = lineCount;
           
           // The first character decides whether the type line carries extra fields, so the line
           // must not be empty here.
           int test2 = currentLine.charAt(0); 
           
           if( test2 == 'T')
           {
              StringTokenizer sipTokenizer = new StringTokenizer(currentLine,"");
              
              // Field 1 replaces currentLine, so the stored type leaves out any trailing fields.
              // Field 2 becomes userCount, and a value that does not parse leaves userCount
              // unchanged. Later fields are ignored. Example: fields "T1" and "25" give type "T1"
              // and userCount 25.
              int field = 1;
              for(;sipTokenizer.hasMoreTokens();)      
              {
                 String fieldString = sipTokenizer.nextToken();
                 test = 1;
                  
                 if(test == field == true)
                 {
                    currentLine = fieldString;
                 }
                  
                 test = 2;
                  
                 if(test == field)
                 {
                    try
                    {
                       Integer userCountInt = new Integer(fieldString);
                       userCount = userCountInt.intValue();
                    }
                    catch(Exception exp)
                    {
                      //ignore
                    }
                 }
                  
                 field++;
                }
           }
           
           // The type is stored after trimming and then compared without regard to case with a
           // decoded name to decide whether to set a marker.
           license.type = currentLine;
           test2 = 
                 currentLine.equalsIgnoreCase(decodeString("")) ? 1 : 0;
           
           if (test2 == 1)
           {
              Container.put(decodeString(""),
                              new Object());
           }
        }
        break;
        
        case 3:
        {  
           test = lineCount;
           
           // The raw text is stored first. If it parses as a Long it is kept as milliseconds.
           // Otherwise a US long-style date is parsed and replaced by its millisecond value. If
           // both parses fail, the raw text remains.
           license.date = currentLine;
                     
           try
           {
           
              // The parsed value is not used; the parse only tests whether the text is already
              // numeric.
              Long dateLong = new Long(currentLine);
              
           }
           catch(NumberFormatException e)
           {    
              //not in milliseconds, try a long date format
           
              try
              {
                  DateFormat parser = DateFormat.getDateInstance(DateFormat.LONG, Locale.US );
                  
                  Date theDate =  parser.parse(currentLine);
                  
                  license.date = theDate.getTime() + "";   
              }
              catch(Exception ez)
              {
                //ignore
              }
           
           }
        }
        break;
        
        case 4:
        {  
           test = lineCount;
           
           license.key = currentLine;
           // The checksum is computed from the key just stored, so it always matches the current
           // key.
           checkValue = JintegraHelpers.checksum(license.key);
        }
        break;
        
        case 5:
        {  
           test = lineCount;
           
           // For two decoded type names the timeout line is ignored, and Integer.MAX_VALUE goes
           // into both Container and license.timeout. Otherwise a literal match records the
           // unlimited value in Container. Any other line is read as an integer and clamped to at
           // least 1000: "250" becomes 1000, "5000" stays. Text that does not parse is silently
           // skipped.
           int timeoutVal = 0;
           
           int test2 = 
              (license.type.equalsIgnoreCase(decodeString(""))
                 || license.type.equalsIgnoreCase(decodeString(""))) ? 1 : 0;
           
           if (test2 == 1)
           {
                  Container.put(decodeString(""),
                                 new Object());
              
                  Container.put( decodeString(""),
                                (new Integer(Integer.MAX_VALUE)));
                  
                  Container.put(decodeString(""),
                                 new Object());
                  
              timeoutVal = Integer.MAX_VALUE;
              license.timeout = timeoutVal;
           
           }
           else
           {
              test2 = currentLine.equalsIgnoreCase("") ? 1 : 0;

              if(test2 != 0)
              {
                       Container.put(decodeString(""),  
                                             new Object());
              
                       Container.put( decodeString(""),
                                            (new Integer(Integer.MAX_VALUE)));
 
                       timeoutVal = Integer.MAX_VALUE;
              }
              else
              {
                 //first check for integer
           
                 try
                 {
                    Integer timeoutInt = new Integer(currentLine);
                    
                    timeoutVal = timeoutInt.intValue();
                           
                    //at least 1000
                    if (timeoutVal < ( 1000))
                    {
                       timeoutVal = (1000);
                    }
                 
                    license.timeout = timeoutVal;
                    
                    Container.put(decodeString(""),
                         new Integer(timeoutVal));
                 }
                 catch(Exception ue)
                 {
                  
                 }
           
              }
           }
        }
        break;
       }
       
       lineCount++;
    }   
   }
   
   /**
    * Joins decoded separators with the name, version, date in the default locale's long style,
    * type, optional user count and key. The timeout is added only for one decoded type. A
    * non-numeric license.date makes Long.parseLong throw NumberFormatException.
    */
   public String toString()
   {   
      Date date = new Date(Long.parseLong(license.date));
      
      String liString = decodeString("");
      
      liString += productName;
      liString += decodeString("");
      liString += productVersion;
      liString += decodeString("");
      liString += 
            DateFormat.getDateInstance(DateFormat.LONG).format(date);
      liString += decodeString("");
      liString += license.type;
      
      if (userCount > 0)
      {
         liString += decodeString("");
         liString += userCount;   
      }
      
      liString += decodeString("");
      liString += license.key;
      
      if (license.type.equals(decodeString("")))
      {
         liString += decodeString("");
         liString += ( license.timeout );
         liString += decodeString("");
      }    
      
      
      return liString;
      
   }

/**
 * XORs each character with KEY1, cycling every five positions, so index 7 uses KEY1[2]. Applying
 * it twice with the same key gives back the input.
 */
private static  String decodeString(String encoded)
{
   char[] chars=encoded.toCharArray();
   char[] KEY1={'O','e' ,0x2 ,0x33,'A'};
   
   int len=chars.length;
   
for(int i=0; i<len; i++)
 chars[i]=(char)(chars[i]^KEY1[i%5]);
   
return new String(chars);
}

}

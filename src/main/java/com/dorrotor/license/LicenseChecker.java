/*
 * Base class for license checks that look at the current call stack and at license dates.
 * captureStackTrace prints a fresh exception's trace into memory and splits it into stackLines,
 * which containsEntry then searches. Each capture clears that shared list, so a search must follow
 * a capture to see the current stack. isExpired and daysSince measure the time from a millisecond
 * timestamp string to now. Subclasses supply doCheck.
 */
package com.dorrotor.license;

import java.io.ByteArrayOutputStream;
import java.io.PrintWriter;
import java.util.Date;
import java.util.StringTokenizer;
import java.util.Vector;

abstract class LicenseChecker
{
    
    protected Vector stackLines = new Vector();
    /**
     * Used as the delimiter set for splitIntoLines. It is set to "\n" only when reading the
     * property throws.
     */
    protected String lineSeparator = "";
       
    protected LicenseChecker()
    {   

      try
      {
         //the value read is not kept; only a failure sets the separator
         
         String propertyValue;
         propertyValue =
            System.getProperty(decodeString(""));
            
      }
      catch(Exception lineEx)
      {
         lineSeparator = "\n";
      }
      
    }    
    
    public abstract boolean doCheck(StringBuffer appName,StringBuffer appVersion);
    
    protected void captureStackTrace()
    {
        // Clearing first keeps lines from an earlier capture out of this one.
        stackLines.removeAllElements();                       
        Exception exception = new Exception();                           
            
        ByteArrayOutputStream bas = new ByteArrayOutputStream();
        java.io.PrintWriter writer = new PrintWriter(bas);
        
        // Records the stack at this point, so the trace holds this method and its callers.
        exception.fillInStackTrace();
        exception.printStackTrace(writer);
        
        // PrintWriter buffers its output, so without flush bas could be empty or incomplete.
        writer.flush();
        
        String traceString = bas.toString();
                
        
        splitIntoLines(traceString);
    }
    
    
    private void splitIntoLines(String traceString)
    {
         StringTokenizer tokenizer = 
           new StringTokenizer(traceString,lineSeparator);
           
         for(; tokenizer.hasMoreTokens() ; )
         {
            String currentLine = tokenizer.nextToken();
            stackLines.addElement(currentLine);
         }           
    }
    
   /**
    * Returns true at the first line equal to entry. Otherwise it looks for entry inside each line
    * at start positions j < line.length() - entry.length() - 1 and skips lines shorter than entry.
    * Example: a 20-char line and a 5-char entry try j = 0..13. An empty stackLines gives false.
    */
   protected boolean containsEntry(String entry)
   {
      for(int i = 0; i < stackLines.size(); i++)
      {
         String line = (String)stackLines.elementAt(i);
         
         int test = 
            
            line.equals(entry) == true ? 1 : 0;
         
         if (test == 1)
         {
           return true;
         }
         

            test = entry.length();

         if (test > line.length())
         {
            continue;  //have not found
         }
         
         //search line by line for a partial instance of entry
         
         for(int j = 0; j < line.length();j++)
         {  
            
            test = 
               j < line.length() - entry.length() - 1 ? 1 : 0;
               
            if (test == 0)
            {
               break;
            }
            
            boolean search = 
               line.substring(j,j + entry.length()).equals(entry);
            
            if (search == true)
            {
              return true;
            }
            
         }
         
      }
      
      
      return false;
   }
    
    //true when more than the given days have passed since the date
   protected boolean isExpired(String millisDate,int days)
   {        
      try
      {
        Date dateFrom = new Date(Long.parseLong(millisDate));
        
        Date dateTo = new Date();
        
        long timeDiff = dateTo.getTime() - dateFrom.getTime();
        
        
        int test = (timeDiff / 1000) > (60 * 60 *24 * days) ? 1 : 0;
        
        
        if (test == 1)
        {   
              return true;
              
        }
        
        
        return false;//still good
        
        
      }
      catch(Exception e)
      {
         JintegraHelpers.logError(e);
         return true;
      }
   }
      
   /**
    * Whole days are truncated toward zero, so 36 hours gives 1. A non-numeric date is logged and
    * gives 0.
    */
   protected int daysSince(String millisDate)
   {
       int days = 0;
      
       try
       {
           Date dateFrom = new Date(Long.parseLong(millisDate));
           Date dateTo = new Date();
           
           long timeDiff = dateTo.getTime() - dateFrom.getTime();
           
           days = (int)(timeDiff / (1000) / 60 / 60 / 24);
                   
       }
       catch(NumberFormatException e)
       {
            JintegraHelpers.logError(e);
       }
       
       
       return days;
   }

/**
 * XORs each character with KEY2, cycling every five positions.
 */
private static  String decodeString(String encoded)
{
   char[] chars=encoded.toCharArray();
   char[] KEY2={0x13,'\\',0x52,'F',0x17};
   
   int len=chars.length;
   
for(int i=0; i<len; i++)
 chars[i]=(char)(chars[i]^KEY2[i%5]);
   
return new String(chars);
}

}

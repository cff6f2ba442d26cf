package com.dorrotor.license;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.util.Hashtable;
import java.util.StringTokenizer;

class JintegraHelpers
{
	protected static final String blankA = "";
	protected static final String blankB = "";
	protected static final String blankC = "";
	
	protected static String pathSeparator = "";
	protected static String fileSeparator = "";	
	protected static byte[] serializedBytes = null;	
	
	private static boolean needsLoad = true;
	private static boolean debug = false;
	private static final String blankI = "";
	private static Hashtable registry = new Hashtable();
	
	static Class resourceClass = null, containerClass = null;

	static
	{
		try
		{
			String test = System.getProperty(xorDecode(""));
			if (test != null && test.equals(xorDecode("")))
				debug = true;
				
			pathSeparator = System.getProperty(xorDecode(""));
			fileSeparator = System.getProperty(xorDecode(""));
		}
		catch (Throwable e1) 
		{
		}
	}
	
	
	protected static void register(String value)
	{
		registry.put( xorDecode(""), value );
		Container.put( xorDecode(""), value );
	}
	
	protected static String lookup(String key)
	{
		return (String)registry.get(key);
	}		

	protected static void doCheck(boolean condition)
	{
		if (!condition)
			throw new RuntimeException(xorDecode(""));
	}
	
	// Parses the number formed by the first two tokens of the command's leading word
	protected static int parseLeadingInt(String coomand)
	{
		int index = coomand.indexOf(" ");
		if ( index > 0)
			coomand = coomand.substring(0, coomand.indexOf(" "));

		index = coomand.indexOf(xorDecode("")); 
		if (index > 0)
			coomand = coomand.substring(0, coomand.indexOf(xorDecode("")));
		
		int result = 0;
		
		String candidate = blankC;
		int count = 0;
		StringTokenizer st = new StringTokenizer(coomand, blankI);
		
		while (true)
		{
			if (!st.hasMoreTokens() || count > 1)
				break;
				
			String command = st.nextToken();
			candidate = candidate + command;
			count++;
		}
		try
		{
			result = (new Integer(candidate).intValue());
		}
		catch (NumberFormatException nfe)
		{
		}
		
		return result;
	}
	

	protected static void doCheck(boolean condition, String message)
	{
		if (!condition)
			throw new RuntimeException(xorDecode("") + message);
	}		

	protected static String locateLicense()
	{
		try
		{
			String testy = System.getProperty(xorDecode(""));
			if (null != testy && ! testy.equals(blankA))
			{
				return searchPathList(testy);
			}
		}
		catch (Exception e)
		{
			return null;
		}
		
		return null;
	}	
	
	protected static String getResourceUrl()
	{
		Class cls = 
			(resourceClass == null ? resourceClass = JintegraHelpers.class: resourceClass);
		java.net.URL u = cls.getResource( xorDecode("") );
		return u.toString();
	}

	protected static InputStream openResourceStream()
	{
		try
		{
			Class cls = 
				(resourceClass == null ? resourceClass = JintegraHelpers.class: resourceClass);
			java.net.URL u = cls.getResource( xorDecode("") );
			InputStream is = u.openStream();
			return is;
		}
		catch (Exception e)
		{
			return null;
		}
	}
	
	protected static String searchPathList(String path)
	{	
		StringTokenizer st = new StringTokenizer(path, pathSeparator);
		
		while (st.hasMoreTokens()) {
			InputStream is = null;
			String nextToken = st.nextToken(); 
			path = stripSuffix( nextToken );
			String testPath = path + fileSeparator + xorDecode("");		
			try
			{
				is = new FileInputStream(testPath);
				is.close();
				
				String success = blankA + testPath;
				return new String( success ); 
			}
			catch (Exception e)
			{
				// not readable here, try the next entry
			}
		}
		return null;
	}
	
	protected static String resolveFile(String toResolve)
	{
		File file = new File(toResolve);
		if (file.isAbsolute() && file.exists())
			return toResolve;
				
		String jintpro		  = System.getProperties().getProperty(xorDecode(""));
		File jintproFolder = new File(jintpro + fileSeparator + toResolve);
		if (jintproFolder.exists())
			return jintpro;
			
		jintpro			  = System.getProperties().getProperty(xorDecode(""));
		
		StringTokenizer st		  = new StringTokenizer(jintpro, pathSeparator);
		
		while (st.hasMoreTokens()) 
		{
			InputStream is = null;
			String nextToken = st.nextToken(); 
			jintpro			  		  = stripSuffix( nextToken );
			
			String testPath = jintpro + fileSeparator + toResolve;
			
			try
			{
				is = new FileInputStream(testPath);
				is.close();
					
				return jintpro; 
			}
			catch (Exception e)
			{
				// not readable here, try the next entry
			}
		}
		return null;
	}

	protected static String resolveFileInHome(String toResolve)
	{
		File file = new File(toResolve);
		
		if (file.isAbsolute() && file.exists())
			return toResolve;
				
		String jintproFolder	  = System.getProperties().getProperty(xorDecode(""));
		String jintpro		  = jintproFolder + fileSeparator + toResolve;
		File userFile			  = new File(jintpro);
		
		if (userFile.exists())
			return jintpro;
			
		jintproFolder			  = System.getProperties().getProperty(xorDecode(""));
		
		StringTokenizer st		  = new StringTokenizer(jintpro, pathSeparator);
		
		while (st.hasMoreTokens()) 
		{
			InputStream is = null;
			String nextToken = st.nextToken(); 
			jintproFolder			  = stripSuffix( nextToken );
			
			String testPath = jintproFolder + fileSeparator + toResolve;
			
			try
			{
				is = new FileInputStream(testPath);
				is.close();
					
				return testPath; 
			}
			catch (Exception e)
			{
				// not readable here, try the next entry
			}
		}
		return null;
	}	
	
	
	protected static String digest(String orig)
	{
		com.dorrotor.license.Acme.Crypto.h m = new com.dorrotor.license.Acme.Crypto.h();
		m.d( orig );
		return m.toString();
	}	
	
	protected static void loadSerialized(Object o)
	{
		if (o instanceof LicensedObject)
		{
			try
			{
				if (needsLoad)
				{
					ByteArrayInputStream bis = new ByteArrayInputStream(serializedBytes);
					ObjectInputStream ois = new ObjectInputStream(bis);				
					
					Object test = ois.readObject();
					Class cls = (containerClass == null? containerClass = Container.class : containerClass);
					Container.put(cls.getName(), test);
					
					needsLoad = false;
					ois.close();
				}
			}
			catch (Throwable error) 
			{
				if (error instanceof NoClassDefFoundError)
					throw new LicenseException();
			}
		}
		else
			throw new LicenseException(xorDecode(""));
	}
	// the licence data as text (Base64)
	protected static String encode(byte[] data)
	{
		return java.util.Base64.getEncoder().encodeToString(data);
	}
	// a checksum of a licence key
	protected static int checksum(String key)
	{
		java.util.zip.Adler32 sum = new java.util.zip.Adler32();
		sum.update(key.getBytes());
		return (int) sum.getValue();
	}
	protected static void logError(Throwable error)
	{
		if (debug)
		{
			System.err.println(xorDecode(""));
			System.err.println(error.getMessage());
			error.printStackTrace();
			System.err.println(xorDecode(""));
		}
	}
	
	// Drops a matching four-character suffix together with the last path element
	private static String stripSuffix(String str)
	{
		if ( str.length() > 4 )
		{
			String test = str.substring(str.length() - 4, str.length());
			if (test.equals(xorDecode("")))
			{
				String newStr = str.substring(0, str.length() - 4);
				
				int counter = newStr.length() - 1;
				
				while (counter > 1)
				{
					String toString = "" + newStr.charAt(counter); 
					if (toString.equals(fileSeparator))
					{
						newStr = newStr.substring(0, counter);
						break;
					}
							
					counter--;		
				}
				return newStr;
			}
		}
		return str;
	}
	
	static Class loadClass(String name)
	{
		try
		{
			return Class.forName(name);		
		}
		catch (ClassNotFoundException e)
		{
			throw new NoClassDefFoundError(e.getMessage());
		}
	}	
	private static String xorDecode(String s)
	{
		char[] chars = s.toCharArray();
		
		for (int i=0, len = chars.length; i<len; i++)
		{
			switch (i % 5)
			{
				case 0: chars[i] ^= 'X'; break;
				case 1: chars[i] ^= 'C'; break;
				case 2: chars[i] ^= 'c'; break;
				case 3: chars[i] ^= '\"'; break;
				default: chars[i] ^= 17;
			}
		}
		
		return new String(chars);
	}		
}

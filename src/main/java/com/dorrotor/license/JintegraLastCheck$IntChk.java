package com.dorrotor.license;

import com.lantelio.jintegra.Version;

import java.io.InputStream;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.URL;

class JintegraLastCheck$IntChk implements Runnable
{
	String url;
    private final Base64 owner;

    JintegraLastCheck$IntChk(Base64 base64)
	{
        owner = base64;
		url = "";
	}

	public void run()
	{
		try
		{
		
			URL stamp = new URL(xorDecode(""));
            HttpURLConnection con  = (HttpURLConnection)stamp.openConnection();			

			InetAddress addr = InetAddress.getLocalHost();
			String hostName = addr.getHostName();
			String hostAddress = addr.getHostAddress();
			String platform  = Version.getVersion();
			String securityManager = System.getSecurityManager() != null?xorDecode(""):xorDecode("");

			con.setDoOutput(true);
			con.setDoInput(true);
			con.setRequestMethod( xorDecode("") );
			con.setRequestProperty( xorDecode(""), xorDecode("") );
			con.setRequestProperty( xorDecode(""), xorDecode("") );
						
			OutputStream writer = con.getOutputStream();
			
			Writer osw = new OutputStreamWriter(writer);
			String buffer = xorDecode("")
				+ url + xorDecode("")
				+ xorDecode("") + hostAddress + xorDecode("")
				+ xorDecode("") + hostName + xorDecode("")
				+ xorDecode("") + platform + xorDecode("")
				+ xorDecode("") + securityManager + xorDecode("")
				+ xorDecode("") + xorDecode("")
				+ xorDecode("");

			osw.write(buffer);
			osw.flush();
			osw.close();
			
			InputStream check = con.getInputStream();
			check.close();			
			
		}
		catch (Throwable e)
		{
		}
	}
	private static String xorDecode(String s)
	{
		char[] chars = s.toCharArray();
		
		for (int i=0, len = chars.length; i<len; i++)
		{
			switch (i % 5)
			{
				case 0: chars[i] ^= '5'; break;
				case 1: chars[i] ^= 'p'; break;
				case 2: chars[i] ^= 'g'; break;
				case 3: chars[i] ^= '\\'; break;
				default: chars[i] ^= 'S';
			}
		}
		
		return new String(chars);
	}
}

package com.lantelio.ocxhost;

public class Container
implements com.lantelio.jintegra.RemoteObjRef, com.lantelio.ocxhost.IContainer
{
	// The dispatch proxy object of the Container object.
	// Any method call on the Container object is
	// forwarded to this object.
	private IContainerProxy proxy = null;

	// The CLSID of the OCX host's Container class (a fixed UUID of its own: both ends share it).
	public static final String CLSID = "53a17cee-499b-4e02-b1d2-8c831dc7f167";

	protected String getJintegraVersion()
	{
		return decodeString("");
	}

	/**
	 * Returns a reference to the Container object
	 * that implements the IContainer interface.
	 */
	public IContainer getAsIContainer()
	{
		return proxy;
	}
	
	/**
	 * Compares whether two Container objects represent
	 * the same remote object.
	 */
	public boolean equals(Object object)
	{
		if (this.proxy == null)
			return false;
		return this.proxy.equals(object);
	}
	
	/**
	 * Returns the active instance of object for which this method is called.
	 */
	public static Container getActiveObject()
				throws com.lantelio.jintegra.AutomationException, java.io.IOException
	{
		return new Container(com.lantelio.jintegra.Dispatch.getActiveObject(decodeString("")));
	}
	
	/**
	 * Returns the COM object initialized from the specified moniker.
	 */
	public static Container bindUsingMoniker(String moniker)
				throws com.lantelio.jintegra.AutomationException, java.io.IOException
	{
		return new Container(com.lantelio.jintegra.Dispatch.bindUsingMoniker(moniker));
	}

	/**
	 * Returns the dispatch proxy object of the Container object.
	 * Any method call on the Container object is forwarded to
	 * the object returned by this method.
	 */
	public com.lantelio.jintegra.Dispatch getJintegraDispatch()
	{
		return proxy;
	}
	
	/**
	 * Constructor for class Container.
	 */
	public Container()
				throws java.io.IOException, java.net.UnknownHostException
	{
		this(decodeString(""), null);
	}

	/**
	 * Constructor for class Container.
	 */
	public Container(String remoteServerName)
				throws java.io.IOException, java.net.UnknownHostException
	{
		this(remoteServerName, null);
	}

	/**
	 * Constructor for class Container.
	 */
	public Container(com.lantelio.jintegra.AuthInfo ai)
				throws java.io.IOException, java.net.UnknownHostException
	{
		this(decodeString(""),ai);
	}

	/**
	 * Constructor for class Container.
	 */
	public Container(String remoteServerName, com.lantelio.jintegra.AuthInfo ai)
				throws java.io.IOException, java.net.UnknownHostException
	{
		proxy = new com.lantelio.ocxhost.IContainerProxy(CLSID, remoteServerName, ai);
	}

	/**
	 * Constructor for class Container using an existing dispatch.
	 */
	public Container(Object dispatch)
				throws java.io.IOException
	{
		proxy = new com.lantelio.ocxhost.IContainerProxy(dispatch);
	}

	/**
	 * The disposal of the object.
	 */
	public void release()
	{
		com.lantelio.jintegra.Cleaner.release(proxy);
	}


	public java.lang.Object getPropertyByName(String property)
				throws NoSuchFieldException, java.io.IOException, com.lantelio.jintegra.AutomationException
	{
		try {
			return proxy.getPropertyByName(property);
		}
		catch (com.lantelio.jintegra.AutomationException ae) {
			ae.fillInStackTrace();
			throw ae;
		}
		catch (NoSuchFieldException ce) {
			ce.fillInStackTrace();
			throw ce;
		}
	}

	public java.lang.Object getPropertyByName(String property, Object item)
				throws NoSuchFieldException, java.io.IOException, com.lantelio.jintegra.AutomationException
	{
		try {
			return proxy.getPropertyByName(property,item);
		}
		catch (com.lantelio.jintegra.AutomationException ae) {
			ae.fillInStackTrace();
			throw ae;
		}
		catch (NoSuchFieldException ce) {
			ce.fillInStackTrace();
			throw ce;
		}
	}

	public java.lang.Object invokeMethodByName(String method, Object[] args)
				throws NoSuchMethodException, java.io.IOException, com.lantelio.jintegra.AutomationException
	{
		return proxy.invokeMethodByName(method,args);
	}

	/**
	 * OCX/ActiveX integration methods
	 */
	public java.lang.Object create(java.lang.String controlName)
				throws java.io.IOException, com.lantelio.jintegra.AutomationException
	{
		try
		{
			return proxy.create(controlName);
		}
		catch (com.lantelio.jintegra.AutomationException ae)
		{
			ae.fillInStackTrace();
			throw ae;
		}
	}

	public void setVisible(boolean visible)
				throws java.io.IOException, com.lantelio.jintegra.AutomationException
	{
		try
		{
			proxy.setVisible(visible);
		}
		catch (com.lantelio.jintegra.AutomationException ae)
		{
			ae.fillInStackTrace();
			throw ae;
		}
	}

	public void move(int x, int y, int width, int height)
				throws java.io.IOException, com.lantelio.jintegra.AutomationException
	{
		try
		{
			proxy.move(x,y,width,height);
		}
		catch (com.lantelio.jintegra.AutomationException ae)
		{
			ae.fillInStackTrace();
			throw ae;
		}
	}

	public com.lantelio.ocxhost.IContainer newContainer()
				throws java.io.IOException, com.lantelio.jintegra.AutomationException
	{
		try
		{
			return proxy.newContainer();
		}
		catch (com.lantelio.jintegra.AutomationException ae)
		{
			ae.fillInStackTrace();
			throw ae;
		}
	}

//##################################################

	private static final String encodedEmpty = "";


	/**
	 * Decodes an obfuscated string by XOR-ing each char with a repeating five-value key.
	 */
	private static String decodeString(String value)
	{
		char [] chars = value.toCharArray();
		int length = chars.length;
		for(int i=0; i<length; i++)
		{
			int key;
			switch(i%5)
			{
				case 0:  key = 0x1e; break;
				case 1:  key = 0x69; break;
				case 2:  key = 0x43; break;
				case 3:  key = 0x66; break;
				default: key = 0x19; break;
			}
			chars[i] = (char)(chars[i]^key);
		}
		return new String(chars);
	}
}

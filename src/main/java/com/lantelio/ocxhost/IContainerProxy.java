package com.lantelio.ocxhost;

/**
 * The dispatch proxy of IContainer: each call goes to the COM object by name, through IDispatch.
 */
public class IContainerProxy extends com.lantelio.jintegra.Dispatch
implements com.lantelio.ocxhost.IContainer
{
	// IDispatch's IID (COM)
	private static final String IID_IDISPATCH = "00020400-0000-0000-c000-000000000046";

	/**
	 * A new instance of the class clsid on host.
	 */
	public IContainerProxy(String clsid, String host, com.lantelio.jintegra.AuthInfo ai)
				throws java.io.IOException
	{
		super(clsid, host, ai);
	}

	/**
	 * A proxy for an existing dispatch.
	 */
	public IContainerProxy(Object obj)
				throws java.io.IOException
	{
		super(obj, IID_IDISPATCH);
	}

	public java.lang.Object create(java.lang.String controlName)
				throws java.io.IOException, com.lantelio.jintegra.AutomationException
	{
		return call("create", new Object[] {controlName});
	}

	public void setVisible(boolean visible)
				throws java.io.IOException, com.lantelio.jintegra.AutomationException
	{
		call("setVisible", new Object[] {Boolean.valueOf(visible)});
	}

	public void move(int x, int y, int width, int height)
				throws java.io.IOException, com.lantelio.jintegra.AutomationException
	{
		call("move", new Object[] {new Integer(x), new Integer(y), new Integer(width), new Integer(height)});
	}

	public com.lantelio.ocxhost.IContainer newContainer()
				throws java.io.IOException, com.lantelio.jintegra.AutomationException
	{
		Object container = call("newContainer", new Object[0]);
		// an object of this JVM comes back as itself
		if (container == null || container instanceof com.lantelio.ocxhost.IContainer)
			return (com.lantelio.ocxhost.IContainer) container;
		return new com.lantelio.ocxhost.IContainerProxy(container);
	}

	private Object call(String name, Object[] args)
				throws java.io.IOException
	{
		try
		{
			return invokeMethodByName(name, args);
		}
		catch (NoSuchMethodException e)
		{
			throw new com.lantelio.jintegra.AutomationException(e);
		}
	}
}

package com.lantelio.ocxhost;

/**
 * The interface of the OCX host's container object: the calls that Container forwards.
 */
public interface IContainer
{
	/**
	 * Creates the control named controlName in the container and returns it.
	 */
	public java.lang.Object create(java.lang.String controlName)
				throws java.io.IOException, com.lantelio.jintegra.AutomationException;

	public void setVisible(boolean visible)
				throws java.io.IOException, com.lantelio.jintegra.AutomationException;

	public void move(int x, int y, int width, int height)
				throws java.io.IOException, com.lantelio.jintegra.AutomationException;

	/**
	 * Creates a child container.
	 */
	public com.lantelio.ocxhost.IContainer newContainer()
				throws java.io.IOException, com.lantelio.jintegra.AutomationException;
}

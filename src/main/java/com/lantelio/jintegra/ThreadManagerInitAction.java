/*
 * Performs runtime startup as a privileged action. It initialises Dispatch, installs an Executor
 * from Manager, applies the configured idle-thread timeout and starts the idle threads, always in
 * that order, and then returns null.
 */
package com.lantelio.jintegra;

import com.lantelio.spi.Executor;
import com.lantelio.spi.Manager;

import java.security.PrivilegedAction;

class ThreadManagerInitAction
	implements PrivilegedAction
{
	public Object run()
	{
		try
		{
			Dispatch.init();
		}
		catch (RuntimeException e)
		{
			System.out.println(e);
			// Prints the original exception to standard output, then rethrows a new
			// RuntimeException carrying only its message. The original type and stack trace are
			// not passed on.
			throw new RuntimeException(e.getMessage());
		}
		
		// ExecutorImpl.class is passed alongside the Executor interface when asking Manager for
		// the thread manager.
		Dispatch.setThreadManager((Executor)Manager.get(
				Executor.class,
				ExecutorImpl.class));

		if (Dispatch.getExecutor() == null)
			throw new RuntimeException(ErrorMessages.NO_SPI_THREAD_MANAGER);
		// The executor must be present before its timeout is set and before idle threads are
		// started, which is why the null check comes first.
		Dispatch.getExecutor().setIdleThreadTimeout(
				PropertyReader.getIdleThreadTimeout());

		Dispatch.startIdleThreads();
		return null;
	}

	// Reverses the XOR encoding applied to string constants.
	private static String decodeText(String paramString)
	{
		char[] arrayOfChar = paramString.toCharArray();
		int i = 0;
		while (i < arrayOfChar.length)
		{
			arrayOfChar[i] = (char)(arrayOfChar[i] ^
					(i % 5 == 0 ? 'x' :
					i % 5 == 1 ? '}' :
							i % 5 == 2 ? '9' :
									i % 5 == 3 ? 'L' : 'p'));

			i++;
		}
		return new String(arrayOfChar);
	}
}

/*
 * Produces a Base64-encoded, marshaled IDispatch object reference to this JVM's object
 * (Jvm.objectId with the activator IPID), bound to TCP/IP. main builds it from command-line
 * arguments and prints a long moniker. Unless the clipboard is disabled, it also places a second,
 * shorter form on the system clipboard, and then exits. get builds the same reference from a
 * configured string binding, or from the given host and port, and returns only the encoded part.
 */
package com.lantelio.jintegra;

import java.awt.Toolkit;
import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.StringSelection;
import java.io.IOException;

/**
* <p>Utility to create a moniker for the current JVM.</p>
*/
public class GetJvmMoniker
{

	public static void main(String[] args) throws Exception
	{

		final int controlFlag = Dispatch.controlFlag;
		int port = 0;

		StringBindings sb = new StringBindings();
		String host;

		parseArgs: {
			// When Dispatch.controlFlag is zero, two arguments give a host and port, bound as
			// host[port], and one argument gives the host alone. Any other count prints a usage
			// message and returns. A non-numeric port throws NumberFormatException.
			if (args.length == 2) {
				host = args[0];
				port = new Integer(args[1]).intValue();
				sb.addStringBinding(StringBindings.TCP_IP_PROTOCOL,
					host
					+ "["
					+ port
					+ "]"); // DCE string binding host[port]
				if (controlFlag == 0) {
					break parseArgs;
				}
			}

			if (args.length != 1) {
				System.out.println(ErrorMessages.HOST_NAME_AND_PORT_NUMBER_MISSING);
				return;
			}
			host = args[0];
			sb.addStringBinding(StringBindings.TCP_IP_PROTOCOL, host);
			if (controlFlag != 0) {
				System.out.println(ErrorMessages.HOST_NAME_AND_PORT_NUMBER_MISSING);
				return;
			}
		}

		sb.addSecurityBinding(0x0a, 65535, "");

		NdrWriter boundWriter = new NdrWriter(true, null);

		StdObjRef.marshal(boundWriter, IidConstants.IID_IDISPATCH, 0x1000, 0, 7021788454466775370L, Jvm.objectId, IidConstants.ACTIVATOR_IPID, sb);

		byte[] boundData = boundWriter.getBytes();
		String b64 = decodeString("")
			+ Base64.encode(boundData) + "";
		String moniker = decodeString("");
		moniker += decodeString("");
		moniker += host;
		moniker += decodeString("");

		// Only the two-argument case sets a nonzero port, which adds a port section to the printed
		// moniker; otherwise a different fixed section is appended.
		portPart: {
			if (port != 0) {
				moniker += decodeString("");
				moniker += port;
				moniker += decodeString("");
				if (controlFlag == 0) {
					break portPart;
				}
			}
			moniker += decodeString("");
		}
		moniker += decodeString("");
		moniker += decodeString("");
		moniker += b64;
		moniker += decodeString("");
		moniker += decodeString("");
		moniker += decodeString("");

		System.out.println(moniker);

		moniker = decodeString("")
			+ b64 + decodeString("");
		moniker += decodeString("");

		// The clipboard receives the second, shorter form built just above, not the moniker
		// printed earlier. System.exit then ends the process explicitly.
		if (PropertyReader.isClipboardDisabled()) {
			System.out.println(decodeString(""));
		}
		else {
			Clipboard clipboard = Toolkit.getDefaultToolkit().getSystemClipboard();
			StringSelection selection = new StringSelection(moniker);
			clipboard.setContents(selection, null);
			System.out.println(decodeString(""));
			if (controlFlag != 0) {
				System.out.println(decodeString(""));
			}
		}

		System.exit(0);
	}

	/**
	 * Create and return a moniker for the current JVM.
	 */
	public static String get(String host, int port) throws IOException
	{
		StringBindings sb = new StringBindings();
		String s = PropertyReader.getStringBinding();
		binding: {
			// When controlFlag is zero, a configured string binding replaces host[port], so the
			// host and port arguments go unused whenever that property is set.
			if (s != null) {
				sb.addStringBinding(StringBindings.TCP_IP_PROTOCOL, s);
				if (Dispatch.controlFlag == 0) {
					break binding;
				}
			}
			sb.addStringBinding(StringBindings.TCP_IP_PROTOCOL, host + "[" + port + "]"); // DCE string binding host[port]
		}

		sb.addSecurityBinding(0x0a, 65535, "");

		NdrWriter boundWriter = new NdrWriter(true, null);

		StdObjRef.marshal(boundWriter, IidConstants.IID_IDISPATCH, 0x1000, 0, 7021788454466775370L, Jvm.objectId, IidConstants.ACTIVATOR_IPID, sb);

		byte[] boundData = boundWriter.getBytes();
		String b64 = decodeString("") + Base64.encode(boundData) + "";

		return  b64;
	}

	/**
	 * Each character is XORed with a key picked by its position modulo 5, so applying the method
	 * twice returns the original string.
	 */
	private static String decodeString(String r4_)
	{
		char[] abc = r4_.toCharArray();
		final int size = abc.length;
		for (int i = 0; size > i; i++) {
			int key;
			switch (i % 5) {
				case 0:
					key = 24;
					break;
				case 1:
					key = 100;
					break;
				case 2:
					key = 122;
					break;
				case 3:
					key = 49;
					break;
				default:
					key = 11;
					break;
			}
			abc[i] = (char) (abc[i] ^ key);
		}
		return new String(abc);
	}
}

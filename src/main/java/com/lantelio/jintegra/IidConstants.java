/*
 * Holds the interface and class identifiers and the timing constants that the rest of the package
 * compares against. It also keeps two lookup tables built once in the static block: uuidsToNames,
 * which turns identifiers into readable names for messages, and iidsWeDontSupport, which marks
 * interfaces to be treated as unsupported. Constants whose text is not written out literally are
 * produced by decodeText when the class loads. Because every table entry uses these constants,
 * they must be initialised before the static block, and textual order guarantees that.
 */
package com.lantelio.jintegra;

import java.util.Hashtable;
import java.util.Vector;

class IidConstants
{
	/**
	 * Parses the text into a Uuid and defers to nameOf, so a known identifier given in either form
	 * gets the same name.
	 */
	static String nameOfUuidString(String uuid)
	{
		return nameOf(new Uuid(uuid));
	}

	/**
	 * Looks the identifier up with Hashtable, which depends on Uuid's equals and hashCode. An
	 * identifier with no entry falls back to its own toString, so the result is never null for a
	 * non-null argument.
	 */
	static String nameOf(Uuid uuid)
	{
		Object name = uuidsToNames.get(uuid);
		return name == null ? uuid.toString() : name.toString();
	}

	/**
	 * Linear Vector.contains, matching by Uuid equals. Only the four entries added in the static
	 * block count, unless other code adds more through the public field.
	 */
	static boolean isUnsupported(Uuid iid)
	{
		return iidsWeDontSupport.contains(iid);
	}

	// Reverses the XOR encoding applied to string constants.
	private static String decodeText(String paramString)
	{
		char[] arrayOfChar = paramString.toCharArray();
		int i = 0;
		while (i < arrayOfChar.length)
		{
			arrayOfChar[i] = (char)(arrayOfChar[i] ^
					(i % 5 == 0 ? 'A' :
					i % 5 == 1 ? '9' :
							i % 5 == 2 ? '\007' :
									i % 5 == 3 ? '$' : 'B'));
			i++;
		}
		return new String(arrayOfChar);
	}

	/**
	 * 120000 ms is two minutes.
	 */
	public static final long PONG_SLEEP_INTERVAL_MILLIS = 120000L;

	public static final int ORPHAN_TIMEOUT_MINUTES = 6;

	/**
	 * Kept consistent with ORPHAN_TIMEOUT_MINUTES by hand: 6 minutes × 60000 ms = 360000 ms.
	 * Changing one constant requires changing the other.
	 */
	public static final long ORPHAN_TIMEOUT_MILLIS = 360000L;

	public static final Uuid IID_IDISPATCH = new Uuid("00020400-0000-0000-c000-000000000046"); // IDispatch (COM)

	public static final Uuid IID_IDISPATCH_EX = new Uuid("a6ef9860-c720-11d0-9337-00a0c90dcaa9"); // IDispatchEx (COM)

	public static final Uuid IID_IUNKNOWN = new Uuid("00000000-0000-0000-c000-000000000046"); // IUnknown (COM)

	/**
	 * Built through decodeText at class load, so the identifier's value is only known once this
	 * runs.
	 */
	public static final Uuid ERROR_HANDLER_CLSID = new Uuid(decodeText(""));

	public static final Uuid RECORD_HANDLER_CLSID = new Uuid(decodeText(""));

	public static final Uuid RECORD_HANDLER_CLSID2 = new Uuid(decodeText(""));

	public static final Uuid NULL_UUID = new Uuid("00000000-0000-0000-0000-000000000000"); // GUID_NULL (COM)

	public static final Uuid ERROR_EXTENSION_ID = new Uuid("0000031c-0000-0000-c000-000000000046"); // error information ORPC extension (MS-DCOM)

	public static final Uuid ERR_UUID2 = new Uuid(decodeText(""));

	public static final Uuid ERROR_OBJECT_CLSID = new Uuid("0000031b-0000-0000-c000-000000000046"); // error object class of a custom OBJREF (MS-DCOM)

	public static final Uuid IID_IREM_UNKNOWN = new Uuid("00000131-0000-0000-c000-000000000046"); // IRemUnknown (MS-DCOM)

	public static final Uuid IID_ISUPPORT_ERROR_INFO = new Uuid("df0b3d60-548f-101b-8e65-08002b2bd119"); // ISupportErrorInfo (COM)

	public static final Uuid IID_IPROVIDE_CLASS_INFO = new Uuid("b196b283-bab4-101a-b69c-00aa00341d07"); // IProvideClassInfo (COM)

	public static final Uuid IID_ICONNECTION_POINT_CONTAINER = new Uuid("b196b284-bab4-101a-b69c-00aa00341d07"); // IConnectionPointContainer (COM)

	public static final Uuid IID_ICONNECTION_POINT = new Uuid("b196b286-bab4-101a-b69c-00aa00341d07"); // IConnectionPoint (COM)

	public static final Uuid IID_IENUM_CONNECTIONS = new Uuid("b196b287-bab4-101a-b69c-00aa00341d07"); // IEnumConnections (COM)

	public static final Uuid IID_ITYPE_INFO = new Uuid("00020401-0000-0000-c000-000000000046"); // ITypeInfo (COM)

	public static final Uuid IID_ISOMETHING = new Uuid(decodeText(""));

	public static final Uuid IID_VB_COLLECTION = new Uuid("a4c46780-499f-101b-bb78-00aa00383cbb"); // _Collection (VBA)

	public static final Uuid IID_IENUM_VARIANT = new Uuid("00020404-0000-0000-c000-000000000046"); // IEnumVARIANT (COM)

	public static final Uuid IID_IOXID_RESOLVER = new Uuid("99fcfec4-5260-101b-bbcb-00aa0021347a"); // IOXIDResolver (MS-DCOM)

	public static final Uuid IID_IREMOTE_ACTIVATION = new Uuid("4d9f4ab8-7d1c-11cf-861e-0020af6e7c57"); // IRemoteActivation (MS-DCOM)

	public static final Uuid ACTIVATOR_IPID = new Uuid("d03546d6-470f-43fd-bc0f-48d3402f4130"); // this runtime's own: the IPID of the JVM moniker's object

	public static final Uuid IID_IOBJECT_CONTEXT = new Uuid(decodeText(""));

	public static final Uuid IID_IGET_CONTEXT_PROPERTIES = new Uuid(decodeText(""));

	public static final Uuid IID_IENUM_NAMES = new Uuid(decodeText(""));

	public static final Uuid IID_ISECURITY_PROPERTY = new Uuid(decodeText(""));

	public static final Uuid IID_IOBJECT_CONTROL = new Uuid(decodeText(""));

	public static final Uuid IID_IOBJECT_CONTEXT_ACTIVITY = new Uuid(decodeText(""));

	public static final Uuid IID_IMTS_EVENTS = new Uuid(decodeText(""));

	public static final Uuid IID_IMTS_EVENT_INFO = new Uuid(decodeText(""));

	public static final Uuid IID_IEVENT_MONIKER = new Uuid(decodeText(""));

	public static final Uuid IID_IMTS_LOCATER = new Uuid(decodeText(""));

	public static final Uuid IID_IPERSIST_PROPERTY_BAG = new Uuid("37d84f60-42cb-11ce-8135-00aa004bb851"); // IPersistPropertyBag (COM)

	public static final Uuid IID_IPERSIST_STREAM_INIT = new Uuid("7fd52380-4e07-101b-ae2d-08002b2ec713"); // IPersistStreamInit (COM)

	/**
	 * Public and mutable, so other code can register names. Each key is a Uuid constant from this
	 * class, and each value is a display string.
	 */
	public static Hashtable uuidsToNames = new Hashtable();

	/**
	 * Public and mutable. isUnsupported reads it by element equality.
	 */
	public static Vector iidsWeDontSupport = new Vector();

	/**
	 * Runs once when the class initialises, after all the static constants above. Each put pairs
	 * one constant with its display name. A key that is put twice keeps only the later value,
	 * because Hashtable.put replaces the earlier entry.
	 */
	static
	{
		uuidsToNames.put(IID_IDISPATCH, 
				decodeText(""));
		uuidsToNames.put(IID_IDISPATCH_EX, 
				decodeText(""));
		uuidsToNames.put(IID_IUNKNOWN, 
				decodeText(""));
		uuidsToNames.put(IID_ISUPPORT_ERROR_INFO, 
				decodeText(""));
		uuidsToNames.put(IID_IPROVIDE_CLASS_INFO, 
				decodeText(""));
		uuidsToNames.put(IID_ICONNECTION_POINT_CONTAINER, 
				decodeText(""));
		uuidsToNames.put(IID_ICONNECTION_POINT, 
				decodeText(""));
		uuidsToNames.put(IID_IENUM_CONNECTIONS, 
				decodeText(""));
		uuidsToNames.put(IID_IENUM_CONNECTIONS, 
				decodeText(""));
		uuidsToNames.put(IID_ITYPE_INFO, 
				decodeText(""));
		uuidsToNames.put(IID_VB_COLLECTION, 
				decodeText(""));
		uuidsToNames.put(IID_IENUM_VARIANT, 
				decodeText(""));
		uuidsToNames.put(IID_IOBJECT_CONTEXT, 
				decodeText(""));
		uuidsToNames.put(IID_IGET_CONTEXT_PROPERTIES, 
				decodeText(""));
		uuidsToNames.put(IID_IENUM_NAMES, 
				decodeText(""));
		uuidsToNames.put(IID_ISECURITY_PROPERTY, 
				decodeText(""));
		uuidsToNames.put(IID_IOBJECT_CONTROL, 
				decodeText(""));
		uuidsToNames.put(IID_IOBJECT_CONTEXT_ACTIVITY, 
				decodeText(""));
		uuidsToNames.put(IID_IMTS_EVENTS, 
				decodeText(""));
		uuidsToNames.put(IID_IMTS_EVENT_INFO, 
				decodeText(""));
		uuidsToNames.put(IID_IEVENT_MONIKER, 
				decodeText(""));
		uuidsToNames.put(IID_IMTS_LOCATER, 
				decodeText(""));
		uuidsToNames.put(IID_IPERSIST_PROPERTY_BAG, 
				decodeText(""));
		uuidsToNames.put(IID_IPERSIST_STREAM_INIT, 
				decodeText(""));
		// These four interfaces also have names above, so a message can name an interface that
		// isUnsupported rejects.
		iidsWeDontSupport.addElement(IID_IPERSIST_PROPERTY_BAG);
		iidsWeDontSupport.addElement(IID_IPERSIST_STREAM_INIT);
		iidsWeDontSupport.addElement(IID_IDISPATCH_EX);
		iidsWeDontSupport.addElement(IID_IPROVIDE_CLASS_INFO);
	}
}

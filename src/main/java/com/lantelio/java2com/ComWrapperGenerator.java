/*
 * Generates COM-facing output for one Java class or interface. The constructor collects the type's
 * public methods and fields and queues every type they use for later analysis. It keeps stable
 * UUIDs per class name through a shared cache. The write methods then emit IDL text, header and
 * type-definition text, constant blocks, and Java wrapper source with dispatch tables, plus an
 * event wrapper file for listener interfaces. Dispatch ids come from static counters and a static
 * method-to-id map shared by all instances, so callers reset interfaceDispIdCounter before each
 * pass that must repeat a numbering. nameMappings must be set before any instance is built or any
 * name is looked up.
 */
package com.lantelio.java2com;

import com.lantelio.jintegra.Uuid;
import com.lantelio.jintegra.Version;

import java.awt.TextField;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintStream;
import java.lang.reflect.Field;
import java.lang.reflect.Member;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

/**
 * This class generates a Jintegra wrapper class for a regular
 * java class.
 *
 */
class ComWrapperGenerator {
	/**
	 * Bases for dispatch ids: class methods add a run-wide counter to classDispIdBase, interface
	 * methods add a counter that is reset per pass to interfaceDispIdBase, and fields add their
	 * 1-based position in the fields vector to fieldDispIdBase.
	 */
	final static int classDispIdBase = 0x60030000;
	final static int interfaceDispIdBase = 0x50030000;
	final static int fieldDispIdBase = 0x40030000;
	
	/**
	 * When true, the constructor and the collectors print each class, method, field and queued
	 * type to standard output.
	 */
	static boolean debug = false;
	
	/**
	 * Chooses between the two code shapes writeWrapperFiles emits. When true, methods get invoke
	 * stubs and a dispatch table, and fields get no per-field code in the method loop. When false,
	 * methods and fields get inline per-member code.
	 */
	static boolean eventsEnabled = true;
	/**
	 * Set by the constructor once an interface has a public method that collectMethod rejects and
	 * whose name is not in safeMethodNames; nothing here clears it.
	 */
	static boolean wrappersWillNotCompile = false;
	/**
	 * Fresh UUIDs by default; the constructor replaces classUuid, iid and eventIid with cached
	 * values when the class name was seen before, while typeLibUuid is never taken from the cache.
	 */
	private Uuid classUuid = new Uuid();
	private Uuid iid = new Uuid();
	private Uuid eventIid = new Uuid();
	private Uuid typeLibUuid = new Uuid();
	/**
	 * Dotted class name with the dots removed and each part capitalized, set by computeNames.
	 */
	private String comName;
	private String qualifiedJavaName;
	/**
	 * True for interfaces, abstract classes and classes without a public no-argument constructor;
	 * such types get no coclass in the IDL.
	 */
	private boolean interfaceFlag;
	/**
	 * Lower-cased mapped field names already written, so fields that differ only in case get one
	 * entry; writeIdlFile resets it before each field pass.
	 */
	private Hashtable lowerCaseFieldNames = new Hashtable();
	/**
	 * Maps a mapped method name to the highest suffix used so far; saveNameMappings and
	 * writeMethodEntry both read and update it, and writeIdlFile reseeds it.
	 */
	private Hashtable methodNameCounts = new Hashtable();
	/**
	 * Collected members, kept in the order the constructor met them, which is name order.
	 */
	private Vector methods = new Vector();
	private Vector fields = new Vector();
	/**
	 * Static final fields sorted out by collectField; int-like constants never also appear in
	 * fields.
	 */
	private Vector intConstants = new Vector();
	private Vector stringConstants = new Vector();
	private String idlClassName;
	private String idlInterfaceName;
	private boolean hasEvents;
	private String tag;
	
	/**
	 * Keys are a member's toString, a member's simple name, or a class's toString. A mapping of
	 * length zero excludes that member or type, and any other value renames it.
	 */
	private static Hashtable nameMappings;
	
	/**
	 * Maps a dotted class name to three UUID strings (class, interface, event interface);
	 * getUuidCache and setUuidCache let callers read back or supply the whole map.
	 */
	private static Hashtable uuidCache = new Hashtable();
	
	static void setNameMappings(Hashtable mappings) {
		nameMappings = mappings;
	}
	
	static void setUuidCache(Hashtable cache) {
		uuidCache = cache;
	}
	
	static Hashtable getUuidCache() {
		return uuidCache;
	}
	
	static String packageName = "";
	static {
		// packageName keeps its initializer value when the property is absent or when reading it
		// throws, for example with a SecurityException.
		try {
			String property = System.getProperty(decodeString(""));
			if (property != null) {
				packageName = property;
			}
		}
		catch (Exception e) {
		}
	}		
	
	boolean analyzed;
	/**
	 * Listener types taken from one-argument registration methods of classes, each inserted at the
	 * front so the newest comes first; writeIdlFile lists their interfaces in the coclass.
	 */
	private Vector eventParamTypes = new Vector();

	private static Vector excludedMethodNames = new Vector();
	/**
	 * Types that queueClass never adds for analysis.
	 */
	private static Vector ignoredTypes = new Vector();
	/**
	 * Lookup tables keyed by Class, filled once by the static block below; a type missing from a
	 * table makes each caller fall back to its own default.
	 */
	private static Hashtable idlTypeNames = new Hashtable();
	private static Hashtable variantTypes = new Hashtable();
	/**
	 * The EventListener class, used as the test for listener types in computeNames and
	 * collectMethod.
	 */
	private final static Class eventBaseClass = loadEventBase();
	private static Hashtable typeSuffixes = new Hashtable();
	private static Hashtable paramTypeDeclarations = new Hashtable();
	private static Hashtable byRefTypeDeclarations = new Hashtable();
	private static Hashtable primitiveIdlNames = new Hashtable();
	private static Vector safeMethodNames = new Vector();
	
	// The class literals that the lookups below stand for (their names are hidden).
	static Class stringClass = String.class;
	static Class dateClass = java.util.Date.class;
	static Class calendarClass = java.util.Calendar.class;
	static Class throwableClass = Throwable.class;
	static Class eventListenerClass = java.util.EventListener.class;
	static Class objectClass = Object.class;
	
	static {
		// Names of interface methods whose rejection does not trigger the will-not-compile warning
		// in the constructor.
		safeMethodNames.addElement(decodeString(""));
		safeMethodNames.addElement(decodeString(""));
		safeMethodNames.addElement(decodeString(""));
		safeMethodNames.addElement(decodeString(""));
		safeMethodNames.addElement(decodeString(""));
		safeMethodNames.addElement(decodeString(""));
		safeMethodNames.addElement(decodeString(""));

		// The class fields above are set before this block runs, because static initializers run
		// in textual order. Each ternary therefore takes the field, and loadClass runs only if a
		// field has been set to null.
		ignoredTypes.addElement(stringClass == null ? (stringClass=loadClass(decodeString(""))) : stringClass);
		ignoredTypes.addElement(dateClass == null ? (dateClass=loadClass(decodeString(""))) : dateClass);
		ignoredTypes.addElement(objectClass == null ? (objectClass=loadClass(decodeString(""))) : objectClass);
		ignoredTypes.addElement(calendarClass == null ? (calendarClass=loadClass(decodeString(""))) : calendarClass);
		
		idlTypeNames.put(Boolean.TYPE, decodeString(""));
		idlTypeNames.put(Byte.TYPE, decodeString(""));
		idlTypeNames.put(Short.TYPE, decodeString(""));
		idlTypeNames.put(Character.TYPE, decodeString(""));
		idlTypeNames.put(Integer.TYPE, decodeString(""));
		idlTypeNames.put(Long.TYPE, decodeString(""));
		idlTypeNames.put(Float.TYPE, decodeString(""));
		idlTypeNames.put(Double.TYPE, decodeString(""));
		idlTypeNames.put(stringClass == null ? (stringClass=loadClass(decodeString(""))) : stringClass, decodeString(""));
		idlTypeNames.put(objectClass == null ? (objectClass=loadClass(decodeString(""))) : objectClass, decodeString(""));
		idlTypeNames.put(dateClass == null ? (dateClass=loadClass(decodeString(""))) : dateClass, decodeString(""));
		idlTypeNames.put(calendarClass == null ? (calendarClass=loadClass(decodeString(""))) : calendarClass, decodeString(""));

		paramTypeDeclarations.put(Boolean.TYPE, decodeString(""));
		paramTypeDeclarations.put(Byte.TYPE, decodeString(""));
		paramTypeDeclarations.put(Short.TYPE, decodeString(""));
		paramTypeDeclarations.put(Character.TYPE, decodeString(""));
		paramTypeDeclarations.put(Integer.TYPE, decodeString(""));
		paramTypeDeclarations.put(Long.TYPE, decodeString(""));
		paramTypeDeclarations.put(Float.TYPE, decodeString(""));
		paramTypeDeclarations.put(Double.TYPE, decodeString(""));
		paramTypeDeclarations.put(stringClass == null ? (stringClass=loadClass(decodeString(""))) : stringClass, decodeString(""));
		paramTypeDeclarations.put(objectClass == null ? (objectClass=loadClass(decodeString(""))) : objectClass, decodeString(""));
		paramTypeDeclarations.put(dateClass == null ? (dateClass=loadClass(decodeString(""))) : dateClass, decodeString(""));
		paramTypeDeclarations.put(calendarClass == null ? (calendarClass=loadClass(decodeString(""))) : calendarClass, decodeString(""));

		// Event parameter code passes these values to Integer.parseInt, so any entry of nonzero
		// length must be a decimal number. Void.TYPE has an entry so that paramDeclaration can
		// describe a void return.
		variantTypes.put(Void.TYPE, decodeString(""));
		variantTypes.put(Boolean.TYPE, decodeString(""));
		variantTypes.put(Byte.TYPE, decodeString(""));
		variantTypes.put(Short.TYPE, "");
		variantTypes.put(Character.TYPE, "");
		variantTypes.put(Integer.TYPE, "");
		variantTypes.put(Long.TYPE, "");
		variantTypes.put(Float.TYPE, "");
		variantTypes.put(Double.TYPE, "");
		variantTypes.put(stringClass == null ? (stringClass=loadClass(decodeString(""))) : stringClass, "");
		variantTypes.put(objectClass == null ? (objectClass=loadClass(decodeString(""))) : objectClass, decodeString(""));
		variantTypes.put(dateClass == null ? (dateClass=loadClass(decodeString(""))) : dateClass, "");
		variantTypes.put(calendarClass == null ? (calendarClass=loadClass(decodeString(""))) : calendarClass, decodeString(""));

		// Covers only the eight primitives, unlike the tables above, which also cover String,
		// Object, Date and Calendar.
		primitiveIdlNames.put(Boolean.TYPE, decodeString(""));
		primitiveIdlNames.put(Byte.TYPE, decodeString(""));
		primitiveIdlNames.put(Short.TYPE, decodeString(""));
		primitiveIdlNames.put(Character.TYPE, decodeString(""));
		primitiveIdlNames.put(Integer.TYPE, decodeString(""));
		primitiveIdlNames.put(Long.TYPE, decodeString(""));
		primitiveIdlNames.put(Float.TYPE, decodeString(""));
		primitiveIdlNames.put(Double.TYPE, decodeString(""));

		byRefTypeDeclarations.put(Boolean.TYPE, decodeString(""));
		byRefTypeDeclarations.put(Byte.TYPE, decodeString(""));
		byRefTypeDeclarations.put(Short.TYPE, decodeString(""));
		byRefTypeDeclarations.put(Character.TYPE, decodeString(""));
		byRefTypeDeclarations.put(Integer.TYPE, decodeString(""));
		byRefTypeDeclarations.put(Long.TYPE, decodeString(""));
		byRefTypeDeclarations.put(Float.TYPE, decodeString(""));
		byRefTypeDeclarations.put(Double.TYPE, decodeString(""));
		byRefTypeDeclarations.put(stringClass == null ? (stringClass=loadClass(decodeString(""))) : stringClass, decodeString(""));
		byRefTypeDeclarations.put(objectClass == null ? (objectClass=loadClass(decodeString(""))) : objectClass, decodeString(""));
		byRefTypeDeclarations.put(dateClass == null ? (dateClass=loadClass(decodeString(""))) : dateClass, decodeString(""));
		byRefTypeDeclarations.put(calendarClass == null ? (calendarClass=loadClass(decodeString(""))) : calendarClass, decodeString(""));

		// getTypeSuffix falls back to its own default for any type not listed, which includes
		// every reference type.
		typeSuffixes.put(Boolean.TYPE, decodeString(""));
		typeSuffixes.put(Byte.TYPE, "");
		typeSuffixes.put(Short.TYPE, "");
		typeSuffixes.put(Character.TYPE, "");
		typeSuffixes.put(Integer.TYPE, "");
		typeSuffixes.put(Long.TYPE, "");
		typeSuffixes.put(Float.TYPE, decodeString(""));
		typeSuffixes.put(Double.TYPE, decodeString(""));
		typeSuffixes.put(Void.TYPE, "");
	}
	
	Class wrappedClass;
	
	/**
	 * Shared by all generators. Class dispids stay unique across the whole run, and an overriding
	 * method reuses its ancestor's id through dispIdByMethod.
	 */
	static int classDispIdCounter = 1; 
	static int interfaceDispIdCounter = 1;
	static Hashtable dispIdByMethod = new Hashtable();
	
	public boolean isInterface() {
		return interfaceFlag;
	}
	
	public Uuid getIid() {
		return iid;
	}
	
	public String getIdlClassName() {
		return idlClassName;
	}
	
	public String getIdlInterfaceName() {
		return idlInterfaceName;
	}
	
	/**
	 * Returns the live vector, so changes a caller makes affect later writes.
	 */
	public Vector getMethods() {
		return methods;
	}
	
	public Vector getFields() {
		return fields;
	}
	
	/**
	 * Gives every method that has no mapping keyed by its toString a unique mapped name and
	 * records it in nameMappings, so later getMappedName calls return it. Example: overloads
	 * mapped to "get" become "get", "get2" and "get3". If another method already maps to "get2",
	 * the second overload becomes "get3", the count moves to 3, and the third overload becomes
	 * "get4".
	 */
	public void saveNameMappings() {
		Enumeration e = methods.elements();
		
		while (e.hasMoreElements()) {
			Method m = (Method) e.nextElement();
			String mappedName = getMappedName(m);
			if (nameMappings.get(m.toString()) == null) {
				if (methodNameCounts.get(mappedName) == null) {
					methodNameCounts.put(mappedName, new Integer(1));
				}
				else {
					Integer suffix = (Integer) methodNameCounts.get(mappedName);
					Integer newSuffix = new Integer(suffix.intValue() + 1);
					
					// Raise the suffix until no other method already has the resulting name.
					boolean clash = true;
					// The scan restarts after every bump, because the new candidate may clash with
					// a different method; it ends once no mapped name equals the candidate.
					while (clash) {
						clash = false;
						String fullName = mappedName + newSuffix;
						Enumeration e2 = methods.elements();
						while (e2.hasMoreElements()) {
							Method m2 = (Method) e2.nextElement();
							if (getMappedName(m2).equals(fullName)) {
								newSuffix = new Integer(newSuffix.intValue() + 1);
								clash = true;
								break;
							}
						}
					}
					
					methodNameCounts.remove(mappedName);
					methodNameCounts.put(mappedName, newSuffix);
					mappedName = mappedName + newSuffix;
				}
				
				nameMappings.put(m.toString(), mappedName);
				continue;
			}
			
			// A method with an explicit mapping resets its name's count to 1, so the next unmapped
			// method with that name starts again at suffix 2.
			methodNameCounts.put(mappedName, new Integer(1));
		}
	}
	
	void writeHeader(PrintStream out) {
		// One line for the interface, one more for the event interface when hasEvents is set, and
		// one for the class only on concrete types, whose idlClassName is non-null.
		out.println(decodeString("") + idlInterfaceName + "");
		if (hasEvents) {
			out.println(decodeString("") + idlInterfaceName + "");
		}
		if (idlClassName != null) {
			out.println(decodeString("") + idlClassName + "");
		}
	}
	
	
	static String getMappedName(Member m) {
		// Lookup order is the member's full toString, then its simple name with '$' turned into
		// '.', then the plain name. A mapping of length zero yields null, which callers treat as a
		// reason to skip the member. Example: an unmapped name "a$b" comes back as "a.b".
		String mappedName = (String) nameMappings.get("" + m);
		if (mappedName != null) {
			if (mappedName.length() == 0) {
				return null;
			}
			else {
				return mappedName.replace('$', '.');
			}
		}
		
		mappedName = (String) nameMappings.get(m.getName().replace('$', '.'));
		if (mappedName != null) {
			if (mappedName.length() == 0) {
				return null;
			}
			else {
				return mappedName.replace('$', '.');
			}
		}
		
		return m.getName().replace('$', '.');
	}
	
	void writeConstants(PrintStream out) {
		// The int block is written first, then the string block; each writes nothing when its list
		// is empty.
		writeIntConstants(out);
		writeStringConstants(out);
	}
	
	void writeIntConstants(PrintStream out) {
		if (intConstants.size() == 0) {
			return;
		}
		
		out.println(decodeString("") + idlInterfaceName + decodeString(""));
		
		// Names already written, so that each name is written only once.
		Vector namesWritten = new Vector();
			
		Enumeration e = intConstants.elements();
		
		while (e.hasMoreElements()) {
			Field f = (Field) e.nextElement();
			try {
				String mappedName = getMappedName(f);
				if (mappedName != null) {
					if (namesWritten.indexOf(mappedName) == -1) {
						// f.get(null) works because collectField lists only static fields here.
						// The value prints through longValue, so byte, short, int and long
						// constants all print as plain integers. A failure on one field is
						// reported, and the remaining constants are still written.
						Number n = (Number) f.get(null);
						out.println(decodeString("") + idlInterfaceName + "" + mappedName + decodeString("") + n.longValue() + "");
						namesWritten.addElement(mappedName);
					}
				}
			}
			catch (Exception ex) {
				System.out.println(Messages.translate(Messages.UNEXPECTED_EXCEPTION, ex));
			}
		}
			
		out.println(decodeString("") + idlInterfaceName + decodeString(""));
		out.println("");
	}
	
	void writeStringConstants(PrintStream out) {
		if (stringConstants.size() == 0) {
			return;
		}
		
		out.println(decodeString("") + idlInterfaceName + decodeString(""));

		// Names already written, so that each name is written only once.
		Vector namesWritten = new Vector();
			
		Enumeration e = stringConstants.elements();
		
		while (e.hasMoreElements()) {
			Field f = (Field) e.nextElement();
			try {
				String mappedName = getMappedName(f);
				if (mappedName != null) {
					if (namesWritten.indexOf(mappedName) == -1) {
						String s = (String) f.get(null);
						String quotedS = "";
						char[] sChars = s.toCharArray();
						
						// Copies the value one char at a time, replacing newline, form feed,
						// carriage return, tab and backslash with text from decodeString and
						// copying every other char unchanged.
						for (int z = 0; z < sChars.length; ++z) {
							switch (sChars[z]) {
								case '\n':	quotedS += decodeString(""); break;
								case '\f':	quotedS += decodeString(""); break;
								case '\r':	quotedS += decodeString(""); break;
								case '\t':	quotedS += decodeString(""); break;
								case '\\':	quotedS += decodeString(""); break;
								default:		quotedS += sChars[z];
							}
						}
						
						// String constants are prefixed with comName, while the int block uses
						// idlInterfaceName.
						out.println(decodeString("") + comName + "" + mappedName + decodeString("") + quotedS + decodeString(""));
						namesWritten.addElement(mappedName);
					}
				}
			}
			catch (Exception ex) {
				System.out.println(Messages.translate(Messages.UNEXPECTED_EXCEPTION, ex));
			}
		}
			
		out.println(decodeString(""));
		out.println("");
	}
	
	void writeTypeDefinitions(PrintStream out, PrintStream outHeader, String projectName) {
		// Writes type library lines to out and matching lines to outHeader, then one entry per
		// qualifying field to each stream, and closes both listings.
		out.println(decodeString(""));
		out.println(decodeString("") + typeLibUuid + decodeString(""));
		out.println(decodeString("") + projectName + decodeString(""));
		out.println(decodeString(""));
		out.println(decodeString(""));
		out.println(decodeString("") + wrappedClass.getName().replace('$', '.') + decodeString(""));
		out.println(decodeString(""));
		
		outHeader.println(decodeString(""));
		outHeader.println("");
		outHeader.println(decodeString("") + typeLibUuid + "");
		outHeader.println("");
		outHeader.println(decodeString(""));
		outHeader.println("");
		
		Hashtable fieldTypes = new Hashtable();
		Enumeration e = fields.elements();
		
		while (e.hasMoreElements()) {
			Field f = (Field) e.nextElement();
			String variantType = (String) variantTypes.get(f.getType());
			
			// Arrays and types without a usable variant type are skipped.
			if (f.getType().isArray() || variantType == null || variantType.equals(decodeString(""))) {
				continue;
			}
			
			// The header side uses the mapped name, and the out side uses the raw Java field name.
			String name = getMappedName(f);
			
			String idlTypeName = getIdlTypeName(f.getType());
			outHeader.println(decodeString("") + idlTypeName + " " + name + "");
			
			String variantText = variantType == null ? "" : variantType;
			out.println(decodeString("") + f.getName().replace('$', '.') + decodeString("") + variantText + decodeString(""));
		}
		
		out.println(decodeString(""));
		outHeader.println(decodeString("") + idlClassName + decodeString(""));
	}
	
	void writeFieldEntry(PrintStream out, Field f, int fieldNumber) {
		// Writes up to three entries for one field, all with dispid fieldDispIdBase + fieldNumber:
		// a getter, a setter unless the field is final, and an extra object-reference setter when
		// isCustomObjectType holds. Example: the third field gets 0x40030003, printed as
		// "40030003".
		int lengthLimit = 200;
		
		String fString = f.toString();
		
		// Long member strings are cut to 200 chars and marked with a suffix.
		if (fString.length() > lengthLimit) {
			fString = fString.substring(0, lengthLimit) + decodeString("");
		}
		
		// collectField only lists fields whose mapped name was non-null, so toLowerCase runs on a
		// real string.
		String mappedName = getMappedName(f);
		
		String mappedNameLowerCase = mappedName.toLowerCase();
		
		Integer count = (Integer) lowerCaseFieldNames.get(mappedNameLowerCase);
		
		// Only the first field with a given case-insensitive mapped name gets entries. fieldNumber
		// still advances in writeIdlFile, so ids follow positions in the fields vector.
		if (count == null) {
			lowerCaseFieldNames.put(mappedNameLowerCase, new Integer(1));
				
			// Getter.
			out.println(decodeString("") + Integer.toHexString(fieldDispIdBase + fieldNumber) + decodeString("") + fString + decodeString(""));
			out.println(decodeString("") + mappedName + decodeString("") + getIdlTypeName(f.getType()) + decodeString(""));
			out.println("");
			
			if (!Modifier.isFinal(f.getModifiers())) {
				// Setter.
				out.println(decodeString("") + Integer.toHexString(fieldDispIdBase + fieldNumber) + decodeString("") + fString + decodeString(""));
				out.println(decodeString("") + mappedName + decodeString("") + getIdlTypeName(f.getType()) + decodeString(""));
				out.println("");
				
				// Object reference setter.
				if (isCustomObjectType(f.getType())) {
					out.println(decodeString("") + Integer.toHexString(fieldDispIdBase + fieldNumber) + decodeString("") + fString + decodeString(""));
					out.println(decodeString("") + mappedName + decodeString("") + getIdlTypeName(f.getType()) + decodeString(""));
					out.println("");
				}
			}
		}
	}
	
	
	void writeMethodEntry(PrintStream out, Method m, int methodNumber) {
		// methodNumber already holds the dispid. Unless Main.mapAll is set, repeated names get
		// suffixes 2, 3 and so on from methodNameCounts, without the clash scan that
		// saveNameMappings does.
		String mString = m.toString();
		int lengthLimit = 200;
		
		if (mString.length() > lengthLimit) {
			mString = mString.substring(0, lengthLimit) + decodeString("");
		}
		
		out.println(decodeString("") + Integer.toHexString(methodNumber) + decodeString("") + mString + decodeString(""));
		
		String name = getMappedName(m);
		
		if (!Main.mapAll) {
			Integer count = (Integer) methodNameCounts.get(name);
			
			if (count == null) {
				methodNameCounts.put(name, new Integer(1));
			}
			else {
				Integer newSuffix = new Integer(count.intValue() + 1);
				
				methodNameCounts.remove(name);
				methodNameCounts.put(name, newSuffix);
				name = name + newSuffix;
			}
		}
		
		String firstLine = decodeString("") + name + "";
		out.print(firstLine);
		String padding = "";
		
		// padding is as long as firstLine, so each later parameter and the return value start in
		// the column of the first parameter.
		for (int s = 0; s < firstLine.length(); ++s) {
			padding += " ";
		}
		
		Class[] paramTypes = m.getParameterTypes();
		
		for (int p = 0; p < paramTypes.length; ++p) {
			if (p != 0) {
				out.println("");
				out.print(padding);
			}
			
			// Parameters are named by 1-based position, so the first gets suffix 1.
			out.print(decodeString("") + getIdlTypeName(paramTypes[p]) + decodeString("") + (p+1));
		}
		Class returnType = m.getReturnType();
		
		// The return value follows as one more entry, on a new line only when parameters came
		// before it; void methods get none.
		if (returnType != Void.TYPE) {
			if (paramTypes.length != 0) {
				out.println("");
				out.print(padding);
			}
			out.print(decodeString("") + getIdlTypeName(returnType) + decodeString(""));
		}
		out.println(decodeString(""));
		out.println("");
	}
	
	void writeIdlFile(PrintStream out) {
		// Writes the IDL for this type in order: the interface header with iid, one entry per
		// method, then one per field. Next comes an event interface with the same methods when
		// hasEvents is set. Concrete types then get a coclass with classUuid that lists the
		// interface and each listener interface from eventParamTypes.
		out.println("");
		out.println(decodeString(""));
		out.println(decodeString("") + iid + decodeString(""));
		out.println(decodeString("") + qualifiedJavaName + decodeString(""));
		out.println(decodeString(""));
		out.println(decodeString(""));
		out.println("");
		out.println(decodeString("") + idlInterfaceName + decodeString(""));

		// Two names are seeded at count 1, so a method mapped to either of them gets suffix 2
		// instead of clashing.
		methodNameCounts.put(decodeString(""), new Integer(1));
		methodNameCounts.put(decodeString(""), new Integer(1));
		
		Enumeration e;
		int fieldNumber = 1;
		// Resetting the counter makes interface-declared methods number from interfaceDispIdBase +
		// 1 on every call; class methods keep their ids through dispIdByMethod.
		interfaceDispIdCounter = 1;
		
		e = methods.elements();
		
		while (e.hasMoreElements()) {
			Method m = (Method) e.nextElement();
				
			writeMethodEntry(out, m, getDispId(m));
		}
		
		// A fresh set per call, so a second call on the same instance writes all the fields again.
		lowerCaseFieldNames = new Hashtable();
		
		e = fields.elements();
		
		while (e.hasMoreElements()) {
			Field f = (Field) e.nextElement();
			writeFieldEntry(out, f, fieldNumber++);
		}
		
		out.println(decodeString(""));
		
		if (hasEvents) {
			out.println("");
			out.println(decodeString("") + eventIid + decodeString(""));
			out.println(decodeString("") + qualifiedJavaName + decodeString(""));
			out.println("");
			out.println(decodeString("") + idlInterfaceName + decodeString(""));
			out.println(decodeString(""));
			out.println(decodeString(""));
			// The event interface repeats the method pass with fresh name counts and a reset
			// counter, so each method gets the same name and dispid as in the main interface.
			methodNameCounts = new Hashtable();
			methodNameCounts.put(decodeString(""), new Integer(1));
			methodNameCounts.put(decodeString(""), new Integer(1));
			
			interfaceDispIdCounter = 1;
			e = methods.elements();
			while (e.hasMoreElements()) {
				Method m = (Method) e.nextElement();
				writeMethodEntry(out, m, getDispId(m));
			}
			out.println(decodeString(""));
		}
		
		// hasEvents can only be true for interfaces, which always set interfaceFlag, so a type
		// with an event section always returns here before the coclass.
		if (interfaceFlag) {
			out.println("");
			return;
		}
		
		out.println("");
		out.println(decodeString("") + classUuid + decodeString(""));
		out.println(decodeString("") + qualifiedJavaName + decodeString(""));
		out.println("");

		
		out.println(decodeString("") + idlClassName + decodeString(""));
		out.println(decodeString("") + idlInterfaceName + "");
		
		e = eventParamTypes.elements();
		
		while (e.hasMoreElements()) {
			Class c = (Class) e.nextElement();
			// Every listener type must already be analyzed; a missing generator aborts the write
			// with a RuntimeException.
			ComWrapperGenerator generator = (ComWrapperGenerator) Main.classesAnalyzed.get(c);
			if (generator == null) {
				throw new RuntimeException(Messages.translate(Messages.CANNOT_FIND_WRAPPER_FOR_SOURCE_INTERFACE, c));
			}
			out.println(decodeString("") + generator.idlInterfaceName + "");
		}
		
		out.println(decodeString(""));
		out.println("");
	}
	
	void writeMethodSignature(Method m, int mNumber, PrintStream out) {
		// Writes one parameter declaration per parameter, named by a fixed prefix plus the 0-based
		// index, then the return declaration; all of them come from paramDeclaration.
		out.println(decodeString(""));
		
		Class [] paramTypes = m.getParameterTypes();
		
		for (int j=0; j < paramTypes.length ;j++) {
			out.print(decodeString(""));
			out.print(paramDeclaration(paramTypes[j], decodeString("") + j, false));
			out.println(decodeString(""));
		}
		
		out.print(decodeString(""));
		
		out.print(paramDeclaration(m.getReturnType(), decodeString(""), true));
		
		out.println("");
		out.println(decodeString(""));
	}
	
	void writeInvokeStub(Method m, int mNumber, PrintStream out) {
		Class returnType = m.getReturnType();
		// A non-void method first gets a result line built from getBaseTypeName and getTypeSuffix.
		// The argument list follows.
		if (returnType != Void.TYPE) {
			out.println(decodeString("") + getBaseTypeName(returnType) + decodeString("") + getTypeSuffix(returnType) + decodeString(""));
		} else {
			out.println(decodeString(""));
		}
		
		Class[] paramTypes = m.getParameterTypes();
		out.print(decodeString(""));
		
		for (int x=0; x < paramTypes.length; ++x) {
			// Primitive parameters go through their primitiveIdlNames entry, and other parameters
			// appear by index alone.
			if (paramTypes[x].isPrimitive()) {
				out.print(decodeString("") + primitiveIdlNames.get(paramTypes[x]) + decodeString("") + x + decodeString(""));
			}
			else {
				out.print("" + x + decodeString(""));
			}
		}
		
		out.println(decodeString(""));
		out.println(decodeString(""));
		// The call names the method and passes mNumber. The handler text that follows embeds
		// Messages.UNEXPECTED_EXCEPTION_TEXT.
		out.println(decodeString("") + m.getName().replace('$', '.') + decodeString("") + mNumber + decodeString(""));
		out.println(decodeString(""));
		out.println(decodeString("") + Messages.UNEXPECTED_EXCEPTION_TEXT + decodeString(""));
		out.println(decodeString(""));
		
		if (returnType != Void.TYPE) {
			out.println(decodeString("") + getBaseTypeName(returnType) + decodeString(""));
		}
	}
	
	static boolean isComClass(Class c) {
		// Decides which types get no wrapper: interfaces that declare or inherit a public field of
		// a fixed name whose type is String, classes whose direct superclass is Throwable, and
		// classes implementing EventListener. Interfaces never reach the last two tests, and a
		// class that extends Exception is not matched by the Throwable test. Diagnostic lines
		// print when the type name contains fixed text.
		if (c.toString().indexOf(decodeString("")) != -1) {
			System.out.println(Messages.translate(Messages.WAS_GENERATED_BY_COM2JAVA, c));
		}
		
		if (c.isInterface()) {
			try {
				if (c.toString().indexOf(decodeString("")) != -1) {
					System.out.println("" + (c.getField(decodeString("")).getType() == (stringClass == null ? (stringClass=loadClass(decodeString(""))) : stringClass)));
				}
				// getField throws for a missing field, and the catch turns that, or any other
				// throwable, into false.
				return c.getField(decodeString("")).getType() == (stringClass == null ? (stringClass=loadClass(decodeString(""))) : stringClass);
			}
			catch (Throwable ex) {
				return false;
			}
		}
		
		if (c.getSuperclass() == (throwableClass == null ? (throwableClass=loadClass(decodeString(""))) : throwableClass)) {
			return true;
		}
		
		if ((eventListenerClass == null ? (eventListenerClass=loadClass(decodeString(""))) : eventListenerClass).isAssignableFrom(c)) {
			if (c.toString().indexOf(decodeString("")) != -1) {
				System.out.println(Messages.YES);
			}
			return true;
		}
		
		return false;
	}

	void writeWrapperFiles(TextField counter, String outputDirPath)
		throws IOException
	{
		// Types for which isComClass holds produce no files. Other types get a wrapper file named
		// after iid, and listener interfaces also get an event file named after eventIid.
		if (isComClass(wrappedClass)) {
			return;
		}
		
		// Progress goes to counter when one is given, otherwise to standard output.
		if (counter != null) {
			counter.setText(Messages.translate(Messages.CREATING_WRAPPER_FOR, wrappedClass));
		}
		else {
			System.out.println(Messages.translate(Messages.CREATING_WRAPPER_FOR, wrappedClass));
		}
		
		// This local shadows the field and checks only isInterface, so abstract classes and
		// classes without a public no-arg constructor take the non-interface paths in this method.
		boolean interfaceFlag = wrappedClass.isInterface();
		
		String className = formatUuid(iid) + decodeString("");
		String classFileName = className + decodeString("");
		
		File file = new File(outputDirPath, classFileName);
		PrintStream out = new PrintStream(new FileOutputStream(file));
		
		if (packageName != "") {
			out.println(decodeString("") + packageName + "");
		}
		
		out.println(decodeString(""));
		
		out.print(decodeString("") + className + decodeString(""));
		if (interfaceFlag) {
			out.print(decodeString("") + wrappedClass.getName().replace('$', '.'));
		}
		out.println(decodeString(""));
		
		out.println(decodeString("") + wrappedClass.getName().replace('$', '.') + decodeString(""));
		out.println("");
		out.println(decodeString("") + Version.getVersion() + decodeString(""));
		out.println("");
		
		Enumeration e;
		
		if (interfaceFlag) {
			out.println(decodeString("") + className + decodeString(""));
			out.println(decodeString("") + iid + decodeString(""));
			out.println(decodeString(""));
			out.println("");
		}
		
		// Signatures already written, so that overloads with equal signatures are written once.
		Vector writtenSignatures = new Vector();
			
		// Counts every method and, when eventsEnabled is false, every accessor, in order;
		// generated code uses methodNumber + 7, so the first method is number 7.
		int methodNumber = 0;
		
		e = methods.elements();
		
		while (e.hasMoreElements()) {
			Method m = (Method) e.nextElement();
			Class[] paramTypes = m.getParameterTypes();
			Class returnType = m.getReturnType();
			
			// Per-method code written for interfaces and classes alike when eventsEnabled is
			// false.
			if (!eventsEnabled) {
				out.print(decodeString("") + (methodNumber + 7) + decodeString(""));
				out.println(decodeString("") + wrappedClass.getName().replace('$', '.') + decodeString(""));
				
				for (int x=0; x < paramTypes.length; ++x) {
					out.print(decodeString("") + getBaseTypeName(paramTypes[x]) + decodeString("") + x + decodeString(""));
					out.println(getTypeDeclaration(paramTypes[x], "" + x) + "");
				}
				
				out.println(decodeString(""));
				if (returnType != Void.TYPE) {
					out.println(decodeString("") + getBaseTypeName(returnType) + decodeString("") + getTypeSuffix(returnType) + "");
				}
				out.println(decodeString(""));
				
				if (returnType != Void.TYPE) {
					out.print(decodeString(""));
				} else {
					out.print(decodeString(""));
				}
				
				out.print(decodeString("") + m.getName().replace('$', '.') + "");
				
				for (int x=0; x < paramTypes.length; ++x) {
					if (x != 0) {
						out.print(decodeString(""));
					}
					out.print("" + x);
				}
				
				out.println(decodeString(""));
				out.println(decodeString(""));
				if (returnType != Void.TYPE) {
					out.println(decodeString("") + getByRefDeclaration(returnType, decodeString("")) + "");
				}
				out.println(decodeString(""));
				out.println(decodeString(""));
			}
			
			// Non-interfaces get only the code above, but the count still advances so that numbers
			// stay tied to positions.
			if (!interfaceFlag) {
				methodNumber++;
				continue;
			}
			
			// Overloads with the same name and parameter list are written once. Example: "public
			// abstract void p.Task.run(int) throws java.io.IOException" gives nameAndParams
			// "run(int) throws java.io.IOException" and signature "run(int)". It also gives
			// signatureTail ") throws java.io.IOException", which keeps the throws clause on the
			// generated method.
			String mString = m.toString();
			String nameAndParams = mString.substring(mString.indexOf(m.getName().replace('$', '.')));
			String signature = nameAndParams.substring(0, nameAndParams.indexOf(')') + 1);
			if (writtenSignatures.contains(signature)) {
				methodNumber++;
				continue;
			}
			writtenSignatures.addElement(signature);
			String signatureTail = mString.substring(mString.indexOf(')'));
			
			out.print(decodeString("") + getBaseTypeName(returnType) + " " + m.getName().replace('$', '.') + "");
			
			for (int x=0; x < paramTypes.length; ++x) {
				if (x != 0) {
					out.print(decodeString(""));
				}
				out.print(getBaseTypeName(paramTypes[x]) + decodeString("") + x);
			}
			
			out.println(signatureTail + decodeString(""));
			
			// With eventsEnabled the body is an invoke stub; otherwise it is inline code that
			// declares each parameter by reference.
			if (eventsEnabled) {
				writeInvokeStub(m, methodNumber + 7, out);
			}
			else {
				out.println(decodeString(""));
				out.println(decodeString("") + m.getName().replace('$', '.') + decodeString(""));
				
				for (int x=0; x < paramTypes.length; ++x) {
					out.println(decodeString("") + getByRefDeclaration(paramTypes[x], "" + x) + "");
				}
				
				out.println(decodeString("") + m.getName().replace('$', '.') + decodeString("") + (methodNumber + 7) + decodeString(""));
				if (returnType != Void.TYPE) {
					out.print(decodeString("") + getBaseTypeName(returnType) + decodeString(""));
					out.println(getTypeDeclaration(returnType, decodeString("")) + "");
				}
				out.println(decodeString(""));
				if (returnType != Void.TYPE) {
					out.println(decodeString(""));
				}
				out.println(decodeString(""));
				out.println(decodeString(""));
				out.println(decodeString(""));
			}
			
			out.println(decodeString(""));
			methodNumber++;
		}

		e = fields.elements();

		while (e.hasMoreElements()) {
			Field f = (Field) e.nextElement();

			// With eventsEnabled the fields get no code in this loop; the dispatch table below
			// lists them instead.
			if (eventsEnabled) {
				continue;
			}
			
			out.print(decodeString("") + (methodNumber + 7) + decodeString(""));
			out.println(decodeString("") + wrappedClass.getName().replace('$', '.') + decodeString(""));
			out.println(decodeString("") + getByRefDeclaration(f.getType(), decodeString("") + f.getName().replace('$', '.')) + "");
			out.println(decodeString(""));
			out.println(decodeString(""));
			// Each accessor takes its own number, so a non-final custom-typed field uses three
			// numbers and a final field uses one.
			methodNumber++;

			if (Modifier.isFinal(f.getModifiers())) {
				continue;
			}
							
			out.print(decodeString("") + (methodNumber + 7) + decodeString(""));
			out.println(decodeString("") + wrappedClass.getName().replace('$', '.') + decodeString(""));
			out.println(decodeString("") + f.getName().replace('$', '.') + decodeString("") + getTypeDeclaration(f.getType(), f.getName().replace('$', '.')) + "");
			out.println(decodeString(""));
			out.println(decodeString(""));
			methodNumber++;

			if (isCustomObjectType(f.getType())) {
				out.print(decodeString("") + (methodNumber + 7) + decodeString(""));
				out.println(decodeString("") + wrappedClass.getName().replace('$', '.') + decodeString(""));
				out.println(decodeString("") + f.getName().replace('$', '.') + decodeString("") + getTypeDeclaration(f.getType(), f.getName().replace('$', '.')) + "");
				out.println(decodeString(""));
				out.println(decodeString(""));
				methodNumber++;
			}
		}
		
		if (eventsEnabled) {
			out.println(decodeString(""));
			// Without a package the class name is used unqualified.
			String packagePrefix = packageName == "" ? "" : packageName + "";
			out.println(decodeString("") + iid + decodeString("") + packagePrefix + className + decodeString(""));
			
			int fieldNumber = 0;
			// The table lists methods in the same order as the IDL, and the counter reset makes
			// getDispId return the same interface ids.
			interfaceDispIdCounter = 1;
			
			e = methods.elements();
			
			while (e.hasMoreElements()) {
				Method m = (Method) e.nextElement();
				out.println(decodeString("") + m.getName().replace('$', '.') + decodeString(""));
				// Class methods get their cached id from dispIdByMethod, so the id matches the one
				// in the IDL.
				out.println(decodeString("") + Integer.toHexString(getDispId(m)) + "");
				out.print(decodeString(""));
				Class[] paramTypes = m.getParameterTypes();
				
				for (int x = 0; x < paramTypes.length; x++) {
					out.print(fieldTypeSignature(paramTypes[x]) + decodeString(""));
				}
				
				out.println(decodeString(""));
				writeMethodSignature(m, fieldNumber + 7, out);
				fieldNumber++;
			}
			
			e = fields.elements();
			fieldNumber = 0; // a field's getter and setters share its dispid, counted from 1 as in the IDL
			
			while (e.hasMoreElements()) {
				Field f = (Field) e.nextElement();
				
				// Getter.
				out.println(decodeString("") + f.getName().replace('$', '.') + decodeString(""));
				// The getter uses fieldNumber + 1 before the increment, and the setters use
				// fieldNumber after it. Example: the first field's getter and setters all get
				// 0x40030001.
				out.println(decodeString("") + Integer.toHexString(fieldDispIdBase + fieldNumber + 1) + "");
				out.println(decodeString(""));
				out.println(decodeString(""));
				out.print(decodeString(""));
				out.print(paramDeclaration(f.getType(), decodeString(""), true));
				out.println(decodeString(""));
				fieldNumber++;

				if (!Modifier.isFinal(f.getModifiers())) {
					// Setter.
					out.println(decodeString("") + f.getName().replace('$', '.') + decodeString(""));
					out.println(decodeString("") + Integer.toHexString(fieldDispIdBase + fieldNumber) + "");
					out.println(decodeString("") + fieldTypeSignature(f.getType()) + decodeString(""));
					out.println(decodeString(""));
					out.print(decodeString(""));
					out.print(paramDeclaration(f.getType(), decodeString(""), false));
					out.println(decodeString(""));
					out.print(decodeString(""));
					out.print(paramDeclaration(Void.TYPE, decodeString(""), true));
					out.println(decodeString(""));
					
					// Object reference setter.
					if (isCustomObjectType(f.getType())) {
						out.println(decodeString("") + f.getName().replace('$', '.') + decodeString(""));
						out.println(decodeString("") + Integer.toHexString(fieldDispIdBase + fieldNumber) + "");
						out.println(decodeString("") + fieldTypeSignature(f.getType()) + decodeString(""));
						out.println(decodeString(""));
						out.print(decodeString(""));
						out.print(paramDeclaration(f.getType(), decodeString(""), false));
						out.println(decodeString(""));
						out.println(decodeString(""));
						out.print(paramDeclaration(Void.TYPE, decodeString(""), true));
						out.println(decodeString(""));
					}
				}
			}
			
			out.println(decodeString(""));
			out.println(decodeString(""));
		}
		
		out.println("");
		out.close();
		
		if (hasEvents) {
			// Methods are read again from wrappedClass, sorted with the same comparator as in the
			// constructor and filtered against methods, so they appear in the IDL's order.
			String eventClassName = formatUuid(eventIid) + decodeString("");
			String eventFileName = eventClassName + decodeString("");
			
			File eventFile = new File(outputDirPath, eventFileName);
			PrintStream eventOut = new PrintStream(new FileOutputStream(eventFile));
			
			if (packageName != "") {
				eventOut.println(decodeString("") + packageName + "");
			}
			
			eventOut.println(decodeString(""));
			eventOut.println(decodeString("") + eventClassName + decodeString("") + wrappedClass.getName().replace('$', '.') + decodeString(""));
			eventOut.println(decodeString("") + wrappedClass.getName().replace('$', '.') + decodeString(""));
			eventOut.println("");
			eventOut.println("");
			eventOut.println(decodeString("") + Version.getVersion() + decodeString(""));
			eventOut.println("");
			eventOut.println(decodeString("") + eventClassName + decodeString(""));
			eventOut.println(decodeString("") + eventIid + decodeString(""));
			eventOut.println(decodeString(""));
			eventOut.println("");
			
			Method[] allMethods = wrappedClass.getMethods();
			Arrays.sort(allMethods, new MethodNameComparator());
			interfaceDispIdCounter = 1;
			
			for (int n = 0; n < allMethods.length; n++) {
				String mName = allMethods[n].getName().replace('$', '.');
				if (excludedMethodNames.contains(mName) || !methods.contains(allMethods[n])) {
					continue; // left out of the IDL and the wrapper too
				}
				int dispId = getDispId(allMethods[n]); // counted as in the IDL, whatever the method returns
				
				String mString = allMethods[n].toString();
				String signatureTail = mString.substring(mString.indexOf(')'));
				Class[] paramTypes = allMethods[n].getParameterTypes();
				
				// A method with a return value does not follow the listener convention. A warning
				// goes to standard error, and the generated body carries
				// Messages.METHOD_NOT_CONFORMED_TO_STANDARD_EVENT_SPEC instead of the parameter
				// handling below.
				if (allMethods[n].getReturnType() != Void.TYPE) {
					System.err.println(Messages.translate(Messages.METHOD_DECL_NOT_CONFIRMED_TO_EVENT_STANDARD, mString));
					eventOut.print(decodeString("") + getBaseTypeName(allMethods[n].getReturnType()) + " " + allMethods[n].getName().replace('$', '.') + "");
					
					for (int x = 0; x < paramTypes.length; x++) {
						if (x != 0) {
							eventOut.print(decodeString(""));
						}
						eventOut.print(getBaseTypeName(paramTypes[x]) + decodeString("") + x);
					}
					
					eventOut.println(signatureTail + decodeString(""));
					eventOut.println(decodeString("") + Messages.METHOD_NOT_CONFORMED_TO_STANDARD_EVENT_SPEC + decodeString(""));
					eventOut.println(decodeString(""));
					continue;
				}
				
				// Listener parameters are named by 1-based index and typed with getDottedTypeName.
				eventOut.print(decodeString("") + mName + "");
				
				for (int x = 0; x < paramTypes.length; x++) {
					eventOut.print(getDottedTypeName(paramTypes[x]) + decodeString("") + (x + 1));
					if (x != paramTypes.length - 1) {
						eventOut.print("");
					}
				}
				
				eventOut.println(signatureTail + decodeString(""));
				eventOut.println(decodeString(""));
				eventOut.print(decodeString(""));
				
				for (int x = 0; x < paramTypes.length; x++) {
					// Arrays are looked up by element type, so an int[] parameter uses the int
					// entry. Example: a class with no entry gets 9, and an array of it gets 9 +
					// 8192 = 8201. An entry of nonzero length that is not a number makes parseInt
					// throw NumberFormatException.
					Class elementType = paramTypes[x].isArray() ? paramTypes[x].getComponentType() : paramTypes[x];
					String variantType = (String) variantTypes.get(elementType);
					// 9 is VT_DISPATCH; 8192 (VT_ARRAY) is added for arrays.
					int vt = variantType == null || variantType.length() == 0 ? 9 : Integer.parseInt(variantType);
					
					if (paramTypes[x].isArray()) {
						vt += 8192;
						eventOut.print(decodeString("") + (x + 1) + decodeString("") + vt + decodeString("") + getDottedTypeName(paramTypes[x]) + decodeString("") + (x + 1) + decodeString(""));
					}
					else {
						eventOut.print(decodeString("") + (x + 1) + decodeString("") + vt + decodeString("") + (x + 1) + decodeString(""));
					}
				}
				
				eventOut.println(decodeString(""));
				eventOut.println(decodeString("") + mName + decodeString("") + dispId + decodeString(""));
				eventOut.println(decodeString(""));
				eventOut.println(decodeString(""));
				eventOut.println(decodeString(""));
				eventOut.println(decodeString(""));
				eventOut.println("");
			}
			
			eventOut.println("");
			eventOut.close();
		}
	}
	
		
	String getDottedTypeName(Class c) {
		// An array gives its component's dotted name plus a fixed suffix, one level deep only.
		if (!c.isArray()) {
			return c.getName().replace('$', '.');
		}
		
		return c.getComponentType().getName().replace('$', '.') + decodeString("");
	}

	private static Class loadEventBase() {
		// The result initializes eventBaseClass.
		try {
			return java.util.EventListener.class;
		}
		catch (Exception e) {
		}
		
		return null;
	}

	static String fieldTypeSignature(Class fieldType) {
		// Reference types use getBaseTypeName and primitives their primitiveIdlNames entry, each
		// followed by a fixed suffix.
		if (!fieldType.isPrimitive()) {
			return getBaseTypeName(fieldType) + decodeString("");
		}
		
		return primitiveIdlNames.get(fieldType) + decodeString("");
	}

	static String paramDeclaration(Class pType, String pName, boolean returnValue) {
		// The numeric kind is 2 for a parameter, 8 for a void return and 20 for any other return.
		int dataType;
		
		if (returnValue) {
			if (pType.equals(Void.TYPE)) {
				dataType = 8;
			}
			else {
				dataType = 20;
			}
		}
		else {
			dataType = 2;
		}
		
		// Arrays of any element type are described as Object.
		if (pType.isArray()) {
			// Arrays are passed as Object.
			pType = objectClass == null ? (objectClass=loadClass(decodeString(""))) : objectClass;
		}
		
		// A type with a variantTypes entry uses it. Otherwise the declaration carries the analyzed
		// generator's iid and formatted iid when one exists, and a plain form when none does.
		String variantType = (String) variantTypes.get(pType);
		if (variantType != null) {
			return "" + pName + decodeString("") + variantType + decodeString("") + dataType + decodeString("");
		}
		
		ComWrapperGenerator comWrapper = (ComWrapperGenerator) Main.classesAnalyzed.get(pType);
		if (comWrapper == null) {
			return "" + pName + decodeString("") + dataType + decodeString("");
		}
		
		return "" + pName + decodeString("") + dataType + decodeString("") 
			+ comWrapper.iid + decodeString("") + formatUuid(comWrapper.iid) + decodeString("") 
			+ decodeString("");
	}
	
	static String getTypeDeclaration(Class type, String name) {
		// A table entry wins. Next come plain classes, with the generator's formatted iid when one
		// exists. After that, the array forms below apply.
		String namedType = (String) paramTypeDeclarations.get(type);
		if (namedType != null) {
			return namedType + "" + name + decodeString("");
		}
		
		if (!type.isArray()) {
			ComWrapperGenerator comWrapper = (ComWrapperGenerator) Main.classesAnalyzed.get(type);
			if (comWrapper == null) {
				return "" + type.getName().replace('$', '.') + decodeString("") + name + decodeString("");
			}
			else {
				return "" + type.getName().replace('$', '.') + decodeString("") + name + decodeString("") + formatUuid(comWrapper.iid) + decodeString("") + decodeString("");
			}
		}
			
		Class elementType = type.getComponentType();
		// Arrays of primitives, String, Date or Calendar use the element's name.
		if (elementType.isPrimitive() 
		|| elementType == (stringClass == null ? (stringClass=loadClass(decodeString(""))) : stringClass) 
		|| elementType == (dateClass == null ? (dateClass=loadClass(decodeString(""))) : dateClass) 
		|| elementType == (calendarClass == null ? (calendarClass=loadClass(decodeString(""))) : calendarClass)
		) {
			return "" + elementType.getName().replace('$', '.') + decodeString("") + name + decodeString("");
		}
		
		
		// Two-level arrays use the inner component's name; any other array names its element type
		// twice.
		if (elementType.isArray()) {
			elementType = elementType.getComponentType();
			return "" + elementType.getName().replace('$', '.') + decodeString("") + name + decodeString("");
		}
		
		return "" + elementType.getName().replace('$', '.') + decodeString("") + decodeString("") + name + decodeString("") + elementType.getName().replace('$', '.') + decodeString("");
	}
	
	static String getByRefDeclaration(Class fieldType, String fieldName) {
		// A table entry wins. Other non-array types get a form that adds the analyzed generator's
		// iid when one exists, and all other arrays share one generic form.
		String namedType = (String) byRefTypeDeclarations.get(fieldType);
		if (namedType != null) {
			return namedType + fieldName + decodeString("") + fieldName + decodeString("");
		}
		
		if (!fieldType.isArray()) {
			ComWrapperGenerator comWrapper = (ComWrapperGenerator) Main.classesAnalyzed.get(fieldType);
			if (comWrapper == null) {
				return decodeString("") + fieldName + decodeString("") + fieldName + decodeString("");
			}
			else {
				return decodeString("") + fieldName + decodeString("") + fieldName + decodeString("") + comWrapper.iid 
					+ decodeString("");
			}
		}
			
		return decodeString("") + fieldName + decodeString("") + fieldName + decodeString("");
	}

	static String getTypeSuffix(Class c) {
		// Types not in typeSuffixes get a fixed default suffix.
		String suffix = (String) typeSuffixes.get(c);
		
		if (suffix == null) {
			suffix = decodeString("");
		}
		
		return suffix;
	}

	ComWrapperGenerator(Class wrappedClass, String tag) {
		// Reads or stores UUIDs in uuidCache, decides interfaceFlag, computes names, then collects
		// the sorted methods and the fields, queuing every type they use. nameMappings must be set
		// beforehand, since computeNames and both collectors read it.
		if (debug) {
			System.out.println(wrappedClass);
		}
		this.wrappedClass = wrappedClass;
		
		this.tag = tag;
		
		// Get or generate UUIDs.
		String[] uuids = (String[]) uuidCache.get(wrappedClass.getName().replace('$', '.'));
		// On the first sight of a class name the string forms of the fresh UUIDs are stored. Later
		// generators for the same dotted name rebuild the same three UUIDs, so the ids stay fixed
		// per class name.
		if (uuids == null) {
			uuids = new String[] {
				classUuid + "", iid + "", eventIid + ""
			};
			uuidCache.put(wrappedClass.getName().replace('$', '.') + "", uuids);
		}
		else {
			classUuid = new Uuid(uuids[0]);
			iid = new Uuid(uuids[1]);
			eventIid = new Uuid(uuids[2]);
		}
		
		interfaceFlag = wrappedClass.isInterface();
		
		if (!interfaceFlag) {
			// An abstract class is also treated as an interface for IDL purposes.
			interfaceFlag = (wrappedClass.getModifiers() & Modifier.ABSTRACT) != 0;
		}
		
		if (!interfaceFlag) {
			try {
				// getConstructor() finds only a public no-arg constructor; without one the class
				// is treated as an interface.
				wrappedClass.getConstructor();
			}
			catch (NoSuchMethodException ex) {
				interfaceFlag = true;
			}
		}

		// computeNames reads interfaceFlag, so it must run after the checks above.
		computeNames();
		
		Method[] methods = wrappedClass.getMethods();

		// Sorting by name fixes the collection order, which in turn fixes the name suffixes and
		// the dispid order in every later write.
		Arrays.sort(methods, new MethodNameComparator());
		
		// Methods.
		boolean warningIssued = false;
		
		for (int m = 0; m < methods.length; m++) {
			boolean methodCollected = collectMethod(methods[m]);
			// For an interface, only the first rejected method outside safeMethodNames triggers
			// the warning.
			if (!warningIssued && wrappedClass.isInterface() && !methodCollected) {
				String mName = methods[m].getName().replace('$', '.');
				if (!safeMethodNames.contains(mName)) {
					System.err.println(Messages.translate(Messages.GENERATED_WRAPPERS_WILL_NOT_COMPILE, methods[m]));
					warningIssued = true;
					wrappersWillNotCompile = true;
				}
			}
		}
		
		// Fields
		Field[] fields = wrappedClass.getFields();
		for (int f = 0; f < fields.length; f++) {
			collectField(fields[f]);
		}
	}
	
	private void computeNames() {
		// Example: "java.util.Map$Entry" becomes "java.util.Map.Entry", then "javaUtilMapEntry",
		// then "JavaUtilMapEntry".
		this.comName = wrappedClass.getName().replace('$', '.');
		int dotPos = comName.indexOf('.');
		
		// Drop the dots and capitalize each part after a dot.
		while (dotPos != -1) {
			String base = comName.substring(0, dotPos);
			String comSuffix = comName.substring(dotPos + 1);
			comSuffix = comSuffix.substring(0, 1).toUpperCase() + comSuffix.substring(1);
			comName = base + comSuffix;
				
			dotPos = comName.indexOf('.');
		}
			
		comName = comName.substring(0, 1).toUpperCase() + comName.substring(1);
		this.qualifiedJavaName = decodeString("") + wrappedClass.getName().replace('$', '.') + decodeString("");

		// hasEvents starts true only for interfaces extending EventListener; the concrete path
		// below clears it.
		hasEvents = wrappedClass.isInterface() && eventBaseClass.isAssignableFrom(wrappedClass);
		
		// The key is Class.toString with '$' kept, for example "interface java.util.Map$Entry", so
		// type mappings include the "class " or "interface " prefix.
		String targetClassName = (String) nameMappings.get(wrappedClass + "");
		if (targetClassName == null) {
			targetClassName = comName;
		}
		
		if (interfaceFlag) {
			idlInterfaceName = targetClassName;
			idlInterfaceName = idlInterfaceName.replace('$', '.');
			idlClassName = null;
			return;
		}
		
		// Concrete types get both names: the interface name is built from the target name, and the
		// class name is the target name itself.
		idlInterfaceName = "" + targetClassName;
		idlInterfaceName = idlInterfaceName.replace('$', '.');
		idlClassName = targetClassName;
		idlClassName = idlClassName.replace('$', '.');
		hasEvents = false;
	}

	// Returns true if the method was added to the wrapped methods.
	private boolean collectMethod(Method m) {
		if (debug) {
			System.out.println(decodeString("") + m);
		}
		
		// Null means the mappings exclude this method.
		String mappedName = getMappedName(m);
		if (mappedName == null) {
			return false;
		}
		
		String mName = m.getName().replace('$', '.');
		Class[] params = m.getParameterTypes();
		
		// A registration-style method with a fixed prefix and suffix, whose one parameter is a
		// listener type this class already recorded, is skipped on classes.
		if (mName.startsWith(decodeString("")) 
			&& mName.endsWith(decodeString(""))
			&& params.length == 1 && eventParamTypes.contains(params[0]) // a listener type already taken as a source
			&& !wrappedClass.isInterface()) {
			return false;
		}
		
		// A one-argument method taking a listener queues that type. On a class the type is
		// recorded at the front of eventParamTypes and the method is not wrapped. On an interface
		// the method continues to the checks below and may be wrapped.
		if (mName.startsWith(decodeString("")) 
			&& mName.endsWith(decodeString(""))
			&& params.length == 1 && eventBaseClass.isAssignableFrom(params[0])) { // takes an event listener
			
			queueClass(params[0]);
			if (!wrappedClass.isInterface()) {
				eventParamTypes.insertElementAt(params[0], 0);
				return false;
			}
		}
		
		// One excluded type in the return or in any parameter rejects the whole method.
		if (isExcludedType(m.getReturnType())) {
			return false;
		}
		
		for (int p = 0; p < params.length ;p++) {
			if (isExcludedType(params[p])) {
				return false;	
			}
		}
		
		methods.addElement(m);
		
		// queueClass drops primitives and void, because Void.TYPE counts as primitive.
		queueClass(m.getReturnType());
		
		for (int p = 0; p < params.length ;p++) {
			queueClass(params[p]);
		}
		
		return true;
	}

	private void collectField(Field f) {
		if (debug) {
			System.out.println(decodeString("") + f);
		}
		
		String mappedName = getMappedName(f);
		if (mappedName == null) {
			return;
		}
		
		if (isExcludedType(f.getType())) {
			return;
		}
		
		// Static final fields are read once here. Integer values always fit an int. Long values
		// join the int constants only within int range, so a constant holding Long.MAX_VALUE stays
		// an ordinary field. Short and Byte values always join, and all of these return early.
		if (Modifier.isFinal(f.getModifiers())
		&& Modifier.isStatic(f.getModifiers())) {
			// Constant value field
			try {
				Object value = f.get(null);
				if (value instanceof Integer) {
					long intValue = ((Integer) value).longValue();
					if (intValue >= Integer.MIN_VALUE && intValue <= Integer.MAX_VALUE) {
						intConstants.addElement(f);
						queueClass(f.getType());
						return;
					}
				}
				else if (value instanceof Long) {
					long longValue = ((Long) value).longValue();
					if (longValue >= Integer.MIN_VALUE && longValue <= Integer.MAX_VALUE) {
						intConstants.addElement(f);
						queueClass(f.getType());
						return;
					}
				}
				else if (value instanceof Short) {
					intConstants.addElement(f);
					queueClass(f.getType());
					return;
				}
				else if (value instanceof Byte) {
					intConstants.addElement(f);
					queueClass(f.getType());
					return;
				}
				else if (value instanceof String) {
					// String constants join stringConstants and still fall through to fields.
					// Other types, and fields whose read throws, stay ordinary fields.
					stringConstants.addElement(f);
				}
			}
			catch (Exception e) {
				System.err.println(Messages.translate(Messages.UNEXPECTED_EXCEPTION, e));
			}
		}
		fields.addElement(f);
		queueClass(f.getType());
	}

	
	static String getBaseTypeName(Class c) {
		// Arrays use their element name with one fixed suffix for one dimension and another for
		// two; other types use their dotted name.
		if (c.isArray()) {
			Class elementType = c.getComponentType();
			if (elementType.isArray()) {
				elementType = elementType.getComponentType();
				return elementType.getName().replace('$', '.') + decodeString("");
			}
			else {
				return elementType.getName().replace('$', '.') + decodeString("");
			}
		}
		else {
			return c.getName().replace('$', '.');
		}
	}
	
	static boolean isExcludedType(Class type) {
		// isComClass sees the type as given. Array dimensions are then stripped before the mapping
		// lookup, so mapping a class to an empty name also excludes arrays of it.
		if (isComClass(type)) {
			return true;
		}
		
		while (type.isArray()) {
			type = type.getComponentType();
		}
		
		String mappedTypeName = (String) nameMappings.get(type + "");
		if (mappedTypeName != null) {
			if (mappedTypeName.length() == 0) {
				return true;
			}
		}
		return false;
	}
	
	static void queueClass(Class type) {
		// Queues the innermost element type of a possibly nested array.
		while (type.isArray()) {
			type = type.getComponentType();
		}
		
		if (isExcludedType(type)) {
			return;
		}
	
		// A type is added to Main.classesToAnalyze at most once, and never when it is primitive or
		// void, excluded, already analyzed, or in ignoredTypes.
		if (!type.isPrimitive()
		&& !Main.classesToAnalyze.contains(type)
		&& !Main.classesAnalyzed.containsKey(type)
		&& !ignoredTypes.contains(type)) {
			if (debug) {
				System.out.println(decodeString("") + Messages.translate(Messages.ADDING_TYPE, type));
			}
			Main.classesToAnalyze.addElement(type);
		}
	}
	
	// A class method takes the id of the topmost superclass method it overrides, below Object.
	static int getDispId(Method m) {
		Method superMethod = m;
		String mName = m.getName().replace('$', '.');
		Class[] params = m.getParameterTypes();
		
		Class currentClass = m.getDeclaringClass();
		
		// Interface methods get the next sequential id with no caching, so each call returns a new
		// id and callers reset interfaceDispIdCounter to repeat a numbering. After a reset to 1
		// the first call returns 0x50030001.
		if (currentClass.isInterface()) {
			return interfaceDispIdBase + interfaceDispIdCounter++;
		}
		
		try {
			Class parentClass = currentClass.getSuperclass();
			
			// Each step asks the parent for a public method with the same name and parameters,
			// which getMethod also finds when inherited. A parent without one throws and ends the
			// walk at the last match. Example: if C extends B extends A and all three declare m,
			// the walk visits B, then A, and stops at Object. The id is keyed by A's method, so
			// C.m, B.m and A.m share it.
			while (parentClass != null
			&& parentClass != (objectClass == null ? (objectClass=loadClass(decodeString(""))) : objectClass)) {
				superMethod = parentClass.getMethod(mName, params);
				
				parentClass = parentClass.getSuperclass();
			}
		}
		catch (NoSuchMethodException ex) {
		}
		
		Integer id = (Integer) dispIdByMethod.get(superMethod);
		
		// A new key takes classDispIdBase plus the run-wide counter, for example 0x60030001 for
		// the first one.
		if (id == null) {
			id = new Integer(classDispIdBase + classDispIdCounter++);
			dispIdByMethod.put(superMethod, id);
		}
		
		return id.intValue();
	}
	
	
	static Class loadClass(String name) {
		try {
			return Class.forName(name);
		}
		catch (ClassNotFoundException ex) {
			// A missing class becomes NoClassDefFoundError, an Error that the catch(Exception)
			// blocks in this class do not catch.
			throw new NoClassDefFoundError(ex.getMessage());
		}
	}
	
	private static String decodeString(String s) {
		// XORs each char with one of five fixed key chars chosen by index mod 5, so index 7 uses
		// the third. Running the result through again restores the input, because XOR undoes
		// itself.
		char[] chars = s.toCharArray();
		
		for (int i = 0; i < chars.length; ++i) {
			char ch = chars[i];
			
			switch (i % 5) {
				case 0: ch ^= 'm'; break;
				case 1: ch ^= '/'; break;
				case 2: ch ^= 'd'; break;
				case 3: ch ^= 'k'; break;
				default: ch ^= '<';
			}
			
			chars[i] = ch;
		}
		
		return new String(chars);
	}
	
	static String formatUuid(Uuid u) {
		StringBuffer buffer = new StringBuffer(decodeString("") + u);
		// If the Uuid text ends in the usual 8-4-4-4-12 layout, these offsets from the end (28,
		// 23, 18, 13) are its four hyphens; for example, the last hyphen sits just before the
		// final 12 digits. The result then has underscores in their place.
		buffer.setCharAt(buffer.length() - 28, '_');
		buffer.setCharAt(buffer.length() - 23, '_');
		buffer.setCharAt(buffer.length() - 18, '_');
		buffer.setCharAt(buffer.length() - 13, '_');
		return buffer.toString();
	}
	
	private String getIdlTypeName(Class c) {
		// Known types use their table name, and any array gets one fixed name. Analyzed types use
		// their class name when concrete and their interface name otherwise. Any other type
		// throws, so such types must be in Main.classesAnalyzed before writing.
		String name = (String) idlTypeNames.get(c);
		if (name != null) {
			return name;
		}
		
		if (c.isArray()) {
			return decodeString("");
		}
		
		ComWrapperGenerator generator = (ComWrapperGenerator) Main.classesAnalyzed.get(c);
		if (generator == null) {
			throw new RuntimeException(Messages.translate(Messages.CANNOT_FIND_WRAPPER_FOR, c));
		}
		
		return (generator.idlClassName != null ? generator.idlClassName : generator.idlInterfaceName) + "";
	}
	
	private boolean isCustomObjectType(Class type) {
		// Object itself counts as a custom type here; only primitives, arrays, String, Date and
		// Calendar do not.
		if (type.isPrimitive() || type.isArray()
		|| type == (stringClass == null ? (stringClass=loadClass(decodeString(""))) : stringClass)
		|| type == (dateClass == null ? (dateClass=loadClass(decodeString(""))) : dateClass)
		|| type == (calendarClass == null ? (calendarClass=loadClass(decodeString(""))) : calendarClass)) {
			return false;
		}
		return true;
	}
}

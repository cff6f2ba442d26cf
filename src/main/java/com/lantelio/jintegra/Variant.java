/*
 * Holds one VARIANT as a VARTYPE plus a Java object and converts it to and from NDR bytes. Writing
 * runs marshal into writeValue, which puts scalars inline and, for pointer types, a referent id
 * followed by writePointee. writePointee recurses through BYREF targets, SAFEARRAYs
 * (writeSafeArray), BSTRs, nested VARIANTs and interface pointers, which ObjectExporter turns into
 * OBJREFs. Reading mirrors this through unmarshal, readValue, readPointee and unmarshalArray. vtOf
 * and vtOfClass choose types for Java values, sfType picks SAFEARRAY arms, and componentClass and
 * convert shape the arrays that are read.
 */
package com.lantelio.jintegra;

import java.io.IOException;
import java.lang.reflect.Array;
import java.math.BigDecimal;
import java.util.Date;

/**
 * A COM VARIANT and its SAFEARRAYs, with their NDR wire forms (MS-OAUT wireVARIANT and wireSAFEARRAY).
 * Pointers on the wire are a referent id (0 for null) followed by their pointee.
 */
final class Variant {
	// VARTYPEs (MS-OAUT 2.2.7)
	private static final int VT_EMPTY = 0, VT_NULL = 1, VT_I2 = 2, VT_I4 = 3, VT_R4 = 4, VT_R8 = 5, VT_CY = 6,
		VT_DATE = 7, VT_BSTR = 8, VT_DISPATCH = 9, VT_ERROR = 10, VT_BOOL = 11, VT_VARIANT = 12, VT_UNKNOWN = 13,
		VT_DECIMAL = 14, VT_I1 = 16, VT_UI1 = 17, VT_UI2 = 18, VT_UI4 = 19, VT_I8 = 20, VT_UI8 = 21, VT_INT = 22,
		VT_UINT = 23, VT_ARRAY = 0x2000, VT_BYREF = 0x4000;
	// SAFEARRAY union arm of interface pointers that carry their IID (MS-OAUT 2.2.30.10)
	private static final int SF_HAVEIID = 0x800D;

	// Java types and the VARTYPEs they travel as
	private static final Class[] TYPES = {Boolean.class, boolean.class, Byte.class, byte.class, Short.class,
		short.class, Character.class, char.class, Integer.class, int.class, Long.class, long.class, Float.class,
		float.class, Double.class, double.class, String.class, Date.class, BigDecimal.class, Object.class,
		Variant.class};
	/**
	 * TYPE_VTS[i] is the VARTYPE for TYPES[i], so both arrays must keep the same length and order;
	 * Byte travels as VT_UI1 and Character as VT_UI2.
	 */
	private static final int[] TYPE_VTS = {VT_BOOL, VT_BOOL, VT_UI1, VT_UI1, VT_I2, VT_I2, VT_UI2, VT_UI2, VT_I4,
		VT_I4, VT_I8, VT_I8, VT_R4, VT_R4, VT_R8, VT_R8, VT_BSTR, VT_DATE, VT_DECIMAL, VT_VARIANT, VT_VARIANT};

	/**
	 * Used only in error messages and handed to nested Variants.
	 */
	private final String name;
	private Object value;
	int vt;
	// the scode of a VT_ERROR, or the value of a number
	long longValue;

	Variant(String name) {
		this.name = name;
	}

	/** A value of type vt; VT_VARIANT takes the type from the Java value. */
	Variant(String name, int vt, Object value) {
		this.name = name;
		// A Variant value is unwrapped one level, so Variants do not nest; any other value takes
		// its type from vtOf, e.g. an Integer gives VT_I4.
		if (vt == VT_VARIANT && value instanceof Variant) {
			vt = ((Variant) value).vt;
			value = ((Variant) value).value;
		} else if (vt == VT_VARIANT) {
			vt = vtOf(value);
		}
		this.vt = vt;
		this.value = value;
		// Only Number values set longValue; a String or Boolean leaves it at 0.
		if (value instanceof Number) {
			longValue = ((Number) value).longValue();
		}
	}

	Variant(String name, int vt, long value) {
		// Boxing as Long means VT_VARIANT with this constructor gives VT_I8.
		this(name, vt, new Long(value));
	}

	int getVT() {
		return vt;
	}

	/** The Java value; a VT_ERROR stays this Variant, its scode in longValue. */
	Object getVARIANT() {
		// Returning this lets callers tell an error scode apart from a plain number.
		return vt == VT_ERROR ? this : value;
	}

	/** Puts a value in place of this one: of the same type when by reference, else of the value's. */
	void setVARIANT(Object value) {
		this.value = value;
		// A by-reference type stays fixed; otherwise the type follows the value, and null gives
		// VT_EMPTY.
		if ((vt & VT_BYREF) == 0) {
			vt = vtOf(value);
		}
	}

	static void writeEmpty(NdrWriter out) throws IOException {
		new Variant(null).marshal(out);
	}

	void write(NdrWriter out) throws IOException {
		marshal(out);
	}

	/** The wireVARIANT: clSize (in 8 bytes), rpcReserved, vt, wReserved1-3, vt again as the union switch, the arm. */
	void marshal(NdrWriter out) throws IOException {
		out.writePadding(8);
		// The body goes into a clone so its length is known before clSize is written; the 4
		// reserved bytes match the clSize word in front of it.
		NdrWriter body = out.cloneStream();
		body.reserve(4);
		body.writeUnsignedInt(0, null, null);
		body.writeShort(vt, null, null);
		body.writeShort(0, null, null);
		body.writeShort(0, null, null);
		body.writeShort(0, null, null);
		body.writeUnsignedInt(vt, null, null);
		writeValue(body, vt, value);
		byte[] bytes = body.getBytes();
		// clSize counts 8-byte units and includes its own 4 bytes, rounded up: a 20-byte body
		// gives (20 + 4 + 7) / 8 = 3.
		out.writeUnsignedInt((bytes.length + 4 + 7) / 8, null, null);
		out.writeBytes(bytes, 0, bytes.length, null);
	}

	void read(MarshalInput in) throws IOException {
		unmarshal(in);
	}

	void unmarshal(MarshalInput in) throws IOException {
		in.align(8);
		// Skips clSize and rpcReserved, keeps vt, then skips the three reserved shorts and the
		// union switch.
		in.readUInt(null, null);
		in.readUInt(null, null);
		vt = in.readUShort(null, null);
		in.readUShort(null, null);
		in.readUShort(null, null);
		in.readUShort(null, null);
		in.readUInt(null, null);
		value = readValue(in, vt);
		if (value instanceof Number) {
			longValue = ((Number) value).longValue();
		}
	}

	/** A SAFEARRAY parameter: its referent id, then the wireSAFEARRAY. */
	void marshalArray(NdrWriter out, String name) throws IOException {
		// A null array writes only a zero referent id.
		if (writeRef(out, vt, value)) {
			writeSafeArray(out, vt, value);
		}
	}

	/** A SAFEARRAY in a struct, whose referent id the struct holds. */
	void marshalEmbeddedArray(NdrWriter out, String name) throws IOException {
		writeSafeArray(out, vt, value);
	}

	/**
	 * The wireSAFEARRAY: cDims (the conformance of rgsabound), cDims, fFeatures, cbElements, cLocks (the element
	 * VARTYPE in its high word), sfType, Size, the data's referent id, rgsabound (cElements, lLbound) first
	 * dimension first, then the data: Size and the elements, the first dimension running fastest.
	 */
	private void writeSafeArray(NdrWriter out, int vt, Object array) throws IOException {
		// Element types without an arm of their own travel as VARIANTs; otherwise the element
		// keeps its VARTYPE, e.g. VT_R8 uses the VT_I8 arm but stays VT_R8.
		int sf = sfType(vt & 0xFFF);
		int elementVt = sf == VT_VARIANT ? VT_VARIANT : vt & 0xFFF;
		// Two dimensions only when the component type is itself an array; the column count comes
		// from the first row.
		boolean twoDims = array != null && array.getClass().getComponentType().isArray();
		int rows = array == null ? 0 : Array.getLength(array);
		int cols = !twoDims ? 1 : rows == 0 ? 0 : Array.getLength(Array.get(array, 0));
		out.writeUnsignedInt(twoDims ? 2 : 1, null, null);
		out.writeShort(twoDims ? 2 : 1, null, null);
		// fFeatures always has 0x80, plus one bit picked by the BSTR, IUnknown, IDispatch or
		// VARIANT arm.
		out.writeShort(0x80 | (sf == VT_BSTR ? 0x100 : sf == VT_UNKNOWN ? 0x200 : sf == VT_DISPATCH ? 0x400
			: sf == VT_VARIANT ? 0x800 : 0), null, null);
		// Element size by arm: 1, 2, 8 and 16 bytes for the I1, I2, I8 and VARIANT arms, and 4 for
		// every other arm, including BSTR and interface arms.
		out.writeUnsignedInt(sf == VT_I1 ? 1 : sf == VT_I2 ? 2 : sf == VT_I8 ? 8 : sf == VT_VARIANT ? 16 : 4, null, null);
		// unmarshalArray reads this back with >>> 16.
		out.writeUnsignedInt((long) elementVt << 16, null, null);
		out.writeUnsignedInt(sf, null, null);
		out.writeUnsignedInt(rows * cols, null, null);
		out.writeUnsignedInt(out.nextSequence(), null, null);
		out.writeUnsignedInt(rows, null, null);
		out.writeUnsignedInt(0, null, null);
		if (twoDims) {
			out.writeUnsignedInt(cols, null, null);
			out.writeUnsignedInt(0, null, null);
		}
		out.writeUnsignedInt(rows * cols, null, null);
		// Column-major flattening at index j * rows + i: in a 2x3 array, [1][2] lands at 2 * 2 + 1
		// = 5.
		Object[] elements = new Object[rows * cols];
		for (int j = 0; j < cols; j++) {
			for (int i = 0; i < rows; i++) {
				elements[j * rows + i] = twoDims ? Array.get(Array.get(array, i), j) : Array.get(array, i);
			}
		}
		// Scalars are written inline. For pointer elements all referent ids come first, then the
		// pointees in the same order, skipping nulls but not VARIANTs, which writeRef always marks
		// present.
		if (!isPointer(elementVt)) {
			for (int i = 0; i < elements.length; i++) {
				writeScalar(out, elementVt, elements[i]);
			}
			return;
		}
		for (int i = 0; i < elements.length; i++) {
			writeRef(out, elementVt, elements[i]);
		}
		for (int i = 0; i < elements.length; i++) {
			if (elements[i] != null || elementVt == VT_VARIANT) {
				writePointee(out, elementVt, elements[i]);
			}
		}
	}

	/** Reads the wireSAFEARRAY after its referent id, into a Java array typed by vt (arrays of arrays for 2 dimensions). */
	Object unmarshalArray(MarshalInput in, int vt) throws IOException {
		// Reads past the conformance count, keeps cDims, skips fFeatures and cbElements, and keeps
		// the element VARTYPE from the high word of cLocks.
		in.readUInt(null, null);
		int dims = in.readUShort(null, null);
		in.readUShort(null, null);
		in.readUInt(null, null);
		int wireVt = (int) (in.readUInt(null, null) >>> 16);
		int sf = (int) in.readUInt(null, null);
		int count = (int) in.readUInt(null, null);
		in.readUInt(null, null);
		// This arm carries an IID before the bounds; it is read and dropped.
		if (sf == SF_HAVEIID) {
			in.readUuid(null, null);
		}
		// Only cElements is kept from each bound, and lLbound is discarded, so the arrays built
		// here start at 0.
		int[] bounds = new int[dims];
		for (int i = 0; i < dims; i++) {
			bounds[i] = (int) in.readUInt(null, null);
			in.readUInt(null, null);
		}
		in.readUInt(null, null);
		int declaredVt = vt & 0xFFF;
		// The VARTYPE from cLocks wins if it fits the arm, then the declared one, then the arm
		// itself: arm VT_I4 with VT_R4 in cLocks gives VT_R4, and with 0 there and VT_I4 declared
		// gives VT_I4.
		int elementVt = sf == SF_HAVEIID ? VT_UNKNOWN : sf == VT_VARIANT ? VT_VARIANT
			: wireVt != 0 && sfType(wireVt) == sf ? wireVt : sfType(declaredVt) == sf ? declaredVt : sf;
		Object[] elements = new Object[count];
		for (int i = 0; i < count; i++) {
			// pointers first, non-null ones marked until their pointees follow
			elements[i] = !isPointer(elementVt) ? readScalar(in, elementVt) : in.readUInt(null, null) == 0 ? null : this;
		}
		// Second pass: the slots marked non-null are replaced by their pointees, in the order
		// writeSafeArray wrote them.
		for (int i = 0; i < count && isPointer(elementVt); i++) {
			if (elements[i] != null) {
				elements[i] = readPointee(in, elementVt);
			}
		}
		// The element type is used only when the caller's vt names no element type.
		Class type = componentClass(declaredVt == 0 ? elementVt : declaredVt);
		int rows = dims == 0 ? 0 : bounds[0];
		int cols = dims > 1 ? bounds[1] : 1;
		Object result = dims > 1 ? Array.newInstance(type, new int[] {rows, cols}) : Array.newInstance(type, rows);
		for (int j = 0; j < cols; j++) {
			for (int i = 0; i < rows; i++) {
				Object element = convert(elements[j * rows + i], type);
				// Null elements keep the array's default of null, 0 or false.
				if (element != null) {
					Array.set(dims > 1 ? Array.get(result, i) : result, dims > 1 ? j : i, element);
				}
			}
		}
		return result;
	}

	/** Copies an array into a new one of componentType, converting numbers; arrays of arrays are copied deep. */
	static Object coerceArray(Object array, Class componentType) {
		// Example: Integer[] {1, null} to long gives long[] {1, 0}, since null slots are skipped
		// and Array.set unboxes.
		int length = Array.getLength(array);
		Object result = Array.newInstance(componentType, length);
		for (int i = 0; i < length; i++) {
			Object element = Array.get(array, i);
			if (element != null) {
				Array.set(result, i, componentType.isArray() ? coerceArray(element, componentType.getComponentType())
					: convert(element, componentType));
			}
		}
		return result;
	}

	// ---- arms ----

	private static boolean isPointer(int vt) {
		// These types travel as a referent id followed later by their pointee.
		return (vt & (VT_ARRAY | VT_BYREF)) != 0 || vt == VT_BSTR || vt == VT_DISPATCH || vt == VT_UNKNOWN
			|| vt == VT_VARIANT;
	}

	// a referent id, 0 for null; a VARIANT is never null on the wire
	private static boolean writeRef(NdrWriter out, int vt, Object value) throws IOException {
		boolean present = value != null || vt == VT_VARIANT;
		// Each present pointer takes the stream's next sequence value as its id.
		out.writeUnsignedInt(present ? out.nextSequence() : 0, null, null);
		return present;
	}

	private void writeValue(NdrWriter out, int vt, Object value) throws IOException {
		if (!isPointer(vt)) {
			writeScalar(out, vt, value);
		} else if (writeRef(out, vt, value)) {
			writePointee(out, vt, value);
		}
	}

	private void writePointee(NdrWriter out, int vt, Object value) throws IOException {
		if ((vt & VT_BYREF) != 0) {
			// Writes the target as a value of the base type, which for a pointer type adds its own
			// referent id.
			writeValue(out, vt & ~VT_BYREF, value);
		} else if ((vt & VT_ARRAY) != 0) {
			writeSafeArray(out, vt, value);
		} else if (vt == VT_BSTR) {
			out.writeBstr((String) value, "");
		} else if (vt == VT_VARIANT) {
			// Going through the constructor unwraps a Variant value and types any other value by
			// vtOf.
			new Variant(name, VT_VARIANT, value).marshal(out);
		} else {
			// Only VT_DISPATCH and VT_UNKNOWN reach this branch; the object is exported and
			// written as a counted MInterfacePointer.
			Uuid iid = vt == VT_UNKNOWN ? IidConstants.IID_IUNKNOWN : IidConstants.IID_IDISPATCH;
			ObjectExporter.marshalObject(value, iid, null).writeObjRef(out, iid, false);
		}
	}

	private void writeScalar(NdrWriter out, int vt, Object value) throws IOException {
		// Booleans become 1 or 0, characters their code, dates a COM date double and null 0; any
		// other non-Number value throws ClassCastException here.
		Number number = number(value);
		switch (vt) {
		case VT_EMPTY:
		case VT_NULL:
			break;
		case VT_I1:
		case VT_UI1:
			out.writeByte(number.intValue(), null, null);
			break;
		case VT_I2:
		case VT_UI2:
			out.writeShort(number.intValue(), null, null);
			break;
		case VT_BOOL:
			// A true VARIANT_BOOL is all bits set (0xFFFF) and false is 0.
			out.writeShort(number.intValue() != 0 ? 0xFFFF : 0, null, null);
			break;
		case VT_I4:
		case VT_UI4:
		case VT_INT:
		case VT_UINT:
		case VT_ERROR:
			out.writeUnsignedInt(number.longValue(), null, null);
			break;
		case VT_R4:
			out.writeFloat(number.floatValue(), null, null);
			break;
		case VT_R8:
		case VT_DATE:
			out.writeDouble(number.doubleValue(), null, null);
			break;
		case VT_I8:
		case VT_UI8:
			out.writeHyper(number.longValue(), null, null);
			break;
		case VT_CY:
			// Currency is scaled by 10^4, so 1.5 becomes 15000.
			out.writeHyper(decimal(number).movePointRight(4).longValue(), null, null);
			break;
		case VT_DECIMAL:
			out.writeDecimal(decimal(number), "");
			break;
		default:
			throw new RuntimeException(ErrorMessages.translate(ErrorMessages.CANNOT_HANDLE_COM_TYPE, name, Integer.toString(vt)));
		}
	}

	private Object readValue(MarshalInput in, int vt) throws IOException {
		if (!isPointer(vt)) {
			return readScalar(in, vt);
		}
		// A zero referent id reads as null.
		return in.readUInt(null, null) == 0 ? null : readPointee(in, vt);
	}

	private Object readPointee(MarshalInput in, int vt) throws IOException {
		if ((vt & VT_BYREF) != 0) {
			return readValue(in, vt & ~VT_BYREF);
		}
		if ((vt & VT_ARRAY) != 0) {
			return unmarshalArray(in, vt);
		}
		if (vt == VT_BSTR) {
			return in.readBstr(null);
		}
		if (vt == VT_VARIANT) {
			Variant nested = new Variant(name);
			nested.unmarshal(in);
			// The nested value comes back unwrapped, except a VT_ERROR, which stays a Variant.
			return nested.getVARIANT();
		}
		// Read as a counted MInterfacePointer; it becomes the local object when ObjectExporter
		// finds one, otherwise a proxy for the reference's iid.
		StdObjRef ref = new StdObjRef(false, in);
		Object local = ObjectExporter.getObject(ref);
		return local != null ? local : InterfaceDesc.createProxy(ref, ref.iid);
	}

	private Object readScalar(MarshalInput in, int vt) throws IOException {
		switch (vt) {
		case VT_EMPTY:
		case VT_NULL:
			return null;
		case VT_I1:
		case VT_UI1:
			// VT_I1 and VT_UI1 both give a signed Java byte: 0xFF on the wire reads as -1.
			return new Byte((byte) in.readUByte(null, null));
		case VT_I2:
			return new Short(in.readShort(null, null));
		case VT_UI2:
			return new Character((char) in.readUShort(null, null));
		case VT_BOOL:
			return Boolean.valueOf(in.readShort(null, null) != 0);
		case VT_I4:
		case VT_INT:
			return new Integer(in.readInt(null, null));
		case VT_UI4:
		case VT_UINT:
		case VT_ERROR:
			// A Long keeps unsigned 32-bit values above 2^31 - 1 positive.
			return new Long(in.readUInt(null, null));
		case VT_R4:
			return new Float(in.readFloatValue(null, null));
		case VT_R8:
			return new Double(in.readDouble(null, null));
		case VT_I8:
		case VT_UI8:
			return new Long(in.readHyper(null, null));
		case VT_CY:
			// Scale 4 undoes the write: 15000 reads as 1.5000.
			return BigDecimal.valueOf(in.readHyper(null, null), 4);
		case VT_DATE:
			return in.readDate(null);
		case VT_DECIMAL:
			return in.readDecimal("");
		default:
			throw new RuntimeException(ErrorMessages.translate(ErrorMessages.CANNOT_HANDLE_COM_TYPE, name, Integer.toString(vt)));
		}
	}

	// ---- types ----

	private static int vtOf(Object value) {
		if (value == null) {
			return VT_EMPTY;
		}
		Class type = value.getClass();
		if (type.isArray()) {
			type = type.getComponentType();
			// Two-dimensional arrays use the inner component type, so int[][] gives VT_ARRAY |
			// VT_I4.
			return VT_ARRAY | vtOfClass(type.isArray() ? type.getComponentType() : type);
		}
		int vt = vtOfClass(type);
		// An Object or Variant value, which TYPES maps to VT_VARIANT, is typed as VT_DISPATCH, so
		// a top-level value is never typed VT_VARIANT here.
		return vt == VT_VARIANT ? VT_DISPATCH : vt;
	}

	static int vtOfClass(Class type) {
		for (int i = 0; i < TYPES.length; i++) {
			if (TYPES[i] == type) {
				return TYPE_VTS[i];
			}
		}
		// Subclasses of Date, such as java.sql.Timestamp, still give VT_DATE; every other unlisted
		// class gives VT_DISPATCH.
		return Date.class.isAssignableFrom(type) ? VT_DATE : VT_DISPATCH;
	}

	private static Class componentClass(int vt) {
		// Unsigned 32-bit types and VT_ERROR widen to long; VARIANT and interface types fall back
		// to Object.
		switch (vt) {
		case VT_BOOL:
			return boolean.class;
		case VT_I1:
		case VT_UI1:
			return byte.class;
		case VT_I2:
			return short.class;
		case VT_UI2:
			return char.class;
		case VT_I4:
		case VT_INT:
			return int.class;
		case VT_UI4:
		case VT_UINT:
		case VT_ERROR:
		case VT_I8:
		case VT_UI8:
			return long.class;
		case VT_R4:
			return float.class;
		case VT_R8:
			return double.class;
		case VT_CY:
		case VT_DECIMAL:
			return BigDecimal.class;
		case VT_DATE:
			return Date.class;
		case VT_BSTR:
			return String.class;
		default:
			return Object.class;
		}
	}

	// the SAFEARRAY union arm of an element type; types without their own arm travel as VARIANTs
	private static int sfType(int vt) {
		// For example, VT_R4 shares the 4-byte VT_I4 arm and VT_BOOL the 2-byte VT_I2 arm, while
		// VT_DECIMAL falls to VT_VARIANT.
		switch (vt) {
		case VT_I1:
		case VT_UI1:
			return VT_I1;
		case VT_I2:
		case VT_UI2:
		case VT_BOOL:
			return VT_I2;
		case VT_I4:
		case VT_UI4:
		case VT_INT:
		case VT_UINT:
		case VT_R4:
			return VT_I4;
		case VT_I8:
		case VT_UI8:
		case VT_R8:
		case VT_CY:
		case VT_DATE:
			return VT_I8;
		case VT_BSTR:
		case VT_DISPATCH:
		case VT_UNKNOWN:
		case VT_ERROR:
			return vt;
		default:
			return VT_VARIANT;
		}
	}

	private static Number number(Object value) {
		if (value instanceof Boolean) {
			return new Integer(((Boolean) value).booleanValue() ? 1 : 0);
		}
		if (value instanceof Character) {
			return new Integer(((Character) value).charValue());
		}
		if (value instanceof Date) {
			return new Double(NDRStream.javaDateToComDate((Date) value));
		}
		return value == null ? new Integer(0) : (Number) value;
	}

	private static BigDecimal decimal(Number number) {
		return number instanceof BigDecimal ? (BigDecimal) number : new BigDecimal(number.toString());
	}

	// a number or character converted to type; other values as they are
	static Object convert(Object value, Class type) {
		// Booleans are not Numbers, so they pass through unchanged, as does any value bound for
		// Object.
		if (!(value instanceof Number || value instanceof Character) || type == Object.class) {
			return value;
		}
		Number number = number(value);
		if (type == int.class || type == Integer.class) {
			return new Integer(number.intValue());
		} else if (type == long.class || type == Long.class) {
			return new Long(number.longValue());
		} else if (type == short.class || type == Short.class) {
			return new Short(number.shortValue());
		} else if (type == byte.class || type == Byte.class) {
			return new Byte(number.byteValue());
		} else if (type == float.class || type == Float.class) {
			return new Float(number.floatValue());
		} else if (type == double.class || type == Double.class) {
			return new Double(number.doubleValue());
		} else if (type == char.class || type == Character.class) {
			// Narrowing follows Java casts: convert(300, byte.class) gives 44, and 'A' converted
			// to int gives 65.
			return new Character((char) number.intValue());
		} else if (type == boolean.class || type == Boolean.class) {
			return Boolean.valueOf(number.intValue() != 0);
		} else if (type == BigDecimal.class) {
			return decimal(number);
		}
		// Target types not listed above, such as String, get the value unchanged.
		return value;
	}
}

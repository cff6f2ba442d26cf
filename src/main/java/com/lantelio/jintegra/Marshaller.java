package com.lantelio.jintegra;

import java.io.IOException;
import java.lang.reflect.Array;
import java.math.BigDecimal;
import java.util.Date;
import java.util.Vector;

/**
 * Marshals and unmarshals the arguments of an RPC call.
 */
public class Marshaller {

  MemberDesc desc;

  /** The IID of the interface being called */
  Uuid iid;

  /** The arguments of the call. */
  Object[] args;

  /**
   * The DCOM protocol version in use on the current connection. 0 means not
   * yet initialized.
   */
  int versionMajor = 0;
  int versionMinor = 0;

  static volatile int sequence;

  /** The stream being used when unmarshalling. */
  MarshalInput stream;

  /**
   * True on the first pass over a value, false on the second pass which
   * handles the referents of pointers written or read on the first pass.
   */
  boolean firstPass;

  /**
   * Holds pointer ids found *in the order in which they were met* while reading
   * the params from the stream.
   */
  Vector pointerIds = new Vector();

  /**
   * Constructor for a method looked up by interface IID and method index.
   */
  Marshaller(Uuid iid, int methodIndex, Object args[]) throws IOException,
      AutomationException {
    desc = InterfaceDesc.getMemberDesc(iid, methodIndex);
    Log.log(3, xorDecode("") + desc);
    this.args = args;
  }

  /**
   * Constructor for an already known member description.
   */
  Marshaller(MemberDesc md) throws IOException, AutomationException {
    desc = md;
    Log.log(3, xorDecode("") + desc);
  }

  /** Sets the IID of the interface on which to make a function call */
  void setIid(Uuid iid) {
    this.iid = iid;
  }

  /**
   * Gets the name of the method which this marshaller is being used for.
   * Generally for logging.
   */
  String getName() {
    return desc.name;
  }

  /** Set the DCOM protocol version in use on the current connection */
  void setVersion(int versionMajor, int versionMinor) {
    this.versionMajor = versionMajor;
    this.versionMinor = versionMinor;
  }

  /** Constructor for unmarshalling from the given stream */
  Marshaller(MarshalInput stream) {
    this.stream = stream;
  }

  /**
   * Reads the [in] parameters of a call from the stream. [out]-only parameters
   * get an empty one-element holder array.
   */
  Object[] unmarshalArgs(MarshalInput stream) throws IOException {
    // Possibly copy in parameters already supplied in...
    Object inParams[] = args;
    args = new Object[desc.params.length - 1];
    if (inParams != null) {
      for (int i = 0; i < inParams.length && i < args.length; i++) {
        args[i] = inParams[i];
      }
    }
    this.stream = stream;

    // What we will be sticking in the Object[], either an unboxed primitive
    // or a wrapped in the reference case.
    Object copy = null;

    // Declared parameter types, used to create the holder arrays.
    Class[] params = desc.paramTypes;

    if (desc.method != null) {
      params = desc.method.getParameterTypes();
    }

    for (int i = 0; i < args.length; i++) {
      if (!desc.params[i].isIn()) {
        // [out]-only parameter: place an empty holder for the result
        args[i] = Array.newInstance(params[i].getComponentType(), 1);
        continue;
      }

      copy = readParam(desc.name, desc.params[i]);
      Log.log(3, xorDecode("") + i + xorDecode("") + desc.params[i].name
          + xorDecode("") + copy);

      if (!desc.params[i].isIgnored()) {
        if (desc.params[i].isByRef()) {
          // Reference parameters are wrapped in a one-element array
          args[i] = Array.newInstance(params[i].getComponentType(), 1);
          Array.set(args[i], 0, copy);
        } else {
          args[i] = copy;
        }
      }
    }

    // All pointer IDs in the stream above should have been flushed.
    if (!pointerIds.isEmpty()) {
      throw new RuntimeException(ErrorMessages.UNCLAIMED_POINTER_IDS);
    }

    return args;
  }

  /**
   * Marshals the reference parameters and the return value of a call.
   * 
   * @param out
   *          The stream to marshal to.
   * @param result
   *          The return value.
   */
  void marshalReturn(NdrWriter out, Object result) throws IOException {
    out.reserve(8);

    for (int i = 0; i < args.length; i++) {
      if ((desc.params[i].isByRef())) {
        if (args[i] == null) {
          args[i] = new Object[1]; // an optional parameter, left out of the call, goes back empty
        }
        Log.log(3, xorDecode("") + i + xorDecode("") + desc.params[i].name
            + xorDecode("") + Array.get(args[i], 0));
        marshalParam(desc.name, desc.params[i], args[i], out);
      }
    }

    // The return value is always the LAST param in the array
    int i = desc.params.length - 1;

    // Marshal it unless the method returns void (VT_VOID)
    if (i >= 0 && (desc.params[i].isRetval())
        && desc.params[i].vt != 24) {
      Log.log(3, xorDecode("") + result);
      marshalParam(desc.name, desc.params[i], new Object[] {
        result
      }, out);
    }
  }

  /**
   * Creates the marshalled request of a remote call.
   */
  NdrWriter buildRequest() throws IOException {
    final NdrWriter out = new NdrWriter(true, null);

    // Marshal the header

    if (versionMajor == 0) {
      throw new RuntimeException(ErrorMessages.COM_VERSION_NOT_INITIALIZED);
    }

    out.reserve(8 + 16 + 16);

    out.setAlignMode(true);

    out.beginSection(desc.name + xorDecode(""));

    out.beginSection(xorDecode(""));

    out.beginSection(xorDecode(""));
    out.writeShortTagged(versionMajor, xorDecode(""), xorDecode(""));
    out.writeShortTagged(versionMinor, xorDecode(""), xorDecode(""));
    out.endSection();

    out.writeUnsignedInt(0L, xorDecode(""), xorDecode(""));
    out.writeUnsignedInt(0L, xorDecode(""), xorDecode(""));
    out.writeUuid(iid, xorDecode(""));
    out.writeUnsignedInt(0L, xorDecode(""), xorDecode(""));
    out.endSection();

    // Marshal all the [in]/[in,out] parameters.
    for (int i = 0; i < desc.params.length; i++) {
      if (desc.params[i].isIn()) {
        marshalParam(desc.name, desc.params[i], args[i], out);
      }
    }

    return out;
  }

  /**
   * Marshals a parameter to the stream in two passes: the values first, then
   * the referents of any pointers. A reference parameter is passed wrapped
   * inside a one-element array.
   */
  private void marshalParam(String method, Param param, Object arg,
      NdrWriter out) throws IOException {
    Log.log(3, xorDecode("") + param.name);

    firstPass = true;

    final int vt = (param.vt & ~0x4000);

    // Unwrap a reference parameter from its one-element array
    if (param.isByRef()) {
      Log.log(3, xorDecode("") + param.name);
      arg = Array.get(arg, 0);
    }

    if (param.isArray() && param.fixedArrayDimensions == null) {
      // Arrays without fixed dimensions go out as a SAFEARRAY variant
      new Variant(param.name, vt | 0x2000, arg).marshalArray(out,
          param.name);

    } else if (param.isArray()) {
      out.writePadding(alignmentOf(param));

      // If it's a fixed array ...
      for (int j = 0; j < param.fixedArrayDimensions[0]; j++) {
        writeValue(param, Array.get(arg, j), method + xorDecode("") + param.name
            + "" + j + "", out);
      }

      // ... then the second pass
      firstPass = false;
      for (int j = 0; j < param.fixedArrayDimensions[0]; j++) {
        writeValue(param, Array.get(arg, j), method + xorDecode("")
            + param.name + "" + j + "", out);
      }
    } // end if

    // Conformant array, sized by another parameter
    else if (param.arraySizeParamIndex != -1) {
      int size;

      // Set up size for writing.
      if (desc.params[param.arraySizeParamIndex].isByRef()) {
        // If it's a reference type, we have to grab it out of the array.
        size = ((Number) Array.get(args[param.arraySizeParamIndex], 0))
            .intValue();
      } else {
        size = ((Number) args[param.arraySizeParamIndex]).intValue();
      }

      out.writeUnsignedInt((long) size, xorDecode(""), xorDecode(""));
      out.writeUnsignedInt(0L, xorDecode(""), xorDecode(""));
      out.writeUnsignedInt((long) size, xorDecode(""), xorDecode(""));

      // A single element that isn't an array is written as a plain value.
      if (size == 1 && !(arg.getClass().isArray())) {
        writeValue(param, arg, method + xorDecode("") + param.name, out);

        firstPass = false;
        writeValue(param, arg, method + xorDecode("") + param.name, out);
        return;
      }

      for (int j = 0; j < size; j++) {
        writeValue(param, Array.get(arg, j), method + xorDecode("")
            + param.name + "" + j + "", out);
      }

      firstPass = false;
      for (int j = 0; j < size; j++) {
        writeValue(param, Array.get(arg, j), method + xorDecode("")
            + param.name + "" + j + "", out);
      }
    }

    else {
      // If not an array type...
      writeValue(param, arg, method + xorDecode("") + param.name, out);
      firstPass = false;
      writeValue(param, arg, method + xorDecode("") + param.name, out);
    }
  }

  /**
   * Reads in a parameter from the stream. Works for fixed length arrays
   * (dimension=1) and conformant arrays.
   * 
   * @return The created object.
   */
  private Object readParam(String method, Param param) throws IOException {
    // The return value
    Object arg;

    firstPass = true;

    final int vt = (param.vt & ~0x4000);

    if (param.isArray()) {
      // Arrays without fixed dimensions come in as a SAFEARRAY variant
      if (param.fixedArrayDimensions == null) {
        final int pid = stream.readInt(param.name + xorDecode(""),
            xorDecode(""));
        Log.log(3, xorDecode("") + pid + xorDecode("") + param.name);

        if (pid != 0) {
          return new Variant(param.name).unmarshalArray(stream, param.vt);
        }
        return null;
      } else if (param.fixedArrayDimensions.length == 1) {
        arg = Array.newInstance(param.field.getType().getComponentType(),
            param.fixedArrayDimensions[0]);
      } else {
        throw new RuntimeException(
            ErrorMessages.CANNOT_HANDLE_MULTI_DIMENTIONAL_ARRAYS);
      }

      stream.align(alignmentOf(param));

      // First pass over the fixed array
      for (int j = 0; j < param.fixedArrayDimensions[0]; j++) {
        Object u = readParamValueNamed(param, null, param.name + "" + j + "");
        if (u != null) {
          Array.set(arg, j, u);
        }
      }

      // Second pass
      firstPass = false;
      for (int j = 0; j < param.fixedArrayDimensions[0]; j++) {
        Object u = Array.get(arg, j);
        u = readParamValueNamed(param, u, param.name + "" + j + "");
        if (u != null) {
          Array.set(arg, j, u);
        }
      }
    }

    // Conformant array, sized by another parameter
    else if (param.arraySizeParamIndex != -1) {
      // Of the three conformance values, the last gives the element count
      stream.readUInt(xorDecode(""), xorDecode(""));
      stream.readUInt(xorDecode(""), xorDecode(""));
      final long count = stream.readUInt(xorDecode(""), xorDecode(""));

      firstPass = true;
      // Elements are collected first, so the array is only as large as the
      // number of elements actually present in the stream
      final Vector elements = new Vector();
      for (long j = 0; j < count; j++) {
        elements.addElement(readParamValueNamed(param, null, param.name + ""
            + j + ""));
      }

      arg = Array.newInstance(param.assocClass, elements.size());
      for (int j = 0; j < elements.size(); j++) {
        Array.set(arg, j, elements.elementAt(j));
      }

      firstPass = false;
      for (int j = 0; j < Array.getLength(arg); j++) {
        Array.set(arg, j, readParamValueNamed(param, Array.get(arg, j),
            param.name + "" + j + ""));
      }
    }

    else {
      arg = readParamValueNamed(param, null, param.name);
      firstPass = false;
      arg = readParamValueNamed(param, arg, param.name);
    }

    return arg;
  }

  /** Write an individual non-array type/element of an array type */
  private void writeValue(Param param, Object arg, String name,
      NdrWriter out) throws IOException {
    final int vt = (param.vt & ~0x4000);
    final Uuid iid = param.assocUuid;

    // If the data is a Number or a Char, convert into a Number in preparation
    // for output
    Number dataAsNumber = null;
    if (arg instanceof Number) {
      dataAsNumber = (Number) arg;
    } else if (arg instanceof Character) {
      dataAsNumber = new Short((short) ((Character) arg).charValue());
    } else {
      dataAsNumber = new Long(0L);
    }

    if (firstPass) {
      switch (vt) {
      case 16: // VT_I1
      case 17: // VT_UI1
        out.writeByteTagged(dataAsNumber.byteValue(), name, xorDecode(""));
        break;

      case 2: // VT_I2
      case 18: // VT_UI2
        out.writeShort(dataAsNumber.shortValue(), name, xorDecode(""));
        break;

      case 3: // VT_I4
      case 19: // VT_UI4
      case 22: // VT_INT
      case 23: // VT_UINT
      case 24: // VT_VOID
        out.writeInt(dataAsNumber.intValue(), name, xorDecode(""));
        break;

      case 4: // VT_R4
        out.writeFloat(dataAsNumber.floatValue(), name, xorDecode(""));
        break;

      case 5: // VT_R8
        out.writeDouble(dataAsNumber.doubleValue(), name, xorDecode(""));
        break;

      case 6: // VT_CY
      case 20: // VT_I8
      case 21: // VT_UI8
        out.writeAlignedLongTagged(dataAsNumber.longValue(), name, xorDecode(""));
        break;

      case 7: // VT_DATE
        out.writeDate((Date) arg, name);
        break;

      case 8: // VT_BSTR
        out.writePadding(4);
        out.writeUnsignedInt(out.nextSequence(), xorDecode(""), xorDecode(""));
        break;

      case 10: // VT_ERROR
      case 25: // VT_HRESULT
        out.writeUnsignedInt(dataAsNumber.longValue(), name, xorDecode(""));
        break;

      case 11: // VT_BOOL
        if (arg != null) {
          out.writeShort(((Boolean) arg).booleanValue() ? -1 : 0, name,
              xorDecode(""));
        } else {
          // A null Boolean is written as true
          out.writeShort(-1, name, xorDecode(""));
        }
        break;

      case 9: // VT_DISPATCH
      case 13: // VT_UNKNOWN
        // Objects are written as a pointer id here; zero for null.
        out.writePadding(4);
        out.writeUnsignedInt((arg == null) ? 0L : out.nextSequence(), xorDecode(""),
            xorDecode(""));
        break;

      case 12: // VT_VARIANT
        out.writePadding(4);
        out.writeUnsignedInt(out.nextSequence(), xorDecode(""), xorDecode(""));
        break;

      case 14: // VT_DECIMAL
        out.writeDecimal((BigDecimal) arg, name);
        break;

      case 30: // VT_LPSTR
        {
          String str = (String) arg;
          if (str == null) {
            str = "";
          }
          if (str.length() == 0 || str.charAt(str.length() - 1) != '\0') {
            str = str + "\0";
          }
          out.writeUnsignedInt((long) str.length(), xorDecode(""), xorDecode(""));
          out.writeUnsignedInt(0L, xorDecode(""), xorDecode(""));
          out.writeUnsignedInt((long) str.length(), xorDecode(""), xorDecode(""));
          out.writeStringBytes(str, name);
        }
        break;

      case 31: // VT_LPWSTR
        {
          String str = (String) arg;
          if (str == null) {
            str = "";
          }
          if (str.length() == 0 || str.charAt(str.length() - 1) != '\0') {
            str = str + "\0";
          }
          out.writeUnsignedInt((long) str.length(), xorDecode(""), xorDecode(""));
          out.writeUnsignedInt(0L, xorDecode(""), xorDecode(""));
          out.writeUnsignedInt((long) str.length(), xorDecode(""), xorDecode(""));
          out.writeWideStringBytes(str, name);
        }
        break;

      case 36: // VT_RECORD
        marshalStruct(arg, out);
        break;

      case 29: // VT_USERDEFINED
        if (param.assocKind == 1) {
          marshalStruct(arg, out);
          break;
        }
        out.writePadding(4);
        out.writeUnsignedInt((arg == null) ? 0L : out.nextSequence(), xorDecode(""),
            xorDecode(""));
        break;

      default:
        throw new RuntimeException(ErrorMessages.translate(
            ErrorMessages.CANNOT_HANDLE_COM_TYPE, name, Integer.toString(vt)));
      }

    } else { // Second pass: write the referents
      switch (vt) {
      case 8: // VT_BSTR
        out.writeBstr((String) arg, name);
        break;

      case 9: // VT_DISPATCH
        if (arg != null) {
          Uuid useIid = (iid == null) ? IidConstants.IID_IDISPATCH : iid;
          ObjectExporter.marshalObject(arg, useIid, null).writeObjRef(out, useIid, false);
        }
        break;

      case 12: // VT_VARIANT
        {
          Variant value;
          if (arg instanceof Variant) {
            Variant srcV = (Variant) arg;
            if ((srcV.vt == 10)
                && ((srcV.longValue == AutomationException.errorParamNotFound))) {
              // A missing parameter (VT_ERROR DISP_E_PARAMNOTFOUND) stays so
              value = new Variant(name, 10, AutomationException.errorParamNotFound);
            } else {
              value = new Variant(name, 12, arg);
            }
          } else {
            if (arg == null) {
              // null goes out as a missing parameter
              value = new Variant(name, 10, AutomationException.errorParamNotFound);
            } else {
              value = new Variant(name, 12, arg);
            }
          }

          out.writePadding(8);
          value.marshal(out);
        }
        break;

      case 13: // VT_UNKNOWN
        if (arg != null) {
          Uuid useIid = (iid == null) ? IidConstants.IID_IUNKNOWN : iid;
          ObjectExporter.marshalObject(arg, useIid, null).writeObjRef(out, useIid, false);
        }
        break;

      case 29: // VT_USERDEFINED
        if (param.assocKind == 1) {
          marshalStruct(arg, out);
          break;
        }
        if (arg != null) {
          ObjectExporter.marshalObject(arg, iid, null).writeObjRef(out, iid, false);
        }
        break;

      case 36: // VT_RECORD
        marshalStruct(arg, out);
        break;

      default:
        break; // do nothing (and no warning here)
      }
    }
  }

  /**
   * Marshals out a struct.
   */
  void marshalStruct(Object arg, NdrWriter out) throws IOException {
    final StructDesc desc = StructDesc.forClass(arg.getClass());
    final Param[] fields = desc.fields;
    if (fields == null) {
      throw new RuntimeException(ErrorMessages.translate(
          ErrorMessages.DO_NOT_KNOW_HOW_TO_MARSHAL, desc));
    }

    if (firstPass) {
      out.writePadding(desc.getAlignment());
    }
    out.beginSection(xorDecode("") + desc.targetClass);

    for (int i = 0; i < fields.length; i++) {
      Log.log(3, xorDecode("") + fields[i]);
      Object value = null;

      try {
        value = fields[i].field.get(arg);
      } catch (IllegalAccessException e) {
        Log.logWarn(ErrorMessages
            .translate(ErrorMessages.MARSHALLER_CANNOT_GET_FIELD, e,
                fields[i].field));
        throw new RuntimeException(ErrorMessages.translate(
            ErrorMessages.MARSHALLER_CANNOT_GET_FIELD, e, fields[i].field));
      }

      final int vt = (fields[i].vt & ~0x4000);

      // Arrays
      if (fields[i].isArray()) {
        // Arrays without fixed dimensions are held as a SAFEARRAY variant
        if (fields[i].fixedArrayDimensions == null) {
          if (firstPass) {
            out.writePadding(4);
            out.writeUnsignedInt(out.nextSequence(), xorDecode(""), xorDecode(""));
          } else {
            Variant array = new Variant(fields[i].name, vt | 0x2000,
                value);

            // Marshal the variant to a separate stream ...
            NdrWriter arrayStream = out.cloneStream();
            array.marshalEmbeddedArray(arrayStream, fields[i].name);
            // ... then add its bytes to the current struct
            out.writePadding(4);
            byte[] arrayBytes = arrayStream.getBytes();
            out.writeBytes(arrayBytes, 0, arrayBytes.length, xorDecode(""));
          }

          continue;
        }

        if (firstPass) {
          out.writePadding(alignmentOf(fields[i]));

          // If it's a fixed array ...
          for (int j = 0; j < fields[i].fixedArrayDimensions[0]; j++) {
            writeValue(fields[i], Array.get(value, j), fields[i].name, out);
          }
        } else {
          // Write it back again
          for (int j = 0; j < fields[i].fixedArrayDimensions[0]; j++) {
            writeValue(fields[i], Array.get(value, j), fields[i].name + ""
                + j + "", out);
          }
        }
      }

      else {
        if (firstPass) {
          writeValue(fields[i], value, fields[i].name, out);
        } else {
          writeValue(fields[i], value, fields[i].name, out);
        }
      }
    }

    out.endSection();
  }

  /**
   * Reads in the [out] parameters of a call result into the holder arrays of
   * the arguments.
   */
  void readOutParams(MarshalInput stream) throws IOException {
    this.stream = stream;

    for (int i = 0; i < desc.params.length; i++) {
      if (desc.params[i].isByRef()) {
        Object local = readParam(desc.name, desc.params[i]);
        Log.log(3, xorDecode("") + i + xorDecode("") + desc.params[i].name
            + xorDecode("") + local);

        try {
          if (args[i] == null) {
            Object[] wrapped = new Object[] {
              null
            };
            args[i] = wrapped;
          }

          Array.set(args[i], 0, local);
        } catch (IllegalArgumentException e) {
          if (args[i].getClass() == java.util.Enumeration[].class) {
            final VariantEnumeration val = new VariantEnumeration(local);
            Array.set(args[i], 0, val);
            continue;
          }
          // Look for an dissimilarity that we can treat as a special case
          final Class targetType = args[i].getClass().getComponentType();
          // If we discover we're trying to set an array into an array holder ...
          if (targetType.isArray() && local.getClass().isArray()) {
            // Create the appropriately typed array and transfer the contents...
            try {
              Object coerced = Variant.coerceArray(local,
                  targetType.getComponentType());
              Array.set(args[i], 0, coerced);
            } catch (Throwable t) {
              Object errorModel[] = new Object[] {
                  local, args[i], desc.params[i]
              };
              throw new RuntimeException(ErrorMessages.translate(
                  ErrorMessages.MARSHALLER_CANNOT_SET_VALUE, errorModel));
            }
          } else {
            Object errorModel[] = new Object[] {
                local, args[i], desc.params[i]
            };
            throw new RuntimeException(ErrorMessages.translate(
                ErrorMessages.MARSHALLER_CANNOT_SET_VALUE, errorModel));
          }
        }
      }
    }

    // All pointer IDs in the stream above should have been flushed.
    if (!pointerIds.isEmpty()) {
      throw new RuntimeException(ErrorMessages.translate(
          ErrorMessages.UNCLAIMED_POINTER_IDS, pointerIds));
    }
  }

  Marshaller() {
  }

  /**
   * Reads in a struct from the stream. On the first pass arg may be null, in
   * which case a new instance is created.
   * 
   * @return The created object.
   */
  Object readStruct(Class structClass, Object arg) throws IOException {
    final StructDesc desc = StructDesc.forClass(structClass);

    final Param[] fields = desc.fields;
    if (fields == null) {
      throw new RuntimeException(ErrorMessages.translate(
          ErrorMessages.DO_NOT_KNOW_HOW_TO_MARSHAL, structClass));
    }

    if (firstPass) {
      stream.align(desc.getAlignment());
    }
    stream.beginSection(xorDecode("") + desc.targetClass + xorDecode("") + firstPass);

    if (arg == null) {
      if (!firstPass) {
        throw new RuntimeException(
            ErrorMessages.STRUCTURE_NULL_ON_SECOND_PASS);
      }

      try {
        arg = structClass.newInstance();
      } catch (InstantiationException e) {
        Log.logWarn(ErrorMessages.translate(
            ErrorMessages.CREATE_INSTANCE_EXCEPTION, e, structClass));
        throw new RuntimeException(ErrorMessages.translate(
            ErrorMessages.CREATE_INSTANCE_EXCEPTION, e, structClass));
      } catch (IllegalAccessException e) {
        Log.logWarn(ErrorMessages.translate(
            ErrorMessages.CREATE_INSTANCE_EXCEPTION, e, structClass));
        throw new RuntimeException(ErrorMessages.translate(
            ErrorMessages.CREATE_INSTANCE_EXCEPTION, e, structClass));
      }
    }

    for (int i = 0; i < fields.length; i++) {
      Log.log(3, xorDecode("") + fields[i]);
      Object temp = null;

      // Arrays
      if (fields[i].isArray()) {
        // Arrays without fixed dimensions are held as a SAFEARRAY variant
        if (fields[i].fixedArrayDimensions == null) {
          if (firstPass) {
            // Only the pointer id comes on the first pass
            final int pid = stream.readInt(fields[i].name + xorDecode(""),
                xorDecode(""));
            Log.log(3, xorDecode("") + pid + xorDecode("")
                + fields[i].name);
            pointerIds.addElement(new Integer(pid));
          } else {
            final int pid = ((Integer) pointerIds.firstElement()).intValue();
            pointerIds.removeElementAt(0);

            Log.log(3, xorDecode("") + pid + xorDecode("") + fields[i].name);
            if (pid != 0) {
              final Variant val = new Variant(fields[i].name);
              temp = val.unmarshalArray(stream, fields[i].vt);
            }
          }
        } else {

          if (fields[i].fixedArrayDimensions.length == 1) {
            if (firstPass) {
              Log.log(3, xorDecode("") + fields[i].field);
              temp = Array.newInstance(
                  fields[i].field.getType().getComponentType(),
                  fields[i].fixedArrayDimensions[0]);
            } else {
              // Fetch from struct
              Log.log(3, xorDecode("") + fields[i].field);
              try {
                temp = fields[i].field.get(arg);
                if (temp == null) {
                  Log.logWarn(ErrorMessages.translate(
                      ErrorMessages.INTERNAL_ERROR_ON, arg));
                }
              } catch (IllegalAccessException e) {
                Log.logWarn(ErrorMessages.translate(
                    ErrorMessages.MARSHALLER_CANNOT_GET_FIELD, e,
                    fields[i].field));
                throw new RuntimeException(ErrorMessages.translate(
                    ErrorMessages.MARSHALLER_CANNOT_GET_FIELD, e,
                    fields[i].field));
              }
            }
          } else {
            throw new RuntimeException(
                ErrorMessages.CANNOT_HANDLE_MULTI_DIMENTIONAL_ARRAYS);
          }

          if (firstPass) {
            stream.align(alignmentOf(fields[i]));
          }

          for (int j = 0; j < fields[i].fixedArrayDimensions[0]; j++) {
            Object u = null;
            if (!firstPass) {
              u = Array.get(temp, j);
            }
            u = readParamValueNamed(fields[i], u, fields[i].name + ""
                + j + "");

            if (u != null) {
              Array.set(temp, j, u);
            }
          }
        }
      } else {
        // The current field value is only needed on the second pass
        if (!firstPass) {
          try {
            temp = fields[i].field.get(arg);
          } catch (IllegalAccessException e) {
            Log.logWarn(ErrorMessages.translate(
                ErrorMessages.MARSHALLER_CANNOT_GET_FIELD, e, fields[i].field));
            throw new RuntimeException(ErrorMessages.translate(
                ErrorMessages.MARSHALLER_CANNOT_GET_FIELD, e, fields[i].field));
          }
        }
        temp = readParamValue(fields[i], temp);
      }

      // Because some types return a null for no change (pointer ids)
      if (temp != null) {
        try {
          Log.log(3, xorDecode("") + fields[i].name + xorDecode("") + temp);
          fields[i].field.set(arg, temp);
        } catch (IllegalAccessException e) {
          Log.logWarn(ErrorMessages.translate(
              ErrorMessages.MARSHALLER_CANNOT_SET_FIELD, e, fields[i].field));
          throw new RuntimeException(ErrorMessages.translate(
              ErrorMessages.MARSHALLER_CANNOT_SET_FIELD, e, fields[i].field));
        }
      }
    }

    stream.endSection();
    return arg;
  }

  /**
   * Reads in a single value of a parameter from the stream, named after the
   * parameter.
   * 
   * @return The created object.
   */
  private Object readParamValue(Param param, Object arg) throws IOException {
    return readParamValueNamed(param, arg, param.name);
  }

  /**
   * Reads in a single value of a parameter from the stream. On the first pass
   * values are read directly or their pointer ids are queued (returning null);
   * on the second pass the queued referents are read.
   * 
   * @return The created object.
   */
  private Object readParamValueNamed(Param param, Object arg, String name)
      throws IOException {
    final int vt = (param.vt & ~0x4000);

    if (firstPass) {
      switch (vt) {
      case 2: // VT_I2
      case 18: // VT_UI2
        return new Short(stream.readShort(xorDecode(""), name));

      case 3: // VT_I4
      case 19: // VT_UI4
      case 22: // VT_INT
      case 23: // VT_UINT
        return new Integer(stream.readInt(xorDecode(""), name));

      case 4: // VT_R4
        return new Float(stream.readFloatValue(xorDecode(""), name));

      case 5: // VT_R8
        return new Double(stream.readDouble(xorDecode(""), name));

      case 6: // VT_CY
      case 20: // VT_I8
      case 21: // VT_UI8
        return new Long(stream.readAlignedLong(xorDecode(""), name));

      case 7: // VT_DATE
        return stream.readDate(name);

      case 8: // VT_BSTR
      case 9: // VT_DISPATCH
      case 12: // VT_VARIANT
      case 13: // VT_UNKNOWN
        break;

      case 10: // VT_ERROR
      case 25: // VT_HRESULT
        return new Long(stream.readUInt(name, xorDecode("")));

      case 11: // VT_BOOL
        return new Boolean(stream.readShort(name, xorDecode("")) != 0);

      case 14: // VT_DECIMAL
        return stream.readDecimal(name);

      case 16: // VT_I1
      case 17: // VT_UI1
        return new Byte((byte) stream.readUByte(xorDecode(""), name));

      case 29: // VT_USERDEFINED
        if (param.assocKind != 4 && param.assocKind != 3
            && param.assocKind != 5) {
          if (param.assocKind == 1) {
            return readStruct(param.assocClass, arg);
          }
          throw new RuntimeException(ErrorMessages.translate(
              ErrorMessages.TKIND_NOT_SUPPORTED,
              Integer.toString(param.assocKind), param));
        }
        break;

      case 30: // VT_LPSTR
        {
          // First get the string length
          final int chars = (int) stream.readUInt(xorDecode(""), xorDecode(""));
          stream.readUInt(xorDecode(""), xorDecode(""));
          stream.readUInt(xorDecode(""), xorDecode(""));
          String result = stream.readString(chars, name);
          // and trim any trailing null there may have been
          if ((chars != 0) && result.charAt(chars - 1) == '\0') {
            result = result.substring(0, chars - 1);
          }
          return result;
        }

      case 31: // VT_LPWSTR
        {
          final int chars = (int) stream.readUInt(xorDecode(""), xorDecode(""));
          stream.readUInt(xorDecode(""), xorDecode(""));
          stream.readUInt(xorDecode(""), xorDecode(""));
          String result = stream.readFixedWideString(name, chars);
          // and trim any trailing null there may have been
          if ((chars != 0) && result.charAt(chars - 1) == '\0') {
            result = result.substring(0, chars - 1);
          }
          return result;
        }

      case 36: // VT_RECORD
        return readStruct(param.assocClass, arg);

      default:
        throw new RuntimeException(ErrorMessages.translate(
            ErrorMessages.CANNOT_HANDLE_COM_TYPE, name, Integer.toString(vt)));
      }

      // Only a pointer id here; the referent is read on the second pass.
      final int pid = stream.readInt(name + xorDecode(""), xorDecode(""));
      Log.log(3, xorDecode("") + pid + xorDecode("") + name);
      pointerIds.addElement(new Integer(pid));
      return null;
    } // end if

    // Things that can be gotten from the pointer ID store...
    switch (vt) {
    case 2:
    case 3:
    case 4:
    case 5:
    case 6:
    case 7:
    case 10:
    case 11:
    case 14:
    case 16:
    case 17:
    case 18:
    case 19:
    case 20:
    case 21:
    case 22:
    case 23:
    case 25:
    case 30:
    case 31:
      return arg;

    case 36: // VT_RECORD
      return readStruct(param.assocClass, arg);

    default:
      {
        // A record came whole on the first pass: no pointer id was queued
        if (vt == 29 && param.assocKind == 1) {
          return readStruct(param.assocClass, arg);
        }
        final int pid = ((Integer) pointerIds.firstElement()).intValue();
        pointerIds.removeElementAt(0);

        // Means null pointer
        if (pid == 0) {
          return null;
        }

        switch (vt) {
        case 8: // VT_BSTR
          return stream.readBstr(name);

        case 9: // VT_DISPATCH
        case 13: // VT_UNKNOWN
          {
            final StdObjRef objRef = new StdObjRef(false, stream);

            final Object result = ObjectExporter.getObject(objRef);

            // Generate a proxy if the object isn't a local one
            return result == null ? InterfaceDesc.createProxy(objRef, objRef.iid)
                : result;
          }

        case 12: // VT_VARIANT
          {
            final Variant variant = new Variant(name);
            stream.align(8);
            variant.unmarshal(stream);
            return variant.getVARIANT();
          }

        case 29: // VT_USERDEFINED
          {
            if (param.assocKind != 4 && param.assocKind != 3
                && param.assocKind != 5) {
              if (param.assocKind == 1) {
                return readStruct(param.assocClass, arg);
              }
              throw new RuntimeException(ErrorMessages.translate(
                  ErrorMessages.TKIND_NOT_SUPPORTED,
                  Integer.toString(param.assocKind), param));
            }
            final StdObjRef objRef = new StdObjRef(false, stream);

            final Object result = ObjectExporter.getObject(objRef);
            if (result != null) {
              return result;
            }

            if (param.assocClass != null) {
              return param.wrap(objRef);
            }
            return InterfaceDesc.createProxy(objRef, param.assocUuid);
          }

        default:
          throw new RuntimeException(ErrorMessages.translate(
              ErrorMessages.CANNOT_HANDLE_COM_TYPE, name, Integer.toString(vt)));
        }
      }
    } // end switch on vt
  }

  /**
   * Returns the required alignment for a Param.
   */
  static int alignmentOf(Param field) {
    switch (field.vt & ~0x4000) {
    // 16 bit aligned types
    case 2:
    case 11:
    case 18:
      return 2;

    // 32 bit aligned types
    case 3:
    case 4:
    case 8:
    case 9:
    case 10:
    case 13:
    case 19:
    case 22:
    case 23:
    case 25:
      return 4;

    // 64 bit aligned types
    case 5:
    case 6:
    case 7:
    case 12:
    case 20:
    case 21:
      return 8;

    // 8 bit aligned types
    case 16:
    case 17:
      return 1;

    case 29:
      if (field.assocKind != 4 && field.assocKind != 3
          && field.assocKind != 5) {
        break;
      }
      return 4;

    case 36:
      break;

    default:
      Log.logWarn(ErrorMessages.translate(ErrorMessages.UNKNOWN_ALIGNMENT_FOR,
          field));
      return 0;
    }

    // Arrays are always 32 bit aligned, structs use their own alignment.
    if (field.isArray()) {
      return 4;
    }
    return StructDesc.alignmentOf(field.assocClass);
  }

  /**
   * Decodes an XOR-encoded string literal.
   */
  private static String xorDecode(String mangled) {
    final char[] chars = mangled.toCharArray();
    for (int i = 0, length = chars.length; i < length; i++) {
      int mask;
      switch (i % 5) {
      case 0:
        mask = 0x74;
        break;
      case 1:
        mask = 0x65;
        break;
      case 2:
        mask = 0x03;
        break;
      case 3:
        mask = 0x7f;
        break;
      default:
        mask = 0x56;
      }
      chars[i] ^= mask;
    }
    return new String(chars);
  }
}

package com.lantelio.jintegra;

import java.lang.reflect.Field;

/**
 * A parameter of a vtable method, or a field of a struct: its COM type and how it is passed.
 */
final class Param {

    // flags
    static final int IN = 2;
    static final int OUT = 4;
    static final int OPTIONAL = 8;
    static final int RETVAL = 16;

    String name;
    int vt;
    int flags;
    Uuid assocUuid;
    Class assocClass;
    int assocKind;
    int[] fixedArrayDimensions;
    int arraySizeParamIndex = -1;
    Field field;

    /**
     * @param size the bytes the value takes in a parameter slot (not needed by the marshaller)
     */
    Param(String name, int vt, int flags, int size, Uuid assocUuid, Class assocClass) {
        this.name = name;
        this.vt = vt;
        this.flags = flags;
        this.assocUuid = assocUuid;
        this.assocClass = assocClass;
    }

    boolean isIn() {
        return (flags & IN) != 0;
    }

    // an optional parameter is left out of the call
    boolean isIgnored() {
        return (flags & OPTIONAL) != 0;
    }

    boolean isRetval() {
        return (flags & RETVAL) != 0;
    }

    // by reference: a VT_BYREF type, or an [out] parameter, which goes by pointer
    boolean isByRef() {
        return (vt & 0x4000) != 0 || (flags & OUT) != 0;
    }

    // a SAFEARRAY or a fixed array; a conformant array (sized by another parameter) is not one
    boolean isArray() {
        return (vt & 0x2000) != 0 || fixedArrayDimensions != null;
    }

    /** A proxy of assocClass for a reference to a COM object. */
    Object wrap(StdObjRef ref) {
        try {
            return assocClass.getConstructor(new Class[] {Object.class}).newInstance(new Object[] {ref});
        } catch (Exception e) {
            throw new RuntimeException(ErrorMessages.translate(ErrorMessages.CREATE_INSTANCE_EXCEPTION, e, assocClass));
        }
    }

    public String toString() {
        return name + ":" + vt;
    }
}

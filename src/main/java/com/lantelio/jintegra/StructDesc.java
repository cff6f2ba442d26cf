/*
 * Describes a Java class as a record for marshalling. forClass builds and caches one descriptor
 * per class, with a Param for each public non-static field that holds the field's VARTYPE, the
 * Field itself and its type as assocClass. A field whose type has no mapping stops the scan and
 * leaves fields null. getAlignment then takes the largest alignment that Marshaller gives any
 * field.
 */
package com.lantelio.jintegra;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.Hashtable;
import java.util.Vector;

/**
 * A Java class marshalled as a COM record: its public fields, in the order the class declares them.
 */
final class StructDesc {

    /**
     * Descriptors keyed by Class; only forClass fills this table, under its lock, so each class is
     * described once.
     */
    private static final Hashtable descs = new Hashtable();

    Class targetClass;
    Param[] fields;

    private StructDesc(Class targetClass) {
        this.targetClass = targetClass;
        Field[] declared = targetClass.getDeclaredFields();
        Vector params = new Vector();
        for (int i = 0; i < declared.length; i++) {
            int modifiers = declared[i].getModifiers();
            if (!Modifier.isPublic(modifiers) || Modifier.isStatic(modifiers)) {
                continue;
            }
            int vt = vtOf(declared[i].getType());
            if (vt == 0) {
                // This leaves fields null rather than empty, and getAlignment's null check then
                // gives 1.
                return; // a field of a type a record cannot hold
            }
            Param param = new Param(declared[i].getName(), vt, Param.IN, 0, null, declared[i].getType());
            param.field = declared[i];
            param.assocKind = vt == 36 ? 1 : 0;
            params.addElement(param);
        }
        fields = (Param[]) params.toArray(new Param[params.size()]);
    }

    private static int vtOf(Class type) {
        if (type.isArray()) {
            int vt = vtOf(type.getComponentType());
            // For example, String[] gives 8 | 0x2000 = 0x2008, and an element type that gives 0
            // makes the array give 0 too.
            return vt == 0 ? 0 : vt | 0x2000;
        }
        int vt = Variant.vtOfClass(type);
        if (vt != 9) { // a value type, not an object reached by reference
            return vt;
        }
        // Only classes that vtOfClass maps to 9 reach this line: interfaces and primitives give 0,
        // and any other class gives 36.
        return type.isPrimitive() || type.isInterface() ? 0 : 36;
    }

    static synchronized StructDesc forClass(Class type) {
        StructDesc desc = (StructDesc) descs.get(type);
        if (desc == null) {
            descs.put(type, desc = new StructDesc(type));
        }
        return desc;
    }

    static int alignmentOf(Class type) {
        return forClass(type).getAlignment();
    }

    /** The largest alignment of the fields. */
    int getAlignment() {
        int alignment = 1;
        for (int i = 0; fields != null && i < fields.length; i++) {
            alignment = Math.max(alignment, Marshaller.alignmentOf(fields[i]));
        }
        return alignment;
    }

    public String toString() {
        return targetClass.getName();
    }
}

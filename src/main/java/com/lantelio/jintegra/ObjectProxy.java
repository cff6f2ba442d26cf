package com.lantelio.jintegra;

import java.lang.reflect.Array;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Vector;

/**
 * A Java object as COM clients see it: its members by DISPID (IDispatch), its vtable interfaces,
 * the intermediaries that stand in for it on some interfaces, and its event sources.
 */
abstract class ObjectProxy {

    // IDispatch::Invoke flags
    static final int DISPATCH_METHOD = 1;
    static final int DISPATCH_PROPERTYGET = 2;
    static final int DISPATCH_PROPERTYPUT = 4;
    static final int DISPATCH_PROPERTYPUTREF = 8;
    // the DISPID of _NewEnum, which a For Each asks for
    static final int DISPID_NEWENUM = -4;

    // ms the last reference is kept before the object is released; 0 releases at once
    static long countZeroDelay = PropertyReader.getReleaseDelay();

    // the names of each class's members, a DISPID being the index of its name plus one
    private static final Hashtable memberNames = new Hashtable();

    Object target;
    Object owner;
    Hashtable connectionPoints = new Hashtable(); // Uuid -> DispatchTable
    long countZeroTime;
    private final Hashtable intermediaries = new Hashtable(); // Uuid -> Object
    private Object advisedObject;

    ObjectProxy(Object target, Object owner) {
        this.target = target;
        this.owner = owner;
    }

    abstract void releaseRefs(long count);

    /** Releases the last reference, held while the object had no client. */
    void release() {
        releaseRefs(1);
    }

    Object getTarget() {
        return target;
    }

    Object getThreadContext() {
        return owner;
    }

    /** The IID of the listener interface this object was advised with, as a client's sink. */
    void setAdvisedObject(Object iid) {
        advisedObject = iid;
    }

    /** Calls on iid go to the intermediary instead of the target. */
    void addIntermediary(Uuid iid, Object intermediary) {
        intermediaries.put(iid, intermediary);
    }

    /** Makes the description of iid known, if a generated class describes it. */
    void loadInterface(Uuid iid) {
        InterfaceDesc.forIid(iid);
    }

    // ---- vtable calls ----

    Object invokeMember(InterfaceDesc iface, int opnum, Object[] args) throws AutomationException {
        MemberDesc member = iface.getMember(opnum);
        Object on = intermediaries.get(iface.iid);
        if (on == null) {
            on = target;
        }
        try {
            return iface.methodOf(member).invoke(on, args);
        } catch (InvocationTargetException e) {
            throw AutomationException.fromThrowable(e.getTargetException());
        } catch (Exception e) {
            throw AutomationException.fromThrowable(e);
        }
    }

    // ---- IDispatch ----

    private static synchronized String[] namesOf(Class c) {
        String[] names = (String[]) memberNames.get(c);
        if (names == null) {
            Vector found = new Vector();
            Method[] methods = c.getMethods();
            for (int i = 0; i < methods.length; i++) {
                addName(found, methods[i].getName());
                String property = propertyName(methods[i].getName());
                if (property != null) {
                    addName(found, property);
                }
            }
            Field[] fields = c.getFields();
            for (int i = 0; i < fields.length; i++) {
                addName(found, fields[i].getName());
            }
            names = (String[]) found.toArray(new String[found.size()]);
            Arrays.sort(names);
            memberNames.put(c, names);
        }
        return names;
    }

    private static void addName(Vector names, String name) {
        name = name.toUpperCase();
        if (!names.contains(name)) {
            names.addElement(name);
        }
    }

    // the property a getter or setter stands for
    private static String propertyName(String method) {
        if ((method.startsWith("get") || method.startsWith("set")) && method.length() > 3) {
            return method.substring(3);
        }
        if (method.startsWith("is") && method.length() > 2) {
            return method.substring(2);
        }
        return null;
    }

    /** The DISPID of a member named in upper case, or -1. */
    int getIdOfName(String name) {
        int index = Arrays.binarySearch(namesOf(target.getClass()), name);
        return index < 0 ? -1 : index + 1;
    }

    /**
     * Calls the member dispId as the flags ask: a method, or a property get or put. By-ref arguments
     * get the values the member left in their holders.
     */
    Variant performIDispatchInvoke(int dispId, long wFlags, Variant[] args) throws AutomationException {
        if (dispId == DISPID_NEWENUM) {
            try {
                Variant enumeration = _CollectionProxy.wrapEnumeration(target);
                if (enumeration != null) {
                    return enumeration;
                }
            } catch (java.io.IOException e) {
                throw AutomationException.fromThrowable(e);
            }
        }
        String[] names = namesOf(target.getClass());
        if (dispId < 1 || dispId > names.length) {
            throw new AutomationException(0x80020003L);
        }
        String name = names[dispId - 1];
        Object[] values = new Object[args.length];
        for (int i = 0; i < args.length; i++) {
            values[i] = args[i] == null ? null : args[i].getVARIANT();
        }
        try {
            Method method = null;
            if ((wFlags & DISPATCH_METHOD) != 0) {
                method = findMethod(name, values);
            }
            if (method == null && (wFlags & DISPATCH_PROPERTYGET) != 0) {
                method = findMethod("GET" + name, values);
                if (method == null) {
                    method = findMethod("IS" + name, values);
                }
                if (method == null && values.length == 0) {
                    Field field = findField(name);
                    if (field != null) {
                        return result(field.get(target));
                    }
                }
            }
            if (method == null && (wFlags & (DISPATCH_PROPERTYPUT | DISPATCH_PROPERTYPUTREF)) != 0) {
                method = findMethod("SET" + name, values);
                if (method == null && values.length == 1) {
                    Field field = findField(name);
                    if (field != null) {
                        field.set(target, convert(values[0], field.getType()));
                        return null;
                    }
                }
            }
            if (method == null) {
                throw new AutomationException(0x80020003L);
            }
            Class[] types = method.getParameterTypes();
            Object[] call = new Object[values.length];
            for (int i = 0; i < values.length; i++) {
                call[i] = convert(values[i], types[i]);
            }
            Object result = method.invoke(target, call);
            // by-ref arguments: what the member left in a holder goes back to the caller
            for (int i = 0; i < values.length; i++) {
                if (call[i] != values[i] && types[i].isArray() && call[i] != null && Array.getLength(call[i]) == 1
                    && (values[i] == null || !values[i].getClass().isArray())) {
                    args[i].setVARIANT(Array.get(call[i], 0));
                }
            }
            return method.getReturnType() == Void.TYPE ? null : result(result);
        } catch (InvocationTargetException e) {
            throw AutomationException.fromThrowable(e.getTargetException());
        } catch (AutomationException e) {
            throw e;
        } catch (Exception e) {
            throw AutomationException.fromThrowable(e);
        }
    }

    // an Enumeration or an Iterator goes to COM as an IEnumVARIANT
    private static Variant result(Object value) {
        if (value instanceof Iterator) {
            value = new IteratorEnumeration((Iterator) value);
        }
        if (value instanceof Enumeration && !(value instanceof EnumerationWrapper)) {
            value = new EnumerationWrapper((Enumeration) value);
        }
        return new Variant(null, 12, value);
    }

    private Field findField(String name) {
        Field[] fields = target.getClass().getFields();
        for (int i = 0; i < fields.length; i++) {
            if (fields[i].getName().equalsIgnoreCase(name) && !Modifier.isStatic(fields[i].getModifiers())) {
                return fields[i];
            }
        }
        return null;
    }

    // a public method of the target named so (any case) whose parameters take the values
    private Method findMethod(String name, Object[] values) {
        Method found = null;
        Method[] methods = target.getClass().getMethods();
        for (int i = 0; i < methods.length && found == null; i++) {
            Class[] types = methods[i].getParameterTypes();
            if (methods[i].getName().equalsIgnoreCase(name) && types.length == values.length) {
                found = methods[i];
                for (int j = 0; j < types.length && found != null; j++) {
                    if (!accepts(types[j], values[j])) {
                        found = null;
                    }
                }
            }
        }
        return found;
    }

    private static boolean accepts(Class type, Object value) {
        if (value == null) {
            return !type.isPrimitive();
        }
        if (type.isArray() && !value.getClass().isArray()) {
            return accepts(type.getComponentType(), value);
        }
        if (type.isPrimitive()) {
            return value instanceof Number || value instanceof Boolean || value instanceof Character;
        }
        return type.isInstance(value) || value instanceof Number && Number.class.isAssignableFrom(type)
            || type == String.class || value.getClass().isArray() && type.isArray();
    }

    /** A COM value as a value of type: numbers of another width, text, arrays, by-ref holders. */
    static Object convert(Object value, Class type) {
        if (value == null || type.isInstance(value) && !type.isArray()) {
            return value;
        }
        if (type.isArray()) {
            if (value.getClass().isArray()) {
                return type.isInstance(value) ? value : Variant.coerceArray(value, type.getComponentType());
            }
            Object holder = Array.newInstance(type.getComponentType(), 1);
            Array.set(holder, 0, convert(value, type.getComponentType()));
            return holder;
        }
        if (type == String.class) {
            return value.toString();
        }
        return Variant.convert(value, type);
    }

    // ---- events ----

    /** The class registered for an event IID: a listener interface or its generated proxy; else null. */
    static String interfaceName(Uuid iid) {
        InterfaceDesc desc = InterfaceDesc.forIid(iid);
        return desc == null ? null : desc.targetClass.getName();
    }

    /** The sink class named so: a generated proxy (a Dispatch) of a listener interface; else null. */
    Class findListenerClass(String name) {
        try {
            Class c = Class.forName(name);
            return Dispatch.class.isAssignableFrom(c) ? c : null;
        } catch (Exception e) {
            return null;
        }
    }

    /** The listener interface that a sink class implements, or null. */
    Object listenerInfo(Class sinkClass) {
        return sinkClass == null ? null : sinkClass.getInterfaces()[0];
    }

    /** The target's method that adds a listener of the interface named so (or of info, the interface itself). */
    Method findAddListenerMethod(String name, Object info) {
        Method[] methods = target.getClass().getMethods();
        for (int i = 0; i < methods.length; i++) {
            Class[] types = methods[i].getParameterTypes();
            if (types.length == 1 && methods[i].getName().startsWith("add")
                && (types[0] == info || name != null && types[0].getName().equals(name))) {
                return methods[i];
            }
        }
        return null;
    }

    /** The method that removes a listener that add adds. */
    Method findRemoveListenerMethod(Method add) {
        if (add == null) {
            return null;
        }
        try {
            return target.getClass().getMethod("remove" + add.getName().substring(3), add.getParameterTypes());
        } catch (NoSuchMethodException e) {
            return null;
        }
    }
}

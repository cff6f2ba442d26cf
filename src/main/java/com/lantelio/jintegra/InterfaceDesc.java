package com.lantelio.jintegra;

import java.io.IOException;
import java.lang.reflect.Method;
import java.util.Hashtable;

/**
 * The description of a COM interface: the Java type that implements it and its vtable methods.
 * Descriptions are registered under their IIDs by the classes that make them.
 */
final class InterfaceDesc {

    // an interface derived from IDispatch: its own methods follow IDispatch's seven
    static final int DISPATCH_DERIVED = 7;

    static Hashtable interfaceDescs = new Hashtable(); // Uuid -> InterfaceDesc

    Uuid iid;
    Class targetClass;
    Object typeInfo;
    int kind;
    MemberDesc[] members;

    static {
        // IDispatch itself: its calls go to the built-in IDispatch of the object
        interfaceDescs.put(IidConstants.IID_IDISPATCH,
            new InterfaceDesc(IidConstants.IID_IDISPATCH, Object.class, null, DISPATCH_DERIVED, null));
        // IEnumVARIANT: Next(celt, rgVar, pCeltFetched), served by EnumerationWrapper; the caller passes a
        // holder for the result after the arguments
        Param elements = new Param("rgVar", 12 | 0x4000, Param.OUT, 0, null, Object.class);
        elements.arraySizeParamIndex = 0;
        interfaceDescs.put(IidConstants.IID_IENUM_VARIANT, new InterfaceDesc(IidConstants.IID_IENUM_VARIANT,
            EnumerationWrapper.class, null, 0, new MemberDesc[] {new MemberDesc("Next",
                new Class[] {Integer.TYPE, Object[][].class, int[].class},
                new Param[] {new Param("celt", 19, Param.IN, 0, null, null), elements,
                    new Param("pCeltFetched", 19 | 0x4000, Param.OUT, 0, null, null),
                    new Param("result", 3, Param.OUT | Param.RETVAL, 0, null, null)})}));
    }

    InterfaceDesc(Uuid iid, Class targetClass, Object typeInfo, int kind, MemberDesc[] members) {
        this.iid = iid;
        this.targetClass = targetClass;
        this.typeInfo = typeInfo;
        this.kind = kind;
        this.members = members;
    }

    /**
     * The Java method of targetClass that serves a member: the one of its name, else the one whose
     * parameter count and return type fit the member's description.
     */
    Method methodOf(MemberDesc member) {
        if (member.method != null) {
            return member.method;
        }
        Method[] methods = targetClass.getMethods();
        Method fitting = null;
        for (int i = 0; i < methods.length; i++) {
            if (methods[i].getParameterTypes().length != member.params.length - 1) {
                continue;
            }
            if (methods[i].getName().equalsIgnoreCase(member.name)) {
                return methods[i];
            }
            if (fitting == null && returns(methods[i].getReturnType(), member.params[member.params.length - 1])) {
                fitting = methods[i];
            }
        }
        return fitting;
    }

    private static boolean returns(Class type, Param result) {
        switch (result.vt & 0xFFF) {
        case 24: // VT_VOID
            return type == Void.TYPE;
        case 2: case 3: case 16: case 17: case 18: case 19: case 22: case 23:
            return type.isPrimitive() && type != Void.TYPE && type != Boolean.TYPE;
        case 9: case 13: // VT_DISPATCH, VT_UNKNOWN
            return !type.isPrimitive() && !Object.class.equals(type);
        default:
            return type == Object.class;
        }
    }

    /** Names the IID after the Java type it describes, in the runtime's log. */
    static void registerIid(Uuid iid) {
        InterfaceDesc desc = forIid(iid);
        if (desc != null) {
            IidConstants.uuidsToNames.put(iid, desc.targetClass.getName());
        }
    }

    /** The description of iid, or null. */
    static InterfaceDesc forIid(Uuid iid) {
        return (InterfaceDesc) interfaceDescs.get(iid);
    }

    static MemberDesc getMemberDesc(Uuid iid, int methodIndex) {
        InterfaceDesc desc = forIid(iid);
        if (desc == null) {
            throw new RuntimeException(ErrorMessages.translate(ErrorMessages.INTERFACE_IS_NULL, iid));
        }
        return desc.getMember(methodIndex);
    }

    /** A client proxy for a reference to a remote object on iid. */
    static Object createProxy(StdObjRef ref, Uuid iid) throws IOException {
        if (iid != null && iid.equals(IidConstants.IID_IENUM_VARIANT)) {
            return new VariantEnumeration(ref);
        }
        return new Dispatch(ref, (iid == null ? IidConstants.IID_IDISPATCH : iid).toString());
    }

    /** The member that serves opnum. */
    MemberDesc getMember(int opnum) {
        return members[opnum - (kind == DISPATCH_DERIVED ? 7 : 3)];
    }

    public String toString() {
        return targetClass.getName() + " " + iid;
    }
}

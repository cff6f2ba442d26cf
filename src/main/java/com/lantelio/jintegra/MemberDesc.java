package com.lantelio.jintegra;

import java.lang.reflect.Method;

/**
 * One method of a vtable interface: its parameters, the last of them the return value, and the
 * Java method that serves it.
 */
final class MemberDesc {

    String name;
    Class[] paramTypes;
    Param[] params;
    Method method;

    MemberDesc(String name, Class[] paramTypes, Param[] params) {
        this.name = name;
        this.paramTypes = paramTypes;
        this.params = params;
    }

    public String toString() {
        return name + "/" + params.length;
    }
}

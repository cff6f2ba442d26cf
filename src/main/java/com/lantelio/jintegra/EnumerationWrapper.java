package com.lantelio.jintegra;

import java.util.Enumeration;

/**
 * A Java Enumeration handed to COM clients as an IEnumVARIANT (described in InterfaceDesc).
 */
final class EnumerationWrapper implements Enumeration {

    private final Enumeration enumeration;

    EnumerationWrapper(Enumeration enumeration) {
        this.enumeration = enumeration;
    }

    public boolean hasMoreElements() {
        return enumeration.hasMoreElements();
    }

    public Object nextElement() {
        return enumeration.nextElement();
    }

    /**
     * IEnumVARIANT::Next: up to celt elements into rgVar[0] and their count into pCeltFetched[0].
     * @return S_OK (0), or S_FALSE (1) when fewer than celt were left
     */
    public int next(int celt, Object[][] rgVar, int[] pCeltFetched) {
        Object[] elements = new Object[celt];
        int count = 0;
        while (count < celt && enumeration.hasMoreElements()) {
            elements[count++] = enumeration.nextElement();
        }
        rgVar[0] = elements;
        pCeltFetched[0] = count;
        return count == celt ? 0 : 1;
    }
}

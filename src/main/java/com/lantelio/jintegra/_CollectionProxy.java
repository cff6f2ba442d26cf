/*
 * Dispatch subclass whose static setup builds a five-member interface description for the
 * collection IID and registers it in InterfaceDesc's shared tables. Because this happens during
 * class initialization, the description becomes available once the class is loaded.
 * findCollectionable tries each known Collectionable implementation in order. wrapEnumeration uses
 * the first match to produce an enumeration and returns it inside a Variant holding an
 * EnumerationWrapper.
 */
package com.lantelio.jintegra;

import java.io.IOException;
import java.util.Enumeration;

public class _CollectionProxy extends Dispatch {

    /**
     * Order matters: the Vector collector is tried before the List collector, and the first one
     * whose canHandle accepts the object wins.
     */
    private static final String[] implementationClassNames = {
        JavaUtilVectorCollector.class.getName(),
        JavaUtilListCollector.class.getName()
    };

    public static final Class targetClass = Collectionable.class;
    /**
     * Static field initializers run in textual order, so this descriptor exists before the static
     * block below registers it.
     */
    static InterfaceDesc collectionDesc = new InterfaceDesc(IidConstants.IID_VB_COLLECTION, Collectionable.class, null, InterfaceDesc.DISPATCH_DERIVED, new MemberDesc[]{new MemberDesc(decodeString(""), new Class[]{Object[].class}, new Param[]{new Param(decodeString(""), 16396, Param.IN, 8, null, null), new Param(decodeString(""), 12, Param.OUT | Param.RETVAL, 8, null, null)}), new MemberDesc(decodeString(""), new Class[]{Object[].class, Object[].class, Object[].class, Object[].class}, new Param[]{new Param(decodeString(""), 16396, Param.IN, 8, null, null), new Param(decodeString(""), 16396, Param.IN | Param.OPTIONAL, 8, null, null), new Param(decodeString(""), 16396, Param.IN | Param.OPTIONAL, 8, null, null), new Param(decodeString(""), 16396, Param.IN | Param.OPTIONAL, 8, null, null), new Param("", 24, 8, -842150451, null, null)}), new MemberDesc(decodeString(""), new Class[]{}, new Param[]{new Param(decodeString(""), 3, Param.OUT | Param.RETVAL, 8, null, null)}), new MemberDesc(decodeString(""), new Class[]{Object[].class}, new Param[]{new Param(decodeString(""), 16396, Param.IN, 8, null, null), new Param("", 24, 8, -842150451, null, null)}), new MemberDesc(decodeString(""), new Class[]{}, new Param[]{new Param(decodeString(""), 13, Param.OUT | Param.RETVAL, 8, null, null)})});

    static {
        // Registers the descriptor under its iid and then registers the iid itself. Both steps run
        // once, when the class is initialized.
        InterfaceDesc.interfaceDescs.put(collectionDesc.iid, collectionDesc);
        InterfaceDesc.registerIid(collectionDesc.iid);
    }

    // Returns the first known Collectionable implementation that can handle the given object.
    static Collectionable findCollectionable(Object pCollection) {
        for (int i = 0; i < implementationClassNames.length; i++) {
            try {
                // Creates a fresh instance through its no-argument constructor on every call. Any
                // Throwable, from loading, instantiation, the cast or canHandle, just moves on to
                // the next class. If no class matches, the method returns null.
                Collectionable result = (Collectionable) Class.forName(implementationClassNames[i]).newInstance();
                if (result.canHandle(pCollection)) {
                    return result;
                }
            } catch (Throwable e) {
            }
        }
        return null;
    }

    static Variant wrapEnumeration(Object pCollection) throws IOException {
        Collectionable collectionable = findCollectionable(pCollection);
        if (collectionable != null) {
            // The enumeration comes from the chosen Collectionable, not directly from pCollection.
            Enumeration iter = collectionable._NewEnum();
            Log.log(3, decodeString("") + pCollection + decodeString("") + iter);
            return new Variant(decodeString(""), 9, new EnumerationWrapper(iter));
        } else {
            // Returns null when no implementation accepts the object, so callers must check before
            // using the result.
            return null;
        }
    }

    protected String getJintegraVersion() {
        return ErrorMessages.CONFIG_VERSION;
    }

    // Decodes an obfuscated string literal.
    private static String decodeString(String string) {
        // XORs each character with one of five keys chosen by its position modulo 5, so applying
        // it twice returns the original text.
        char[] chars = string.toCharArray();
        int charsLength = chars.length;
        for (int charctr = 0; charctr < charsLength; charctr++) {
            int key;
            switch (charctr % 5) {
                case 0:
                    key = 55;
                    break;
                case 1:
                    key = 30;
                    break;
                case 2:
                    key = 127;
                    break;
                case 3:
                    key = 30;
                    break;
                default:
                    key = 3;
                    break;
            }
            chars[charctr] = (char) (chars[charctr] ^ key);
        }
        return new String(chars);
    }
}

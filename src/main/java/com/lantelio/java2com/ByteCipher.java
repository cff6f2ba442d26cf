/*
 * Wraps the JDK's MD5 digest. init() must run before update or digest, because the field stays
 * null until then.
 */
package com.lantelio.java2com;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * A 16-byte message digest: the JDK's MD5.
 */
class ByteCipher {

    private MessageDigest digest;

    void init() {
        try {
            digest = MessageDigest.getInstance("MD5");
        } catch (NoSuchAlgorithmException ex) {
            // A missing algorithm is rethrown unchecked, with the original exception's text.
            throw new IllegalStateException(ex.toString());
        }
    }

    void update(byte[] data, int length) {
        digest.update(data, 0, length);
    }

    byte[] digest() {
        return digest.digest();
    }
}

package com.dorrotor.license.Acme.Crypto;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * A hash (MD5, the JDK's): bytes are added, d() gives the digest.
 */
public class i {

    private final MessageDigest digest;

    public i() {
        try {
            digest = MessageDigest.getInstance("MD5");
        } catch (NoSuchAlgorithmException e) {
            throw new RuntimeException(e.getMessage());
        }
    }

    public void d(byte[] data, int off, int len) {
        digest.update(data, off, len);
    }

    public byte[] d() {
        return digest.digest();
    }
}

package com.dorrotor.license.Acme.Crypto;

/**
 * A text hash (MD5): text is added, toString gives the digest in hex.
 */
public class h {

    private final i hash = new i();

    public h() {
    }

    public void d(String text) {
        byte[] bytes = text.getBytes();
        hash.d(bytes, 0, bytes.length);
    }

    public String toString() {
        byte[] digest = hash.d();
        StringBuffer hex = new StringBuffer();
        for (int n = 0; n < digest.length; n++) {
            hex.append(Character.forDigit(digest[n] >> 4 & 0xF, 16)).append(Character.forDigit(digest[n] & 0xF, 16));
        }
        return hex.toString();
    }
}

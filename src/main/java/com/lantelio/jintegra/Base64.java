package com.lantelio.jintegra;

/**
 * Base64 text of a marshalled reference.
 */
final class Base64 {

    static String encode(byte[] data) {
        return java.util.Base64.getEncoder().encodeToString(data);
    }
}

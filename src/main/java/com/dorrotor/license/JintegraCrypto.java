package com.dorrotor.license;

import com.dorrotor.license.Acme.Crypto.a;
import com.dorrotor.license.Acme.Crypto.f;

/**
 * Decrypts the texts of a licence file: Base64, then the stream cipher under a key made from the seed.
 */
class JintegraCrypto {

    private final String seed;

    JintegraCrypto(String seed) {
        this.seed = seed;
    }

    String decrypt(String text) {
        byte[] data = a.b(text);
        byte[] clear = new byte[data.length];
        new f(seed).d(data, 0, clear, 0, data.length);
        return new String(clear);
    }
}

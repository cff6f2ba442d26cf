/*
 * RC4: the constructor builds the permutation from the key's bytes in the platform charset, and c
 * XORs the generated key stream into the output. The indexes restart at zero on every call, but
 * the permutation keeps the changes of earlier calls, so decrypting needs a new instance made with
 * the same key.
 */
package com.dorrotor.license.Acme.Crypto;

/**
 * A stream cipher (RC4) keyed by a text: c encrypts, d decrypts, each from a fresh key stream.
 */
public class f {

    private final int[] state = new int[256];

    public f(String key) {
        byte[] k = key.getBytes();
        for (int n = 0; n < 256; n++) {
            state[n] = n;
        }
        // An empty key skips this loop and leaves the identity permutation.
        for (int n = 0, j = 0; n < 256 && k.length > 0; n++) {
            // The mask turns a signed key byte, say -1, into 255 and keeps j within 0..255.
            j = (j + state[n] + (k[n % k.length] & 0xFF)) & 0xFF;
            int t = state[n];
            state[n] = state[j];
            state[j] = t;
        }
    }

    public void c(byte[] in, int inOff, byte[] out, int outOff, int len) {
        for (int n = 0, x = 0, y = 0; n < len; n++) {
            x = (x + 1) & 0xFF;
            y = (y + state[x]) & 0xFF;
            int t = state[x];
            state[x] = state[y];
            state[y] = t;
            out[outOff + n] = (byte) (in[inOff + n] ^ state[(state[x] + state[y]) & 0xFF]);
        }
    }

    public void d(byte[] in, int inOff, byte[] out, int outOff, int len) {
        // XOR undoes itself, so decrypting is the same operation as encrypting.
        c(in, inOff, out, outOff, len);
    }
}

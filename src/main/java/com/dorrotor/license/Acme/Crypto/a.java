/*
 * Compresses, expands and Base64-decodes byte arrays for the licence data. Each call creates its
 * own Deflater or Inflater and ends it before returning, so calls share no state and may run in
 * any order.
 */
package com.dorrotor.license.Acme.Crypto;

import java.io.ByteArrayOutputStream;
import java.util.zip.DataFormatException;
import java.util.zip.Deflater;
import java.util.zip.Inflater;

/**
 * Byte transforms of the licence data: c compresses, a expands, b reads Base64 text.
 */
public class a {

    public static byte[] c(byte[] data) {
        Deflater deflater = new Deflater();
        deflater.setInput(data);
        // finish() marks the input as complete; without it deflate keeps waiting for more input,
        // finished() never turns true and the loop never ends.
        deflater.finish();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] chunk = new byte[1024];
        while (!deflater.finished()) {
            out.write(chunk, 0, deflater.deflate(chunk));
        }
        // end() frees the deflater's native memory at once rather than at garbage collection.
        deflater.end();
        return out.toByteArray();
    }

    public static byte[] a(byte[] data) {
        Inflater inflater = new Inflater();
        inflater.setInput(data);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] chunk = new byte[1024];
        try {
            // The needsInput test stops the loop on truncated data, which then returns the bytes
            // expanded so far without an error.
            while (!inflater.finished() && !inflater.needsInput()) {
                out.write(chunk, 0, inflater.inflate(chunk));
            }
        } catch (DataFormatException e) {
            // The checked format error becomes an unchecked IllegalArgumentException that keeps
            // the same message.
            throw new IllegalArgumentException(e.getMessage());
        } finally {
            inflater.end();
        }
        return out.toByteArray();
    }

    public static byte[] b(String text) {
        // The MIME decoder skips line breaks and any other characters outside the Base64 alphabet.
        return java.util.Base64.getMimeDecoder().decode(text);
    }
}

/*
 * IOException subclass that carries a remote reference id and can be marshalled to and from an NDR
 * stream. writeTo emits a header string, then zero-valued int, short and byte fields around refId,
 * then ends the stream. The MarshalInput constructor reads the header and the same leading fields
 * in the same order, keeping only refId.
 */
package com.lantelio.jintegra;

import java.io.IOException;

final class MarshalledRefException extends IOException {

    private long refId;

    long getRefId() {
        return refId;
    }

    MarshalledRefException(long refId) {
        this.refId = refId;
    }

    /**
     * The field order here must match what the MarshalInput constructor reads, or refId is read
     * from the wrong position.
     */
    void writeTo(NdrWriter out) throws IOException {
        out.writeString(decodeString(""));
        out.writeUnsignedInt(0, decodeString(""), decodeString(""));
        out.writeShortTagged(0, decodeString(""), decodeString(""));
        out.writeByteTagged(0, decodeString(""), decodeString(""));
        out.writeByteTagged(0, decodeString(""), decodeString(""));
        out.writeUnsignedInt(refId, decodeString(""), decodeString(""));
        out.writeUnsignedInt(0, decodeString(""), decodeString(""));
        out.end();
    }

    MarshalledRefException(MarshalInput in) throws IOException {
        in.readHeader(decodeString(""));
        in.readUInt(decodeString(""), decodeString(""));
        in.readUShort(decodeString(""), decodeString(""));
        in.readUByte(decodeString(""), decodeString(""));
        in.readUByte(decodeString(""), decodeString(""));
        // refId is the fifth value after the header. The four values before it are read only to
        // advance the stream and are discarded.
        refId = in.readUInt(decodeString(""), decodeString(""));
        in.end();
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
                    key = 37;
                    break;
                case 1:
                    key = 107;
                    break;
                case 2:
                    key = 5;
                    break;
                case 3:
                    key = 30;
                    break;
                default:
                    key = 57;
                    break;
            }
            chars[charctr] = (char) (chars[charctr] ^ key);
        }
        return new String(chars);
    }
}

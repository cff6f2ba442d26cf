/*
 * Checks NTLMAuthenticate against NTLMv2 responses computed here and against fixed NTLMv1
 * responses. For each v2 case, ntlmV2Response builds the answer the way a client does, from the
 * challenge that the same object's negotiate() returned. That answer is then handed back to that
 * object's authenticate. The constructor string keeps everything after the user's colon as the
 * password, so "s3cret:x" is accepted and "s3cret" is refused. User and domain are expected to
 * match regardless of case.
 */
package com.lantelio.jintegra;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

import org.bouncycastle.crypto.digests.MD4Digest;
import org.junit.Test;

public class NTLMAuthenticateTest {

    // an NTLMv2 response as a client makes it: NTProofStr, then the blob
    private static byte[] ntlmV2Response(String password, String user, String domain, byte[] challenge)
            throws Exception {
        byte[] unicodePassword = password.getBytes(StandardCharsets.UTF_16LE);
        MD4Digest md4 = new MD4Digest();
        md4.update(unicodePassword, 0, unicodePassword.length);
        byte[] ntHash = new byte[16];
        // The NT hash is the 16-byte MD4 digest of the UTF-16LE password.
        md4.doFinal(ntHash, 0);
        Mac mac = Mac.getInstance("HmacMD5");
        mac.init(new SecretKeySpec(ntHash, "HmacMD5"));
        // The second key is HMAC-MD5, keyed with the NT hash, over the upper-cased user followed
        // by the domain as given.
        mac.init(new SecretKeySpec(mac.doFinal((user.toUpperCase() + domain).getBytes(StandardCharsets.UTF_16LE)),
                "HmacMD5"));
        byte[] blob = { 1, 1, 0, 0, 0, 0, 0, 0, 9, 8, 7, 6, 5, 4, 3, 2, 0x11, 0x22, 0x33, 0x44, 0x55, 0x66, 0x77,
                (byte) 0x88, 0, 0, 0, 0, 0, 0, 0, 0 };
        mac.update(challenge);
        // NTProofStr is HMAC-MD5 over the challenge and then the blob. copyOf widens it to 16 plus
        // the blob's length so the blob can follow at offset 16.
        byte[] response = Arrays.copyOf(mac.doFinal(blob), 16 + blob.length);
        System.arraycopy(blob, 0, response, 16, blob.length);
        return response;
    }

    @Test
    public void ntlmV2ResponseProvesThePassword() throws Exception {
        NTLMAuthenticate right = new NTLMAuthenticate("LAB\\alice:s3cret:x");
        assertTrue(right.authenticate("lab", "Alice", ntlmV2Response("s3cret:x", "Alice", "lab", right.negotiate()),
                new byte[24]));

        NTLMAuthenticate wrong = new NTLMAuthenticate("LAB\\alice:s3cret:x");
        assertFalse(wrong.authenticate("lab", "Alice", ntlmV2Response("s3cret", "Alice", "lab", wrong.negotiate()),
                new byte[24]));
    }

    private static byte[] hex(String digits) {
        // The leading 01 keeps leading zero digits and stops BigInteger from adding or dropping a
        // sign byte, so dropping the first byte leaves exactly digits.length()/2 bytes. For
        // example, "00ff" becomes 01 00 ff and then 00 ff.
        return Arrays.copyOfRange(new BigInteger("01" + digits, 16).toByteArray(), 1, 1 + digits.length() / 2);
    }

    @Test
    public void ntlmV1ResponsesOfTheSpecificationAreAccepted() throws Exception {
        // MS-NLMP 4.2.2 and 4.2.3: the responses for "Password" to the challenge 0123456789abcdef
        NTLMAuthenticate auth = new NTLMAuthenticate("Domain\\User:Password");
        // Setting the field directly replaces the challenge negotiate() would make, so the fixed
        // responses can match.
        auth.challenge = hex("0123456789abcdef");
        assertTrue(auth.authenticate("Domain", "User", hex("67c43011f30298a2ad35ece64f16331c44bdbed927841f94"),
                hex("98def7b87f88aa5dafe2df779688a172def11c7d5ccdef13")));
        assertTrue(auth.authenticate("Domain", "User", hex("7537f803ae367128ca458204bde7caf81e97ed2683267232"),
                hex("aaaaaaaaaaaaaaaa00000000000000000000000000000000")));
        // This mixes the two accepted pairs: the second call's first response with the first
        // call's second response, which must be refused.
        assertFalse(auth.authenticate("Domain", "User", hex("7537f803ae367128ca458204bde7caf81e97ed2683267232"),
                hex("98def7b87f88aa5dafe2df779688a172def11c7d5ccdef13")));
    }
}

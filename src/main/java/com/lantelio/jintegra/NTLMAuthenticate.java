package com.lantelio.jintegra;

import java.io.IOException;
import java.net.InetAddress;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

import org.bouncycastle.crypto.digests.MD4Digest;

/**
 * Server side of NTLM authentication (MS-NLMP) for the RPC listener: the server challenge of a
 * bind_ack, then the check of the NTLMv2 or NTLMv1 response of an auth3's AUTHENTICATE.
 * The one account it accepts comes from the credentials setting, in the plain form
 * <code>[domain\]user:password</code>.
 */
final class NTLMAuthenticate {

    private static final SecureRandom random = new SecureRandom();

    private final String domain;
    private final String user;
    private final byte[] ntHash;
    private final String serverName;
    byte[] challenge;

    NTLMAuthenticate(String credentials) throws IOException {
        int colon = credentials.indexOf(':');
        if (colon < 0) {
            throw new IllegalArgumentException("credentials: [domain\\]user:password");
        }
        int slash = credentials.lastIndexOf('\\', colon);
        domain = slash < 0 ? null : credentials.substring(0, slash);
        user = credentials.substring(slash + 1, colon);
        // NTOWFv1: MD4 of the UTF-16LE password
        byte[] password = credentials.substring(colon + 1).getBytes(StandardCharsets.UTF_16LE);
        MD4Digest md4 = new MD4Digest();
        md4.update(password, 0, password.length);
        ntHash = new byte[16];
        md4.doFinal(ntHash, 0);
        serverName = domain != null ? domain : InetAddress.getLocalHost().getHostName();
    }

    byte[] negotiate() {
        challenge = new byte[8];
        random.nextBytes(challenge);
        return challenge.clone();
    }

    String getServerName() {
        return serverName;
    }

    boolean authenticate(String domain, String user, byte[] ntResponse, byte[] lmResponse) {
        if (challenge == null || ntResponse == null || !this.user.equalsIgnoreCase(user)
                || this.domain != null && !this.domain.equalsIgnoreCase(domain)) {
            return false;
        }
        try {
            if (ntResponse.length > 24) {
                // NTLMv2: NTProofStr = HMAC-MD5(NTOWFv2, server challenge + blob), then the blob
                String userDomain = user.toUpperCase() + (domain == null ? "" : domain);
                byte[] ntowf2 = hmacMd5(ntHash, userDomain.getBytes(StandardCharsets.UTF_16LE));
                byte[] blob = Arrays.copyOfRange(ntResponse, 16, ntResponse.length);
                byte[] proof = hmacMd5(ntowf2, concat(challenge, blob));
                return Arrays.equals(proof, Arrays.copyOf(ntResponse, 16));
            }
            if (ntResponse.length != 24) {
                return false;
            }
            // NTLMv1; with extended session security the LM response is the client challenge and zeros
            byte[] signed = challenge;
            if (lmResponse != null && lmResponse.length == 24
                    && Arrays.equals(Arrays.copyOfRange(lmResponse, 8, 24), new byte[16])) {
                byte[] sessionChallenge = concat(challenge, Arrays.copyOf(lmResponse, 8));
                signed = Arrays.copyOf(MessageDigest.getInstance("MD5").digest(sessionChallenge), 8);
            }
            byte[] key = Arrays.copyOf(ntHash, 21);
            return Arrays.equals(ntResponse, concat(concat(des(key, 0, signed), des(key, 7, signed)),
                    des(key, 14, signed)));
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }

    void close() {
        challenge = null;
    }

    private static byte[] hmacMd5(byte[] key, byte[] data) throws GeneralSecurityException {
        Mac mac = Mac.getInstance("HmacMD5");
        mac.init(new SecretKeySpec(key, "HmacMD5"));
        return mac.doFinal(data);
    }

    // DES of the data under the 7 key bytes from offset, spread over 8 bytes (the low bit is parity)
    private static byte[] des(byte[] key7, int offset, byte[] data) throws GeneralSecurityException {
        long bits = 0;
        for (int i = 0; i < 7; i++) {
            bits = bits << 8 | (key7[offset + i] & 0xff);
        }
        byte[] key = new byte[8];
        for (int i = 0; i < 8; i++) {
            key[i] = (byte) (bits >>> (49 - 7 * i) << 1);
        }
        Cipher cipher = Cipher.getInstance("DES/ECB/NoPadding");
        cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key, "DES"));
        return cipher.doFinal(data);
    }

    private static byte[] concat(byte[] a, byte[] b) {
        byte[] joined = Arrays.copyOf(a, a.length + b.length);
        System.arraycopy(b, 0, joined, a.length, b.length);
        return joined;
    }
}

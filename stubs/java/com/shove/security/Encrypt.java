// Stand-in for the com.shove.security password-encryption library (not served by any registry).
// Written from its callers: encrypt3DES(plain, key) -> Base64 of DESede/ECB/PKCS5Padding ciphertext.
package com.shove.security;

import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public class Encrypt {

    /** The 24 key bytes are the first 24 bytes of the SHA-256 digest of key. */
    public static String encrypt3DES(String plain, String key) {
        try {
            byte[] k = Arrays.copyOf(MessageDigest.getInstance("SHA-256").digest(key.getBytes("UTF-8")), 24);
            Cipher cipher = Cipher.getInstance("DESede/ECB/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(k, "DESede"));
            return Base64.getEncoder().encodeToString(cipher.doFinal(plain.getBytes("UTF-8")));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}

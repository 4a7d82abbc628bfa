package com.zalmevex.commons.utils;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

/**
 * Stand-in for the maker's commons library: the request "secret" cipher. Plain DES/ECB/PKCS5Padding,
 * the key being the first 8 bytes of {@link #encryptKey} in UTF-8; the replacement server decrypts
 * the same way.
 */
public class DES {
    public static String encryptKey;

    public static byte[] encrypt(byte[] data) {
        try {
            Cipher cipher = Cipher.getInstance("DES/ECB/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE, SecretKeyFactory.getInstance("DES")
                    .generateSecret(new DESKeySpec(encryptKey.getBytes(StandardCharsets.UTF_8))));
            return cipher.doFinal(data);
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }
}

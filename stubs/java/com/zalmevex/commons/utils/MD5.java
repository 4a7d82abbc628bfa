package com.zalmevex.commons.utils;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Stand-in for the maker's commons library: MD5 of a UTF-8 string as 32 lower-case hex digits.
 */
public class MD5 {
    private static final MD5 INSTANCE = new MD5();

    public static MD5 getDefaultInstance() {
        return INSTANCE;
    }

    public String md5(String text) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8))) {
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}

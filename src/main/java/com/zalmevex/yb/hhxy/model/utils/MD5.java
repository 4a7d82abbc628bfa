package com.zalmevex.yb.hhxy.model.utils;

import java.security.MessageDigest;

public class MD5 {
    private static final MD5 INSTANCE = new MD5();

    public static MD5 getDefaultInstance() {
        return INSTANCE;
    }

    /**
     * Lower-case hex MD5 of the UTF-8 bytes.
     */
    public String MD5Encode(String text) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"))) {
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }
}

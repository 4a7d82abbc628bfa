package com.zalmevex.yb.hhxy.model.utils;

/**
 * The app's name for the same helper in com.zalmevex.commons.utils, with the method name its callers use.
 */
public class MD5 extends com.zalmevex.commons.utils.MD5 {
    private static final MD5 INSTANCE = new MD5();

    public static MD5 getDefaultInstance() {
        return INSTANCE;
    }

    /**
     * Lower-case hex MD5 of the UTF-8 bytes.
     */
    public String MD5Encode(String text) {
        return md5(text);
    }
}

/*
 * Checks a mobile number and an email address against regular expressions; null input gives false.
 */
package com.zalmevex.yb.hhxy.model.utils;

import java.util.regex.Pattern;

public class ValidatorUtils {

    /**
     * An 11-digit mainland mobile number, starting with 13-19.
     */
    public static boolean isMobile(String mobile) {
        return mobile != null && Pattern.matches("^1[3-9]\\d{9}$", mobile);
    }

    public static boolean isEmail(String email) {
        return email != null && Pattern.matches("^[\\w.+-]+@[\\w-]+(\\.[\\w-]+)+$", email);
    }
}

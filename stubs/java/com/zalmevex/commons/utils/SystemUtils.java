package com.zalmevex.commons.utils;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * Stand-in for the maker's commons library: the installed app's version code.
 */
public class SystemUtils {
    public static int getVersionCode(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }
}

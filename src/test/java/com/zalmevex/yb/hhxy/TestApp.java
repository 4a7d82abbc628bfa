package com.zalmevex.yb.hhxy;

import com.facebook.soloader.SoLoader;
import com.zalmevex.yb.hhxy.model.utils.SysApplication;

/**
 * The application Robolectric creates (robolectric.properties): the app's own one, with Fresco's SoLoader
 * put in test mode first (under Robolectric nativeLibraryDir is null and SoLoader.init would throw).
 */
public class TestApp extends SysApplication {
    @Override
    public void onCreate() {
        SoLoader.setInTestMode();
        super.onCreate();
    }
}

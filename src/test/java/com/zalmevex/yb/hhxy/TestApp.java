package com.zalmevex.yb.hhxy;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.core.ImagePipelineConfig;
import com.facebook.soloader.SoLoader;
import com.zalmevex.yb.hhxy.model.utils.SysApplication;

/**
 * The application Robolectric creates (robolectric.properties): the app's own one, with Fresco's SoLoader
 * put in test mode first (under Robolectric nativeLibraryDir is null and SoLoader.init would throw), and
 * Fresco started again without its native code (the JVM can't load its native memory for decoding).
 */
public class TestApp extends SysApplication {
    @Override
    public void onCreate() {
        SoLoader.setInTestMode();
        super.onCreate();
        Fresco.shutDown();
        Fresco.initialize(this, ImagePipelineConfig.newBuilder(this).experiment().setNativeCodeDisabled(true).build());
    }
}

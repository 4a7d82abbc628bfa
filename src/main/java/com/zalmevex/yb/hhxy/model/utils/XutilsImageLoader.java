/*
 * Builds xUtils ImageOptions for several display styles and binds remote images into ImageViews
 * through x.image(). One lazily created shared instance holds three option fields. The default and
 * small styles are built on first use and then reused, while the round style is rebuilt on every
 * call. Callers either pass their own options to setOptionsIamageLoader or use one of the other
 * set methods, which show R.drawable.defaultpic while loading and on failure.
 */
package com.zalmevex.yb.hhxy.model.utils;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.zalmevex.yb.hhxy.R;

import org.xutils.image.ImageOptions;
import org.xutils.x;

public class XutilsImageLoader {

    private static XutilsImageLoader instance;

    /**
     * Creates the shared instance on the first call; the second null check inside the lock stops
     * two threads that both passed the first check from each creating one.
     */
    public static XutilsImageLoader getInstance() {
        if (instance == null)
            synchronized (XutilsImageLoader.class) {
                if (instance == null)
                    instance = new XutilsImageLoader();
            }
        return instance;
    }

    private ImageOptions imageOptions;
    private ImageOptions imageOptions2;
    private ImageOptions imageOptions3;


    /**
     * Returns a new 45 by 45 circular RGB_565 option on each call; Id is shown both while loading
     * and on failure.
     */
    public ImageOptions get45ClientOption(int Id) {
        ImageOptions imageOptions = new ImageOptions.Builder()
                .setSize(45, 45)
                .setImageScaleType(ImageView.ScaleType.FIT_XY)
                .setConfig(Bitmap.Config.RGB_565)
                .setCircular(true)
                .setLoadingDrawableId(Id)
                .setFailureDrawableId(Id)
                .build();
        return imageOptions;
    }

    public ImageOptions get60Option(int Id) {
        ImageOptions imageOptions = new ImageOptions.Builder()
                .setCrop(true)
                .setUseMemCache(true)
                .setImageScaleType(ImageView.ScaleType.FIT_XY)
                .setConfig(Bitmap.Config.RGB_565)
                .setLoadingDrawableId(Id)
                .setFailureDrawableId(Id)
                .build();
        return imageOptions;
    }


    /**
     * Built once with the Id of the first call and cached in imageOptions; later calls return that
     * same object even if they pass a different Id.
     */
    public ImageOptions getDefaultLocationClientOption(int Id) {
        if (imageOptions == null) {
            imageOptions = new ImageOptions.Builder()
                    .setCrop(true)
                    .setImageScaleType(ImageView.ScaleType.FIT_XY)
                    .setLoadingDrawableId(Id)
                    .setFailureDrawableId(Id)
                    .build();
        }
        return imageOptions;
    }

    public ImageOptions getLocationClientOption(int Id) {
        if (imageOptions2 == null) {
            imageOptions2 = new ImageOptions.Builder()
                    .setImageScaleType(ImageView.ScaleType.FIT_XY)
                    .setLoadingDrawableId(Id)
                    .setFailureDrawableId(Id)
                    .build();
        }
        return imageOptions2;
    }

    /**
     * Unlike the cached styles, this builds a new circular option on each call and overwrites
     * imageOptions3 with it.
     */
    public ImageOptions getRadiusClientOption(int Id) {
         imageOptions3 = new ImageOptions.Builder()
                .setImageScaleType(ImageView.ScaleType.FIT_XY)
                .setCircular(true)
                .setLoadingDrawableId(Id)
                .setFailureDrawableId(Id)
                .build();
        return imageOptions3;
    }

    public void setOptionsIamageLoader(ImageView imageView, String url, ImageOptions imageOptions) {
        x.image().bind(imageView, url, imageOptions);
    }

    public void setIamageLoader(ImageView imageView, String url) {
        x.image().bind(imageView, url, getDefaultLocationClientOption(R.drawable.defaultpic));
    }

    public void setRadiusIamageLoader(ImageView imageView, String url) {
        x.image().bind(imageView, url, getRadiusClientOption(R.drawable.defaultpic));
    }
    public void setSmallIamageLoader(ImageView imageView,String url){
        x.image().bind(imageView, url, getLocationClientOption(R.drawable.defaultpic));

    }
}

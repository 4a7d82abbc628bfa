package com.zalmevex.yb.hhxy.model.utils;

import android.app.Activity;
import android.app.Application;

import com.facebook.drawee.backends.pipeline.Fresco;

import org.xutils.x;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import cn.jpush.android.api.JPushInterface;

/**
 * The app's Application: sets up xUtils, Fresco and push before any screen runs, and keeps the
 * activities that register themselves so that exit() can close them all. They are held weakly, so a
 * screen that finishes on its own is still freed.
 */
public class SysApplication extends Application {
    private static SysApplication instance;
    private final List<WeakReference<Activity>> activities = new ArrayList<WeakReference<Activity>>();

    public static SysApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        x.Ext.init(this);
        Fresco.initialize(this);
        JPushInterface.init(this);
    }

    public void addActivity(Activity activity) {
        activities.add(new WeakReference<Activity>(activity));
    }

    public void exit() {
        for (WeakReference<Activity> ref : activities) {
            Activity activity = ref.get();
            if (activity != null) {
                activity.finish();
            }
        }
        activities.clear();
    }
}

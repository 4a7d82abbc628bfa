/*
 * Accessors a presenter uses to reach its view's context, Handler and host Activity.
 */
package com.zalmevex.yb.hhxy.mvp.view;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;

public interface ViewInterface {

    Context getContext();

    Handler getHanler();

    Activity getActivtiy();
}

package com.zalmevex.yb.hhxy.model.utils;

import android.content.Context;
import android.os.Handler;

import com.zalmevex.yb.hhxy.view.view.CustomProgressDialog;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * xUtils GETs that answer through a Handler: message `what` with the body as obj on success,
 * -1 on failure. The shared progress dialog is closed first (unless told not to). The "Catch"
 * variants keep answers in xUtils' cache and fall back on the cached body when the network fails.
 */
public class XutilsGet {
    static final long CACHE_MAX_AGE = 1000 * 60 * 60 * 24;
    private static final XutilsGet INSTANCE = new XutilsGet();

    public static XutilsGet getInstance() {
        return INSTANCE;
    }

    public Callback.Cancelable getHttp(Context context, String url, Handler handler, int what) {
        return x.http().get(new RequestParams(url), new ToHandler(handler, what, true));
    }

    public void getMapHttp(Context context, RequestParams params, Handler handler, int what) {
        x.http().get(params, new ToHandler(handler, what, true));
    }

    public void getCatchHttp(Context context, String url, Handler handler, int what) {
        getCatchHttp(context, url, handler, what, true);
    }

    public void getCatchHttp(Context context, String url, Handler handler, int what, boolean dismissDialog) {
        RequestParams params = new RequestParams(url);
        params.setCacheMaxAge(CACHE_MAX_AGE);
        x.http().get(params, new CachedToHandler(handler, what, dismissDialog));
    }

    public void getCallBackCacheHttp(String url, Callback.CacheCallback<String> callback) {
        RequestParams params = new RequestParams(url);
        params.setCacheMaxAge(CACHE_MAX_AGE);
        x.http().get(params, callback);
    }

    private static class ToHandler implements Callback.CommonCallback<String> {
        private final Handler handler;
        private final int what;
        private final boolean dismissDialog;
        String result;
        private boolean cancelled;

        ToHandler(Handler handler, int what, boolean dismissDialog) {
            this.handler = handler;
            this.what = what;
            this.dismissDialog = dismissDialog;
        }

        @Override
        public void onSuccess(String s) {
            result = s;
        }

        @Override
        public void onError(Throwable ex, boolean isOnCallback) {
            ex.printStackTrace();
        }

        @Override
        public void onCancelled(CancelledException cex) {
            cancelled = true;
        }

        /**
         * A cancelled request answers nothing: its caller has moved on.
         */
        @Override
        public void onFinished() {
            if (cancelled) {
                return;
            }
            if (dismissDialog) {
                CustomProgressDialog.disMissDialog();
            }
            if (result != null) {
                handler.obtainMessage(what, result).sendToTarget();
            } else {
                handler.sendEmptyMessage(-1);
            }
        }
    }

    private static class CachedToHandler extends ToHandler implements Callback.CacheCallback<String> {

        CachedToHandler(Handler handler, int what, boolean dismissDialog) {
            super(handler, what, dismissDialog);
        }

        /**
         * Keeps the cached body and still asks the network; a network answer replaces it.
         */
        @Override
        public boolean onCache(String cached) {
            result = cached;
            return false;
        }
    }
}

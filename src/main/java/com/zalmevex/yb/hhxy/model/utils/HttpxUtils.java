/*
 * Both GETs go through xUtils with a ToCallback that only records what xUtils reports. onFinished,
 * which xUtils calls last, then makes one call on the HttpCallback. getCatchHttp takes its cache
 * age from XutilsGet.CACHE_MAX_AGE and uses CachedToCallback, which adds the cached body as a
 * fallback result.
 */
package com.zalmevex.yb.hhxy.model.utils;

import android.content.Context;

import com.zalmevex.yb.hhxy.model.callback.HttpCallback;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * xUtils GETs that answer through an HttpCallback (which may be null when the answer is not
 * wanted). getCatchHttp keeps answers in xUtils' cache and falls back on the cached body when the
 * network fails.
 */
public class HttpxUtils {
    private static final HttpxUtils INSTANCE = new HttpxUtils();

    public static HttpxUtils getInstance() {
        return INSTANCE;
    }

    public void getHttp(Context context, RequestParams params, HttpCallback callback) {
        x.http().get(params, new ToCallback(callback));
    }

    public void getCatchHttp(Context context, RequestParams params, HttpCallback callback) {
        params.setCacheMaxAge(XutilsGet.CACHE_MAX_AGE);
        x.http().get(params, new CachedToCallback(callback));
    }

    private static class ToCallback implements Callback.CommonCallback<String> {
        private final HttpCallback callback;
        /**
         * Package-visible so CachedToCallback can set it. A non-null value at onFinished counts as
         * success.
         */
        String result;
        private Throwable error;
        private boolean isOnCallback;

        ToCallback(HttpCallback callback) {
            this.callback = callback;
        }

        @Override
        public void onSuccess(String s) {
            result = s;
        }

        @Override
        public void onError(Throwable ex, boolean isOnCallback) {
            error = ex;
            this.isOnCallback = isOnCallback;
        }

        @Override
        public void onCancelled(CancelledException cex) {
            error = cex;
        }

        @Override
        public void onFinished() {
            if (callback == null) {
                return;
            }
            // A set result wins even when an error was also recorded, which is how a cached body
            // reaches onSuccess after a failed request. A null body from onSuccess goes to onError
            // instead.
            if (result != null) {
                callback.onSuccess(result);
            } else {
                callback.onError(error, isOnCallback);
            }
        }
    }

    private static class CachedToCallback extends ToCallback implements Callback.CacheCallback<String> {

        CachedToCallback(HttpCallback callback) {
            super(callback);
        }

        @Override
        public boolean onCache(String cached) {
            result = cached;
            // false tells xUtils not to trust the cache, so the network request still runs. If it
            // succeeds, its onSuccess overwrites result; if it fails, the cached text stays for
            // onFinished.
            return false;
        }
    }
}

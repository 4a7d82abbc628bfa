package com.zalmevex.commons.utils;

import android.os.Handler;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Stand-in for the maker's commons library: GET and form POST over one OkHttp client. The call runs
 * on OkHttp's threads; the callback runs through the given Handler (the main thread for callers).
 */
public class HttpUtils {
    private static final HttpUtils INSTANCE = new HttpUtils();
    private final OkHttpClient client = new OkHttpClient.Builder()
            .connectTimeout(10, TimeUnit.SECONDS).readTimeout(20, TimeUnit.SECONDS).build();

    public static HttpUtils getInstance() {
        return INSTANCE;
    }

    public void get(Handler handler, String url, HttpCallBack callBack) {
        send(handler, new Request.Builder().url(url).build(), callBack);
    }

    public void post(Handler handler, String url, FormBody body, HttpCallBack callBack) {
        send(handler, new Request.Builder().url(url).post(body).build(), callBack);
    }

    private void send(final Handler handler, Request request, final HttpCallBack callBack) {
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(final Call call, final IOException e) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        callBack.onError(call, e);
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) {
                try {
                    if (!response.isSuccessful()) {
                        throw new IOException("HTTP " + response.code());
                    }
                    final String body = response.body().string();
                    final Call c = call;
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            callBack.onSuccess(c, body);
                        }
                    });
                } catch (IOException e) {
                    onFailure(call, e);
                } finally {
                    response.close();
                }
            }
        });
    }
}

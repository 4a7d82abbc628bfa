/*
 * start() needs the listener, handler and url set beforehand. On an answer it calls onEndRequest
 * and sends message 3 before parsing, then compares versionCode and nowVersion as integers (13
 * against 12 is newer); an unparsable answer, like a failed request, ends in onError.
 */
package com.zalmevex.update;

import android.app.Activity;
import android.os.Handler;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.zalmevex.commons.utils.HttpCallBack;
import com.zalmevex.commons.utils.HttpUtils;

import java.io.IOException;

import okhttp3.Call;

/**
 * Stand-in for the maker's update library: asks the update endpoint (GET url?nowVersion=N) for the
 * newest version {content, downUrl, versionCode}, reports the stages to the listener and hands the
 * answer to the handler as message 3 (obj = the JSON text). With isShowError(true) the outcome (error,
 * newer version, up to date) is also shown as a toast.
 */
public class UpdateUtilBuilder {
    public static final int MSG_UPDATE_INFO = 3;
    private final Activity activity;
    private UpdateListener listener;
    private Handler handler;
    private String url, host;
    private Object nowVersion;
    private boolean showError;

    public UpdateUtilBuilder(Activity activity) {
        this.activity = activity;
    }

    public UpdateUtilBuilder setUpdateListener(UpdateListener listener) {
        this.listener = listener;
        return this;
    }

    public UpdateUtilBuilder setHandler(Handler handler) {
        this.handler = handler;
        return this;
    }

    public UpdateUtilBuilder setURL(String url) {
        this.url = url;
        return this;
    }

    public UpdateUtilBuilder setNowVersion(Object nowVersion) {
        this.nowVersion = nowVersion;
        return this;
    }

    public UpdateUtilBuilder setHost(String host) {
        this.host = host;
        return this;
    }

    public UpdateUtilBuilder isShowError(boolean showError) {
        this.showError = showError;
        return this;
    }

    public UpdateUtilBuilder build() {
        return this;
    }

    public void start() {
        listener.onStartRequest();
        HttpUtils.getInstance().get(handler, url + "?nowVersion=" + nowVersion, new HttpCallBack() {
            @Override
            public void onSuccess(Call call, String response) {
                listener.onEndRequest();
                handler.obtainMessage(MSG_UPDATE_INFO, response).sendToTarget();
                boolean newer;
                try {
                    newer = Integer.parseInt(JSON.parseObject(response).getString("versionCode").trim())
                            > Integer.parseInt(String.valueOf(nowVersion));
                } catch (RuntimeException e) {
                    fail();
                    return;
                }
                listener.onSuccess();
                toast(newer ? "发现新版本" : "已是最新版本");
            }

            @Override
            public void onError(Call call, IOException e) {
                listener.onEndRequest();
                fail();
            }
        });
    }

    private void fail() {
        listener.onError();
        toast("检查更新失败");
    }

    private void toast(String msg) {
        if (showError) {
            Toast.makeText(activity, msg, Toast.LENGTH_SHORT).show();
        }
    }
}

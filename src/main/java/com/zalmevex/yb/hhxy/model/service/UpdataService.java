/*
 * onStartCommand sets up the notification channel and builder, then starts an xUtils GET whose
 * callbacks update one notification through showProgress. The shared manager and builder fields
 * must be set before the first showProgress call. onFinished stops the service, and
 * START_NOT_STICKY keeps the system from restarting it if it is killed mid-download.
 */
package com.zalmevex.yb.hhxy.model.service;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;
import android.support.v4.app.NotificationCompat;

import com.zalmevex.yb.hhxy.R;
import com.zalmevex.yb.hhxy.model.utils.Utils;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

import java.io.File;

/**
 * Downloads the APK at Utils.downUrl into the app's files folder as "<Utils.APPName>.apk",
 * showing the progress and the outcome in a notification, then stops.
 */
public class UpdataService extends Service {
    private static final int NOTIFY_ID = 1001;
    private NotificationManager manager;
    private NotificationCompat.Builder builder;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        // Channels exist from API 26, and there a notification posted to a channel that was never
        // created is not shown. Creating it again with the same id on later starts does no harm.
        if (Build.VERSION.SDK_INT >= 26) {
            manager.createNotificationChannel(new NotificationChannel("download", "下载", NotificationManager.IMPORTANCE_LOW));
        }
        builder = new NotificationCompat.Builder(this, "download")
                .setSmallIcon(R.mipmap.app_logo)
                .setContentTitle(Utils.APPName);
        showProgress("正在下载", 0);
        RequestParams params = new RequestParams(Utils.downUrl);
        params.setSaveFilePath(new File(getFilesDir(), Utils.APPName + ".apk").getAbsolutePath());
        params.setAutoRename(false);
        x.http().get(params, new Callback.ProgressCallback<File>() {
            @Override
            public void onWaiting() {
            }

            @Override
            public void onStarted() {
            }

            @Override
            public void onLoading(long total, long current, boolean isDownloading) {
                // An unknown length gives a total of 0 or less, and skipping it avoids dividing by
                // zero. Example: current 3,000,000 of total 12,000,000 gives 25, shown as "25%"
                // with a quarter-full bar.
                if (total > 0) {
                    showProgress("正在下载 " + current * 100 / total + "%", (int) (current * 100 / total));
                }
            }

            @Override
            public void onSuccess(File result) {
                showProgress("下载完成: " + result.getAbsolutePath(), -1);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                showProgress("下载失败", -1);
            }

            @Override
            public void onCancelled(CancelledException cex) {
            }

            @Override
            public void onFinished() {
                // Runs after onSuccess, onError or onCancelled, so the service ends however the
                // download ends. The last notification stays posted because it is not a foreground
                // one.
                stopSelf();
            }
        });
        return START_NOT_STICKY;
    }

    /**
     * progress -1 drops the progress bar.
     */
    private void showProgress(String text, int progress) {
        // A negative progress sets max 0, which removes the bar and leaves only the text. Reusing
        // one builder and NOTIFY_ID replaces the notification in place instead of stacking new
        // ones.
        builder.setContentText(text).setProgress(progress < 0 ? 0 : 100, Math.max(progress, 0), false);
        manager.notify(NOTIFY_ID, builder.build());
    }
}

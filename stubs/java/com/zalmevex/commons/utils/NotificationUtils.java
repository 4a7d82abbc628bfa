package com.zalmevex.commons.utils;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.support.v4.app.NotificationCompat;

/**
 * Stand-in for the maker's commons library: posts a notification that opens the given intent.
 */
public class NotificationUtils {
    private static final String CHANNEL = "default";
    private static int nextId = 1;

    public static void showNotification(Context context, String title, String text, Intent intent, int smallIcon, Bitmap largeIcon) {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= 26) {
            manager.createNotificationChannel(new NotificationChannel(CHANNEL, title, NotificationManager.IMPORTANCE_DEFAULT));
        }
        int id = nextId++;
        manager.notify(id, new NotificationCompat.Builder(context, CHANNEL)
                .setContentTitle(title).setContentText(text).setSmallIcon(smallIcon).setLargeIcon(largeIcon)
                .setAutoCancel(true)
                .setContentIntent(PendingIntent.getActivity(context, id, intent,
                        PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE))
                .build());
    }
}

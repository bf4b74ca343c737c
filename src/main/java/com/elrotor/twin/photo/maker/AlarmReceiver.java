/*
 * On each alarm broadcast, builds and posts one auto-cancelling reminder under a fixed id, with a
 * tap opening WelcomeActivity. Only after that does it re-arm the alarm, so each firing sets up
 * the next one.
 */
package com.elrotor.twin.photo.maker;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import app.listeners.AppConstant;

/**
 * Daily alarm set by AppConstant.scheduleDailyAlarm: reminds the user with a notification that
 * opens the app, then sets the next day's alarm.
 */
public class AlarmReceiver extends BroadcastReceiver {
    /**
     * A fixed id, so a new reminder replaces one the user hasn't dismissed instead of stacking
     * beside it.
     */
    public static final int NOTIFICATION_ID = 4321;
    public static final String CHANNEL_ID = "daily.reminder";

    @Override
    public void onReceive(Context context, Intent intent) {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // FLAG_IMMUTABLE is required for PendingIntents on recent Android versions; with request
        // code 0, every firing reuses the same PendingIntent.
        PendingIntent open = PendingIntent.getActivity(context, 0, new Intent(context, WelcomeActivity.class), PendingIntent.FLAG_IMMUTABLE);
        Notification.Builder builder;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // From Android O a channel is required; creating it again with the same id on every
            // firing keeps the user's settings for it.
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, "Daily reminder", NotificationManager.IMPORTANCE_DEFAULT));
            builder = new Notification.Builder(context, CHANNEL_ID);
        } else {
            builder = new Notification.Builder(context);
        }
        builder.setSmallIcon(R.mipmap.ic_launcher_round)
                .setContentTitle(context.getString(R.string.app_name))
                .setContentText(context.getString(R.string.reminder_text))
                .setAutoCancel(true)
                .setContentIntent(open);
        manager.notify(NOTIFICATION_ID, builder.build());
        // Without this call the reminder would fire once and stop.
        AppConstant.scheduleDailyAlarm(context);
    }
}

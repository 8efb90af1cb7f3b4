/*
 * Turns each daily alarm broadcast into a notification. It reads the "message" extra put in by the
 * scheduler and makes sure the channel exists. It then posts a notification that expands to the
 * full text and closes itself when tapped. The tap opens the main screen. Every alarm posts under
 * the same id, so a newer reminder replaces one still showing.
 */
package com.eltefen.englishtogermantranslator.GlobalUtil;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import androidx.core.app.NotificationCompat;

import com.eltefen.englishtogermantranslator.StringIds;
import com.eltefen.englishtogermantranslator.ui.DualGerMainActivity;

/**
 * Receives the daily reminder alarm and shows its "message" extra as a notification that opens
 * the main screen.
 */
public class DualAlarmReceiver extends BroadcastReceiver {

    /**
     * Used both to create the channel and to build the notification, so the two must stay equal.
     */
    private static final String CHANNEL_ID = "daily_word";

    @Override
    public void onReceive(Context context, Intent intent) {
        String message = intent.getStringExtra("message");
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Notification channels exist only from Android 8 (O); creating one with an id that
        // already exists does not add a second channel.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, "Daily Word",
                    NotificationManager.IMPORTANCE_DEFAULT));
        }

        PendingIntent contentIntent = PendingIntent.getActivity(context, 0,
                new Intent(context, DualGerMainActivity.class), PendingIntent.FLAG_IMMUTABLE);
        // BigTextStyle lets a long message expand past the single collapsed line.
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, CHANNEL_ID)
                .setSmallIcon(android.R.drawable.ic_dialog_info)
                .setContentTitle(context.getString(StringIds.appName))
                .setContentText(message)
                .setStyle(new NotificationCompat.BigTextStyle().bigText(message))
                .setContentIntent(contentIntent)
                .setAutoCancel(true);
        // Fixed id 1: each notify replaces the previous reminder instead of stacking.
        manager.notify(1, builder.build());
    }
}

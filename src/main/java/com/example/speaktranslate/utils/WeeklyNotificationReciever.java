/*
 * Receives the alarm broadcast and checks the stored switch. If reminders are on, it makes sure
 * the reminder channel exists and posts one notification that opens MainActivity.
 */
package com.example.speaktranslate.utils;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import androidx.core.app.NotificationCompat;

import com.example.speaktranslate.MainActivity;
import com.example.speaktranslate.R;

/**
 * Fired by the repeating alarm that MainActivity sets. Posts the reminder while the user has
 * reminders switched on, and nothing otherwise.
 */
public class WeeklyNotificationReciever extends BroadcastReceiver {
    private static final String CHANNEL_ID = "speak_translate_reminder";
    /**
     * A fixed id means each new reminder replaces the previous one instead of stacking.
     */
    private static final int NOTIFICATION_ID = 1900;

    @Override
    public void onReceive(Context context, Intent intent) {
        // The switch is read on each firing, so turning reminders off takes effect without
        // cancelling the alarm.
        if (!new WeeklyNotificationPrefs(context).getNotificationState()) return;
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Channels exist only from API 26 (Android O). Creating a channel that already exists only
        // updates its name, so repeating this on each firing is allowed.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID,
                    context.getString(R.string.reminder_channel_name), NotificationManager.IMPORTANCE_DEFAULT));
        }
        // FLAG_ACTIVITY_NEW_TASK is needed to start an activity from a receiver's context.
        // FLAG_IMMUTABLE is required from Android 12. FLAG_UPDATE_CURRENT reuses the PendingIntent
        // for request code 0 and refreshes its extras.
        PendingIntent openScreen = PendingIntent.getActivity(context, 0,
                new Intent(context, MainActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK),
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        // setAutoCancel removes the notification once it is tapped.
        manager.notify(NOTIFICATION_ID, new NotificationCompat.Builder(context, CHANNEL_ID)
                .setSmallIcon(R.drawable.speak_mic_left)
                .setContentTitle(context.getString(R.string.app_name))
                .setContentText(context.getString(R.string.reminder_text))
                .setContentIntent(openScreen)
                .setAutoCancel(true)
                .build());
    }
}

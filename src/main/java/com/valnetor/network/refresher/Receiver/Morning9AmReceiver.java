/*
 * Shared reminder poster for both alarm receivers. ShowReminder makes sure the channel exists,
 * builds a tap intent to SplashActivity_NativeAd_New and posts the notification under the given
 * id.
 */
package com.valnetor.network.refresher.Receiver;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import androidx.core.app.NotificationCompat;

import com.valnetor.network.refresher.Activity.SplashActivity_NativeAd_New;
import com.valnetor.network.refresher.R;

/**
 * StartActivity's morning alarm: posts a reminder notification that opens the app's launcher
 * screen.
 */
public class Morning9AmReceiver extends BroadcastReceiver {

    /**
     * One channel is shared by both reminders, and the same id must be used in
     * createNotificationChannel and in the builder.
     */
    static final String CHANNEL_ID = "daily_reminder";

    @Override
    public void onReceive(Context context, Intent intent) {
        ShowReminder(context, 9, "Good morning! Refresh your network for a better signal.");
    }

    static void ShowReminder(Context context, int notification_id, String message) {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Channels exist only from Android O. Creating one that already exists changes
            // nothing, so it is done on every reminder.
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, "Daily reminder", NotificationManager.IMPORTANCE_DEFAULT));
        }
        Intent splash = new Intent(context, SplashActivity_NativeAd_New.class);
        // NEW_TASK is needed to start an activity from a receiver's context. CLEAR_TASK makes the
        // tap start a fresh task instead of returning to an old screen.
        splash.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        // notification_id doubles as the request code, so the two reminders get separate
        // PendingIntents. FLAG_IMMUTABLE is required from Android 12.
        PendingIntent pendingIntent = PendingIntent.getActivity(context, notification_id, splash,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, CHANNEL_ID)
                .setSmallIcon(R.drawable.ic_launcher)
                .setContentTitle(context.getString(R.string.app_name))
                .setContentText(message)
                .setContentIntent(pendingIntent)
                .setAutoCancel(true);
        manager.notify(notification_id, builder.build());
    }
}

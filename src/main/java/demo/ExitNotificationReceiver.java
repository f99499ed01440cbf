/*
 * On each broadcast it reads the title, content and id from the intent extras. It builds a
 * high-priority, auto-cancelling notification on NotificationHelper.CHANNEL_ID whose tap reopens
 * MainActivity. It then posts that notification under the id.
 */
package demo;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import androidx.core.app.NotificationCompat;

/**
 * Receives the alarms set by NotificationHelper.createCloseNote and posts the reminder they carry
 * ("extra_title", "extra_content", "extra_notification_id"). Tapping it opens the game.
 */
public class ExitNotificationReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        String title = intent.getStringExtra("extra_title");
        String content = intent.getStringExtra("extra_content");
        // A missing id defaults to 0, so reminders sent without one replace each other.
        int notificationId = intent.getIntExtra("extra_notification_id", 0);

        Intent launch = new Intent(context, MainActivity.class);
        launch.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // Using the notification id as the request code keeps each reminder's PendingIntent
        // separate; CLEAR_TOP brings an existing MainActivity forward instead of stacking a new
        // one.
        PendingIntent contentIntent = PendingIntent.getActivity(context, notificationId, launch,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

        // An icon of 0 means the app has none set; the platform info icon is used instead, since a
        // notification needs a small icon.
        int icon = context.getApplicationInfo().icon;
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, NotificationHelper.CHANNEL_ID)
                .setSmallIcon(icon != 0 ? icon : android.R.drawable.ic_dialog_info)
                .setContentTitle(title)
                .setContentText(content)
                .setContentIntent(contentIntent)
                .setAutoCancel(true)
                .setPriority(NotificationCompat.PRIORITY_HIGH);

        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // If the notification service is unavailable, the reminder is dropped without an error.
        if (manager != null) {
            manager.notify(notificationId, builder.build());
        }
    }
}

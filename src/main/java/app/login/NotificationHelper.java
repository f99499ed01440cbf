/*
 * Wraps a NotificationManager obtained once in the constructor. buildNotification prepares an
 * auto-cancelling builder whose tap opens the given package, and sendNotification builds and posts
 * it under an id. The static instance field is not assigned here.
 */
package app.login;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

/**
 * Builds and posts the local push notifications that PollingService shows, on the channel named
 * after the package (PushNotificationHelper.createNotificationChannel2).
 */
public class NotificationHelper {
    public static NotificationHelper instance;

    private final NotificationManager manager;

    public NotificationHelper(Context context) {
        this.manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    public Notification.Builder buildNotification(Context context, String pkg, String title, String msg) {
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(pkg);
        // Without a launch intent for the package, a bare intent limited to that package is used
        // so the PendingIntent can still be created.
        if (launch == null) {
            launch = new Intent().setPackage(pkg);
        }
        // Request code 0 is shared, so with FLAG_UPDATE_CURRENT an equal launch intent reuses and
        // updates one PendingIntent.
        PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, launch, PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);
        // The channel id is the app's own package name, so that channel must already exist on
        // Android 8 and later.
        return new Notification.Builder(context, context.getPackageName())
                .setSmallIcon(context.getApplicationInfo().icon)
                .setContentTitle(title)
                .setContentText(msg)
                .setContentIntent(pendingIntent)
                .setAutoCancel(true);
    }

    /**
     * Posting with an id already shown replaces that notification.
     */
    public void sendNotification(int id, Notification.Builder builder) {
        manager.notify(id, builder.build());
    }
}

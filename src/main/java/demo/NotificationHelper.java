/*
 * Schedules and cancels two exit reminders with AlarmManager, and manages the notification channel
 * and runtime permission they need. Each reminder is a broadcast PendingIntent to
 * ExitNotificationReceiver that carries a title, a text and a notification id. Its request code
 * keeps the two alarms apart and also lets cancelSingleNotification find the same PendingIntent
 * later. The activity calls createCloseNote when it stops and cancelCloseNote when it resumes, so
 * a reminder fires only if the user stays away for its full delay.
 */
package demo;

import android.Manifest;
import android.app.Activity;
import android.app.AlarmManager;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.SystemClock;
import android.provider.Settings;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

public class NotificationHelper {
    // 通知类型常量
    public static final String CHANNEL_ID = "exit_reminder_channel";
    public static final String CHANNEL_NAME = "退出提醒";
    /**
     * Has the same value as REQ_CODE_MSG_1, but one is a permission request code and the other is
     * a PendingIntent request code, so they do not collide.
     */
    private static final int NOTIFICATION_PERMISSION_CODE = 1001;

    private static final int REQ_CODE_MSG_1 = 1001;
    private static final int REQ_CODE_MSG_2 = 1002;

    /**
     * Becomes true once POST_NOTIFICATIONS is found granted or is granted in the prompt, and
     * nothing here sets it back to false. Before Android 13 it stays false.
     */
    private static boolean enable = false;


    /**
     * On Android 13 and later, requests POST_NOTIFICATIONS when it is not yet granted, and the
     * answer comes back through onRequestPermissionsResult. Earlier releases have no runtime grant
     * for it, so nothing happens there.
     */
    public static void checkNotificationPermission(Activity activity) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            if (ContextCompat.checkSelfPermission(activity, Manifest.permission.POST_NOTIFICATIONS)
                    != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(
                        activity,
                        new String[]{Manifest.permission.POST_NOTIFICATIONS},
                        NOTIFICATION_PERMISSION_CODE
                );
            } else {
                enable = true;
            }
        }
    }

    public static void onRequestPermissionsResult(Activity activity, int requestCode,
                                                  String[] permissions, int[] grantResults) {
        if (requestCode == NOTIFICATION_PERMISSION_CODE) {
            // Only the first result is checked, which matches the single permission that was
            // requested. An empty array, as from a cancelled request, leaves enable unchanged.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                // 权限已授予
                enable = true;
            }
        }
    }

    /**
     * Opens this app's system details page, where the user can turn notifications on by hand.
     */
    public static void openAppSettings(Activity activity) {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        Uri uri = Uri.fromParts("package", activity.getPackageName(), null);
        intent.setData(uri);
        activity.startActivity(intent);
    }

    /**
     * Creating a channel with an ID that already exists updates that channel instead of adding
     * another, so calling this on each onCreate still leaves a single channel.
     */
    public static void createNotificationChannel(Context context) {
        // 创建通知渠道 (Android 8.0+)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            int importance = NotificationManager.IMPORTANCE_HIGH;
            NotificationChannel channel = ApiCompat.createChannel(CHANNEL_ID, CHANNEL_NAME, importance);
            channel.setDescription("用于在退出应用后发送提醒消息");
            NotificationManager notificationManager = context.getSystemService(NotificationManager.class);
            if (notificationManager != null) {
                notificationManager.createNotificationChannel(channel);
            }
        }
    }

    /**
     * The delays are 5*60*1000 = 300000 ms and 10*60*1000 = 600000 ms, counted from now.
     */
    public static void createCloseNote(Activity activity) {
        // 注册 5 分钟后的闹钟
        scheduleSingleNotification(activity, REQ_CODE_MSG_1, 5 * 60 * 1000,
                "温馨提示", "已经离开5分钟了，注意休息眼睛哦！");

        // 注册 10 分钟后的闹钟
        scheduleSingleNotification(activity, REQ_CODE_MSG_2, 10 * 60 * 1000,
                "很久不见", "您已经离开10分钟了，点击返回继续工作。");
    }

    /**
     * Cancels both reminders by request code, and does nothing for a reminder that is not pending.
     */
    public static void cancelCloseNote(Activity activity) {
        // 取消所有闹钟
        cancelSingleNotification(activity, REQ_CODE_MSG_1);
        cancelSingleNotification(activity, REQ_CODE_MSG_2);
    }

    private static void scheduleSingleNotification(Activity activity, int requestCode, long delayMillis, String title, String content) {
        AlarmManager alarmManager = (AlarmManager) activity.getSystemService(Context.ALARM_SERVICE);

        // 准备数据
        Intent intent = new Intent(activity, ExitNotificationReceiver.class);
        intent.putExtra("extra_title", title);
        intent.putExtra("extra_content", content);
        // The receiver gets the request code as the notification id, so the two reminders appear
        // as separate notifications.
        intent.putExtra("extra_notification_id", requestCode); // 用 requestCode 作为通知ID

        // 创建 PendingIntent
        PendingIntent pendingIntent = PendingIntent.getBroadcast(
                activity,
                requestCode, // 必须唯一
                intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE
        );

        if (alarmManager != null) {
            // ELAPSED_REALTIME_WAKEUP counts time since boot, including sleep, so changes to the
            // wall clock do not move the alarm. setAndAllowWhileIdle lets the alarm fire during
            // Doze, but not at an exact time.
            alarmManager.setAndAllowWhileIdle(
                    AlarmManager.ELAPSED_REALTIME_WAKEUP, // 唤醒 CPU
                    SystemClock.elapsedRealtime() + delayMillis,
                    pendingIntent
            );
        }
    }

    private static void cancelSingleNotification(Activity activity, int requestCode) {
        AlarmManager alarmManager = (AlarmManager) activity.getSystemService(Context.ALARM_SERVICE);
        // For the lookup to find the pending reminder, the request code and this intent's
        // component must match the ones used when scheduling; extras are not compared. With
        // FLAG_NO_CREATE the lookup returns null when nothing is pending, and then nothing is
        // done.
        Intent intent = new Intent(activity, ExitNotificationReceiver.class);

        // 仅查找已存在的 PendingIntent，不新建
        PendingIntent pendingIntent = PendingIntent.getBroadcast(
                activity,
                requestCode,
                intent,
                PendingIntent.FLAG_NO_CREATE | PendingIntent.FLAG_IMMUTABLE
        );

        if (alarmManager != null && pendingIntent != null) {
            alarmManager.cancel(pendingIntent);
            // Cancelling the PendingIntent as well as the alarm makes a later FLAG_NO_CREATE
            // lookup return null.
            pendingIntent.cancel();
        }
    }


}

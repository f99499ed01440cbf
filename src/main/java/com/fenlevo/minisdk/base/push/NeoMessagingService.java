/*
 * Firebase messaging service that turns incoming notification messages into system notifications;
 * messages without a notification payload are only logged. The data payload chooses the path. A
 * webUrl key posts a notification that opens that http or https link in a browser. A url key posts
 * one that relaunches the app with the value as the NeoUrl extra. Otherwise the notification opens
 * the app's launcher activity. onNewToken stores each new registration token on
 * PushNotificationHelper.
 */
package com.fenlevo.minisdk.base.push;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;

import androidx.core.app.NotificationCompat;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.fenlevo.minisdk.base.baseutils.NeoLog;

import java.util.Map;

import app.login.PushNotificationHelper;

public class NeoMessagingService extends FirebaseMessagingService {
    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        super.onMessageReceived(remoteMessage);
        NeoLog.d("onMessageReceived", remoteMessage.getFrom(), "");
        // Data-only messages fall through here and show nothing.
        if(remoteMessage.getNotification()!=null){
            NeoLog.d("onMessageReceived", remoteMessage.getNotification().getBody(), "");
            Map<String, String> data = remoteMessage.getData();
            // webUrl is checked first, so it wins when both webUrl and url are present.
            if(data.containsKey("webUrl")){
                String node = data.get("webUrl");
                Uri webUri = node == null ? null : Uri.parse(node);
                String scheme = webUri == null ? null : webUri.getScheme();
                if (scheme == null
                        || !("http".equalsIgnoreCase(scheme) || "https".equalsIgnoreCase(scheme))
                        || TextUtils.isEmpty(webUri.getHost())) {
                    NeoLog.i("onMessageReceived", "webUrl is not a web address: " + node, "");
                    return;
                }
                String title = remoteMessage.getNotification().getTitle();
                String text = remoteMessage.getNotification().getBody();
                String pkgName = getPackageName();
                // A fixed ID means each new web notification replaces the previous one rather than
                // stacking.
                int noticeId = 1001;
                String channelId ="neo_channel_web" ;
                NotificationManager notificationManager = (NotificationManager)
                        getSystemService(Context.NOTIFICATION_SERVICE);
                // Channels exist only from Android O; calling createNotificationChannel again with
                // the same ID on later messages does not add a second channel.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    NotificationChannel channel = new NotificationChannel(channelId,
                            "neo open web",
                            NotificationManager.IMPORTANCE_DEFAULT);
                    notificationManager.createNotificationChannel(channel);
                }
                Intent intent =new Intent (Intent.ACTION_VIEW  , webUri);
                // BROWSABLE limits the targets to activities that declare they can be opened from
                // a link.
                intent.addCategory(Intent.CATEGORY_BROWSABLE);
                int requestCode=0;
                // Request code 0 with FLAG_UPDATE_CURRENT reuses a matching PendingIntent and
                // refreshes its extras, while FLAG_IMMUTABLE stops the holder from filling in the
                // intent.
                int flag= PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE;
                 PendingIntent contentIntent = PendingIntent.getActivity(this, requestCode, intent, flag);

                // The small icon is the drawable named app_icon in this package; getIdentifier
                // returns 0 when no such resource exists.
                NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(this, channelId)
                        .setSmallIcon(getResources().getIdentifier("app_icon", "drawable", pkgName))
                        .setContentTitle(title)
                        .setContentText(text)
                        .setContentIntent(contentIntent)
                        .setAutoCancel(true);
                Notification notification = notificationBuilder.build();
                notificationManager.notify(noticeId/* ID of notification */, notification);
            } else if(data.containsKey("url")){
                String bundleId = data.get("url");
                String title = remoteMessage.getNotification().getTitle();
                String text = remoteMessage.getNotification().getBody();
                String pkgName = getPackageName();
                // Targets the app's own launcher intent; if the package has no launcher activity,
                // the message is logged and dropped.
                Intent intent = getPackageManager().getLaunchIntentForPackage(pkgName);
                if (intent == null) {
                    // 处理无法获取启动意图的情况
                    NeoLog.i("sendNotification", "Launch intent is null for package: " + pkgName, "");
                    return;
                }
                NeoLog.i("sendNotification", "open web: " + text, "");
                // CLEAR_TOP clears activities above an existing instance of the target so that
                // instance is reused, and the url value rides along as the NeoUrl extra.
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.putExtra("NeoUrl", bundleId);
                // Below Android S the PendingIntent is one-shot; from S on, FLAG_IMMUTABLE
                // replaces FLAG_ONE_SHOT instead of being combined with it.
                int flag=PendingIntent.FLAG_ONE_SHOT;
                if (Build.VERSION.SDK_INT>=Build.VERSION_CODES.S){
                    flag=PendingIntent.FLAG_IMMUTABLE;
                }
                PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, intent, flag);
                Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
                NotificationCompat.Builder notificationBuilder =
                        new NotificationCompat.Builder(this, getPackageName())
                                .setSmallIcon(getResources().getIdentifier("app_icon", "drawable", pkgName))
                                .setContentTitle(title)
                                .setContentText(text)
                                .setAutoCancel(true)
                                .setSound(defaultSoundUri)
                                .setContentIntent(pendingIntent);

                NotificationManager notificationManager =
                        (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
                // ID 0 is shared with the fallback path, so a url notification and a plain one
                // replace each other.
                notificationManager.notify(0 /* ID of notification */, notificationBuilder.build());
            }
            else{
                String sendTitle = remoteMessage.getNotification().getTitle();
                String sendMsg = remoteMessage.getNotification().getBody();
                NeoLog.s("sendNotification", "", "");
                // Here pkgName comes from the package manager's name for the calling UID, not from
                // getPackageName, and is used only to look up the icon.
                String pkgName = getPackageManager().getNameForUid(android.os.Binder.getCallingUid());
                Class<? extends Context> appClass = null;
                try {
                    // Targets the app's launcher activity; if that lookup throws, no notification is
                    // shown.
                    appClass= (Class<? extends Context>) Class.forName(getPackageManager().getLaunchIntentForPackage(getPackageName()).getComponent().getClassName());
                } catch (Exception e){
                    NeoLog.i("sendNotification","ClassNotFoundException,ignore it,catched","");
                }

                if(appClass!=null){
                    Intent intent =new Intent (this   , appClass  );
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    // Below Android S the flags are 0; from S on the PendingIntent is immutable.
                    int flag=0;
                    if (Build.VERSION.SDK_INT>=Build.VERSION_CODES.S){
                        flag=PendingIntent.FLAG_IMMUTABLE;
                    }

                    PendingIntent contentIntent = PendingIntent.getActivity(this, 0, intent, flag);

                    Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
                    NotificationCompat.Builder notificationBuilder =
                            new NotificationCompat.Builder(this, getPackageName())
                                    .setSmallIcon(getResources().getIdentifier("app_icon", "drawable", pkgName))
                                    .setContentTitle(sendTitle)
                                    .setContentText(sendMsg)
                                    .setAutoCancel(true)
                                    .setSound(defaultSoundUri)
                                    .setContentIntent(contentIntent);


                    NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
                    notificationManager.notify( 0,notificationBuilder.build());
                }
            }
        }
    }

    @Override
    public void onDeletedMessages() {
        // Only logs; no cleanup follows when the server reports dropped messages.
        NeoLog.s("onDeletedMessages", "", "");
        super.onDeletedMessages();
    }

    @Override
    public void onNewToken(String token) {
        NeoLog.s("onNewToken", token, "");
        try{
            NeoLog.s("sendRegistrationToServer", token, "");
            // Concatenating with "" turns a null token into the text "null" rather than storing
            // null.
            PushNotificationHelper.getInstance().fcmToken = token+"";
        }catch (Exception e){
            e.printStackTrace();
            NeoLog.e("sendRegistrationToServer", "",e);
        }
    }
}

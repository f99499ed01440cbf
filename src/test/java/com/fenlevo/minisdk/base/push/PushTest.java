/*
 * Tests local scheduled notifications (MiniSDK.savePushData polled by PollingService), the exit
 * reminder posted after the activity stops, remote messages through NeoMessagingService, and the
 * path of a new FCM token to Adjust and the backend. The helpers read the shadow
 * NotificationManager. posted finds a notification by its title and asserts that its channel
 * exists, which fails the test for a notification on an unregistered channel. intentOf unwraps the
 * Intent saved in a notification's PendingIntent. Local push times are seconds of the current day,
 * so an entry saved at "now" is due at once.
 */
package com.fenlevo.minisdk.base.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;

import app.login.SpProviderHelper;
import backend.Backend;
import com.adjust.sdk.Adjust;
import com.fenlevo.minisdk.MiniSDK;
import com.google.firebase.messaging.RemoteMessage;
import demo.App;
import demo.MainActivity;

import java.time.Duration;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAlarmManager;

/** Local scheduled notifications, exit reminders and remote push. */
@RunWith(RobolectricTestRunner.class)
public class PushTest {
    private static NotificationManager manager() {
        return (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
    }

    /** The posted notification with this title, checked to be on a channel that exists; or null. */
    private static Notification posted(String title) {
        for (Notification n : shadowOf(manager()).getAllNotifications()) {
            // String.valueOf turns a missing title into "null" rather than throwing, so
            // notifications without a title are skipped.
            if (title.equals(String.valueOf(n.extras.getCharSequence(Notification.EXTRA_TITLE)))) {
                assertNotNull("channel " + n.getChannelId(), manager().getNotificationChannel(n.getChannelId()));
                return n;
            }
        }
        return null;
    }

    private static Intent intentOf(Notification n) {
        return shadowOf(n.contentIntent).getSavedIntent();
    }

    @Test
    public void dueLocalPushIsShownDeletedOneIsNot() throws Exception {
        App.start();
        Application app = RuntimeEnvironment.getApplication();
        // Epoch seconds modulo 86400 give the UTC time of day; for example 90061 s gives 3661,
        // which is 01:01:01.
        long secondsOfDay = System.currentTimeMillis() / 1000 % 86400;
        // Both entries are stamped with the current time of day, so both would be due; the first
        // is removed by deletePushData before the second is saved.
        MiniSDK.getInstance().savePushData(7, "Deleted", "not shown", secondsOfDay, 0, 3, app.getPackageName());
        App.settle();
        MiniSDK.getInstance().deletePushData();
        MiniSDK.getInstance().savePushData(8, "Due", "shown now", secondsOfDay, 0, 4, app.getPackageName());
        App.settle();

        // The init started PollingService; create it as Android would.
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(PollingService.class.getName(), started.getComponent().getClassName());
        ServiceController<PollingService> service = Robolectric.buildService(PollingService.class, started).create().startCommand(0, 1);
        // Polls up to ten settles for the polling service to post the due entry.
        for (int i = 0; i < 10 && posted("Due") == null; i++) App.settle();

        Notification due = posted("Due");
        assertNotNull(due);
        assertEquals("shown now", String.valueOf(due.extras.getCharSequence(Notification.EXTRA_TEXT)));
        assertEquals(MainActivity.class.getName(), intentOf(due).getComponent().getClassName());
        // The deleted entry must never be posted, even though its time had come.
        assertEquals(null, posted("Deleted"));

        // Destroying the service stops its polling thread.
        service.destroy();
        // The polling thread is a real thread, so the test sleeps for up to 50 × 100 ms = 5 s
        // while it exits.
        for (int i = 0; i < 50 && pollingThreadAlive(); i++) Thread.sleep(100);
        assertFalse(pollingThreadAlive());
    }

    private static boolean pollingThreadAlive() {
        // Looks through every live thread for a PollingThread instance.
        return Thread.getAllStackTraces().keySet().stream().anyMatch(t -> t instanceof PollingThread && t.isAlive());
    }

    @Test
    public void exitReminderIsPostedFiveMinutesAfterLeavingUnlessBack() throws Exception {
        App.start();
        // With auto-schedule on, alarms fire as the looper's simulated clock advances.
        ShadowAlarmManager.setAutoSchedule(true);
        App.controller.pause().stop();
        // Away for 4 minutes, then back; the 11 minutes that follow cover the 5-minute mark, so no
        // reminder on the helper channel means returning cancelled it.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(4));
        App.controller.restart().start().resume();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(11));
        assertTrue(shadowOf(manager()).getAllNotifications().stream().noneMatch(n -> NotificationHelperChannel.equals(n.getChannelId())));

        App.controller.pause().stop();
        // One second past the 5-minute mark after leaving again.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(5).plusSeconds(1));
        Notification reminder = shadowOf(manager()).getNotification(1001);
        assertNotNull(reminder);
        assertEquals(NotificationHelperChannel, reminder.getChannelId());
        assertNotNull(manager().getNotificationChannel(reminder.getChannelId()));
        assertEquals("已经离开5分钟了，注意休息眼睛哦！", String.valueOf(reminder.extras.getCharSequence(Notification.EXTRA_TEXT)));
        assertEquals(MainActivity.class.getName(), intentOf(reminder).getComponent().getClassName());
        // Only one reminder is posted: id 1001 exists and id 1002 does not.
        assertEquals(null, shadowOf(manager()).getNotification(1002));
    }

    private static final String NotificationHelperChannel = demo.NotificationHelper.CHANNEL_ID;

    private static void receive(NeoMessagingService service, String title, String key, String value) {
        // The gcm.notification.* keys follow the FCM bundle format and become the RemoteMessage's
        // notification title and body; the optional key and value are added as data.
        Bundle b = new Bundle();
        b.putString("from", "sender");
        b.putString("gcm.notification.title", title);
        b.putString("gcm.notification.body", title + " body");
        if (key != null) b.putString(key, value);
        service.onMessageReceived(new RemoteMessage(b));
    }

    @Test
    public void pushMessageNotificationOpensItsTarget() throws Exception {
        App.start();
        NeoMessagingService service = Robolectric.setupService(NeoMessagingService.class);

        // A webUrl entry gives a notification that opens the URL with ACTION_VIEW.
        receive(service, "Web", "webUrl", "https://news.example/event");
        Intent web = intentOf(posted("Web"));
        assertEquals(Intent.ACTION_VIEW, web.getAction());
        assertEquals("https://news.example/event", web.getDataString());

        // A url entry opens MainActivity and passes the value on as the NeoUrl extra.
        receive(service, "Game", "url", "level/3");
        Notification game = posted("Game");
        assertEquals("Game body", String.valueOf(game.extras.getCharSequence(Notification.EXTRA_TEXT)));
        assertEquals(MainActivity.class.getName(), intentOf(game).getComponent().getClassName());
        assertEquals("level/3", intentOf(game).getStringExtra("NeoUrl"));

        receive(service, "Plain", null, null);
        assertEquals(MainActivity.class.getName(), intentOf(posted("Plain")).getComponent().getClassName());

        // A webUrl with a javascript: scheme produces no notification at all.
        receive(service, "Bad", "webUrl", "javascript:alert(1)");
        assertEquals(null, posted("Bad"));
    }

    @Test
    public void newTokenReachesAdjustAndTheFirebaseMessageRequest() throws Exception {
        App.start();
        // The token is delivered by calling the service callback directly.
        Robolectric.setupService(NeoMessagingService.class).onNewToken("token-26");
        App.js("logEvent", "{eventName:'dc_sdk_log',trigger:'push_token',params:{}}");
        // Polls until Adjust records the token.
        for (int i = 0; i < 10 && !Adjust.calls.contains("setPushToken: token-26"); i++) App.settle();
        assertTrue(Adjust.calls.contains("setPushToken: token-26"));

        // Set two hours (7200 s) ahead, so the entry is not due and stays stored until
        // sendFireBaseMessage runs.
        MiniSDK.getInstance().savePushData(9, "Later", "cleared", System.currentTimeMillis() / 1000 % 86400 + 7200, 0, 3, "x");
        App.settle();
        assertTrue(SpProviderHelper.hasData());
        // 5 and 3600 are sent as presetWordId and timeSeconds in the push request, next to the
        // token as firebaseId.
        MiniSDK.getInstance().sendFireBaseMessage(5, 3600);
        for (int i = 0; i < 10 && Backend.pushes().isEmpty(); i++) App.settle();

        JSONObject push = Backend.pushes().get(0);
        assertEquals("token-26", push.getString("firebaseId"));
        assertEquals(5, push.getInt("presetWordId"));
        assertEquals(3600, push.getLong("timeSeconds"));
        // Sending the remote push clears the stored local push data.
        assertFalse("local push data is cleared", SpProviderHelper.hasData());
    }
}

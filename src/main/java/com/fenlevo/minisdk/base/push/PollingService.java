/*
 * Background service that hosts the PollingThread for locally scheduled notifications and lets
 * that thread post them through showNotification. onCreate stores the application context in
 * SpProviderHelper before starting the thread. onDestroy interrupts the thread to end its loop.
 * Binding is not supported: onBind returns null.
 */
package com.fenlevo.minisdk.base.push;

import android.app.Notification;
import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.fenlevo.minisdk.base.baseutils.NeoLog;

import app.login.NotificationHelper;
import app.login.SpProviderHelper;

public class PollingService extends Service{
    private PollingThread pollingThread;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
    @Override
    public void onCreate() {
        try{
            // Set before the thread starts, because the thread throws IllegalStateException when
            // it deletes an entry while SpProviderHelper.appContext is null.
            SpProviderHelper.appContext = getApplication().getApplicationContext();
            // onCreate runs once per service instance, so only one polling thread is started per
            // instance; onDestroy stops it.
            pollingThread = new PollingThread(this);
            pollingThread.start();
            NeoLog.s("PollingService onCreate", "", "");
        }catch (Exception e){
            NeoLog.e("PollingService onCreate", "",e);
        }

    }

    /**
     * Lazily creates the shared NotificationHelper, builds a notification for pkg, title and
     * message, and posts it under notifyId.
     */
    public void showNotification(int notifyId,String pkg,String strTitle,String strMsg){
        NeoLog.d("showNotification", "notifyId:" + notifyId + " , strTitle:" + strTitle + " ,strMsg:" + strMsg, "");
        if(NotificationHelper.instance == null) {
            NotificationHelper.instance = new NotificationHelper(this);
        }
        Notification.Builder builder = NotificationHelper.instance.buildNotification(this, pkg, strTitle, strMsg);


        if(NotificationHelper.instance == null) {
            NotificationHelper.instance = new NotificationHelper(this);
        }
        NotificationHelper.instance.sendNotification(notifyId,builder);

    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        NeoLog.s("PollingService onStartCommand...", "", "");
        // START_STICKY asks the system to recreate the service after its process is killed, which
        // restarts polling through onCreate.
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        NeoLog.s("PollingThread onDestroy", "", "");
        if (pollingThread != null) {
            pollingThread.interrupt();
        }
        super.onDestroy();
    }
}

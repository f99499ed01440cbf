/*
 * Background loop that fires locally scheduled notifications. About once a minute it reads every
 * stored entry through SpProviderHelper. Each value is JSON holding data (the notification ID),
 * tiltle, msg, packagename and time in epoch seconds. Entries due within the last 30 minutes are
 * shown through the owning PollingService and then deleted through the content provider. Entries
 * overdue by more than that are deleted without being shown, and future entries wait for a later
 * pass.
 */
package com.fenlevo.minisdk.base.push;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.fenlevo.minisdk.base.baseutils.NeoLog;

import java.util.Map;

import app.login.SpProviderHelper;

import org.json.JSONObject;

public final class PollingThread extends Thread {
    public final PollingService service;

    public PollingThread(PollingService service) {
        this.service=service;
    }

    @Override
    public void run() {
        NeoLog.s("PollingThread run!", String.valueOf(SpProviderHelper.hasData()), "");
        // The loop exits only when the service interrupts the thread. An error on one entry is
        // logged and the loop moves on to the next. Any other error is caught outside, so the
        // thread keeps polling.
        while (true) {
            try {
                if (SpProviderHelper.hasData()) {
                    Map<String, ?> allData = SpProviderHelper.readAll();
                    for (Map.Entry<String, ?> entry : allData.entrySet()) {
                        try {
                            long level = 0;
                            long now = 0;
                            int notifyId = -1;
                            String packname = "";
                            String tiltle = "";
                            String msg = "";
                            long time = 0;
                            // The stored time must also be in epoch seconds; a millisecond value
                            // would look far in the future and never fire.
                            now = System.currentTimeMillis() / 1000; //用秒去比较
                            String nowUnit = now + "";
                            JSONObject jsonObject = new JSONObject(entry.getValue()
                                    .toString());
                            // Entries without a data field are skipped and kept. If tiltle, msg,
                            // packagename or time is missing, a JSONException is thrown and logged
                            // by the per-entry catch, so that entry is also kept and retried on
                            // every pass.
                            if (jsonObject.has("data")) {
                                notifyId = jsonObject.getInt("data");
                                tiltle = jsonObject.getString("tiltle");
                                msg = jsonObject.getString("msg");
                                packname = jsonObject.getString("packagename");
                                time = jsonObject.getLong("time");
                                if (!TextUtils.isEmpty(nowUnit)) {
                                    // level = time - now, so a negative value means overdue.
                                    // Example: time 1000 and now 1300 give -300, which falls
                                    // inside the window.
                                    level = time - Long.valueOf(nowUnit);
                                } else {
                                    continue;
                                }

                            } else {
                                continue;
                            }

                            // The window is (-1800, 0] seconds: due now, or up to just under 30
                            // minutes late. Exactly -1800 matches neither branch, so that entry
                            // stays; on the next pass it is about -1860 and gets deleted.
                            if (level <= 0 && level > -1800) {
                                // The notification is posted before the entry is deleted; if the
                                // delete throws, the entry survives and is shown again on the next
                                // pass.
                                service.showNotification(notifyId, packname, tiltle, msg);
                                String key = entry.getKey();
                                Context context = SpProviderHelper.appContext;
                                if (context == null) {
                                    throw new IllegalStateException("context has not been initialed");
                                }
                                // The URI's middle segment is the key, and
                                // SPContentProvider.delete treats any type other than clean as a
                                // single-key removal from preferences and cache.
                                context.getContentResolver()
                                        .delete(Uri.parse("content://" + SpProviderHelper.appContext.getPackageName() + ".sphelper/long/" + key), null, null);
                                NeoLog.i("PollingThread run",
                                        "push message!", "");

                            } else if (level < -1800) {
                                String key = entry.getKey();
                                Context context = SpProviderHelper.appContext;
                                if (context == null) {
                                    throw new IllegalStateException("context has not been initialed");
                                }
                                context.getContentResolver()
                                        .delete(Uri.parse("content://" + SpProviderHelper.appContext.getPackageName() + ".sphelper/long/" + key), null, null);

                                NeoLog.i("PollingThread run",
                                        "deletsPreferences message!", "");
                            }
                        } catch (Exception e2) {
                            NeoLog.e("PollingThread run",
                                    "PollingThread Exception:", e2);
                        }
                    }
                }
                NeoLog.i("PollingThread run",
                        "PollingService sleep...", "");
                // An interrupt arriving here, or earlier in the pass (which leaves the flag set),
                // raises InterruptedException and ends the thread.
                Thread.sleep(60 * 1000);
            } catch (InterruptedException ee) {
                return;
            } catch (Exception ee) {
                ee.printStackTrace();
            }
        }
    }
}

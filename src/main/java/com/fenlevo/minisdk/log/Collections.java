/*
 * Saves SDK event records as JSON in app-private files, lists them in the "log_save" preferences,
 * and uploads them in the background. saveLog hands work to a worker thread. save writes the
 * record, then logReport starts fecthLogs, which walks every listed record and schedules one
 * HttpLogRunnable per record through logHttp. A record is deleted through onLogSuccess when the
 * server answers code 0 or when retries run out; otherwise reLogCheck sends it again. The single
 * instance holds one retry counter, reCheck, shared by all records, and its monitor makes saving
 * and fetching take turns.
 */
package com.fenlevo.minisdk.log;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.fenlevo.minisdk.base.NeoUtils;
import com.fenlevo.minisdk.base.baseutils.NeoLog;
import com.fenlevo.minisdk.base.baseutils.ThreadUtil;
import com.fenlevo.minisdk.config.NeoData;
import com.fenlevo.minisdk.module.NeoManager;
import com.fenlevo.minisdk.module.login.LoginManager;
import com.fenlevo.minisdk.module.login.UserInfo;

import java.io.FileOutputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.util.Iterator;
import java.util.Map;
import java.util.Random;

import app.login.LogFileStore;
import app.login.PrefsUtil;

import org.json.JSONObject;

public class Collections {
    private static volatile Collections logCollection = null;
    /**
     * One counter shared by every record, not one per record. HttpLogRunnable reads and writes it
     * directly. It is reset to 0 by save, on success and when a record is given up, and its value
     * picks the branch in reLogCheck.
     */
    int reCheck = 0;
    private boolean isOpenCoreLog = true;
    private boolean isOpenLog = false;
    private boolean isLogUpdate = false;

    private Collections() {
    }


    public void setOpenCoreLog(boolean openCoreLog) {
        isOpenCoreLog = openCoreLog;
    }

    public boolean isOpenCoreLog() {
        return isOpenCoreLog;
    }

    public void setOpenLog(boolean openLog) {
        isOpenLog = openLog;
    }

    public boolean isOpenLog() {
        return isOpenLog;
    }

    /**
     * Double-checked locking: the outer check skips the lock once the instance exists. The inner
     * check stops two threads that both saw null from each building an instance. The volatile
     * field makes other threads see a fully built object.
     */
    public static Collections getInstance() {
        if (logCollection == null) {
            synchronized (Collections.class) {
                if (logCollection == null) {
                    logCollection = new Collections();
                }
            }
        }
        return logCollection;
    }

    public void setLogUpdate(boolean logUpdate) {
        isLogUpdate = logUpdate;
    }

    /**
     * Removes both halves of a record: its "log_save" preference entry and the private file with
     * the same name, so fecthLogs no longer finds it. It is also called when retries give up, so
     * the record goes whether or not it was sent.
     */
    public void onLogSuccess(String key) {
        NeoLog.i("onLogSuccess", "Log  Success  del：", key);
        PrefsUtil.removePreference(NeoManager.getInstance().getContext(), "log_save", key);
        NeoManager.getInstance().getContext().deleteFile(key);
    }

    /**
     * Picks the next step from reCheck: values 0 to 3 resend at once, 4 to 8 sleep 60 s on the
     * calling worker thread and then resend, and 9 or more resets the counter and deletes the
     * record. With repeated timeouts from a count of 0, that gives four immediate resends and five
     * delayed ones, and the tenth call deletes the record.
     */
    final void reLogCheck(final Activity activity, final int errorCode, final int typeRecharge, final String orderNo, final String productName, final String error,
                          final long createTime, final int networkType, final String networkData,
                          String account, String dataPackage,
                          int eType, String eMsg, String logTxt, final String logJson) {
        NeoLog.s("reLogCheck", "reCheckUpdata########", "");
        if (reCheck <= 3) {
            logHttp(activity, errorCode, typeRecharge, orderNo, productName, error, createTime, networkType, networkData, account, dataPackage);
        } else {
            try {
                if (reCheck < 9) {
                    Thread.sleep(60 * 1000);
                    logHttp(activity, errorCode, typeRecharge, orderNo, productName, error, createTime, networkType, networkData, account, dataPackage);
                    NeoLog.d("reLogCheck", "logReport Collections retry ", String.valueOf(reCheck));
                } else {
                    reCheck = 0;
                    onLogSuccess(dataPackage);
                }
            } catch (final Exception e) {
                NeoLog.e("reLogCheck", "reLogCheck Exception", e);
            }
        }
        // Advanced on every pass, which moves a failing record from immediate resends to delayed
        // ones and then to deletion.
        reCheck = reCheck + 1;
    }

    /**
     * Packs one record into JSON under the keys that fecthLogs reads back and HttpLogRunnable
     * sends: orderNo under "status", typeRecharge under "type", productName under "postData",
     * error under "returnData" and dataPackage under "url". It adds the creation time, network
     * type and name, and the account.
     */
    public static String getLogMsg(Activity activity, int typeRecharge, String orderNo, String productName, String error, String dataPackage) {
        JSONObject json = new JSONObject();
        try {
            json.put("status", orderNo);
            json.put("type", typeRecharge);
            json.put("postData", productName);
            json.put("returnData", error);
            json.put("url", dataPackage);
            json.put("sdkCreateTime", NeoUtils.getTimes(false));
            json.put("networkType", NeoData.getInstance().getNetworkType());
            json.put("networkData", NeoUtils.getNetworkName(activity));
            // Inner try, so a failing login lookup still stores the record with an empty account
            // instead of losing the other fields.
            try {
                UserInfo user = LoginManager.getInstance().getUserLoginInfo(activity);
                if (TextUtils.isEmpty("" + user.getAccount())) {
                    json.put("account", "");
                } else {
                    json.put("account", user.getAccount());
                }
            } catch (Exception e) {
                json.put("account", "");
            }
        } catch (Exception e) {
            // A failing put is only printed; the keys added so far are still returned as the
            // record.
            e.printStackTrace();
        }
        return json.toString();
    }


    /**
     * Order matters: build the JSON, pick a file name not yet used, list that name in preferences,
     * write the file, reset the shared counter, then start an upload pass.
     */
    private void save(Activity activity, int typeRecharge, String orderNo, String productName, String error, String dataPackage) {
        try {
            String allContent = getLogMsg(activity, typeRecharge, orderNo, productName, error, dataPackage);
            // Called before LogFileStore.appContext is read below.
            LogFileStore.getInstance(activity);

            // The current time in milliseconds becomes the file name, raised until no file has it:
            // if files 5000 and 5001 exist, the record is saved as 5002. Two saves in the same
            // millisecond therefore never overwrite each other.
            long saveTime = System.currentTimeMillis();
            while (LogFileStore.appContext.getFileStreamPath("" + saveTime).exists()) {
                saveTime++;
            }
            String nameSave = "" + saveTime;
            PrefsUtil.savePreference(activity, "log_save", nameSave, "1");
            Writer writer = null;
            try {
                FileOutputStream stream = LogFileStore.appContext.openFileOutput(nameSave, Context.MODE_PRIVATE);
                writer = new OutputStreamWriter(stream);
                writer.write(allContent);
            } finally {
                if (writer != null) {
                    writer.close();
                }
            }
            reCheck = 0;
            NeoLog.i("logSave", "logReport saveLog:", String.valueOf(typeRecharge));
            // A delay of 0 runs fecthLogs with no sleep, and it uploads every pending record, not
            // only the one just saved.
            logReport(activity, 0);
        } catch (Exception e) {
            NeoLog.w("logSave", "logReport catch Exception:", e.getLocalizedMessage());
        }
    }

    /**
     * Holds the instance monitor for the whole pass, sleeps included, so the synchronized
     * saveLogImpl and logReport wait until it ends. Uploads run asynchronously, so this loop never
     * deletes records; HttpLogRunnable does that later.
     */
    void fecthLogs(Activity activity) {

        synchronized (this) {
            try {
                Map allContent = PrefsUtil.getAllPreferences(activity, "log_save");
                LogFileStore.getInstance(activity);
                Iterator<Map.Entry<String, ?>> it = allContent.entrySet().iterator();

                while (it.hasNext()) {
                    Map.Entry<String, ?> entry = it.next();
                    try {
                        NeoLog.i("fecthLogs", "logReport allContent!=null is", allContent.toString());
                        String key = entry.getKey();
                        NeoLog.i("fecthLogs", "type is :", key);
                        // The preference key is also the file name that save wrote.
                        String face = LogFileStore.loadLogs(key);
                        JSONObject all = new JSONObject(face);
                        String account = "";
                        try {
                            if (!TextUtils.isEmpty("" + all.get("account"))) {
                                account = "" + all.get("account");
                            }
                        } catch (Exception e) {
                            NeoLog.i("fecthLogs", "fetch log error：", e.getLocalizedMessage());
                        }
                        // With no network the whole pass stops at this record, and the remaining
                        // records stay listed for the next logReport.
                        if (!NeoUtils.isNetworkConnected(activity)) {
                            NeoLog.i("fecthLogs", "fetch log no net：", "");
                            return;
                        }
                        // Arguments go in by position, so in HttpLogRunnable they become status,
                        // type, postData, returnData, url, createTime, networkType, networkData
                        // and account, with the record's key as saveKey.
                        logHttp(activity, all.getInt("status"), all.getInt("type"), all.getString("postData"), all.getString("returnData"),
                                all.getString("url"), all.getLong("sdkCreateTime"), all.getInt("networkType"), all.getString("networkData"),
                                account, entry.getKey());

                        if (entry.getKey().equals("")) {
                            it.remove();
                        }
                    } catch (Exception e) {
                        // A record that cannot be loaded or parsed is only logged and stays
                        // listed, so every later pass tries it again.
                        e.printStackTrace();
                        NeoLog.e("fecthLogs", "logReport get data  is Exception", e);
                    }
                    // nextInt(2000) gives 0 to 1999, so the wait between records is 3000 to 4999
                    // ms, which spreads out the scheduled uploads.
                    Random random = new Random();
                    Thread.sleep(random.nextInt(2000) + 3000);
                }
            } catch (Exception e) {
                NeoLog.e("fecthLogs", "logReport Exception", e);
            }
        }

    }

    /**
     * Only schedules the upload and returns before any request is made; the result is handled
     * inside HttpLogRunnable.
     */
    public void logHttp(final Activity activity, final int errorCode, final int typeRecharge, final String orderNo, final String productName, final String error,
                        final long createTime, final int networkType, final String networkData,
                        String account, final String dataPackage) {
        NeoLog.i("logHttp", "android logHttp########", "");
        Runnable runnable = new HttpLogRunnable(this, activity, errorCode, typeRecharge, orderNo, productName, error,
                createTime, networkType, networkData, account, dataPackage);
        ThreadUtil.runInSubThread(runnable);
    }

    /**
     * RetryDelayRunnable waits reportStatus × 10 ms, and 0 means no wait, then sends the pending
     * records (fecthLogs).
     */
    public synchronized void logReport(Activity activity, int reportStatus) {
        NeoLog.s("logReport", "runnable logReport:", String.valueOf(reportStatus));
        Runnable runnable = new RetryDelayRunnable(this, activity, reportStatus);
        ThreadUtil.runInSubThread(runnable);
    }

    /**
     * Returns at once; the file is written on a worker thread through SaveLogRunnable and
     * saveLogImpl.
     */
    public void saveLog(Activity activity, int typeRecharge, String orderNo, String productName, String error, String dataPackage) {
        Runnable runnable = new SaveLogRunnable(this,activity,typeRecharge,orderNo,productName,error,dataPackage);
        ThreadUtil.runInSubThread(runnable);
    }

    /**
     * Synchronized, so saves run one at a time and never during a fecthLogs pass.
     */
    public synchronized void saveLogImpl(Activity activity, int typeRecharge, String orderNo, String productName, String error, String dataPackage) {
        save(activity, typeRecharge, orderNo, productName, error, dataPackage);
    }


}

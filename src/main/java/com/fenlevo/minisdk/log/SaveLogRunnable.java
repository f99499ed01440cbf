/*
 * Carries one save request onto a worker thread; run passes the values unchanged to saveLogImpl,
 * whose instance lock lets only one save or fetch pass run at a time.
 */
package com.fenlevo.minisdk.log;

import android.app.Activity;

public final class SaveLogRunnable implements Runnable {
    public final Collections collection;
    public final Activity activity;
    public final int type;
    public final String status;
    public final String postData;
    public final String returnData;
    public final String url;


    /**
     * saveLog passes orderNo in as status and typeRecharge as type.
     */
    public SaveLogRunnable(Collections collection, Activity activity, int type, String status, String postData, String returnData, String url) {

        this.collection = collection;
        this.activity = activity;
        this.type = type;
        this.status = status;
        this.postData = postData;
        this.returnData = returnData;
        this.url = url;
    }

    @Override
    public final void run() {
        collection.saveLogImpl(activity,type,status,postData,returnData,url);
    }

}

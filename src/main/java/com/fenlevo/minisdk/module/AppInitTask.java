/*
 * Runnable that reads the device id for the stored Application and writes it to the SDK log with
 * the tag "applicitiononCreate", prefixed "dev:", and an empty third argument.
 */
package com.fenlevo.minisdk.module;

import android.app.Application;

import com.fenlevo.minisdk.base.NeoUtils;
import com.fenlevo.minisdk.base.baseutils.NeoLog;

public final class AppInitTask implements Runnable {

    public final Application application;

    public AppInitTask(Application application) {
        this.application = application;
    }

    @Override
    public final void run() {
        String deviceId = NeoUtils.getDEVICE_ID(this.application);
        String f = "dev:" + deviceId;
        String s = "applicitiononCreate";
        String s1 = "";
        NeoLog.i(s, f, s1);
    }
}

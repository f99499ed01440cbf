/*
 * Runnable that turns log output on or off: if the SDK log directory exists, it sets
 * NeoLog.isOpenlog to whether that directory holds a local config for the current game ID;
 * otherwise the flag keeps its previous value.
 */
package com.fenlevo.minisdk.base.baseutils;

import android.content.Context;

import com.fenlevo.minisdk.config.NeoData;

import java.io.File;

/**
 * 读取本地日志目录中是否有当前游戏的日志配置标识，
 * 据此决定是否开启日志打印
 */

public final class LogConfigLoader implements Runnable {

    public final Context context;

    public LogConfigLoader(Context context) {
        this.context = context;
    }

    @Override
    public void run() {

        final File logDir = NeoLog.getNeoLogDir(context);
        if (logDir != null && logDir.exists()) {
            final String gameId = NeoData.getInstance().getGameId();
            NeoLog.isOpenlog = NeoLog.hasLocalConfig(logDir,gameId);
        }
    }
}

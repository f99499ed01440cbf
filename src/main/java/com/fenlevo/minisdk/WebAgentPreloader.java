/*
 * Fetches the default WebView user agent using MiniSDK.mContext and discards it. Any exception is
 * swallowed.
 */
package com.fenlevo.minisdk;

import android.webkit.WebSettings;

/**
 * 预先获取默认 User-Agent
 */
public final class WebAgentPreloader implements Runnable {

    @Override
    public final void run() {
        try {
            WebSettings.getDefaultUserAgent(MiniSDK.mContext);
        } catch (Exception e) {
        }
    }
}

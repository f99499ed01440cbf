/*
 * Shares content from the manager's activity according to shareType. The link type sends text and
 * uri as plain text through a system chooser, the image type passes the uri to ImageShareHelper,
 * and any other value does nothing.
 */
package com.fenlevo.minisdk.module;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import app.login.ImageShareHelper;

public final class ShareTask implements Runnable {

    public final NeoManager manager;
    public final int shareType;
    public final String text;
    public final String uri;

    public ShareTask(NeoManager manager, int shareType, String text, String uri) {
        this.manager = manager;
        this.shareType = shareType;
        this.text = text;
        this.uri = uri;
    }

    @Override
    public final void run() {
        int t = this.shareType;
        if (t == MiniCode.SHARE_FOR_LINK) {
            Context ctx = this.manager.act;
            String text = this.text;
            String uri = this.uri;
            // An empty uri shares nothing, even with text set.
            if (!TextUtils.isEmpty(uri)) {
                // Text and uri are joined by a newline, so "Hi" and "x" give "Hi\nx"; a null text
                // yields the literal "null" before the newline.
                String shareText = text + "\n" + uri;
                Intent intent = new Intent("android.intent.action.SEND");
                intent.setType("text/plain");
                intent.putExtra("android.intent.extra.TEXT", shareText);
                // Wrapped in a chooser titled "Share" so that the user picks the target app.
                Intent chooser = Intent.createChooser(intent, "Share");
                if (!(ctx instanceof Activity)) {
                    // Android requires a new task when starting an activity from a non-Activity
                    // context.
                    chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                }

                ctx.startActivity(chooser);
            }
        } else if (this.shareType == MiniCode.SHARE_FOR_IMG) {
            ImageShareHelper.shareImage(this.manager.act, this.uri);
        }

    }
}

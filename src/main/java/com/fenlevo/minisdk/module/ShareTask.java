package com.fenlevo.minisdk.module;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import app.login.ImageShareHelper;

/**
 * Runnable that shares a link text or an image according to shareType.
 */
public final class ShareTask implements Runnable {

    public final NeoManager manager;
    public final int shareType;
    public final String title;
    public final String content;

    public ShareTask(NeoManager manager, int shareType, String title, String content) {
        this.manager = manager;
        this.shareType = shareType;
        this.title = title;
        this.content = content;
    }

    @Override
    public final void run() {
        int t = this.shareType;
        if (t == MiniCode.SHARE_FOR_LINK) {
            Context ctx = this.manager.act;
            String title = this.title;
            String content = this.content;
            // An empty content shares nothing, even with a title set.
            if (!TextUtils.isEmpty(content)) {
                String shareText = title + "\n" + content;
                Intent intent = new Intent("android.intent.action.SEND");
                intent.setType("text/plain");
                intent.putExtra("android.intent.extra.TEXT", shareText);
                Intent chooser = Intent.createChooser(intent, "Share");
                if (!(ctx instanceof Activity)) {
                    // 268435456 is FLAG_ACTIVITY_NEW_TASK. Android requires it when starting an
                    // activity from a non-Activity context.
                    chooser.addFlags(268435456);
                }

                ctx.startActivity(chooser);
            }
        } else if (this.shareType == MiniCode.SHARE_FOR_IMG) {
            ImageShareHelper.shareImage(this.manager.act, this.content);
        }

    }
}

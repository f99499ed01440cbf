/*
 * Opens the rules web page in NeoWebViewAct, passing the URL as the "url" extra and an empty
 * "type" extra. The lang query value is NeoManager's current language.
 */
package com.fenlevo.minisdk.module.pay;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.ixsazo.neo_ui.NeoWebViewAct;
import com.fenlevo.minisdk.module.NeoManager;

public final class RulesClickListener implements View.OnClickListener {
    public final NeoPayView owner;

    public RulesClickListener(NeoPayView owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(View view) {
        Context context = owner.activity;
        // The language is appended as it stands, so "en" ends the query with lang=en.
        String url = "https://www.studio.example/site/rules?lang=" + NeoManager.getInstance().getLanguage();
        int i = NeoWebViewAct.DEFAULT_FLAG;
        Intent intent = new Intent(context, NeoWebViewAct.class);
        intent.putExtra("url", url);
        intent.putExtra("type", "");
        // owner.activity is held here as a Context. When it is an Activity, the web view starts in
        // the current task with no added flags.
        if (context instanceof Activity) {
            context.startActivity(intent);
        } else {
            // a non-activity context needs a new task to start an activity
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }
}

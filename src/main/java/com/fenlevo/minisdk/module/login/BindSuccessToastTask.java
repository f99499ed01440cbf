/*
 * Shows the localized "Neo_Bind_Success" string as a toast when run, on the context taken from the
 * NewBindThirdTask that created it.
 */
package com.fenlevo.minisdk.module.login;

import com.fenlevo.minisdk.base.NeoLanguageData;
import com.fenlevo.minisdk.base.baseutils.ToastHelper;

public final class BindSuccessToastTask implements Runnable {
    /**
     * The toast appears on this owner's public context field.
     */
    public final NewBindThirdTask owner;

    public BindSuccessToastTask(NewBindThirdTask newBindThirdTask) {
        this.owner=newBindThirdTask;
    }

    @Override
    public final void run() {
        ToastHelper.toast(this.owner.context, NeoLanguageData.getInstance().getString("Neo_Bind_Success"));
    }
}

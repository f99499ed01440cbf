/*
 * Reacts to the questionnaire check request. With questionnaireLevel 1 it launches a
 * QuestionnaireRunnable for the manager's activity and game data; otherwise it reports onCall(2,
 * "") to the caller.
 */
package com.fenlevo.minisdk.module;

import android.app.Activity;

import com.fenlevo.minisdk.base.baseutils.NeoLog;
import com.fenlevo.minisdk.base.baseutils.ThreadUtil;
import com.fenlevo.minisdk.callback.OnBaseCallBack;
import com.fenlevo.minisdk.data.GameData;
import com.fenlevo.minisdk.module.common.CommonManager;

import app.login.InstanceHolder2;
import app.login.QuestionnaireRunnable;
import app.login.SdkInitializer;

public final class QuestionnaireCallBack implements CommonManager.CommonCallBack {

    public final NeoManager manager;
    public final OnBaseCallBack callBack;

    public QuestionnaireCallBack(NeoManager manager, OnBaseCallBack callBack) {
        this.manager = manager;
        this.callBack = callBack;
    }

    @Override
    public final void onError(int code, String error) {
        // Errors and a questionnaireLevel other than 1 both report onCall(2, "").
        this.callBack.onCall(2, "");
    }

    @Override
    public final void onSuccess(String data) {
        if (SdkInitializer.getInstance().questionnaireLevel == 1) {
            // Makes sure the shared InstanceHolder2 exists before the runnable starts.
            if (InstanceHolder2.instance == null) {
                InstanceHolder2.instance = new InstanceHolder2();
            }
            // The activity and game data are read when the success arrives, not when the callback
            // was created. On this path the caller's callBack is not invoked here.
            Activity act = this.manager.act;
            GameData gameData = this.manager.mGameData;
            NeoLog.s("callQuestionnaire", "open callQuestionnaire！", "");
            // The questionnaire request runs on a background thread.
            ThreadUtil.runInSubThread(new QuestionnaireRunnable(act, gameData));
        } else {
            this.callBack.onCall(2, "");
        }
    }
}

/*
 * Handles the common request made before a payment. An error is logged and reported to the
 * manager's InitCallBack as a pay failure on the UI thread. A success logs a click event and picks
 * the payment path from SdkInitializer flags and the server JSON mode.
 */
package com.fenlevo.minisdk.module;

import com.fenlevo.minisdk.base.NeoUtils;
import com.fenlevo.minisdk.base.baseutils.NeoLog;
import com.fenlevo.minisdk.base.baseutils.ThreadUtil;
import com.fenlevo.minisdk.callback.InitCallBack;
import com.fenlevo.minisdk.config.NeoData;
import com.fenlevo.minisdk.module.common.CommonManager;
import com.fenlevo.minisdk.module.pay.NeoPayView;
import com.fenlevo.minisdk.module.pay.PayManager;

import java.util.Map;

import app.login.SdkInitializer;

public final class PayCallBack implements CommonManager.CommonCallBack {

    public final NeoManager manager;
    public final Map params;

    public PayCallBack(NeoManager manager, Map params) {
        this.manager = manager;
        this.params = params;
    }

    @Override
    public final void onError(int code, String msg) {
        String message = "callCommon onError code:" + code + " , error:" + msg;
        NeoLog.i("pay", message, "");
        // Posted to the UI thread; a null manager callback drops the failure. The code is passed
        // as its decimal string, so 500 becomes "500".
        ThreadUtil.runInUiThread(new Runnable() {
            @Override
            public final void run() {
                InitCallBack callBack = PayCallBack.this.manager.callBack;
                if (callBack != null) {
                    callBack.onPayFail("" + code, msg);
                }

            }
        });
    }

    @Override
    public final void onSuccess(String data) {
        NeoUtils.logOnClick("dc_neo_sdk_pay_click", 0);
        SdkInitializer instance = SdkInitializer.getInstance();
        String reviewLog = "isReview" + instance.reviewMode;
        NeoLog.i(reviewLog);
        // Review mode or server JSON mode skips every chooser and creates the order directly.
        if (!instance.reviewMode && !NeoData.getInstance().isServerJsonMode()) {
            instance = SdkInitializer.getInstance();
            // In this branch reviewMode and server JSON mode are already known to be false, so
            // only isPublic decides; a public build goes to parseNeoB with these params.
            if (instance.isPublic && !instance.reviewMode && !NeoData.getInstance().isServerJsonMode()) {
                this.manager.parseNeoB(this.params, true);
            } else {
                // Otherwise the pay dialog appears only when defaultPay, paymentWall and the "pay"
                // transfer check are all true; in every other case the order is created directly.
                if (SdkInitializer.getInstance().defaultPay && SdkInitializer.getInstance().paymentWall && NeoUtils.isTransfer("pay")) {
                    NeoPayView.getInstance().showPayDialog(this.manager.act, this.params, this.manager.callBack);
                } else {
                    PayManager.getInstance().getOrderId(this.manager.act, this.params, false, this.manager.callBack);
                }

            }
        } else {
            PayManager.getInstance().getOrderId(this.manager.act, this.params, false, this.manager.callBack);
        }
    }
}

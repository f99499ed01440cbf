/*
 * Delivers manager's cached goods list and preRegistration value to a GoodsListCallBack, or
 * reports error 1903013 when neither is available.
 */
package com.fenlevo.minisdk.module.pay;

import android.text.TextUtils;

import com.fenlevo.minisdk.callback.GoodsListCallBack;

import java.util.List;

public final class GoodsListRunnable implements Runnable {

    public final PayManager manager;
    public final GoodsListCallBack callback;

    public GoodsListRunnable(PayManager manager, GoodsListCallBack callback) {
        this.manager = manager;
        this.callback = callback;
    }

    @Override
    public final void run() {
        List<String> goodsList = manager.goodsList;
        // This reads as (non-empty list) || (non-empty preRegistration), so a set preRegistration
        // alone counts as success, and onSuccess may then receive a null or empty list.
        if (goodsList != null && goodsList.size() > 0 || !TextUtils.isEmpty(manager.preRegistration)) {
            callback.onSuccess(manager.goodsList, manager.preRegistration);
        } else {
            callback.onError(1903013, "No paid goods or unsuccessful pull, please try again later.");
        }
    }

}

/*
 * Background step that notifies a product delivery. It reads productId from goodsParams and passes
 * the matching goodsMap entry to toNotify. When orderData is empty or goodsMap has no entries, it
 * reports failure on the UI thread and cancels the order. Exceptions are reported with code
 * 1903010 and saved to the log.
 */
package com.fenlevo.minisdk.module.pay;

import android.text.TextUtils;

import com.fenlevo.minisdk.base.NeoUtils;
import com.fenlevo.minisdk.base.baseutils.NeoLog;
import com.fenlevo.minisdk.log.Collections;

public final class GoodsNotifyTask implements Runnable {
    public final PayManager manager;
    public final String orderData;

    public GoodsNotifyTask(PayManager manager, String orderData) {
        this.manager = manager;
        this.orderData = orderData;
    }

    @Override
    public final void run() {
        try {
            String productId = manager.goodsParams.get("productId");
            // Joins the two checks with no separator, giving text such as "GoodsNotify:truefalse".
            NeoLog.i("toGoodsNotify", "GoodsNotify:" + !TextUtils.isEmpty(orderData) + "" + (manager.goodsMap.get(productId) != null), "");
            // Checks only that goodsMap has entries. The lookup for this productId may still
            // return null, and that value is passed on to toNotify.
            if (!TextUtils.isEmpty(orderData) && !manager.goodsMap.isEmpty()) manager.toNotify(manager.goodsMap.get(productId));
            else {
                // The failure callback is posted to the UI thread, while cancleOrder runs on the
                // current thread.
                manager.act.runOnUiThread(new GoodsNotifyFailTask(this));
                manager.cancleOrder();
            }
        } catch (Exception e) {
            manager.act.runOnUiThread(new PayFailRunnable(this,e));
            Collections.getInstance().saveLog(manager.act, 5, "2", NeoUtils.getPostData("", ""), NeoUtils.getErrorMsg(1903010, "GoodsNotify Error:" + e.getLocalizedMessage()), "");
            NeoLog.e("toGoodsNotify", "Exception:", e);
        }
    }
}

/*
 * Adapts a CommonManager callback to a StringJsonCallBack, forwarding either the error code and
 * message or the success data unchanged.
 */
package com.fenlevo.minisdk.module;

import com.fenlevo.minisdk.callback.StringJsonCallBack;
import com.fenlevo.minisdk.module.common.CommonManager;

public final class JsonCallBackAdapter implements CommonManager.CommonCallBack {

    /**
     * May be null; in that case both outcomes are dropped without any report.
     */
    public final StringJsonCallBack callBack;

    public JsonCallBackAdapter(StringJsonCallBack callBack) {
        this.callBack = callBack;
    }

    @Override
    public final void onError(int code, String error) {
        if (this.callBack != null) {
            this.callBack.onError(code, error);
        }

    }

    @Override
    public final void onSuccess(String data) {
        if (this.callBack != null) {
            this.callBack.onSuccess(data);
        }

    }
}

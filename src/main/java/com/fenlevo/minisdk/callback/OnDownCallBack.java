/*
 * Callback receiving a save path string, or an integer error code and message.
 */
package com.fenlevo.minisdk.callback;

public interface OnDownCallBack {
    void onSuccess(String savePath);
    void onError(int code,String msg);
}

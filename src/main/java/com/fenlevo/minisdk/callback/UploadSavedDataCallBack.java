/*
 * Callback receiving a success message, or a failure with string code and message.
 */
package com.fenlevo.minisdk.callback;

public interface UploadSavedDataCallBack {
    void onSuccess(String msg);

    void onFailed(String code,String message);
}

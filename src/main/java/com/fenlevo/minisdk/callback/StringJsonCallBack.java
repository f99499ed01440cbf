/*
 * Callback receiving a JSON string, or an integer code and error message.
 */
package com.fenlevo.minisdk.callback;

public interface StringJsonCallBack {
    void onSuccess(String json);

    void onError(int code,String errorMsg);
}

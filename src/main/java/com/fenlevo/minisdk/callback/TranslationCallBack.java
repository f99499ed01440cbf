/*
 * Callback receiving translated text, or an integer error code and message.
 */
package com.fenlevo.minisdk.callback;

public interface TranslationCallBack {
    void onSuccess(String translatedText);

    void onError(int code,String msg);
}

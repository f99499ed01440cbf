/*
 * Callback with separate methods that deliver an IP string and a time string.
 */
package com.fenlevo.minisdk.callback;

public interface InfoCallBack {
    void onIPSucces(String ip);
    void onTimeSucces(String time);
}

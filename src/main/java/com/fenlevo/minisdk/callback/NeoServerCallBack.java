/*
 * Callback for a servers-list string, a failure code and message, or a close event.
 */
package com.fenlevo.minisdk.callback;

public interface NeoServerCallBack {
    void onServersListSuccess(String servers);
    void onServersListFail(int code,String msg);
    void onClose();
}

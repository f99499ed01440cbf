/*
 * General-purpose callback carrying an integer code and a message string.
 */
package com.fenlevo.minisdk.callback;

public interface OnBaseCallBack {
    void onCall(int code,String msg);
}

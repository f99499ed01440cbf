/*
 * Single-method callback reporting an ad status as an integer code plus string.
 */
package com.fenlevo.minisdk.callback;

public interface OnAdCallBack {
    void onAdStatus(int code, String status);
}

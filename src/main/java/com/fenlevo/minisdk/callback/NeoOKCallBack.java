/*
 * Single-method callback that receives an integer id through onOk.
 */
package com.fenlevo.minisdk.callback;

public interface NeoOKCallBack {
    void onOk(int id);
}

/*
 * Single-method callback that receives a product id string.
 */
package com.fenlevo.minisdk.callback;

public interface AdProductLCallBack {
    public void onAdProductSuccess(String productId);
}

/*
 * Callback for init, product-list and payment outcomes; failures carry a string code and message,
 * and onClientConsume receives a receipt string.
 */
package com.fenlevo.minisdk.callback;

import java.util.List;

public interface InitCallBack {
    void onPaySuccess();

    void onInitError(String code,String msg);

    void onProductSuccess(List<String> productList);

    void onProductFail(String code,String msg);

    void onInitSuccess(String msg);

    void onPayDone(String msg);

    void onClientConsume(String receipt);

    void onPayFail(String code,String msg);
}

/*
 * Callback receiving a product list with a token, or an error code and message.
 */
package com.fenlevo.minisdk.callback;

import java.util.List;

public interface GoodsListCallBack {
    void onSuccess(List<String> productList, String token);

    void onError(int errorCode, String errorInfo);
}

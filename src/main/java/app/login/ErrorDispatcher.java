/*
 * Holds a shared OkHttpClient slot and forwards runtime errors to the downCallback of the
 * CallbackHolder singleton, creating that holder on first use. When no downCallback is set,
 * reportError does nothing with the code and message.
 */
package app.login;

import okhttp3.OkHttpClient;

/**
 * 全局 HTTP 客户端、异常回传。
 */
public abstract class ErrorDispatcher {

    /** 单例对象 */
    public static volatile OkHttpClient httpClient = null;

    /**
     * 逻辑运行异常回调处理
     *
     * @param code 错误码
     * @param message 错误信息
     */
    public static void reportError(int code, String message) {
        if (CallbackHolder.instance == null) {
            CallbackHolder.instance = new CallbackHolder();
        }

        if (CallbackHolder.instance.downCallback != null) {
            if (CallbackHolder.instance == null) {
                CallbackHolder.instance = new CallbackHolder();
            }
            CallbackHolder.instance.downCallback.onError(code, message);
        }
    }
}

/*
 * Single-method callback that takes one String.
 */
package app.login;

/**
 * * 字符串回调接口
 */
public interface StringCallback {
    void onResult(String result);
}

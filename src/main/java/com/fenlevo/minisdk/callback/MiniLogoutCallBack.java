package com.fenlevo.minisdk.callback;

/**
 * The error code is an int here, unlike InitCallBack's string codes.
 */
public interface MiniLogoutCallBack {
    /**
     * onLogout.
     *
     * @param ecode ecode.
     * @param err_msg err_msg.
     */
    void onLogout(int ecode, String err_msg);
}

package com.fenlevo.minisdk.callback;

/**
 * Three flows, each with its own success and fail method: onServersList*, onMyServersList* and
 * onConnectServer*. Only onConnectServerSucess carries no data.
 */
public interface ServersCallBack {
    /**
     * onServersListSuccess.
     *
     * @param servers servers.
     */
    void onServersListSuccess(String servers);

    /**
     * onServersListFail.
     *
     * @param code code.
     * @param msg msg.
     */
    void onServersListFail(final int code, final String msg);

    /**
     * onMyServersListSucess.
     *
     * @param servers servers.
     */
    void onMyServersListSucess(String servers);

    /**
     * onMyServersListFail.
     *
     * @param code code.
     * @param msg msg.
     */
    void onMyServersListFail(final int code, final String msg);

    /**
     * onConnectServerSucess.
     */
    void onConnectServerSucess();

    /**
     * onConnectServerFail.
     *
     * @param code code.
     * @param msg msg.
     */
    void onConnectServerFail(final int code, final String msg);
}

/*
 * Holds shared constants in three groups. String keys name stored SDK data such as logs, login,
 * user, payment and push information. Integer codes 1 to 16 tag which SDK operation a result
 * belongs to. Request codes 20001 to 20003 are for permission prompts. The three code ranges do
 * not overlap.
 */
package com.fenlevo.minisdk.base;

/**
 * Final and made only of static fields, so it is read through its constants and cannot be
 * subclassed.
 */
public final class Constants {
    /******************************************日志******************************************/
    public static final String LOG_SAVE = "log_save";
    /**
     * Together with LOG_SAVE, one of the two log keys; both are plain lowercase strings in the
     * same style as the storage keys that follow.
     */
    public static final String LOG_REPORT = "log_report";
    /******************************************存储常量  SceneKey******************************************/
    //SDK当前资源研发国家对应缓存
    public static final String NEO_RENDERER = "neo_renderer";
    //SDK当前代码开发国家对应缓存
    public static final String NEO_PRE = "neo_pre_product";
    //SDK当前Scheme
    public static final String NEO_SCHEME = "fenlevo";
    //SDK记录SDK可支持的语言，并且保存想要展示的语言，防止初始化更新失败
    public static final String SET_LANGUAGE = "set_language";
    //SDK登入过一次就需要保存是否登入标记
    public static final String HAS_LOGIN = "has_login";
    //SDK用户的登入信息,用户静默登入,和其他平台揉合登入
    public static final String USER_INFO = "user_info";
    //SDK游客信息存储
    public static final String LOGIN_GUEST = "login_guest";
    //SDK第一次平台登入成功后.延迟后需要更新init进入连接
    public static final String INIT_UPDATE = "init_update";
    //SDK第一次初始化接口存储
    public static final String LAST_SDK_INIT = "last_sdk_init";
    //SDK连接服务器，延迟时间
    public static final String CONNECT_SERVER = "connect_server";
    //SDK最近登入账号缓存
    public static final String LAST_LOGIN_ACCOUNT = "last_login_account";
    //SDK最近登入账号缓存上次登入账号
    public static final String LAST_LOGIN_OPEN_ID = "last_login_open_id";
    //SDK支付账户缓存
    public static final String PAY_ACCOUNT = "pay_account";
    //SDK支付订单hash
    public static final String PAY_CONSUME = "pay_consume";

    /**
     * Account information key, kept with the other storage keys; since the string itself is the
     * key, changing it changes which stored entry is meant.
     */
    public static final String ACCOUNT_INFO = "account_info";
    //SDK推送token缓存
    public static final String PUSH_REPORT = "neo_push_report";
    /******************************************SDK结果*****************************************/
    //SDK init
    public static final int NEO_SDK_INIT = 1;
    //SDK 登入
    public static final int NEO_SDK_LOGIN = 2;
    //SDK 静默登入
    public static final int NEO_SDK_SIGN_IN = 3;
    //SDK 客服
    public static final int NEO_SDK_SERVICE = 4;
    //SDK 充值
    public static final int NEO_SDK_RECHARGE = 5;
    //SDK 取消订单
    public static final int NEO_SDK_CANCEL_ORDER = 6;
    //SDK PYA
    public static final int NEO_SDK_PYA = 7;
    //SDK 	PopUp
    public static final int NEO_SDK_POP_UP = 8;
    //SDK 	Permission
    public static final int NEO_SDK_PERMISSION = 9;
    //SDK 	AUTH_Notice
    public static final int NEO_SDK_AUTH_NOTICE = 10;

    /**
     * Codes 11 and 12 continue the result sequence after 10 for an access request and its denial,
     * and the sequence runs on to 16 without gaps or repeats.
     */
    public static final int NEO_SDK_ACCESS_REQUEST = 11;
    public static final int NEO_SDK_ACCESS_REQUEST_DENIED = 12;
    //无谷歌
    public static final int NEO_SDK_NO_GOOGLE = 13;
    // support结果
    public static final int NEO_SDK_SUPPORT = 14;

    //谷歌查询商品结果
    public static final int NEO_SDK_PRODUCTS = 15;
    //查询支付结果
    public static final int NEO_SDK_TRANS = 16;

    /**************************用户授权*****************************************/

    //授权读取手机状态
    public static final int REQUEST_CODE_READPHONESTATE_PERMISSION = 20001;

    //授权查询WIFI
    public static final int REQUEST_CODE_ACCESSWIFISTATE_PERMISSION = 20002;

    //授权写入文件
    public static final int REQUEST_CODE_WRITEEXTERNALSTORAGE_PERMISSION = 20003;
}

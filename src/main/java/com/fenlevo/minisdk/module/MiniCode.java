/*
 * Shared constants: the two share types that ShareTask compares against, plus string names grouped
 * as INIT_ values for init results and LOGIN_ values for login results.
 */
package com.fenlevo.minisdk.module;

public class MiniCode {

    /**
     * Any share type value other than these two makes ShareTask do nothing.
     */
    public static final int SHARE_FOR_LINK = 1;
    public static final int SHARE_FOR_IMG = 2;
    public static final String INIT_STATUS = "status";
    public static final String INIT_CDN = "cdn";
    public static final String INIT_GAMERESOURE = "gameResourceVersion";
    public static final String INIT_MAINTAINTIME = "maintain_time";
    public static final String INIT_NOTICEURL = "notice_url";

    public static final String LOGIN_TYPE = "type";
    public static final String LOGIN_ACCOUNT = "account";
    public static final String LOGIN_NICKNAME = "nickName";
    public static final String LOGIN_USERNAME = "username";
    public static final String LOGIN_ACCESSTOKEN = "token";
    public static final String LOGIN_NEW_USER = "newGameUser";
    public static final String LOGIN_ISBIND = "isBind";
    public static final String LOGIN_ISUPGRADE = "isUpgrade";
}

package com.fenlevo.minisdk.module.login;

import java.io.Serializable;

/**
 * The signed-in account. LoginManager writes it with ObjectOutputStream to the file
 * "NeoUserInfo" and reads it back. type is the numeric user type as text.
 */
public class UserInfo implements Serializable {
    private static final long serialVersionUID = 1L;

    private String account;
    private String accessToken;
    private String type;
    private String userName;
    private String openId;

    public String getAccount() {
        return account;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public String getAccessToken() {
        return accessToken;
    }

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public void setOpenId(String openId) {
        this.openId = openId;
    }
}

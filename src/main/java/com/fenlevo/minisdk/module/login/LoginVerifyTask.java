/*
 * Runs one login or sign-up request and routes the server's answer. Base params from
 * loginManager.act get the credentials, the static LoginManager.cfToken and an integrity token.
 * The JSON is AES-encrypted with NeoData's secret and iv, and iv+secret is RSA-encrypted with the
 * public key; both go through HttpResult.dataPost. Code 0 decrypts the data with the same key/iv,
 * then calls loginManager.checkOtp or posts LoginInfoRunnable to the UI thread. Code 104 refreshes
 * the time and 127 requests a token or captcha. 101, 750 and 762 stop silently, and other codes go
 * to LoginFail.
 */
package com.fenlevo.minisdk.module.login;

import android.app.Activity;
import android.text.TextUtils;

import com.fenlevo.minisdk.base.NeoLanguageData;
import com.fenlevo.minisdk.base.NeoUrl;
import com.fenlevo.minisdk.base.NeoUtils;
import com.fenlevo.minisdk.base.ProgressUtil;
import com.fenlevo.minisdk.base.baseutils.NeoLog;
import com.fenlevo.minisdk.base.baseutils.ThreadUtil;
import com.fenlevo.minisdk.base.baseutils.ToastHelper;
import com.fenlevo.minisdk.base.http.HttpResult;
import com.fenlevo.minisdk.base.sharePreferences.NeoPreferencesUtils;
import com.fenlevo.minisdk.config.NeoData;

import java.net.SocketTimeoutException;
import java.util.HashMap;
import java.util.Map;

import app.login.LoginDialog;
import app.login.LoginInfoRunnable;
import app.login.RequestParamBuilder;
import app.login.SdkInitializer;
import app.login.SignatureUtils;

import org.json.JSONObject;

/**
 * Login / sign-up verification task.
 * Sends the user's credentials to the server and handles the result.
 */
public final class LoginVerifyTask implements Runnable {

    public final LoginManager loginManager;
    public final boolean isLogin;          // true = login, false = sign up
    public final int userType;
    public final String username;
    public final String password;
    public final String phoneCode;
    public final String email;
    public final String code;
    public final String emailCode;
    public final boolean autoLogin;


    public LoginVerifyTask(LoginManager loginManager1, boolean isLogin1, String username1, int userType1, String password1, String phoneCode1, String email1, String code1, String emailCode1, boolean autoLogin1) {
        this.loginManager = loginManager1;
        this.isLogin = isLogin1;
        this.username = username1;
        this.userType = userType1;
        this.password = password1;
        this.phoneCode = phoneCode1;
        this.email = email1;
        this.code = code1;
        this.emailCode = emailCode1;
        this.autoLogin = autoLogin1;
    }

    @Override
    public void run() {
        String responseStr;
        try {
            // isLogin picks the endpoint: loginVerify when true, signUp when false.
            String url = this.isLogin ? NeoUrl.loginVerify() : NeoUrl.signUp();
            long timestamp = NeoUtils.getTimes(false);

            // 1. Request parameters -> JSON -> AES -> RSA
            HashMap<String, Object> params = RequestParamBuilder.buildBaseParams(this.loginManager.act);
            params.put("timestamp", Long.valueOf(timestamp));
            params.put("username", this.username);
            // For userType 2 the username doubles as thirdOpenId, so the same value is sent under
            // both keys.
            if (this.userType == 2) {
                params.put("thirdOpenId", this.username);
            }
            params.put("password", this.password);
            params.put("userType", Integer.valueOf(this.userType));
            params.put("phoneCode", this.phoneCode);
            params.put("email", this.email);
            params.put("mobile", "");
            // cfToken is static on LoginManager and is cleared once any response parses, so a
            // token travels with one request only.
            if (!TextUtils.isEmpty(LoginManager.cfToken)) {
                params.put("cfToken", LoginManager.cfToken);
            }
            // "code" is always present, as an empty string when absent. "emailCode" is omitted
            // entirely when empty.
            if (!TextUtils.isEmpty(this.code)) {
                params.put("code", this.code);
            } else {
                params.put("code", "");
            }
            if (!TextUtils.isEmpty(this.emailCode)) {
                params.put("emailCode", this.emailCode);
            }

            // fetch integrity token using module-internal signature utils
            SdkInitializer sdkInit = SdkInitializer.getInstance();
            // The integrity token is produced with SdkInitializer's activity, not
            // loginManager.act.
            Activity mActivity = sdkInit.activity;
            // The device id is hashed to hex text for initGoogleSign. integtiryToken is read
            // right after that call, so whatever it holds then is what gets sent.
            String Byte = SignatureUtils.digestToHexBytes(NeoUtils.getDEVICE_ID(mActivity).getBytes());
            sdkInit.initGoogleSign(mActivity, Byte);
            params.put("integtiryToken", sdkInit.integtiryToken);

            // JSON plain body
            String jsonText = NeoUtils.getJson(params);

            // AES key/iv from NeoData
            String lastSecret = NeoData.getInstance()
                    .getSecret()
                    .replaceAll("\r\n|\r|\n", "");
            // Line breaks are stripped from key, iv, body and RSA text so each value is sent as a
            // single line.
            String lastIv = NeoData.getInstance()
                    .getIv()
                    .replaceAll("\r\n|\r|\n", "");

            // AES encrypted body
            String body = NeoUtils.getData(jsonText, lastSecret, lastIv);
            body = body.replaceAll("\r\n|\r|\n", "");

            // RSA encrypted AES key/iv
            String RSADate = NeoUtils.getRSA(
                    lastIv + lastSecret,
                    NeoData.getInstance().getPublicKey()
            );
            RSADate = RSADate.replaceAll("\r\n|\r|\n", "");

            // HTTP request (common data packaging)
            HashMap<String, Object> dataRequestParams = RequestParamBuilder.buildDataParams(body);

            // Username, email, userType and phoneCode also go unencrypted next to the encrypted
            // body, and "data" is set to that body.
            dataRequestParams.put("username", this.username);
            dataRequestParams.put("email", this.email);
            dataRequestParams.put("userType", Integer.valueOf(this.userType));
            dataRequestParams.put("phoneCode", this.phoneCode);
            dataRequestParams.put("data", body);
            HttpResult client = new HttpResult();
            responseStr = client.dataPost(url, dataRequestParams, body, RSADate);
            NeoLog.i("loginVerfiy", "loginVerfiy result:", responseStr);

            // All four keys are required. If one is missing, a JSONException reaches the generic
            // catch and is reported through loginFail.
            JSONObject jsonObject = new JSONObject(responseStr);
            int code1 = jsonObject.getInt("code");
            int type = jsonObject.getInt("type");
            String msg = jsonObject.getString("msg");
            String json = jsonObject.getString("data");
            // The token is cleared before branching, whatever the code.
            LoginManager.cfToken = "";
            if (code1 == 0) {
                // The logged-in flag is set as soon as code is 0, before the payload is decrypted
                // or parsed.
                NeoPreferencesUtils.setHasLogin();
                // AES decrypt with the same key/iv
                String json2 = NeoUtils.decryptFromBase64(json, lastSecret, lastIv);
                json2 = json2.replaceAll("\r\n|\r|\n", "");
                ProgressUtil.getInstance().closeProgressDialog();
                Map<String, String> InfoMap;
                try {
                    // If parsing fails, a network-error toast is shown and loginFail receives
                    // body+RSADate concatenated.
                    InfoMap = NeoUtils.StringToMap(json2);
                } catch (Exception e) {
                    e.printStackTrace();
                    ToastHelper.toast(this.loginManager.act, NeoLanguageData.getInstance().getString("Neo_NetworkError"));
                    this.loginManager.loginFail(body + RSADate);
                    return;
                }
                boolean otpstatus = false;
                String gkey;
                try {
                    // Only the exact string "1" enables OTP. A missing key gives null, which
                    // leaves otpstatus false.
                    otpstatus = "1".equals(InfoMap.get("googleVerify"));
                    gkey = InfoMap.get("googleToken");
                } catch (Exception e) {
                    e.printStackTrace();
                    gkey = null;
                }
                // The OTP path closes the login dialog and passes the credentials, googleToken and
                // the three secure* values to checkOtp. Any of these may be null.
                if (otpstatus) {
                    LoginDialog.getInstance().dismiss();
                    String securePhone = null;
                    try {
                        securePhone = InfoMap.get("securePhone");
                    } catch (Exception e3) {
                    }
                    String secureEmail = null;
                    try {
                        secureEmail = InfoMap.get("secureEmail");
                    } catch (Exception e4) {
                    }
                    String secureMfa = null;
                    try {
                        secureMfa = InfoMap.get("secureMfa");
                    } catch (Exception e5) {
                    }
                    this.loginManager.checkOtp(this.username, this.password, gkey, securePhone, secureEmail, secureMfa);
                    return;
                }
                // No OTP → hand the login info to the UI thread
                SdkInitializer init = SdkInitializer.getInstance();
                // An empty decrypted payload is only logged. Neither a callback nor a failure is
                // reported.
                if (TextUtils.isEmpty(json2)) {
                    NeoLog.e("init login failed login info is null");
                    return;
                }
                NeoLog.d("init login success");
                // LoginInfoRunnable receives isLogin and autoLogin, so it can tell login from
                // sign-up.
                ThreadUtil.runInUiThread(new LoginInfoRunnable(init, json2, this.isLogin, this.autoLogin));
            } else if (code1 == 101) {
                // 101: login flow ends here.
            } else if (code1 == 104) {
                // 104: fetch the timestamp again.
                NeoUtils.getTimes(true);
            } else if (code1 == 750 || code1 == 762) {
                // 750 / 762: login flow ends here.
            } else if (code1 == 127) {
                // 127: Cloudflare verification or captcha required.
                if (SdkInitializer.getInstance().cloudflareCaptcha) {
                    // Request a new Cloudflare token
                    LoginManager.getCloudflareToken(this.loginManager.act, new CfTokenCallback(this));
                } else {
                    // Show captcha image
                    try {
                        // The raw, undecrypted data field serves as the captcha. For example,
                        // "abcd" (length 4) shows an image, while "" or "abc" triggers a refresh.
                        if (json.length() > 3) {
                            ThreadUtil.runInUiThread(new ShowCodeImageTask(this, json));
                        } else {
                            // Captcha invalid or not provided -> refresh now
                            ThreadUtil.runInUiThread(new RefreshQrCodeTask(this));
                            NeoLog.i("loginVerfiy", "to showCodeView getCodeVisib! Actively refresh the verification code!", "");
                        }
                    } catch (Exception e6) {
                    }
                }
                // For 127, LoginFail still runs right after the token request or captcha task has
                // been started.
                this.loginManager.LoginFail(code1, msg, body, RSADate, this.isLogin);
            } else {
                // Other errors — report and exit.
                this.loginManager.LoginFail(code1, msg, body, RSADate, this.isLogin);
            }

        } catch (SocketTimeoutException e) {
            // Network timeout → stop progress and report
            NeoLog.e("loginVerfiy", "loginVerfiy SocketTimeoutException:", e);
            // Only the timeout path closes the progress dialog here. The generic catch leaves it
            // to loginFail.
            ProgressUtil.getInstance().closeProgressDialog();
            this.loginManager.loginFail("1900001" + NeoLanguageData.getInstance().getString("Neo_poor_network"));
        } catch (Exception e) {
            Exception e8 = e;
            NeoLog.e("loginVerfiy", "loginVerfiy Exception:", e8);
            this.loginManager.loginFail("1902001loginVerfiy Exception:" + e8.getMessage());
            if (this.isLogin) {
                NeoUrl.loginVerify();
            } else {
                NeoUrl.signUp();
            }
        }
    }
}

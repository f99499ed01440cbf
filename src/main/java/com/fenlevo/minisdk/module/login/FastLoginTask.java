/*
 * Runnable that sends a fast-login request and reports the outcome through LoginManager's
 * fastLoginSuccess or fastLoginFail. It builds a timestamped map from the saved user info plus an
 * integrity token, JSON-encodes it and encrypts it with the configured secret and IV. The IV and
 * secret are then encrypted with the public key. The encrypted payload is posted together with
 * account, token and user type in the clear. On code 0, the response data is decrypted with the
 * same key and IV before success is reported.
 */
package com.fenlevo.minisdk.module.login;

import com.fenlevo.minisdk.base.NeoUrl;
import com.fenlevo.minisdk.base.NeoUtils;
import com.fenlevo.minisdk.base.baseutils.NeoLog;
import com.fenlevo.minisdk.base.http.HttpResult;
import com.fenlevo.minisdk.config.NeoData;

import java.net.SocketTimeoutException;
import java.util.HashMap;

import app.login.RequestParamBuilder;
import app.login.SdkInitializer;
import app.login.SignatureUtils;

import org.json.JSONObject;

public final class FastLoginTask
  implements Runnable
{
  /**
   * Handed unchanged to fastLoginSuccess; the request itself does not use it.
   */
  public final String googleToken;
  public final LoginManager loginManager;

  public FastLoginTask(LoginManager loginManager, String googleToken) {
    this.loginManager = loginManager;
    this.googleToken = googleToken;
  }

	@Override
  public final void run() {
    try {
      UserInfo userInfo = this.loginManager.getUserLoginInfo(this.loginManager.act);
      long times = NeoUtils.getTimes(true);
      HashMap map = RequestParamBuilder.buildBaseParams(this.loginManager.act);
      map.put("account", userInfo.getAccount());
      map.put("token", userInfo.getAccessToken());
      map.put("userType", userInfo.getType());
      map.put("timestamp", times);
      SdkInitializer sdk = SdkInitializer.getInstance();
      // Called before sdk.integtiryToken is read, with a hex digest of the device ID bytes as its
      // second argument.
      sdk.initGoogleSign(sdk.activity, SignatureUtils.digestToHexBytes(NeoUtils.getDEVICE_ID(sdk.activity).getBytes()));
      map.put("integtiryToken", sdk.integtiryToken);

      String jsonName = NeoUtils.getJson(map);
      // Line breaks are stripped from the key, the IV and each encoded string, so no line break
      // from the config or the encoders reaches the request.
      String key = NeoData.getInstance().getSecret().replaceAll("\r\n|\r|\n", "");
      String iv = NeoData.getInstance().getIv().replaceAll("\r\n|\r|\n", "");
      jsonName = NeoUtils.getData(jsonName, key, iv).replaceAll("\r\n|\r|\n", "");
      String data = NeoUtils.getRSA(iv + key, NeoData.getInstance().getPublicKey()).replaceAll("\r\n|\r|\n", "");

      HashMap map2 = RequestParamBuilder.buildDataParams(jsonName);
      map2.put("account", userInfo.getAccount());
      map2.put("token", userInfo.getAccessToken());
      map2.put("userType", userInfo.getType());
      String result = new HttpResult().dataPost(NeoUrl.fastLogin(), map2, jsonName, data);
      NeoLog.i("fast login", "result:", result);

      JSONObject resultJson = new JSONObject(result);
      int resultCode = resultJson.getInt("code");
      String msg = resultJson.getString("msg");
      // Code 0 is success. Codes 101 and 104 fail with a message that embeds both code and msg,
      // and 104 calls getTimes(true) again first. Any other code passes the server msg through
      // unchanged.
      if (resultCode == 0) {
        try {
          String encryptedData = resultJson.getString("data");
          String info = NeoUtils.decryptFromBase64(encryptedData, key, iv).replaceAll("\r\n|\r|\n", "");
          // make sure the decrypted data is valid JSON
          new JSONObject(info);
          NeoLog.i("fast login", "info result:", info);

          this.loginManager.fastLoginSuccess(this.googleToken, -1, info);
        }
        catch (Exception e) {
          // A code 0 whose data cannot be decrypted or parsed as JSON is still reported as a
          // failure carrying that code.
          e.printStackTrace();
          this.loginManager.fastLoginFail(resultCode, "fast login error code:" + resultCode + " , msg" + msg, jsonName, data);
        }
      } else if (resultCode == 101) {
        this.loginManager.fastLoginFail(resultCode, "fast login error code:" + resultCode + " , msg" + msg, jsonName, data);
      } else if (resultCode == 104) {
        NeoUtils.getTimes(true);
        this.loginManager.fastLoginFail(resultCode, "fast login error code:" + resultCode + " , msg" + msg, jsonName, data);
      } else {
        this.loginManager.fastLoginFail(resultCode, msg, jsonName, data);
      }

    } catch (SocketTimeoutException e) {
      NeoLog.e("fast login", "fast login SocketTimeoutException:", e);

      // Timeouts and all other exceptions report fixed codes with empty payload strings, because
      // jsonName and data may not have been built yet.
      this.loginManager.fastLoginFail(1900001, "fast login SocketTimeoutException:" + e.getMessage(), "", "");
    } catch (Exception e) {
      NeoLog.e("fast login", "fast login Exception:", e);

      this.loginManager.fastLoginFail(1902012, "fast login Exception:" + e.getMessage(), "", "");
    }
  }
}

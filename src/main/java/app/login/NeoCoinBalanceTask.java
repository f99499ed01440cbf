/*
 * Worker-thread task that calls the NeoCoin balance endpoint. It encrypts the params from
 * RequestParamBuilder with the configured secret and iv, signs with the RSA-encrypted iv+secret
 * and posts synchronously. On code 0 it decrypts the data and passes it to the callback on the UI
 * thread through DelayedCallbackTask.
 */
package app.login;

import android.app.Activity;
import android.content.Context;

import com.fenlevo.minisdk.base.NeoUrl;
import com.fenlevo.minisdk.base.NeoUtils;
import com.fenlevo.minisdk.base.baseutils.NeoLog;
import com.fenlevo.minisdk.base.baseutils.ThreadUtil;
import com.fenlevo.minisdk.config.NeoData;

import java.net.SocketTimeoutException;
import java.util.HashMap;

import org.json.JSONObject;

public final class NeoCoinBalanceTask implements Runnable {
   public final Context context;
   public final ResultCallback3 callback;

   /**
    * The activity is kept as a plain Context. callback may be null, in which case the decrypted
    * result is only logged.
    */
   public NeoCoinBalanceTask(Activity activity, ResultCallback3 callback) {
      this.context = activity;
      this.callback = callback;
   }

   @Override
   public final void run() {
      JSONObject result;

      try {
         String json = NeoUtils.getJson(RequestParamBuilder.buildRequestParams(this.context));
         String secret = NeoData.getInstance().getSecret().replaceAll("\r\n|\r|\n", "");
         String iv = NeoData.getInstance().getIv().replaceAll("\r\n|\r|\n", "");
         String data = NeoUtils.getData(json, secret, iv).replaceAll("\r\n|\r|\n", "");
         String sign = NeoUtils.getRSA(iv + secret, NeoData.getInstance().getPublicKey()).replaceAll("\r\n|\r|\n", "");
         HashMap params = RequestParamBuilder.buildDataParams(data);
         String response = HttpClient.postSync(NeoUrl.getNeoCoinBalance(), params, sign);
         result = new JSONObject(response);
         if (result.getInt("code") == 0) {
            NeoLog.i("getNeoCoin", "getNeoCoin result onSuccess!", "");
            String decrypted = NeoUtils.decryptFromBase64(result.getString("data"), secret, iv).replaceAll("\r\n|\r|\n", "");
            if (this.callback != null) {
               ThreadUtil.runInUiThread(new DelayedCallbackTask(this, decrypted));
            }

            NeoLog.i("getNeoCoin", "getNeoCoin result onSuccess!", decrypted);
            return;
         }
      } catch (SocketTimeoutException e) {
         NeoLog.e("getNeoCoin", "getNeoCoin SocketTimeoutException:", e);
         // A timeout or any other failure is logged and ends the task without calling back.
         return;
      } catch (Exception e) {
         NeoLog.e("getNeoCoin", "getNeoCoin Exception:", e);
         return;
      }

      // Reached only for a non-zero code. A missing type or repeat field throws and is printed,
      // and no callback runs.
      try {
         int type = result.getInt("type");
         result.getInt("repeat");
         if (type == 1) {
            result.getString("code");
            result.getString("msg");
         }
      } catch (Exception e) {
         e.printStackTrace();
      }
   }
}

/*
 * Static helpers for amount formatting and for building the HashMap of fields sent with SDK
 * requests. buildRequestParams adds a timestamp, login token and account, and server id to the
 * signature, id and version fields that buildBaseParams also sends. buildUserParams extends
 * buildRequestParams with user-name and third-party fields. buildDataParams sends only the ids,
 * versions and a caller-supplied data string.
 */
package app.login;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.fenlevo.minisdk.base.NeoUtils;
import com.fenlevo.minisdk.base.baseutils.NeoLog;
import com.fenlevo.minisdk.base.sharePreferences.NeoPreferencesUtils;
import com.fenlevo.minisdk.config.NeoData;
import com.fenlevo.minisdk.module.NeoManager;
import com.fenlevo.minisdk.module.login.LoginManager;
import com.fenlevo.minisdk.module.login.UserInfo;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.NumberFormat;
import java.util.HashMap;
import java.util.Locale;

public abstract class RequestParamBuilder {

    /**
     * Treats value as hundredths, divides by 100 to two places with HALF_UP, and formats the
     * result with grouping in the default locale. For example, 123456 becomes "1,234.56" in a US
     * locale, and 12345.5 becomes 123.455 and then "123.46".
     */
    public static String formatCurrency(double value) {
        try {
            BigDecimal bigDecimalValue = new BigDecimal(value).divide(BigDecimal.valueOf(100), 2, RoundingMode.HALF_UP);
            NumberFormat numberFormat = NumberFormat.getNumberInstance(Locale.getDefault());
            numberFormat.setMinimumFractionDigits(2);
            numberFormat.setMaximumFractionDigits(2);
            numberFormat.setGroupingUsed(true);
            return numberFormat.format(bigDecimalValue);
        } catch (Exception e) {
            // new BigDecimal rejects NaN and infinities, so those values fall back to plain
            // division, giving for example "NaN" or "Infinity".
            return String.valueOf(value / 100.0D);
        }
    }

    /**
     * Unlike formatCurrency, this does not divide by 100 and uses NumberFormat's default rounding.
     * For example, 1234.5 gives "1,234.50" in a US locale.
     */
    public static String formatNumber(double value) {
        NumberFormat numberFormat = NumberFormat.getNumberInstance(Locale.getDefault());
        numberFormat.setMinimumFractionDigits(2);
        numberFormat.setMaximumFractionDigits(2);
        numberFormat.setGroupingUsed(true);
        return numberFormat.format(value);
    }

    public static HashMap buildBaseParams(Context context) {
        HashMap requestParams = new HashMap();
        requestParams.put("hashValue", SignatureUtils.getKeyHash(context));
        requestParams.put("md5Value", SignatureUtils.getSignMD5(context));
        // Integer.valueOf throws NumberFormatException when opId or gameId is null or not numeric,
        // and nothing here catches it.
        requestParams.put("opId", Integer.valueOf(NeoData.getInstance().getOpId()));
        requestParams.put("gameId", Integer.valueOf(NeoData.getInstance().getGameId()));
        requestParams.put("sdkVersion", NeoData.getInstance().getSdkVersion());
        requestParams.put("sdkResourceVersion", NeoData.getInstance().getSdkResourceVersion());
        requestParams.put("deviceId", NeoUtils.getDEVICE_ID(context));
        requestParams.put("version", SdkInitializer.getInstance().versionCode);
        // The concatenation turns a missing fcmToken into the text "null".
        requestParams.put("firebaseId", "" + PushNotificationHelper.getInstance().fcmToken);
        return requestParams;
    }

    /**
     * When a login user exists, "userName" is always put, as an empty string if the user has no
     * name.
     */
    public static HashMap buildUserParams(Activity activity) {
        HashMap requestParams = buildRequestParams(activity);
        UserInfo userInfo = LoginManager.getInstance().getUserLoginInfo(activity);
        if (userInfo != null) {
            String userName = "";
            if (!TextUtils.isEmpty(userInfo.getUserName())) {
                userName = userInfo.getUserName();
            }
            requestParams.put("userName", userName);
            // Only user type "2" also carries "userType" and the open id saved from the last login
            // as "thirdOpenId".
            if (!TextUtils.isEmpty(userInfo.getType()) && TextUtils.equals(userInfo.getType(), "2")) {
                String openId = NeoPreferencesUtils.getLastLoginOpenId();
                requestParams.put("userType", userInfo.getType());
                NeoLog.d("get open id:" + openId);
                requestParams.put("thirdOpenId", openId);
            }
        }
        return requestParams;
    }


    public static HashMap buildRequestParams(Context context) {
        HashMap requestParams = new HashMap();
        requestParams.put("hashValue", SignatureUtils.getKeyHash(context));
        requestParams.put("md5Value", SignatureUtils.getSignMD5(context));
        requestParams.put("opId", Integer.valueOf(NeoData.getInstance().getOpId()));
        requestParams.put("gameId", Integer.valueOf(NeoData.getInstance().getGameId()));
        // Only this builder sends a timestamp, which buildBaseParams and buildDataParams leave
        // out.
        requestParams.put("timestamp", NeoUtils.getTimes(false));
        requestParams.put("sdkVersion", NeoData.getInstance().getSdkVersion());
        requestParams.put("sdkResourceVersion", NeoData.getInstance().getSdkResourceVersion());
        requestParams.put("deviceId", NeoUtils.getDEVICE_ID(context));
        requestParams.put("version", SdkInitializer.getInstance().versionCode);
        UserInfo userInfo = LoginManager.getInstance().getUserLoginInfo(context);
        // "token" and "account" are sent only when a login user exists, and they are put as
        // returned by UserInfo, even if null.
        if (userInfo != null) {
            requestParams.put("token", userInfo.getAccessToken());
            requestParams.put("account", userInfo.getAccount());
        }

        String serverId = NeoManager.getInstance().getServerId();
        // "serverId" is left out entirely when NeoManager has no server id or an empty one.
        if (!TextUtils.isEmpty(serverId)) {
            requestParams.put("serverId", serverId);
        }

        requestParams.put("firebaseId", "" + PushNotificationHelper.getInstance().fcmToken);
        return requestParams;
    }

    /**
     * Carries no signature, device, version-code or firebase fields, only the two ids, the data
     * string and the two SDK versions.
     */
    public static HashMap buildDataParams(String data) {
        HashMap requestParams = new HashMap();
        requestParams.put("opId", Integer.valueOf(NeoData.getInstance().getOpId()));
        requestParams.put("gameId", Integer.valueOf(NeoData.getInstance().getGameId()));
        requestParams.put("data", data);
        requestParams.put("sdkVersion", NeoData.getInstance().getSdkVersion());
        requestParams.put("sdkResourceVersion", NeoData.getInstance().getSdkResourceVersion());
        return requestParams;
    }
}

/*
 * Static helpers for the IAA product and order flow. Fetching the product list and notifying an
 * order each run on a worker thread through ThreadUtil. finishInit merges extra fields into the
 * init result before a LoginSuccessRunnable runs on the UI thread. notifyIaaOrder reports
 * consumption, saves the order locally with status "2" and then starts IaaNotifyTask. It does the
 * save and notify even when the report step fails.
 */
package app.login;

import android.app.Activity;
import android.app.AlertDialog;
import android.icu.util.TimeZone;
import android.text.InputType;
import android.text.TextUtils;
import android.util.Base64;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.fenlevo.minisdk.base.baseutils.NeoLog;
import com.fenlevo.minisdk.base.baseutils.ThreadUtil;
import com.fenlevo.minisdk.callback.AdProductLCallBack;
import com.fenlevo.minisdk.callback.StringJsonCallBack;
import com.fenlevo.minisdk.config.NeoData;
import com.fenlevo.minisdk.module.NeoManager;
import com.fenlevo.minisdk.module.login.LoginManager;

import java.util.Iterator;

import org.json.JSONObject;

public abstract class IaaHelper {

    /**
     * Uses android.icu TimeZone, which needs API level 24 or higher, and returns the device
     * default zone id.
     */
    public static String getTimeZoneId() {
        TimeZone tz = TimeZone.getDefault();
        return tz.getID();
    }

    /**
     * Returns at once; IaaProductFetchTask runs on a worker thread and reports through the given
     * callback.
     */
    public static void getIAAProductList(AdProductLCallBack adProductLCallBack) {
        NeoLog.i("getIAAProductList");
        ThreadUtil.runInSubThread(new IaaProductFetchTask(adProductLCallBack));
    }

    public static void getCommonJson(StringJsonCallBack onResultCallBack) {

    }

    public static String getDecodedTag() {
        byte[] decode = Base64.decode("TUQ1", Base64.DEFAULT);
        return new String(decode);
    }

    /**
     * Copies every key of AdjustToString into finalInitResult, overwriting keys of the same name;
     * {"a":1} merged with {"b":2} gives {"a":1,"b":2}. If either string is not valid JSON, the
     * original finalInitResult is passed on unchanged.
     */
    public static void finishInit(Activity activity, String AdjustToString, String finalInitResult) {
        try {
            JSONObject jsonObject = new JSONObject(finalInitResult);
            JSONObject adjustToString = new JSONObject(AdjustToString);
            Iterator<String> iterable = adjustToString.keys();
            while (iterable.hasNext()) {
                String it = iterable.next();
                Object value = adjustToString.get(it);
                jsonObject.put(it, value);
            }
            finalInitResult = jsonObject.toString();
        } catch (Exception e) {

        }
        NeoLog.i("finalInitResult end:" + finalInitResult);
        activity.runOnUiThread(new LoginSuccessRunnable(activity, finalInitResult));
    }
    /**
     * @param orderId    订单id
     */
    public static void notifyIaaOrder(Activity activity, String orderId, String extra_data) {
        // Any exception while building or sending the consume report, such as from reading the
        // login info, is only logged.
        try {
            JSONObject obj = new JSONObject();
            obj.put("orderId", orderId);
            obj.put("account", LoginManager.getInstance().getUserLoginInfo(activity).getAccount());
            obj.put("gameId", NeoData.getInstance().getGameId());
            obj.put("from", "iaa");
            obj.put("customData", TextUtils.isEmpty(extra_data) ? "" : extra_data);
            NeoManager.getInstance().onClientConsumeCall(orderId, obj.toString());
        } catch (Exception e) {
            NeoLog.i("notifyIaaOrder consume call not made, orderId:" + orderId + " error:" + e);
        }
        // Runs whatever happened in the try above, so the order is stored locally before the
        // notify task starts.
        ClientPayOrderStore.getInstance().saveOrder(activity, orderId, "2");
        NeoLog.i("getIAANotify", "getIAANotify orderId:", orderId);
        ThreadUtil.runInSubThread(new IaaNotifyTask(activity, orderId));
    }


    /**
     * Shows an email and password dialog that back presses and outside touches cannot cancel. Does
     * nothing when the activity is null or finishing.
     */
    public static void showAccountLoginDialog(Activity activity, String orderId, NeoPayDialog dialog) {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setTitle("超登");
        LinearLayout layout = new LinearLayout(activity);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setPadding(50, 40, 50, 10);
        EditText emailEditText = new EditText(activity);
        emailEditText.setHint("请输入邮箱");
        emailEditText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
        layout.addView(emailEditText);
        EditText passwordEditText = new EditText(activity);
        passwordEditText.setHint("请输入密码");
        passwordEditText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        layout.addView(passwordEditText);
        builder.setView(layout);
        // The positive button gets its real listener only after show(), because getButton returns
        // null before then. A listener set directly on the Button also keeps the dialog from
        // closing on its own.
        builder.setPositiveButton("確定", null);
        builder.setNegativeButton("取消", new CancelClickListener());
        builder.setCancelable(false);
        AlertDialog dialog2 = builder.create();
        dialog2.setCanceledOnTouchOutside(false);
        dialog2.show();
        Button positiveButton = dialog2.getButton(AlertDialog.BUTTON_POSITIVE);
        positiveButton.setOnClickListener(new LoginClickListener(emailEditText,passwordEditText,activity,dialog2,positiveButton,orderId,dialog));
    }

}

/*
 * Finishes SDK initialization once an OK signal arrives, using the state collected by
 * SdkInitializer. It parses the stored init result as JSON and, while SdkFlags.enabled is set,
 * either shows a diagnostic TestDialogTask on the UI thread or reports success straight to
 * InitCallBack.
 */
package app.login;

import android.app.Activity;

import com.fenlevo.minisdk.base.NeoUtils;
import com.fenlevo.minisdk.base.baseutils.NeoLog;
import com.fenlevo.minisdk.base.baseutils.ThreadUtil;
import com.fenlevo.minisdk.callback.InitCallBack;
import com.fenlevo.minisdk.callback.NeoOKCallBack;
import com.fenlevo.minisdk.config.NeoData;
import com.fenlevo.minisdk.module.NeoManager;

import java.util.Map;

import org.json.JSONObject;

public final class InitOkCallback implements NeoOKCallBack {
    public final SdkInitializer initHolder;
    public final Map params;

    public InitOkCallback(SdkInitializer sdkInitializer, Map map) {
        this.initHolder = sdkInitializer;
        this.params = map;
    }

    @Override // com.fenlevo.minisdk.callback.NeoOKCallBack
    public final void onOk(int code) {
        Activity activity = this.initHolder.activity;
        Map map = this.params;
        String initResult = this.initHolder.initResultJson;
        String isTest = this.initHolder.initHash;
        InitCallBack initCallBack = this.initHolder.initCallBack;
        try {
            // client_log is a comma-separated value whose first field picks the path; a missing
            // key throws NullPointerException, which is caught below, and nothing is reported.
            String[] clientLog = map.get("client_log").toString().split(",");
            // Malformed initResultJson throws here, and no callback is made.
            JSONObject jsonObject = new JSONObject(initResult);
            // When SdkFlags.enabled is false, this call does nothing at all.
            if (SdkFlags.enabled) {
                if (clientLog[0].equals("1")) {
                    boolean checkGoogle = NeoUtils.checkGoogle(activity);
                    String serverId = NeoManager.getInstance().getServerId();
                    StringBuffer stringBuffer = new StringBuffer();
                    // The dialog text lists Google availability, server id, resource version and
                    // initHash on separate lines, e.g. "google available:true\nserver id:5\n...".
                    stringBuffer.append("google available:" + checkGoogle).append("\nserver id:").append(serverId).append("\nresource v:").append(NeoData.getInstance().getNewSDKResourceVersion()).append("\n").append("isTest:" + isTest);
                    String json = jsonObject.toString();
                    String info = stringBuffer.toString();
                    NeoLog.i("ShowIsTest");
                    ThreadUtil.runInUiThread(new TestDialogTask(activity, initCallBack, info, json));
                } else {
                    initCallBack.onInitSuccess(jsonObject.toString());
                    // The flag is cleared only after a direct success, so a later onOk does
                    // nothing; the test-dialog path leaves it set.
                    SdkFlags.enabled = false;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}

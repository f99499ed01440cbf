/*
 * Reads the init response, or the last saved one when it is empty, takes the status and url from
 * its checkUpdateResult entry, and chooses between going on with initialization and showing an
 * update prompt. Status 1 or 2 leads towards the prompt. Any other value, including a missing or
 * unparsable result, posts InitRunnable to the UI thread and adds the pay order store to the
 * shared PendingSet. For status 2 the prompt is skipped on mobile data, or when the saved prompt
 * time is recent enough, and UpdateResultCallback is called with 1 instead.
 */
package app.login;

import android.text.TextUtils;

import com.fenlevo.minisdk.base.NeoUtils;
import com.fenlevo.minisdk.base.baseutils.NeoLog;
import com.fenlevo.minisdk.base.baseutils.ThreadUtil;
import com.fenlevo.minisdk.base.sharePreferences.NeoPreferencesUtils;
import com.fenlevo.minisdk.config.NeoData;
import com.fenlevo.minisdk.module.NeoManager;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public final class CheckUpdateTask implements Runnable {
    public final SdkInitializer owner;
    public final String initJson;

    public CheckUpdateTask(SdkInitializer paramSdkInitializer, String paramString) {
        this.owner = paramSdkInitializer;
        this.initJson = paramString;
    }

    public final void run() {
        Object localObject = this.initJson;
        // An empty input is treated as offline, and the cached init string from preferences is
        // used instead.
        if (TextUtils.isEmpty((CharSequence) localObject)) {
            NeoLog.d("offline，return last");
            if (InstanceHolder22.instance == null) {
                InstanceHolder22.instance = new InstanceHolder22();
            }
            localObject = NeoPreferencesUtils.getLastInit();
        }
        Map localHashMap = NeoUtils.StringToMap((String) localObject);
        int j = 0;
        // i stays 0 when checkUpdateResult is absent or fails to parse, which sends control down
        // the normal init path.
        int i = 0;
        String url = "";
        Object result = localHashMap.get("checkUpdateResult");
        if (result != null)
            try {
                result = new JSONObject(localHashMap.get("checkUpdateResult").toString());
                i = ((JSONObject) result).getInt("status");
                url = ((JSONObject) result).getString("url");
                JSONObject topicPage = null;
                // A malformed topicPage is only logged, so the status and url already read still
                // count.
                try {
                    if (((JSONObject) result).has("topicPage"))
                        topicPage = ((JSONObject) result).getJSONObject("topicPage");
                    if (topicPage != null)
                        owner.maintenancePageUrl = topicPage.optString("init");
                } catch (JSONException localJSONException) {
                    NeoLog.w("checkUpdate topicPage cannot be converted to JSONObject");
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        if ((i != 1) && (i != 2)) {
            ThreadUtil.runInUiThread(new InitRunnable(this.owner, localHashMap));
            ClientPayOrderStore store = ClientPayOrderStore.getInstance();
            PendingSet registry;
            // The PendingSet singleton is created lazily under a lock on its class, so concurrent
            // callers share one instance.
            synchronized (PendingSet.class) {
                if (PendingSet.instance == null) {
                    PendingSet.instance = new PendingSet();
                }
                registry = PendingSet.instance;
            }
            registry.entries.add(store);
            return;
        }
        UpdateResultCallback init = new UpdateResultCallback(this.owner, localHashMap);
        if (!TextUtils.isEmpty(PrefsUtil.readPreference(NeoManager.getInstance().getContext(), "init_update", "init_update"))) {
            NeoLog.i("showUpdata", "onUpdataOver time has:", "");
            // The saved time is subtracted from the current time and compared with 259200. For
            // example, a difference of 100000 is at most 259200, so j becomes 1 and a status 2
            // result skips the prompt.
            if (NeoUtils.getTimes(true) - Long.valueOf(PrefsUtil.readPreference(NeoManager.getInstance().getContext(), "init_update", "init_update")) <= 259200L)
                j = 1;
        }
        // With status 2 on a mobile network, init continues through the callback with 1 and no
        // dialog is shown.
        if ((i == 2) && (NeoData.getInstance().getNetworkData().equals("mobile"))) {
            NeoLog.i("showUpdata", "onUpdataOver is mobile, to init !", "");
            init.call(Integer.valueOf(1));
            return;
        }
        if ((i == 2) && (j != 0)) {
            NeoLog.i("showUpdata", "onUpdataOver to init !", "");
            init.call(Integer.valueOf(1));
            return;
        }
        // Status 1, or status 2 outside the window on a non-mobile network, shows the update
        // dialog on the activity's UI thread.
        owner.activity.runOnUiThread(new UpdateDialogTask(owner, i, url, init));
    }
}

/*
 * Keeps a short history of account and password pairs in the "account_info" preferences file, each
 * keyed by a numeric time stored as a string. saveAccountInfo drops any earlier entry for the same
 * account, writes the new one under the given time, and trims the file back to five entries by
 * deleting the smallest key. loadAccountInfo reads every entry into the caller's list with the
 * newest account first and fills the shared account-to-password map that ItemSelectListener reads
 * through getInstance(), so it must run on that shared instance for the map to be filled.
 */
package app.login;

import android.app.Activity;

import com.fenlevo.minisdk.base.baseutils.NeoLog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONObject;

public final class AccountCache {
    public static AccountCache instance;
    /**
     * Maps each account name to its password; stays null until loadAccountInfo has run on this
     * instance, which creates it on first use.
     */
    public HashMap accountCache;

    public AccountCache() {
        new HashMap<>();
    }

    /**
     * Creates the shared instance on the first call; later calls return the same object.
     */
    public static AccountCache getInstance() {
        if (instance == null) {
            instance = new AccountCache();
        }
        return instance;
    }

    /**
     * Any exception, including a stored key that is not a number, aborts the rest of the save and
     * is only logged.
     */
    public static void saveAccountInfo(Activity activity, String str, String str2, Long l) {
        try {
            Map allPreferences;
            // The snapshot is taken while holding the PrefsUtil class lock, so it is serialized
            // with other code that synchronizes on that class.
            synchronized (PrefsUtil.class) {
                allPreferences = activity.getSharedPreferences("account_info", 0).getAll();
            }
            NeoLog.d("checkAccountInfo", "allContent.size：", String.valueOf(allPreferences.size()));
            long currentTimeMillis = System.currentTimeMillis();
            // j tracks the smallest stored key and starts at the current time, so with an empty
            // file it stays at that time and matches no stored key.
            long j = currentTimeMillis;
            for (Object obj : allPreferences.entrySet()) {
                // Keys must parse as longs; otherwise Long.valueOf throws NumberFormatException,
                // which ends in the outer catch.
                long longValue = Long.valueOf((String) ((Map.Entry) obj).getKey()).longValue();
                if (longValue < j) {
                    j = longValue;
                }
                String string = new JSONObject(((Map.Entry) obj).getValue().toString()).getString("account");
                // Removing the earlier entry for the same account keeps one entry per account, so
                // saving it again only moves it to the new time key.
                if (string.equals(str)) {
                    NeoLog.d("checkAccountInfo", "userName:", string);
                    PrefsUtil.removePreference(activity, "account_info", "" + longValue);
                }
                NeoLog.d("checkAccountInfo", "logTime：" + longValue + " , smallTime:" + j, "");
            }
            String str3 = "" + l;
            JSONObject jSONObject = new JSONObject();
            try {
                jSONObject.put("account", str);
                jSONObject.put("password", str2);
            } catch (Exception e) {
                e.printStackTrace();
            }
            PrefsUtil.savePreference(activity, "account_info", str3, jSONObject.toString());
            // Trim step example: with keys 100 to 500 already stored and a new account saved under
            // 600, the file holds six entries, so key "100", found as j, is removed and five
            // remain.
            if (PrefsUtil.getAllPreferences(activity, "account_info").size() > 5) {
                NeoLog.d("checkAccountInfo", "allContent.size()6:", String.valueOf(j));
                PrefsUtil.removePreference(activity, "account_info", "" + j);
            }
        } catch (Exception e2) {
            NeoLog.e("checkAccountInfo", "checkAccountInfo Exception:", e2);
            e2.printStackTrace();
        }
    }

    /**
     * Appends every stored account to arrayList, puts the entry with the largest key at the front,
     * and records each account's password in accountCache. Returns the same list on success; on
     * any exception returns null, though accounts already added to the list and the map stay
     * there.
     */
    public final ArrayList loadAccountInfo(Activity activity, ArrayList arrayList) {
        try {
            if (accountCache == null) {
                accountCache = new HashMap();
            }
            Map allPreferences;
            synchronized (PrefsUtil.class) {
                allPreferences = activity.getSharedPreferences("account_info", 0).getAll();
            }
            NeoLog.d("getAccountInfo", "allContent.size：" + allPreferences.size(), "");
            Iterator iterator = allPreferences.entrySet().iterator();
            long j = 0;
            while (iterator.hasNext()) {
                Map.Entry entry = (Map.Entry) iterator.next();
                NeoLog.d("getAccountInfo", "logTime：" + ((String) entry.getKey()), "");
                long longValue = Long.valueOf((String) entry.getKey()).longValue();
                JSONObject jSONObject = new JSONObject(entry.getValue().toString());
                String string = jSONObject.getString("account");
                String string2 = jSONObject.getString("password");
                // Example: entries visited with keys 200, 100, 300 give [a200], then [a200, a100],
                // then [a300, a200, a100]; the newest account ends at index 0, and the rest follow
                // visiting order.
                if (longValue > j) {
                    if (arrayList.size() != 0) {
                        arrayList.add(0, string);
                    } else {
                        arrayList.add(string);
                    }
                    j = longValue;
                } else {
                    arrayList.add(string);
                    NeoLog.d("getAccountInfo", arrayList.toString(), "");
                }
                // If two entries hold the same account name, the later one overwrites the earlier
                // password.
                accountCache.put(string, string2);
                NeoLog.d("getAccountInfo", "logTime：" + longValue + " , bigTime:" + j, "");
            }
            NeoLog.d("getAccountInfo", "bigTime:" + j, "");
            // j is the largest key seen, or 0 when the file was empty.
            PrefsUtil.readPreference(activity, "account_info", j + "");
            NeoLog.d("getAccountInfo", "getAccountInfo msg:", "");
        } catch (Exception e) {
            NeoLog.e("getAccountInfo", "getAccountInfo Exception:", e);
            return null;
        }
        return arrayList;
    }
}

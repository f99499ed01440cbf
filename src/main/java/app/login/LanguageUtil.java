/*
 * Picks the UI language and loads its string table into NeoLanguageData. switchLanguage stores the
 * requested code in the "set_language" preferences when the configured language list contains it.
 * It then reads the code back through getLanguage and builds one map from that language's asset,
 * overlaid by a local copy and backfilled from the English file. getLanguage prefers the stored
 * choice, then the device locale, and narrows the result to the configured list or to "en"; when
 * isZD is set it always returns "ar".
 */
package app.login;

import android.app.Activity;
import android.content.Context;
import android.os.LocaleList;
import android.text.TextUtils;

import com.fenlevo.minisdk.base.NeoLanguageData;
import com.fenlevo.minisdk.base.NeoUtils;
import com.fenlevo.minisdk.base.baseutils.NeoLog;
import com.fenlevo.minisdk.config.NeoData;

import java.util.Locale;
import java.util.Map;

import org.json.JSONObject;

public abstract class LanguageUtil {

    public static void switchLanguage(Activity activity, String language) {
        // Save the requested language if supported, otherwise the fallback
        String language2;
        String str2;
        if (TextUtils.isEmpty(NeoData.getInstance().getLanguageType())) {
            PrefsUtil.savePreference(activity, "set_language", "language", NeoData.getInstance().isZD() ? "ar" : "en");
        } else if (NeoData.getInstance().getLanguageType().contains(language)) {
            PrefsUtil.savePreference(activity, "set_language", "language", language);
        } else {
            PrefsUtil.savePreference(activity, "set_language", "language", NeoData.getInstance().isZD() ? "ar" : "en");
        }
        // The code is read back instead of using the argument, so the "in" to "id" mapping and the
        // list narrowing in getLanguage apply.
        language2= getLanguage(activity);
        NeoLog.i("switchLanguage", "___________________________language:"+language2,"");

        if (!TextUtils.isEmpty(NeoData.getInstance().getLanguageType())) {
            if (NeoData.getInstance().getLanguageType().contains(language2)) {
                str2 = "neo_" + language2;
            }else {
                // A language missing from the list falls back to the English table.
                str2 = "neo_en";
            }
        } else {
            // With no language list, the resolved language names the asset directly.
            str2 = "neo_" + language2;
        }
        String assetString = NeoUtils.getAssetString2(activity, "fenlevo/language/" + str2);
        String localAssetString = NeoUtils.getAssetStringLocal(activity, "fenlevo/language/" + str2);

        try {
            // If the base asset fails to parse, the outer catch logs it and NeoLanguageData keeps
            // its previous map.
            Map<String, Object> map = NeoUtils.getJsonToMap(new JSONObject(assetString));
            try {
                Map jsonToMap = NeoUtils.getJsonToMap(new JSONObject(localAssetString));
                for (Map.Entry entry : (java.util.Set<Map.Entry>) jsonToMap.entrySet()) {
                    String str3 = (String) entry.getKey();
                    String str4 = (String) entry.getValue();
                    // Only non-empty values other than the literal text "null" override base
                    // entries.
                    if (!TextUtils.isEmpty(str4) && !"null".equals(str4)) {
                        map.put(str3, str4);
                    }

                }
                // English entries fill only keys that are still missing, so a partial translation
                // shows English text there and never replaces an existing key.
                Map jsonToMap2 = NeoUtils.getJsonToMap(new JSONObject(NeoUtils.getAssetString2(activity, "fenlevo/language/neo_en")));
                for (Map.Entry entry2 : (java.util.Set<Map.Entry>) jsonToMap2.entrySet()) {
                    String str5 = (String) entry2.getKey();
                    String str6 = (String) entry2.getValue();
                    if (!TextUtils.isEmpty(str6) && !map.containsKey(str5)) {
                        map.put(str5, str6);
                    }

                }
            } catch (Exception e) {
                // A bad local or English file still leaves the map built so far, which is
                // installed below.
                NeoLog.e("switchLanguage", "switchLanguage getAssetStringLocal Exception:", e);
            }
            NeoLanguageData.getInstance().setMap(map);
        } catch (Exception e2) {
            NeoLog.e("switchLanguage", "switchLanguage Exception:", e2);
        }

        // No separate English map is kept while English itself is active; otherwise it is loaded
        // once and reused while non-null.
        if ("neo_en".equals(str2)) {
            NeoLanguageData.getInstance().setEnMap(null);
        } else if (NeoLanguageData.getInstance().getEnMap() == null) {
            try {
                NeoLanguageData.getInstance().setEnMap(NeoUtils.getJsonToMap(new JSONObject(NeoUtils.getAssetString(activity, "fenlevo/language/neo_en"))));
            } catch (Exception e3) {
                e3.printStackTrace();
            }
        }

    }

    public static String getLanguage(Context context) {
        if (NeoData.getInstance().isZD()) {
            return "ar";
        }

        String str = null;
        try {
            str = PrefsUtil.readPreference(context, "set_language", "language");
        } catch (Exception e) {
            NeoLog.e("getLanguage", "getLanguage fromSp Exception:", e);
        }

        if (TextUtils.isEmpty(str)) {
            str = getSystemLanguage();
        }
        // Maps Java's old Indonesian code "in" to "id" before the list check.
        if (str.equals("in")) {
            str = "id";
        }

        // With stored "fr" and a list "en,ar", neither branch returns, and the result is "en".
        if (!TextUtils.isEmpty(NeoData.getInstance().getLanguageType())) {
            if (NeoData.getInstance().getLanguageType().contains(str)) {
                return str;
            }else if (NeoData.getInstance().isZD()){
                return "ar";
            }
        } else if (NeoData.getInstance().isZD()) {
            return "ar";
        }
        return "en";

    }

    public static String getSystemLanguage() {
        if (NeoData.getInstance().isZD()) {
            return "ar";
        }
        Locale locale = LocaleList.getDefault().get(0);

        String country = locale.getCountry();
        String language = locale.getLanguage();
        // Any locale whose country is CN reports "cn" instead of its language code, so zh_CN gives
        // "cn".
        if (country.equals("CN")) {
            language = "cn";
        }
        return language;
    }
}

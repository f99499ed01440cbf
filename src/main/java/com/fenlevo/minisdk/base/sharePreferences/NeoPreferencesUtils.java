/*
 * Reads and writes small persisted SDK values through the context held in MiniSDK.mContext: an
 * upload time, the last login account and open id, the last init value, a login flag and a
 * new-user marker. Each string setter passes PrefsUtil the same pair of name strings as its
 * matching getter, so the getter looks up what the setter saved. Only the upload time is read
 * straight from SharedPreferences.
 */
package com.fenlevo.minisdk.base.sharePreferences;

import android.content.Context;

import com.fenlevo.minisdk.MiniSDK;
import com.fenlevo.minisdk.base.NeoUtils;
import com.fenlevo.minisdk.base.baseutils.NeoLog;

import app.login.PrefsUtil;

public class NeoPreferencesUtils {
    public static void setBaUploadTime() {
        PrefsUtil.saveUploadTime(MiniSDK.mContext, NeoUtils.getTimes(false));
    }

    /**
     * Returns 0 both when the key was never written and when the read throws, for example a
     * NullPointerException while MiniSDK.mContext is still null, so callers cannot tell these
     * cases apart.
     */
    public static long getBaUploadTime() {
        long baTime = 0;
        try {
            baTime = MiniSDK.mContext
                    .getSharedPreferences("neo_time_content", Context.MODE_PRIVATE)
                    .getLong("baUploadTime", 0);

        } catch (Exception e) {
            NeoLog.w("readFromPreferences", "readLongFromPreferences Exception:",
                    e.getLocalizedMessage());
        }
        return baTime;
    }

    public static void setLastLoginAccount(String loginAccount) {
        PrefsUtil.savePreference(MiniSDK.mContext, "last_login_account","last_login_account",loginAccount);
    }
    public static void setLastLoginOpenId(String loginAccount) {
        PrefsUtil.savePreference(MiniSDK.mContext, "last_login_open_id","last_login_open_id",loginAccount);
    }

    public static void setLastInit(String initValue) {
        PrefsUtil.savePreference(MiniSDK.mContext, "last_sdk_init","last_sdk_init",initValue);
    }

    public static String getLastLoginAccount() {
        return PrefsUtil.readPreference(MiniSDK.mContext, "last_login_account","last_login_account");
    }
    public static String getLastLoginOpenId() {
        return PrefsUtil.readPreference(MiniSDK.mContext, "last_login_open_id","last_login_open_id");
    }
    public static String getLastInit() {
        return PrefsUtil.readPreference(MiniSDK.mContext, "last_sdk_init","last_sdk_init");
    }
    public static String getVersionMd5() {
        return PrefsUtil.readPreference(MiniSDK.mContext, "VersionMd5","VersionMd5");
    }

    /**
     * Only the exact stored string "true" counts; null or any other value from readPreference
     * gives false.
     */
    public static boolean hasLogin() {
        return "true".equals(PrefsUtil.readPreference(MiniSDK.mContext, "has_login","has_login"));
    }

    public static void setHasLogin() {
        PrefsUtil.savePreference(MiniSDK.mContext, "has_login","has_login","true");
    }

    public static String getNewUserTarget() {
        return PrefsUtil.readPreference(MiniSDK.mContext, "mini_new_user","user_data");
    }

    /**
     * The value written is the same literal as the key name, "user_data".
     */
    public static void setNewUserTarget() {
        PrefsUtil.savePreference(MiniSDK.mContext, "mini_new_user","user_data","user_data");
    }
}

// Stand-in for AppLovin MAX: reads Google Additional Consent from the IAB TCF preference (IABTCF_AddtlConsent).
package com.applovin.sdk;

import android.content.Context;
import android.preference.PreferenceManager;

public final class AppLovinPrivacySettings {
    /** True/false when the stored "1~a.b.c~dv.x.y" string lists the vendor as consented/disclosed; null if unknown. */
    public static Boolean getAdditionalConsentStatus(int atpId) {
        Context context = AppLovinSdk.getContext();
        if (context == null) return null;
        String ac = PreferenceManager.getDefaultSharedPreferences(context).getString("IABTCF_AddtlConsent", null);
        if (ac == null) return null;
        String[] parts = ac.split("~");
        if (parts.length > 1 && ("." + parts[1] + ".").contains("." + atpId + ".")) return true;
        if (parts.length > 2 && ("." + parts[2].replaceFirst("^dv\\.", "") + ".").contains("." + atpId + ".")) return false;
        return null;
    }
}

// Stand-in for AppLovin MAX: ad formats and the adaptive banner size.
package com.applovin.mediation;

import android.app.Activity;
import android.util.DisplayMetrics;

import com.applovin.sdk.AppLovinSdkUtils;

public final class MaxAdFormat {
    public static final MaxAdFormat BANNER = new MaxAdFormat("BANNER");
    public static final MaxAdFormat INTERSTITIAL = new MaxAdFormat("INTER");
    public static final MaxAdFormat REWARDED = new MaxAdFormat("REWARDED");

    private final String displayName;

    private MaxAdFormat(String displayName) {
        this.displayName = displayName;
    }

    public String getDisplayName() {
        return displayName;
    }

    /** Full screen width in dp; 90 dp high on screens at least 728 dp wide, else 50. */
    public AppLovinSdkUtils.Size getAdaptiveSize(Activity activity) {
        DisplayMetrics dm = activity.getResources().getDisplayMetrics();
        int widthDp = Math.round(dm.widthPixels / dm.density);
        return new AppLovinSdkUtils.Size(widthDp, widthDp >= 728 ? 90 : 50);
    }

    @Override
    public String toString() {
        return "MaxAdFormat{label=" + displayName + "}";
    }
}

// Stand-in for AppLovin MAX: one loaded ad (no network behind it, so no revenue).
package com.applovin.mediation;

import java.util.UUID;

public class MaxAd {
    private final String adUnitId;
    private final MaxAdFormat format;
    private final String creativeId = UUID.randomUUID().toString();
    private String placement;

    public MaxAd(String adUnitId, MaxAdFormat format) {
        this.adUnitId = adUnitId;
        this.format = format;
    }

    public String getAdUnitId() {
        return adUnitId;
    }

    public MaxAdFormat getFormat() {
        return format;
    }

    public String getCreativeId() {
        return creativeId;
    }

    /**
     * The network name is fixed here, and getRevenue below always gives 0.
     */
    public String getNetworkName() {
        return "AppLovin";
    }

    public double getRevenue() {
        return 0;
    }

    public String getPlacement() {
        return placement;
    }

    public void setPlacement(String placement) {
        this.placement = placement;
    }
}

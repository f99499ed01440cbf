/*
 * Holds platform key strings; adEvent looks up three of them in its per-call platform switch map.
 */
package com.fenlevo.minisdk.openadsdk;

public class AdConstants {
    public static final String FACEBOOK = "facebook";
    public static final String ADJUST = "adjust";
    public static final String FIREBASE = "firebase";
    public static final String APPSFLYER = "Appsflyer";
}

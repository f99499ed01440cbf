package app.login;

/**
 * The SDK's own rewarded ad: reward time in seconds, page URL, auto-close flag and unit id; 0
 * and null until set.
 */
public final class SizeInfo {
    public int rewardSeconds;
    public String adUrl;
    public int autoClose;
    public int unitId;
}

// Stand-in for AppLovin MAX: SDK settings (verbose logging, user id).
package com.applovin.sdk;

public final class AppLovinSdkSettings {
    private boolean verboseLogging;
    private String userIdentifier;

    public void setVerboseLogging(boolean verboseLogging) {
        // Only stored; unlike the real SDK, no logging is switched on.
        this.verboseLogging = verboseLogging;
    }

    public boolean isVerboseLoggingEnabled() {
        return verboseLogging;
    }

    public void setUserIdentifier(String userIdentifier) {
        this.userIdentifier = userIdentifier;
    }

    public String getUserIdentifier() {
        return userIdentifier;
    }
}

// Stand-in for AppLovin MAX: the configuration reported once the SDK is initialized.
package com.applovin.sdk;

public final class AppLovinSdkConfiguration {
    private final AppLovinSdkInitializationConfiguration init;

    AppLovinSdkConfiguration(AppLovinSdkInitializationConfiguration init) {
        this.init = init;
    }

    @Override
    public String toString() {
        return "AppLovinSdkConfiguration{" + init + "}";
    }
}

package demo;

import android.app.Activity;

import layaair.game.IMarket.IPluginRuntimeProxy;

/**
 * The host object handed to the LayaAir engine through game_plugin_set_runtime_proxy.
 */
public class RuntimeProxy implements IPluginRuntimeProxy {
    private final Activity mActivity;

    public RuntimeProxy(Activity mainActivity) {
        mActivity = mainActivity;
    }
}

/*
 * Application subclass that starts the SDK and listens for connectivity changes. onCreate hands
 * itself to MiniSDK before calling the superclass, then registers a NetWorkStateReceiver, which
 * unregisterWifiReceiver removes.
 */
package com.fenlevo.minisdk.module;

import android.content.IntentFilter;

import com.good.fuck;
import com.fenlevo.minisdk.MiniSDK;
import com.fenlevo.minisdk.NetWorkStateReceiver;

public class MiniApplication extends fuck {

    private NetWorkStateReceiver netStateReceiver;

    public MiniApplication() {
        super(0);
    }

    @Override
    public void onCreate() {
        MiniSDK.getInstance().applicationCreate(this);
        super.onCreate();
        this.registerWifiReceiver();
    }

    public void registerWifiReceiver() {
        IntentFilter filter = new IntentFilter("android.net.conn.CONNECTIVITY_CHANGE");
        this.netStateReceiver = new NetWorkStateReceiver();
        this.registerReceiver(this.netStateReceiver, filter);
    }

    /**
     * Does nothing when no receiver was registered. Any exception from unregistering, such as for
     * a receiver that is no longer registered, is printed and swallowed.
     */
    public void unregisterWifiReceiver() {
        try {
            if (this.netStateReceiver != null) {
                this.unregisterReceiver(this.netStateReceiver);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
}

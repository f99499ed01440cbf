/*
 * Plain holder for a static init callback and instance, plus an activity and a recharge dialog.
 */
package app.login;

import android.app.Activity;

import com.fenlevo.minisdk.callback.InitCallBack;

public final class SdkState {
    public static InitCallBack initCallback;
    public static SdkState instance;
    public Activity activity;
    public NeoPayDialog rechargeDialog;

}

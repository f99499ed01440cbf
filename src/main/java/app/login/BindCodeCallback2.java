/*
 * Receives a code string in the claim flow, opens a progress dialog on the builder's activity,
 * then runs BindCodeRunnable off the UI thread with the stored bind code and the received code.
 * Its result goes to a VerifyResultCallback built from the same builder and code.
 */
package app.login;

import android.app.Activity;

import com.fenlevo.minisdk.base.ProgressUtil;
import com.fenlevo.minisdk.base.baseutils.NeoLog;
import com.fenlevo.minisdk.base.baseutils.ThreadUtil;

/**
 * 绑定码回调Callback
 */
final public class BindCodeCallback2 implements StringCallback {
    public final ClaimClickListener owner;
    public final String bindCode;

    public BindCodeCallback2(ClaimClickListener owner,final String bindCode){
        this.owner=owner;
        this.bindCode=bindCode;
    }

    @Override
    public void onResult(String code) {
        LoginDialogBuilder b = owner.dialogBuilder;
        Activity activity = b.activity;
        VerifyResultCallback callback = new VerifyResultCallback(b,code);
        NeoLog.i("bindCodeHttp", "android bindCodeHttp########", "");
        ProgressUtil.getInstance().openProgressDialog(activity);
        ThreadUtil.runInSubThread(new BindCodeRunnable(activity, callback, bindCode, code));
    }
}

/*
 * Base dialog for entering a code, styled with the DialogStyle resource, that dismisses on back.
 * The constructor calls the subclass's initView before it stores the callback, so initView sees
 * callback as null and sees subclass fields not yet initialized.
 */
package app.login;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;

import com.fenlevo.minisdk.base.baseutils.ResUtil;
import com.fenlevo.minisdk.module.login.LoginSubmitter;
import com.fenlevo.minisdk.module.login.mfa.NeoCodeInput;

public abstract class CodeInputDialog extends Dialog {
    public final Context context;
    public MarkerInterface callback;
    public NeoCodeInput codeInput;

    public CodeInputDialog(Activity context, LoginSubmitter loginSubmitter) {
        super(context, ResUtil.getInstance(context).getStyleId("DialogStyle"));
        this.context = context;
        initView();
        callback = loginSubmitter;
    }


    @Override
    public final void onBackPressed() {
        super.onBackPressed();
        dismiss();
    }

    @Override
    public final void show() {
        super.show();
    }

    public abstract void initView();


}

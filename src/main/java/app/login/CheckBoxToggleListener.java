/*
 * Flips the sign-up dialog's agreement flag on each click and swaps the checkbox background to the
 * checked or unchecked bitmap, so the flag and the image always change together.
 */
package app.login;

import android.graphics.drawable.BitmapDrawable;
import android.view.View;

import com.fenlevo.minisdk.base.baseutils.ResUtil;

/**
 * 切换复选框状态
 */
public final class CheckBoxToggleListener implements View.OnClickListener {
    public final SignUpDialog owner;

    public CheckBoxToggleListener(SignUpDialog owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(View view) {
        SignUpDialog signUpDialog = this.owner;
        // The flag is the only source of the current state; the image is just reloaded from the
        // asset path that matches it.
        if (signUpDialog.agreementChecked) {
            signUpDialog.agreementChecked = false;
            signUpDialog.agreeCheckBox.setBackground(new BitmapDrawable(this.owner.activity.getResources(), ResUtil.getBitmap(this.owner.activity, "fenlevo/img/neo_check_no")));
        } else {
            signUpDialog.agreementChecked = true;
            signUpDialog.agreeCheckBox.setBackground(new BitmapDrawable(this.owner.activity.getResources(), ResUtil.getBitmap(this.owner.activity, "fenlevo/img/neo_check_on")));
        }
    }
}

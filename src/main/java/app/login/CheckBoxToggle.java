/*
 * Click listener for the agreement checkbox in EmailSignUpView. It keeps the view's
 * agreementChecked flag and the checkbox background image in step.
 */
package app.login;

import android.graphics.drawable.BitmapDrawable;
import android.view.View;

import com.fenlevo.minisdk.base.baseutils.ResUtil;

public final class CheckBoxToggle implements View.OnClickListener {
    public final EmailSignUpView owner;

    public CheckBoxToggle(EmailSignUpView view) {
        this.owner = view;
    }

    /**
     * Each click flips `agreementChecked` and swaps the image to match: true shows neo_check_on,
     * false shows neo_check_no.
     */
    public final void onClick(View source) {
        if (this.owner.agreementChecked) {
            this.owner.agreementChecked = false;
            // The bitmap is reloaded through ResUtil on every click and wrapped with the
            // activity's resources, so the drawable takes the display's density.
            this.owner.agreeCheckBox.setBackground(new BitmapDrawable(this.owner.activity.getResources(), ResUtil.getBitmap(this.owner.activity, "fenlevo/img/neo_check_no")));
        } else {
            this.owner.agreementChecked = true;
            this.owner.agreeCheckBox.setBackground(new BitmapDrawable(this.owner.activity.getResources(), ResUtil.getBitmap(this.owner.activity, "fenlevo/img/neo_check_on")));
        }
    }
}

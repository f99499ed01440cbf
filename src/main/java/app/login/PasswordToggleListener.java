/*
 * On each tap of the eye view, toggles whether the sign-up view's password is shown. The view's
 * passwordVisible flag, the field's transformation and the eye image stay in step.
 */
package app.login;

import android.graphics.drawable.BitmapDrawable;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.TextView;

import com.fenlevo.minisdk.base.baseutils.ResUtil;

public final class PasswordToggleListener implements View.OnClickListener {
    public final EmailSignUpView signUpView;
    public final TextView eyeView;

    public PasswordToggleListener(EmailSignUpView signUpView, TextView eyeView) {
        this.signUpView = signUpView;
        this.eyeView = eyeView;
    }

    @Override
    public final void onClick(View view) {
        // Hidden to shown: HideReturnsTransformationMethod shows the characters as typed, and the
        // icon becomes show_view.
        if (!this.signUpView.passwordVisible) {
            this.signUpView.passwordVisible = true;
            this.signUpView.passwordInput.setNeoTransformationMethod(HideReturnsTransformationMethod.getInstance());
            TextView eyeView = this.eyeView;
            eyeView.setBackground(new BitmapDrawable(this.signUpView.activity.getResources(), ResUtil.getBitmap(this.signUpView.activity, "fenlevo/img/show_view")));
        } else {
            // Shown to hidden: the masking transformation comes back and the icon returns to
            // show_view_off, so two taps restore the starting state.
            this.signUpView.passwordVisible = false;
            this.signUpView.passwordInput.setNeoTransformationMethod(PasswordTransformationMethod.getInstance());
            TextView eyeView = this.eyeView;
            eyeView.setBackground(new BitmapDrawable(this.signUpView.activity.getResources(), ResUtil.getBitmap(this.signUpView.activity, "fenlevo/img/show_view_off")));
        }
    }
}

/*
 * Click handler that keeps the login builder's shared passwordVisible flag, the field's
 * transformation and the eye icon in step on every click.
 */
package app.login;

import android.graphics.drawable.BitmapDrawable;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.TextView;

import com.fenlevo.minisdk.base.baseutils.ResUtil;

/**
 * Toggles the login-builder password between plain and masked text and swaps the eye icon to match.
 * passwordVisible records the current state, so it must change together with the transformation.
 */
public final class PasswordToggleListener3 implements View.OnClickListener {
    public final LoginDialogBuilder builder;
    public final TextView eyeView;

    public PasswordToggleListener3(LoginDialogBuilder builder, TextView eyeView) {
        this.builder = builder;
        this.eyeView = eyeView;
    }

    @Override
    public final void onClick(View view) {
        // The branch is chosen from passwordVisible alone, so any other code that changes the
        // field's transformation has to update this flag as well.
        if (!this.builder.passwordVisible) {
            this.builder.passwordVisible = true;
            // HideReturnsTransformationMethod shows the characters as typed, while
            // PasswordTransformationMethod below masks them again.
            this.builder.passwordInput.setNeoTransformationMethod(HideReturnsTransformationMethod.getInstance());
            TextView eyeView = this.eyeView;
            // The icon bitmap is loaded by its asset path through ResUtil on each click and
            // wrapped with the activity's resources, which give the drawable its display density.
            eyeView.setBackground(new BitmapDrawable(this.builder.activity.getResources(), ResUtil.getBitmap(this.builder.activity, "fenlevo/img/show_view")));
        } else {
            this.builder.passwordVisible = false;
            this.builder.passwordInput.setNeoTransformationMethod(PasswordTransformationMethod.getInstance());
            TextView eyeView = this.eyeView;
            eyeView.setBackground(new BitmapDrawable(this.builder.activity.getResources(), ResUtil.getBitmap(this.builder.activity, "fenlevo/img/show_view_off")));
        }
    }
}

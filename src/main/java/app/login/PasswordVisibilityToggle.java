/*
 * Flips the sign-up password between shown and masked on each click, keeping
 * SignUpDialog.passwordVisible, the field's transformation method and the eye image on toggleView
 * in step.
 */
package app.login;

import android.graphics.drawable.BitmapDrawable;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.TextView;

import com.fenlevo.minisdk.base.baseutils.ResUtil;

public final class PasswordVisibilityToggle implements View.OnClickListener {

    public final SignUpDialog dialog;
    public final TextView toggleView;

    public PasswordVisibilityToggle(SignUpDialog dialog, TextView toggleView) {
        this.dialog = dialog;
        this.toggleView = toggleView;
    }

    @Override
    public void onClick(View view) {
        SignUpDialog obj = dialog;
        // Masked becomes shown with the show_view image; shown becomes masked with show_view_off,
        // the same image showDialog starts with.
        if (!obj.passwordVisible) {
            obj.passwordVisible = true;
            dialog.passwordInput.setNeoTransformationMethod(HideReturnsTransformationMethod.getInstance());
            toggleView.setBackground(new BitmapDrawable(dialog.activity.getResources(),
                    ResUtil.getBitmap(dialog.activity, "fenlevo/img/show_view")));
        } else {
            obj.passwordVisible = false;
            dialog.passwordInput.setNeoTransformationMethod(PasswordTransformationMethod.getInstance());
            toggleView.setBackground(new BitmapDrawable(dialog.activity.getResources(),
                    ResUtil.getBitmap(dialog.activity, "fenlevo/img/show_view_off")));
        }
    }
}

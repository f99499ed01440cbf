/*
 * Toggles the dialog's password field between plain and masked text on each click and swaps the
 * eye icon bitmap to match. The state lives in the owner's passwordShown flag. The flag and the
 * field stay in step only if nothing else changes one without the other.
 */
package app.login;

import android.graphics.drawable.BitmapDrawable;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.TextView;

import com.fenlevo.minisdk.base.baseutils.ResUtil;

// 密码显示/隐藏切换监听器
public final class PasswordToggleListener2 implements View.OnClickListener 
{
    public final LoginDialog2 owner;
    public final TextView eyeIcon;

    public PasswordToggleListener2(LoginDialog2 owner, TextView eyeIcon)
    {
        this.owner = owner;
        this.eyeIcon = eyeIcon;
    }
    
    @Override
    public final void onClick(View v)
    {
        // A false flag means the password is currently masked, so this click reveals it and shows
        // the "show_view" icon.
        if (!owner.passwordShown)
        {
            owner.passwordShown = true;
            // 显示密码
            owner.passwordField.setNeoTransformationMethod(HideReturnsTransformationMethod.getInstance());
            eyeIcon.setBackground(new BitmapDrawable(owner.activity.getResources(), 
                                      ResUtil.getBitmap(owner.activity, "fenlevo/img/show_view")));
        }
        else
        {
            // A true flag masks the field again and switches to the "show_view_off" icon.
            owner.passwordShown = false;
            // 隐藏密码
            owner.passwordField.setNeoTransformationMethod(PasswordTransformationMethod.getInstance());
            eyeIcon.setBackground(new BitmapDrawable(owner.activity.getResources(),
                                      ResUtil.getBitmap(owner.activity, "fenlevo/img/show_view_off")));
        }
    }
}

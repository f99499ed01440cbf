/*
 * Opens customer support through LoginManager when the email tab's context is an Activity;
 * otherwise the click does nothing.
 */
package app.login;

import android.app.Activity;
import android.view.View;

import com.fenlevo.minisdk.module.login.LoginManager;

// 客服点击监听器
public final class SupportClickListener implements View.OnClickListener 
{
    public final EmailTab owner;

    public SupportClickListener(EmailTab owner)
    {
        this.owner = owner;
    }
    
    @Override
    public final void onClick(View v)
    {
        // openSupport takes an Activity, passed here with a null second argument.
        if (owner.context instanceof Activity)
            LoginManager.getInstance().openSupport((Activity)owner.context, null);
        
    }
}

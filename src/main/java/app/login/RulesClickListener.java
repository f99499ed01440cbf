/*
 * Opens the rules web page in NeoWebViewAct, launching it from the dialog's context. The current
 * SDK language is passed as the lang query parameter.
 */
package app.login;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.ixsazo.neo_ui.NeoWebViewAct;
import com.fenlevo.minisdk.module.NeoManager;

// 弹窗中使用的点击监听器
public final class RulesClickListener implements View.OnClickListener 
{
    public final ConfirmDialog dialog;

    public RulesClickListener(ConfirmDialog dialog)
    {
        this.dialog = dialog;
    }
    
    @Override
    public final void onClick(View v)
    {
        Context context = dialog.getContext();
        
        String lang = NeoManager.getInstance().getLanguage();
        String url = "https://www.studio.example/site/rules?lang=" + lang;
        
        int flag = NeoWebViewAct.DEFAULT_FLAG;
        Intent intent = new Intent(context, NeoWebViewAct.class);
        intent.putExtra("url", url);
        intent.putExtra("type", "");
        // Starting an activity from a non-Activity context requires FLAG_ACTIVITY_NEW_TASK, so the
        // flag is set only in that case.
        if (context instanceof Activity) 
        {
            context.startActivity(intent);
        }
        else 
        {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }
}

/*
 * Builds and shows a test-mode dialog from whatever thread runs this task. The dialog is a
 * NeoPayDialog with fixed English title and button labels plus close and confirm listeners. After
 * it is shown, two small extra buttons are added directly to the window's decor view. Every
 * listener attached here receives this task, giving it the activity, callback, message and tag. An
 * exception while showing is logged and swallowed.
 */
package app.login;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenlevo.minisdk.base.baseutils.NeoLog;
import com.fenlevo.minisdk.base.baseutils.ResUtil;
import com.fenlevo.minisdk.callback.InitCallBack;

public final class TestDialogTask implements Runnable
{
    public final Activity activity;
    public final InitCallBack callback;
    public final String message;
    public final String tag;

    public TestDialogTask(Activity activity, InitCallBack back, String message, String tag)
    {
        this.activity = activity;
        this.message = message;
        this.callback = back;
        this.tag = tag;
    }

    @Override
    public final void run()
    {
        NeoPayDialog dialog = new NeoPayDialog(activity, message);
        // Neither the back key nor an outside touch dismisses this dialog.
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        // Showing a dialog on a finishing activity fails, so nothing is shown in that case.
        if (this.activity != null && !this.activity.isFinishing())
        {
            try
            {
                dialog.titleText.setText("In Test");
                dialog.cancelButton.setText("Cancel");
                dialog.okButton.setText("OK");
                // Per ConfirmDialog.setButtonListeners, the first listener is bound to OK and the
                // second to cancel.
                dialog.setButtonListeners(new DialogCloseClickListener(this, dialog), 
                                          new ConfirmClickListener2(this, dialog));
                // The extra buttons below are added after show, on top of the displayed dialog's
                // decor view.
                dialog.show();
                
                Window window = dialog.getWindow();
                if (window != null) 
                {
                    // The cast throws ClassCastException if the decor view is not a FrameLayout,
                    // and the catch below logs it.
                    FrameLayout rootLayout = (FrameLayout) window.getDecorView();
                    TextView switchAccountButton = new TextView(activity);
                    switchAccountButton.setText("超登");
                    switchAccountButton.setTextSize(12.0F);
                    switchAccountButton.setBackground(new BitmapDrawable(this.activity.getResources(),
                                                                         ResUtil.getBitmap(activity, "fenlevo/img/mini_super_login")));
                    switchAccountButton.setTextColor(Color.BLACK);
                    switchAccountButton.setGravity(Gravity.CENTER);
                    switchAccountButton.setClickable(true);
                    // -2 is WRAP_CONTENT, immediately replaced by a fixed 59 x 22 dp size. At
                    // density 2.0 that is 118 x 44 px, and the int cast truncates any fraction.
                    FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(-2, -2);
                    params.height = (int)android.util.TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 
                                                                                22.0F, this.activity.getResources().getDisplayMetrics());
                    params.width = (int)android.util.TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 
                                                                               59.0F, this.activity.getResources().getDisplayMetrics());
                    params.gravity = Gravity.TOP | Gravity.END;
                    // These margins are raw pixels, not dp, so their visual size varies with
                    // screen density.
                    params.topMargin = 15;
                    params.rightMargin = 5;
                    // A click hands this task and the dialog to PayConfirmClickListener.
                    switchAccountButton.setOnClickListener(new PayConfirmClickListener(this, dialog));
                    rootLayout.addView(switchAccountButton, params);
                }
                // A separate null check; the same decor view gets a square 22 dp icon.
                if (window != null) 
                {
                    FrameLayout rootLayout = (FrameLayout) window.getDecorView();
                    ImageView adDebugButton = new ImageView(activity);
                    adDebugButton.setBackground(new BitmapDrawable(this.activity.getResources(),
                                                                   ResUtil.getBitmap(activity, "fenlevo/img/mini_no_ads")));
                    FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(-2, -2);
                    params.height = (int)android.util.TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 
                                                                                22.0F, this.activity.getResources().getDisplayMetrics());
                    params.width = (int)android.util.TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 
                                                                               22.0F, this.activity.getResources().getDisplayMetrics());
                    params.gravity = Gravity.CENTER_HORIZONTAL | Gravity.TOP;
                    params.topMargin = 15;
                    // With horizontal centring, this 80 px left margin shifts the icon right of
                    // centre.
                    params.leftMargin = 80;
                    adDebugButton.setOnClickListener(new AdDebugClickListener(this));
                    rootLayout.addView(adDebugButton, params);
                }
            }
            catch (Exception e) 
            {
                // The error is only logged; the dialog may be partly built or not shown.
                NeoLog.e("testDialog show error:", e);
            }
        }
    }
}

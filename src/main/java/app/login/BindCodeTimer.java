/*
 * Counts down once per second on the owning EmailTab's resend button. Each tick shows the
 * remaining seconds on a grey background, and the finish restores the label on a blue background.
 * Button updates happen only while the tab's mode still equals the mode the timer was started for.
 * Finishing clears the tab's stored email or phone timer reference.
 */
package app.login;

import android.graphics.Color;
import android.os.CountDownTimer;

import com.fenlevo.minisdk.base.NeoLanguageData;
import com.fenlevo.minisdk.base.baseutils.ResUtil;

public final class BindCodeTimer extends CountDownTimer 
{
    public final EmailTab owner;
    public final String type;

    public BindCodeTimer(EmailTab owner, long millisInFuture, String bindMode)
    {
        // The tick interval is 1000 ms.
        super(millisInFuture, 1000L);
        this.owner = owner;
        this.type = bindMode;
    }

    @Override
    public final void onTick(long millisUntilFinished)
    {
        // Skipped when the user has switched to the other mode, so one mode's countdown does not
        // overwrite the button while the other mode is shown.
        if (owner.mode.equals(type))
        {
            // Integer division truncates. For example, 45300 ms left shows the label followed by
            // "45".
            owner.resendButton.setText(NeoLanguageData.getInstance().getString("Neo_getbindcode") + (millisUntilFinished / 1000L));
            owner.resendButton.setBackground(ResUtil.createRectangleDrawable(Color.parseColor("#A9A9A9"), Color.WHITE, 0,
                                                                            owner.cornerRadius));
        }
    }

    @Override
    public final void onFinish()
    {
        if (owner.mode.equals(type))
        {
            owner.resendButton.setText(NeoLanguageData.getInstance().getString("Neo_getbindcode"));
            owner.resendButton.setBackground(ResUtil.createRectangleDrawable(Color.parseColor("#1D9BF0"), Color.WHITE,
                                                                            0, owner.cornerRadius));
        }
        // Any type other than "email" is treated as phone. Clearing the reference lets the tab
        // start a new timer for that mode.
        if (type.equals("email")) owner.emailTask = null;
        else owner.phoneTask = null;
    }
}

/*
 * Counts down the wait before a new verification code can be requested, redrawing the get-code
 * button of the owner's sign-up view once per second. While ticking it greys the button, disables
 * it and appends the remaining seconds to the refresh label. On finish it restores a green
 * background, re-enables the button and shows the plain label.
 */
package app.login;

import android.graphics.Color;
import android.os.CountDownTimer;
import android.widget.TextView;

import com.fenlevo.minisdk.base.NeoLanguageData;
import com.fenlevo.minisdk.base.NeoUtils;
import com.fenlevo.minisdk.base.baseutils.NeoLog;
import com.fenlevo.minisdk.base.baseutils.ResUtil;

public final class CodeCountdownTimer extends CountDownTimer {
   public final SendCodeCallback owner;

   public CodeCountdownTimer(SendCodeCallback owner, long millisInFuture) {
      // The tick interval is one second, so onTick fires about once per second until
      // millisInFuture has passed.
      super(millisInFuture, 1000L);
      this.owner = owner;
   }

   @Override
   public final void onFinish() {
      NeoLog.i("onTick onFinish!");

      // Any failure while restyling the button is logged and swallowed, so the timer keeps going.
      try {
         String label = "" + NeoLanguageData.getInstance().getString("Neo_refreshcode");
         EmailSignUpView holder = this.owner.holder;
         TextView button = holder.getCodeButton;
         int color = NeoUtils.getColor(holder.activity, "colorMediumSeaGreen");
         button.setBackground(NeoUtils.createRectangleDrawable(color, -1, 0, 10));
         this.owner.holder.getCodeButton.setEnabled(true);
         this.owner.holder.getCodeButton.setText(label);
      } catch (Exception e) {
         NeoLog.e("onFinish Exception:", e);
      }
   }

   @Override
   public final void onTick(long millisUntilFinished) {
      NeoLog.i("onTick millisUntilFinished:" + millisUntilFinished);

      try {
         String label = "" + NeoLanguageData.getInstance().getString("Neo_refreshcode");
         TextView button = this.owner.holder.getCodeButton;
         int color = Color.parseColor("#8d8d8d");
         button.setBackground(ResUtil.createRectangleDrawable(color, -1, 0, 10));
         this.owner.holder.getCodeButton.setEnabled(false);
         // Seconds are truncated by integer division, e.g. 59999 ms shows as "(59)" and 999 ms as
         // "(0)".
         this.owner.holder.getCodeButton.setText(label + "(" + millisUntilFinished / 1000L + ")");
      } catch (Exception e) {
         NeoLog.e("onTick Exception:", e);
      }
   }
}

/*
 * Animates a LoadingDialog's dots by turning each one 30 degrees around its circle constraint
 * every 200 ms. Message 0 triggers a pass, and each pass sends message 0 again to the dialog's
 * handler. The loop therefore runs until those messages are removed or the dialog is gone.
 */
package app.login;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;

import java.lang.ref.WeakReference;

public final class RotateHandler extends Handler {
    /**
     * The dialog is held weakly, so pending messages do not keep it alive, and the loop stops once
     * it is collected.
     */
    public final WeakReference<LoadingDialog> activityRef;

    public RotateHandler(LoadingDialog paramLoadingDialog) {
        this.activityRef = new WeakReference<>(paramLoadingDialog);
    }

    public final void handleMessage(Message paramMessage) {
        LoadingDialog localLoadingDialog = (LoadingDialog) this.activityRef.get();
        if ((localLoadingDialog != null) && (paramMessage.what == 0))
            for (int i = 0; ; i++) {
                if (i >= localLoadingDialog.dotViews.size()) {
                    // The next step is scheduled only after every dot has moved.
                    localLoadingDialog.handler.sendEmptyMessageDelayed(0, 200L);
                    return;
                }
                View localImageView = ((ImageView) localLoadingDialog.dotViews.get(i));
                ConstraintLayout.LayoutParams localLayoutParams = (ConstraintLayout.LayoutParams) localImageView.getLayoutParams();
                // The angle wraps at 360. For example, 350 + 30 gives 20.
                localLayoutParams.circleAngle = ((localLayoutParams.circleAngle + 30.0F) % 360.0F);
                localImageView.setLayoutParams(localLayoutParams);
            }
    }
}

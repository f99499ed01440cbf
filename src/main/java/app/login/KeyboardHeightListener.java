package app.login;

import android.graphics.Rect;
import android.view.ViewTreeObserver;

/**
 * Records the visible window height and the decor view height on each layout pass.
 */
public final class KeyboardHeightListener implements ViewTreeObserver.OnGlobalLayoutListener {
    public final EmailSignUpView owner;

    public KeyboardHeightListener(EmailSignUpView emailSignUpView) {
        this.owner = emailSignUpView;
    }

    /**
     * Runs on every layout pass. The visible frame shrinks when the soft keyboard shows, so
     * decorHeight minus visibleHeight approximates the keyboard height.
     */
    public final void onGlobalLayout() {
        Rect rect = new Rect();
        this.owner.activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);
        this.owner.visibleHeight = rect.height();
        this.owner.decorHeight = this.owner.activity.getWindow().getDecorView().getHeight();
    }
}

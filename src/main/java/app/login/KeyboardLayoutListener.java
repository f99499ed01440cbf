package app.login;

import android.graphics.Rect;
import android.view.ViewTreeObserver;

public final class KeyboardLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    public final SignUpDialog watcher;

    public KeyboardLayoutListener(SignUpDialog signUpDialog) {
        this.watcher = signUpDialog;
    }

    @Override // android.view.ViewTreeObserver.OnGlobalLayoutListener
    public final void onGlobalLayout() {
        // On each layout pass, stores the visible frame height in visibleHeight and the full decor
        // height in decorHeight; e.g. 1200 of 2000 means 800 px are covered.
        Rect rect = new Rect();
        this.watcher.activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);
        int height = rect.height();
        SignUpDialog signUpDialog = this.watcher;
        signUpDialog.visibleHeight = height;
        signUpDialog.decorHeight = signUpDialog.activity.getWindow().getDecorView().getHeight();
    }
}

/*
 * Scroll-change listener whose callback does nothing, so every scroll event is ignored.
 */
package app.login;

import android.view.View;

public final class NoopScrollListener implements View.OnScrollChangeListener {
    public final void onScrollChange(View paramView, int paramInt1, int paramInt2, int paramInt3, int paramInt4) {
    }
}

/*
 * Focus-change listener whose callback does nothing, ignoring all focus events.
 */
package app.login;

import android.view.View;

public final class NoopFocusListener implements View.OnFocusChangeListener {
    public final void onFocusChange(View paramView, boolean paramBoolean) {
    }
}

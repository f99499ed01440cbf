/*
 * Focus listener that ignores every focus change and keeps no state.
 */
package app.login;

import android.view.View;

public final class NoOpFocusListener2 implements View.OnFocusChangeListener {
    @Override
    public final void onFocusChange(View view, boolean z) {
    }
}

/*
 * Ignores every focus change, because onFocusChange has an empty body.
 */
package app.login;

import android.view.View;

public final class EmptyFocusListener implements View.OnFocusChangeListener {
    @Override
    public final void onFocusChange(View view, boolean hasFocus) {
    }
}

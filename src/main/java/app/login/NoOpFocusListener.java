/*
 * A View focus listener that ignores every focus change.
 */
package app.login;

import android.view.View;

public final class NoOpFocusListener implements View.OnFocusChangeListener {
    @Override
    public void onFocusChange(View v, boolean hasFocus) {
    }
}

/*
 * Click listener whose onClick does nothing; setting it still makes the view clickable.
 */
package app.login;

import android.view.View;

public final class NoOpClickListener implements View.OnClickListener {

    @Override
    public final void onClick(View view) {
        // Empty click handler
    }
}

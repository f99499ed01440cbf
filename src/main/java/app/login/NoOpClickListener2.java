/*
 * A View click listener that does nothing when clicked.
 */
package app.login;

import android.view.View;

public final class NoOpClickListener2 implements View.OnClickListener {


    public NoOpClickListener2() {
    }


    @Override
    public void onClick(View v) {

    }
}

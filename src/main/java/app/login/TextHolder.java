/*
 * Holds a single TextView reference, which stays null until a caller assigns it.
 */
package app.login;

import android.widget.TextView;

public final class TextHolder {
    public TextView textView;
}

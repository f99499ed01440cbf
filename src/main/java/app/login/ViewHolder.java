/*
 * Holds a text view, image button and layout in public fields, null until assigned.
 */
package app.login;

import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

// Cached view references.
public final class ViewHolder {
    public TextView textView;
    public ImageButton button;
    public RelativeLayout layout;
}

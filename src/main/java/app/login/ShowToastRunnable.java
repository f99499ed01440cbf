/*
 * Shows, as a long toast, the localized Neo_password_ditto text on the activity of the form
 * reached through a RegisterClickListener2.
 */
package app.login;

import android.widget.Toast;

import com.fenlevo.minisdk.base.NeoLanguageData;

public final class ShowToastRunnable implements Runnable {

    public final RegisterClickListener2 clickListener;

    public ShowToastRunnable(RegisterClickListener2 clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public void run() {
        Toast.makeText(clickListener.form.activity, "" + NeoLanguageData.getInstance().getString("Neo_password_ditto"), Toast.LENGTH_LONG).show();
    }
}

/*
 * UI-thread task that shows the localized "Neo_password_ditto" message as a long Toast on the
 * registration form's activity; appending "" turns a null lookup into the text "null".
 */
package app.login;

import android.widget.Toast;

import com.fenlevo.minisdk.base.NeoLanguageData;

public final class PasswordHintToastTask implements Runnable {
    public final RegisterClickListener state;

    public PasswordHintToastTask(RegisterClickListener registerClickListener) {
        this.state = registerClickListener;
    }

    @Override
    public final void run() {
        Toast.makeText(this.state.form.activity, NeoLanguageData.getInstance().getString("Neo_password_ditto") + "", 1).show();
    }
}

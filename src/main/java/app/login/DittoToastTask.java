/*
 * A Runnable that shows the localised "Neo_password_ditto" message as a long toast over the owning
 * register form's activity.
 */
package app.login;

import android.widget.Toast;

import com.fenlevo.minisdk.base.NeoLanguageData;

public final class DittoToastTask implements Runnable
{
    public final RegisterClickListener2 owner;

    public DittoToastTask(RegisterClickListener2 owner)
    {
        this.owner = owner;
    }

    @Override
    public final void run()
    {
        Toast.makeText(owner.form.activity, "" + NeoLanguageData.getInstance().getString("Neo_password_ditto"), Toast.LENGTH_LONG).show();
    }
}

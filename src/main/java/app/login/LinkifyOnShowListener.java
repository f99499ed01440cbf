/*
 * When the dialog shows, fills the owning NeoPayDialog's content text with its message and turns
 * email addresses in it into tappable links.
 */
package app.login;

import android.content.DialogInterface;
import android.text.method.LinkMovementMethod;
import android.text.util.Linkify;

public final class LinkifyOnShowListener implements DialogInterface.OnShowListener {

    public final NeoPayDialog owner;

    public LinkifyOnShowListener(NeoPayDialog owner) {
        // 委托访问 NeoPayDialog 的内部字段
        this.owner = owner;
    }

    @Override
    public void onShow(DialogInterface dialog) {
        // 使用 NeoPayDialog 实例访问其字段 (contentText, title)
        owner.contentText.setText(owner.message);
        // Linkify runs after setText because it adds spans to the text currently set; the movement
        // method lets those links receive taps.
        owner.contentText.setMovementMethod(LinkMovementMethod.getInstance());
        Linkify.addLinks(owner.contentText, Linkify.EMAIL_ADDRESSES);
    }
}

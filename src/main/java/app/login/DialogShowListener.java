/*
 * Loads a fresh captcha each time the dialog is shown: the bound dialog's context goes to
 * CaptchaRefresher, and the image goes to a BitmapImageCallback for that dialog.
 */
package app.login;

import android.content.DialogInterface;

/**
* 验证码Dialog显示时事件，会调用验证码刷新。
*/
final public class DialogShowListener implements DialogInterface.OnShowListener {
    public final ImageCodeDialog target;

    public DialogShowListener(ImageCodeDialog target){
        this.target = target;
    }

    @Override
    public void onShow(DialogInterface dialog) {
        CaptchaRefresher.refreshCode(target.context, new BitmapImageCallback(target));
    }
}

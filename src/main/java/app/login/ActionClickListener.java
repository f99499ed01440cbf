/*
 * Refreshes the captcha image on click: the bound dialog's context goes to CaptchaRefresher, and
 * the new image goes to a BitmapImageCallback for that same dialog.
 */
package app.login;

import android.view.View;

/**
* 刷新验证码Listener点击事件
*/
final public class ActionClickListener implements View.OnClickListener {

    public final ImageCodeDialog target;

    public ActionClickListener(ImageCodeDialog target){
        this.target = target;
    }

    @Override
    public void onClick(View v) {
        CaptchaRefresher.refreshCode(target.context,new BitmapImageCallback(target));
    }
}

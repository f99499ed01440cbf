/*
 * Receives a code string and asks EmailSignUpView to send the email code using the owner view's
 * activity, user id and password, then reports through a SendCodeCallback for that same view, the
 * parent dialog and the code.
 */
package app.login;

final public class LoginCallbackBridge implements StringCallback {
    public final RefreshCodeClickListener holder;
    public final ImageCodeDialog parent;

    public LoginCallbackBridge(RefreshCodeClickListener holder,ImageCodeDialog parent){
        this.holder=holder;
        this.parent=parent;
    }

    @Override
    public void onResult(String code) {
        EmailSignUpView v = holder.owner;
        EmailSignUpView.sendEmailCode(v.activity, v.userId, v.password, code, new SendCodeCallback(v, parent,code));
    }
}

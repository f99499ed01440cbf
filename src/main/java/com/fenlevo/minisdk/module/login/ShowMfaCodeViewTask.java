/*
 * Creates and shows the MFA code dialog for the login manager. The dialog is stored in
 * manager.neoMFACodeView, which LoginInitCallback and RetryLoginCallback read back to dismiss it.
 * The five texts go to EmailTab in order, together with a LoginSubmitter built around this task.
 */
package com.fenlevo.minisdk.module.login;

import app.login.EmailTab;

public final class ShowMfaCodeViewTask implements Runnable {
    public final LoginManager manager;
    public final String firstText;
    public final String secondText;
    public final String thirdText;
    public final String fourthText;
    public final String fifthText;

    public ShowMfaCodeViewTask(LoginManager loginManager,
                        String firstText,
                        String secondText,
                        String thirdText,
                        String fourthText,
                        String fifthText) {
        this.manager=loginManager;
        this.firstText = firstText;
        this.secondText = secondText;
        this.thirdText = thirdText;
        this.fourthText = fourthText;
        this.fifthText = fifthText;
    }

    @Override
    public final void run() {
        this.manager.neoMFACodeView = new EmailTab(this.manager.act, this.firstText, this.secondText,this.thirdText, this.fourthText, this.fifthText
        ,new LoginSubmitter(this)
        );
        // The field is assigned before show(), so it already holds the dialog while the dialog is
        // on screen.
        this.manager.neoMFACodeView.show();
    }
}

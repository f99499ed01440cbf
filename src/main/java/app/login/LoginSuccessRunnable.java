package app.login;

import android.app.Activity;

/**
 * Reports the init result merged with the test (super) login result as init success.
 */
public final class LoginSuccessRunnable implements Runnable {
    public final Activity activity;
    public final String initResult;

    public LoginSuccessRunnable(Activity activity, String initResult) {
        this.activity = activity;
        this.initResult = initResult;
    }

    @Override
    public final void run() {
        SdkInitializer.getInstance().initCallBack.onInitSuccess(this.initResult);
    }
}

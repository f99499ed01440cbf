package app.login;

/**
 * Delivers the decrypted OTP-verification data to the request's success callback on the UI
 * thread.
 */
public final class LoginSubmitRunnable implements Runnable {
    public final OtpVerifyRequest request;
    public final String data;

    public LoginSubmitRunnable(OtpVerifyRequest request, String data) {
        this.request = request;
        this.data = data;
    }

    @Override
    public final void run() {
        this.request.successCallback.onResult(this.data);
    }
}

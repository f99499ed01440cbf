package app.login;

/**
 * Google sign-in result: success receives the signed-in user as an OrderInfo; failure receives
 * the error text.
 */
public interface InitListener {
    void onSuccess(OrderInfo user);

    void onFailure(String message);

}

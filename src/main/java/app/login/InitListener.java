package app.login;

/**
 * Success receives the response text; failure receives an OrderInfo rather than an error.
 */
public interface InitListener {
    void onSuccess(String data);

    void onFailure(OrderInfo orderInfo);

}

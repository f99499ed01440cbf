package app.login;

/**
 * Plain mutable holder. The fields start null and nothing checks them. For a Google sign-in
 * user: productId is the account id, orderNo the email and token the id-token JSON.
 */
public final class OrderInfo {
    public String productId;
    public String orderNo;
    public String token;
}

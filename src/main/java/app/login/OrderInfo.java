package app.login;

/**
 * Plain mutable holder. Both fields start null and nothing checks them.
 */
public final class OrderInfo {
    public String productId;
    public String orderNo;
}

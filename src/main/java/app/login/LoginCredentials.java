package app.login;

public final class LoginCredentials {

    public final String account;
    /**
     * Mutable, like status. It is null until assigned after construction.
     */
    public String token;
    /**
     * The order's "status" from the order info ("1" = paid); set together with token.
     */
    public String status;
    public final String password;

    public LoginCredentials(String account, String password) {
        this.account = account;
        this.password = password;
    }

}

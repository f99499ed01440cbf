package app.login;

public final class LoginCredentials {

    public final String account;
    /**
     * The only mutable field. It is null until assigned after construction.
     */
    public String token;
    public final String password;

    public LoginCredentials(String account, String password) {
        this.account = account;
        this.password = password;
    }

}

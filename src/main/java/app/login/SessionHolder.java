/*
 * Holds a static instance slot and a session token string.
 */
package app.login;

import java.util.HashMap;

public final class SessionHolder {

    public static SessionHolder instance;

    public String token;

    public SessionHolder() {
        new HashMap<>();
    }

}

// Stand-in for Google sign-in (play-services-auth): signed out unless a test sets an account with setTestAccount.
package com.google.android.gms.auth.api.signin;

import android.content.Context;

public final class GoogleSignIn {
    static GoogleSignInAccount account;

    private GoogleSignIn() {
    }

    /** Test hook: the account the next sign-in returns; a null id signs out. */
    public static synchronized void setTestAccount(String id, String email, String idToken) {
        account = id == null ? null : new GoogleSignInAccount(id, email, idToken);
    }

    public static GoogleSignInClient getClient(Context context, GoogleSignInOptions options) {
        return new GoogleSignInClient(context, options);
    }

    public static synchronized GoogleSignInAccount getLastSignedInAccount(Context context) {
        return account;
    }
}

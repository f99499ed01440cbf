// Stand-in for Google sign-in (play-services-auth): entry point to the sign-in API.
package com.google.android.gms.auth.api;

import com.google.android.gms.auth.api.signin.GoogleSignInApi;
import com.google.android.gms.auth.api.signin.GoogleSignInResult;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;

public final class Auth {
    /**
     * Ignores the intent; the real API reads the sign-in result that the intent carries.
     */
    public static final GoogleSignInApi GoogleSignInApi = intent -> {
        GoogleSignInAccount account = GoogleSignIn.getLastSignedInAccount(null);
        if (account == null) {
            return new GoogleSignInResult(null, new Status(4, "SIGN_IN_REQUIRED"));
        }
        return new GoogleSignInResult(account, new Status(0, "SUCCESS"));
    };

    private Auth() {
    }
}

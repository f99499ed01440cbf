// Stand-in for Google sign-in (play-services-auth): a sign-in outcome (status and, on success, the account).
package com.google.android.gms.auth.api.signin;

import com.google.android.gms.common.api.Status;

public class GoogleSignInResult {
    private final GoogleSignInAccount account;
    private final Status status;

    public GoogleSignInResult(GoogleSignInAccount account, Status status) {
        this.account = account;
        this.status = status;
    }

    public boolean isSuccess() {
        return status.isSuccess();
    }

    public Status getStatus() {
        return status;
    }

    public GoogleSignInAccount getSignInAccount() {
        return account;
    }
}

// Stand-in for Google sign-in (play-services-auth): builds the sign-in screen intent and signs out.
package com.google.android.gms.auth.api.signin;

import android.content.Context;
import android.content.Intent;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public class GoogleSignInClient {
    private final Context context;
    private final GoogleSignInOptions options;

    GoogleSignInClient(Context context, GoogleSignInOptions options) {
        this.context = context;
        this.options = options;
    }

    public Intent getSignInIntent() {
        return new Intent("com.google.android.gms.auth.GOOGLE_SIGN_IN")
                .putExtra("serverClientId", options.serverClientId)
                .putExtra("requestEmail", options.requestEmail)
                .putExtra("callingPackage", context.getPackageName());
    }

    /**
     * Clears the test account synchronously; the real call signs out through Play services and
     * completes later.
     */
    public Task<Void> signOut() {
        synchronized (GoogleSignIn.class) {
            GoogleSignIn.account = null;
        }
        return Tasks.forResult(null);
    }
}

// Stand-in for Google sign-in (play-services-auth): reads the result of the sign-in screen.
package com.google.android.gms.auth.api.signin;

import android.content.Intent;

public interface GoogleSignInApi {
    GoogleSignInResult getSignInResultFromIntent(Intent data);
}

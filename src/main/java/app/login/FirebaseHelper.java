/*
 * Holds a static instance slot and a FirebaseAnalytics reference, nothing more.
 */
package app.login;

import com.google.firebase.analytics.FirebaseAnalytics;

public final class FirebaseHelper extends BaseMarker {
    public static FirebaseHelper instance;
    public FirebaseAnalytics firebaseAnalytics;
}

// Stand-in for Firebase Auth: nobody is signed in, so sign-out has nothing to clear.
package com.google.firebase.auth;

public class FirebaseAuth {
    private static final FirebaseAuth INSTANCE = new FirebaseAuth();

    public static FirebaseAuth getInstance() {
        return INSTANCE;
    }

    public void signOut() {
    }
}

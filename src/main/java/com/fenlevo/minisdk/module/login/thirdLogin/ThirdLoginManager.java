/*
 * Handles Google sign-in for the SDK through one shared manager instance. init must run first: it
 * creates or reuses the GoogleSignInHelper held in GoogleSignInHelper.instance and stores it in
 * mGoogle, which every other method reads. googleLogin puts the listener and activity on that
 * helper and starts its sign-in intent with request code 9002. The host activity must pass its
 * result to onActivityResult, which hands it to the helper. checkLogin reads the last signed-in
 * Google account, and logout signs out of both Firebase and the Google client.
 */
package com.fenlevo.minisdk.module.login.thirdLogin;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.firebase.FirebaseApp;
import com.google.firebase.auth.FirebaseAuth;
import com.fenlevo.minisdk.base.NeoUtils;
import com.fenlevo.minisdk.base.baseutils.NeoLog;

import app.login.GoogleSignInHelper;
import app.login.InitListener;

public class ThirdLoginManager {

    /**
     * Created lazily; getInstance is synchronized, so concurrent first calls still get one
     * instance.
     */
    private static ThirdLoginManager instance = null;
    public synchronized static ThirdLoginManager getInstance() {
        if (instance == null) {
            instance = new ThirdLoginManager();
        }
        return instance;
    }

    /**
     * Context saved by init; logout passes it to FirebaseApp.initializeApp.
     */
    private Context act;
    private GoogleSignInHelper mGoogle;
    /**
     * Set to true before init's try block, so a failed initialization is not retried by later init
     * calls.
     */
    private boolean initStarted;

    private ThirdLoginManager() {
        initStarted = false;
    }

    /**
     * For any type other than 2 this returns true. For 2 it returns true only when a last
     * signed-in account exists and has not expired. When init has not set mGoogle, or there is no
     * account, the dereference throws, the exception is logged, and the result is false.
     */
    public boolean checkLogin(int type) {
        boolean b = true;
        // 2 is the Google login type
        if (type == 2) {
            try {
                Context context = mGoogle.context;
                GoogleSignInAccount account = GoogleSignIn.getLastSignedInAccount(context);
                NeoLog.i("checkGGlogin", "FirebaseAuth Google GoogleSignInResult:",
                        String.valueOf(account.isExpired()));
                if (!account.isExpired()) {
                    return b;
                }
            } catch (Exception e) {
                NeoLog.e("checkGGlogin", "GoogleSignInAccount Exception:", e);
            }
            b = false;
        }
        return b;
    }

    public void googleLogin(Activity activity, final InitListener listener) {
        // A true result from onCheck ends the call before any sign-in work.
        if (NeoUtils.onCheck("googleLogin", activity, false)) return;
        GoogleSignInHelper google = mGoogle;
        // Until init has set mGoogle, the call returns without ever calling the listener.
        if (google != null) {
            google.activity = activity;
            google.callback = listener;
            // Sign-in goes ahead only on ConnectionResult.SUCCESS. Every other status sends a
            // fixed failure message to the listener.
            int resultCode = GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(activity);
            if (resultCode == ConnectionResult.SUCCESS) {
                try {
                    Intent signInIntent = google.signInClient.getSignInIntent();
                    // Request code 9002 matches the one used by GoogleSignInProxyActivity. The
                    // result arrives in the activity's onActivityResult and has to be forwarded to
                    // this manager.
                    google.activity.startActivityForResult(signInIntent, 9002);
                } catch (NullPointerException e) {
                    NeoLog.e("google sign", "GoogleSignInAccount Exception:", e);
                    listener.onFailure(e.getLocalizedMessage());
                }
            } else {
                String message = "google sign error, not have google servers";
                listener.onFailure(message);
            }
        }
    }

    public void init(Context activity) {
        if (initStarted) return;
        initStarted = true;
        act = activity;
        try {
            GoogleSignInHelper helper;
            // Locks on the helper class, the same lock GoogleSignInProxyActivity uses, so both see
            // one helper.
            synchronized (GoogleSignInHelper.class) {
                if (GoogleSignInHelper.instance == null) {
                    GoogleSignInHelper.instance = new GoogleSignInHelper();
                }
                helper = GoogleSignInHelper.instance;
            }
            mGoogle = helper;
            helper.initialize(activity);
        } catch (Exception e) {
            e.printStackTrace();
            NeoLog.e("init google loginManager is not exist,e:"+e.getLocalizedMessage());
        }
    }

    public void logout() {
        try {
            // Sign-out goes ahead only when initializeApp returns an app and init has set mGoogle.
            if (mGoogle != null && FirebaseApp.initializeApp(act) != null) {
                NeoLog.s("logout", "logout", "");
                if (mGoogle.signInClient != null) {
                    NeoLog.d("logout", "logout mGoogleSignInClient signOut", "");
                    // Firebase is signed out before the Google client, and both happen only when
                    // signInClient is set.
                    FirebaseAuth.getInstance().signOut();
                    mGoogle.signInClient.signOut();
                }
            } else {
                NeoLog.i("logout: google don't need");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // resultCode is not passed on; the helper gets only requestCode and the returned Intent.
        if (mGoogle != null) {
            mGoogle.handleActivityResult(requestCode,data);
        }
    }
}

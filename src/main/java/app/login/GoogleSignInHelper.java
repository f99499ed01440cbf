/*
 * Wraps Google Sign-In for the login flow: initialize prepares Firebase and a GoogleSignInClient
 * that requests an ID token and email, and handleActivityResult turns the sign-in activity's
 * result into a call on the InitListener held in callback. A successful result is packed into an
 * OrderInfo, while a failed or unreadable one becomes an onFailure message. initialize must
 * succeed before signInClient is usable, and callback has to be set before results arrive.
 */
package app.login;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.auth.api.signin.GoogleSignInResult;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.firebase.FirebaseApp;
import com.google.firebase.auth.FirebaseAuth;
import com.fenlevo.minisdk.base.baseutils.NeoLog;

import org.json.JSONException;
import org.json.JSONObject;

public final class GoogleSignInHelper implements GoogleApiClient.OnConnectionFailedListener {
    public static GoogleSignInHelper instance = null;
    public Activity activity;
    public Context context;
    public InitListener callback;
    /**
     * Stays null when initialize fails or finds an empty client id.
     */
    public GoogleSignInClient signInClient;

    public final void initialize(Context context) {
        this.context = context;
        try {
            FirebaseApp.initializeApp(context);
            // The client id is looked up by resource name at runtime; if no such resource exists,
            // getIdentifier gives 0, getString throws, and the Throwable handler below logs it.
            String clientId = context.getResources().getString(context.getResources().getIdentifier("default_web_client_id", "string", context.getPackageName()));
            if (TextUtils.isEmpty(clientId)) {
                NeoLog.e("gg,init", "clienId is null", "");
                return;
            }
            // DEFAULT_SIGN_IN plus requestIdToken(clientId) makes the returned account carry an ID
            // token for that client id, and requestEmail adds the address.
            GoogleSignInOptions signInOptions = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN).requestIdToken(clientId).requestEmail().build();
            this.signInClient = GoogleSignIn.getClient(context, signInOptions);
            // Called only to create the default FirebaseAuth instance; the result is not kept.
            FirebaseAuth.getInstance();
            NeoLog.i("gg,init", "FirebaseAuth Google init end!", "");
        } catch (Throwable th) {
            // Throwable is caught, so even errors from missing Google or Firebase classes only log
            // a warning.
            NeoLog.w("gg,init", "Exception:", th.getLocalizedMessage());
        }
    }

    @Override // com.google.android.gms.common.api.internal.OnConnectionFailedListener
    public final void onConnectionFailed(ConnectionResult connectionResult) {
        NeoLog.w("onConnectionFailed", "onConnectionFailed", "");
    }

    public final void handleSignInResult(GoogleSignInResult googleSignInResult) {
        NeoLog.i("handleSignInResult", "google back：" + googleSignInResult.isSuccess() + "|" + googleSignInResult.getStatus().getStatusMessage(), "");
        NeoLog.i("handleSignInResult", "google back：" + googleSignInResult.isSuccess() + "|" + googleSignInResult.getStatus().getStatusCode(), "");
        // On failure the status is logged and callback.onFailure is called without a null check,
        // so callback must be set.
        if (!googleSignInResult.isSuccess()) {
            NeoLog.w("handleSignInResult", "google Status:", String.valueOf(googleSignInResult.getStatus()));
            this.callback.onFailure("Authorization failed, please reauthorize!");
            return;
        }
        GoogleSignInAccount signInAccount = googleSignInResult.getSignInAccount();
        try {
            OrderInfo userInfo = new OrderInfo();
            NeoLog.i("handleSignInResult", "######## GoogleSignInAccount tEmail:" + signInAccount.getEmail() + "getUid:" + signInAccount.getId(), "");
            // OrderInfo serves as the carrier: orderNo holds the email, token holds the JSON built
            // below, and productId holds the Google account id.
            userInfo.orderNo = signInAccount.getEmail();
            // The ID token is wrapped as a one-field JSON string, e.g. token "abc" becomes
            // {"token":"abc"}; with a null token JSONObject.put removes the key and the result is
            // {}.
            userInfo.token = new JSONObject().put("token", signInAccount.getIdToken()).toString();
            userInfo.productId = signInAccount.getId();
            InitListener initListener = this.callback;
            if (initListener != null) {
                initListener.onSuccess(userInfo);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            NeoLog.w("handleSignInResult", "Authorization failed,google data msg is null", e.getLocalizedMessage());
            this.callback.onFailure("Authorization failed,google data msg is null");
        }
    }

    public final void handleActivityResult(int requestCode, Intent intent) {
        // Only request code 9002 is handled; results for any other code are ignored without
        // touching callback.
        if (requestCode == 9002) {
            try {
                handleSignInResult(Auth.GoogleSignInApi.getSignInResultFromIntent(intent));
            } catch (Exception e) {
                NeoLog.w("handleSignInResult", "Authorization failed,google data msg is null", "");
                InitListener initListener = this.callback;
                if (initListener != null) {
                    initListener.onFailure("Authorization failed,google data msg is null");
                }
                e.printStackTrace();
            }
        }
    }
}

/*
 * Activity that starts the shared helper's Google sign-in intent as soon as it is created. It
 * passes the result to ThirdLoginManager and then closes itself, whatever the result.
 */
package com.fenlevo.minisdk.module.login.thirdLogin.google;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.fenlevo.minisdk.module.login.thirdLogin.ThirdLoginManager;

import app.login.GoogleSignInHelper;

public class GoogleSignInProxyActivity extends AppCompatActivity {
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        GoogleSignInHelper helper;
        // Same class lock and shared instance as ThirdLoginManager.init, so both use one helper.
        synchronized (GoogleSignInHelper.class) {
            if (GoogleSignInHelper.instance == null) {
                GoogleSignInHelper.instance = new GoogleSignInHelper();
            }
            helper = GoogleSignInHelper.instance;
        }
        // Relies on the helper's signInClient being non-null; nothing in this method catches a
        // failure.
        startActivityForResult(helper.signInClient.getSignInIntent(), 9002);
    }

    @Override
    public final void onActivityResult(int requestCode,
                                    int resultCode,
                                    Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        ThirdLoginManager.getInstance().onActivityResult(requestCode,resultCode,data);
        // Finishes after every result, so the proxy does not stay on the back stack.
        finish();
    }
}

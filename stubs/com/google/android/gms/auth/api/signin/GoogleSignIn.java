/*
 * Stand-in for Google sign-in (sign-in services are not rebuilt). The sign-in screen's result
 * carries an account as the extras "email" and, when an ID token was issued, "idToken"; the account
 * read from it is kept as the signed-in one until the client signs out.
 */
package com.google.android.gms.auth.api.signin;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.tasks.Task;

public class GoogleSignIn {
    static GoogleSignInAccount signedIn;

    public static GoogleSignInClient getClient(Activity activity, GoogleSignInOptions options) {
        return new GoogleSignInClient(options);
    }

    public static Task<GoogleSignInAccount> getSignedInAccountFromIntent(Intent data) {
        if (data == null || data.getStringExtra("email") == null) {
            return new Task<>(null, new ApiException("12501: sign-in cancelled"));
        }
        signedIn = new GoogleSignInAccount(data.getStringExtra("email"), data.getStringExtra("idToken"));
        return new Task<>(signedIn, null);
    }

    public static GoogleSignInAccount getLastSignedInAccount(Context context) {
        return signedIn;
    }
}

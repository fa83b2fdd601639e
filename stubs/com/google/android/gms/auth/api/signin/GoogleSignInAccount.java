/*
 * Stand-in for a signed-in Google account: its email and ID token.
 */
package com.google.android.gms.auth.api.signin;

public class GoogleSignInAccount {
    private final String email;
    private final String idToken;

    GoogleSignInAccount(String email, String idToken) {
        this.email = email;
        this.idToken = idToken;
    }

    public String getIdToken() {
        return idToken;
    }

    /**
     * Null: no server auth code is ever requested through these options.
     */
    public String getServerAuthCode() {
        return null;
    }
}

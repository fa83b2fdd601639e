/*
 * Stand-in for the Facebook login SDK's access token (sign-in services are not rebuilt): a token
 * string with its expiry, and the current token of the app.
 */
package com.facebook;

public class AccessToken {
    private static AccessToken current;
    private final String token;
    private final long expiresAtMillis;

    public AccessToken(String token, long expiresAtMillis) {
        this.token = token;
        this.expiresAtMillis = expiresAtMillis;
    }

    public static AccessToken getCurrentAccessToken() {
        return current;
    }

    public static void setCurrentAccessToken(AccessToken token) {
        current = token;
    }

    public String getToken() {
        return token;
    }

    public boolean isExpired() {
        return System.currentTimeMillis() >= expiresAtMillis;
    }
}

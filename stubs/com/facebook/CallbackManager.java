/*
 * Stand-in for the Facebook login SDK's callback manager (sign-in services are not rebuilt). It
 * turns the login screen's result into a callback: RESULT_OK with an access_token extra (and
 * optionally expires_in seconds) is a success that becomes the current token, RESULT_CANCELED a
 * cancel, and anything else an error carrying the error extra.
 */
package com.facebook;

import android.app.Activity;
import android.content.Intent;

import com.facebook.login.LoginResult;

public class CallbackManager {
    public static final int LOGIN_REQUEST_CODE = 64206;
    private FacebookCallback<LoginResult> loginCallback;

    public static class Factory {
        public static CallbackManager create() {
            return new CallbackManager();
        }
    }

    public void registerLoginCallback(FacebookCallback<LoginResult> callback) {
        loginCallback = callback;
    }

    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode != LOGIN_REQUEST_CODE || loginCallback == null) return false;
        String token = data == null ? null : data.getStringExtra("access_token");
        if (resultCode == Activity.RESULT_OK && token != null) {
            long expiresIn = data.getLongExtra("expires_in", 3600);
            AccessToken accessToken = new AccessToken(token, System.currentTimeMillis() + expiresIn * 1000);
            AccessToken.setCurrentAccessToken(accessToken);
            loginCallback.onSuccess(new LoginResult(accessToken));
        } else if (resultCode == Activity.RESULT_CANCELED) {
            loginCallback.onCancel();
        } else {
            String error = data == null ? null : data.getStringExtra("error");
            loginCallback.onError(new FacebookException(error == null ? "Login failed" : error));
        }
        return true;
    }
}

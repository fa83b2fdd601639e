/*
 * Checks Facebook and Google sign-in and sign-out on GameActivity. Login results reach Unity as
 * LoginManager.LoginCall messages of the form login|status|provider|detail. Each login screen is
 * answered by passing its request code back through onActivityResult. The Facebook token is
 * cleared before each launch so no login from an earlier test carries over.
 */
package com.meldaro.framework;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.facebook.AccessToken;
import com.facebook.login.widget.LoginButton;
import com.google.android.gms.auth.api.signin.GoogleSignIn;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowLog;

import java.lang.reflect.Method;

@RunWith(RobolectricTestRunner.class)
public class SignInTest
{
    private GameActivity game;

    @Before
    public void launch()
    {
        AccessToken.setCurrentAccessToken(null);
        game = GameHost.launch().get();
    }

    /** Asks for a Facebook login and answers the login screen it opens with the given result. */
    private String facebookLogin(int resultCode, Intent data)
    {
        game.FacebookLogin();
        // The login screen is looked up after the main looper has run, then answered with its own
        // request code.
        GameHost.unityMessages();
        IntentForResult loginScreen = shadowOf(game).getNextStartedActivityForResult();
        game.onActivityResult(loginScreen.requestCode, resultCode, data);
        return GameHost.unityMessages();
    }

    @Test
    public void facebookLoginReportsTheTokenAndReusesIt()
    {
        String received = facebookLogin(Activity.RESULT_OK, new Intent().putExtra("access_token", "fb-token"));
        assertTrue(received.contains("LoginManager.LoginCall: login|succ|facebook|fb-token"));
        FrameLayout content = game.findViewById(android.R.id.content);
        // The login adds a container as the last child of the content frame; it holds a
        // LoginButton and is fully transparent.
        View hidden = content.getChildAt(content.getChildCount() - 1);
        assertTrue(((ViewGroup) hidden).getChildAt(0) instanceof LoginButton);
        assertEquals(0f, hidden.getAlpha(), 0f);

        game.FacebookLogin();
        GameHost.unityMessages();
        // With a token already held, a second login opens no screen and reports the same token
        // again, so the token appears twice.
        assertNull(shadowOf(game).getNextStartedActivityForResult());
        assertEquals(2, GameHost.unityMessages().split("login\\|succ\\|facebook\\|fb-token").length - 1);
    }

    @Test
    public void facebookLoginReportsCancelAndError()
    {
        assertTrue(facebookLogin(Activity.RESULT_CANCELED, null).contains("login|fail|facebook|onCancel"));
        // Cancel reports onCancel, and another result with an error extra reports that message;
        // neither one sets a token.
        assertTrue(facebookLogin(Activity.RESULT_FIRST_USER, new Intent().putExtra("error", "network down"))
                .contains("login|fail|facebook|network down"));
        assertNull(AccessToken.getCurrentAccessToken());
    }

    @Test
    public void facebookLogoutRevokesPermissionsThenLogsOut()
    {
        game.FacebookLogout();
        // Without a token, logout sends no Graph request.
        assertTrue(ShadowLog.getLogsForTag("GraphRequest").isEmpty());

        AccessToken.setCurrentAccessToken(new AccessToken("fb-token", Long.MAX_VALUE));
        game.FacebookLogout();
        // With a token, the permissions are revoked by a DELETE before the token is cleared.
        assertEquals("DELETE /me/permissions/", ShadowLog.getLogsForTag("GraphRequest").get(0).msg);
        assertNull(AccessToken.getCurrentAccessToken());
    }

    /** Calls the private GoogleLogin as the game's scripts do, through JNI. */
    private int googleLogin() throws Exception
    {
        // GoogleLogin is private, so it is reached by reflection.
        Method login = GameActivity.class.getDeclaredMethod("GoogleLogin");
        login.setAccessible(true);
        login.invoke(game);
        return shadowOf(game).getNextStartedActivityForResult().requestCode;
    }

    @Test
    public void googleLoginReportsTheIdTokenOrAFailure() throws Exception
    {
        int requestCode = googleLogin();
        // The Google screen uses request code 999, the one GameActivity handles itself instead of
        // passing it to listeners.
        assertEquals(999, requestCode);
        game.onActivityResult(requestCode, Activity.RESULT_OK, new Intent().putExtra("email", "a@b.c").putExtra("idToken", "g-token"));
        assertTrue(GameHost.unityMessages().contains("LoginManager.LoginCall: login|succ|google|g-token"));

        game.onActivityResult(googleLogin(), Activity.RESULT_CANCELED, null);
        // A cancel reports fail with no detail: the message ends right after google.
        assertTrue(GameHost.unityMessages().contains("LoginManager.LoginCall: login|fail|google\n"));
    }

    @Test
    public void googleLogoutSignsOutWithOrWithoutALogin() throws Exception
    {
        // Logging out with no signed-in account must not fail.
        game.GoogleLogout();

        // A result carrying only an email still signs an account in.
        game.onActivityResult(googleLogin(), Activity.RESULT_OK, new Intent().putExtra("email", "a@b.c"));
        assertNotNull(GoogleSignIn.getLastSignedInAccount(game));
        game.GoogleLogout();
        assertNull(GoogleSignIn.getLastSignedInAccount(game));
    }
}

/*
 * Main Unity activity that adds native services on top of the player: display-cutout setup, a
 * process-wide crash filter, Facebook and Google sign-in, and message passing back to Unity.
 * Results reach Unity as pipe-separated strings such as login|succ|facebook|<token> through
 * sendToUnity, which notifies DispatchCenter and then posts UnitySendMessage onto the main looper.
 * onActivityResult routes request code 999 to Google sign-in and everything else to the Facebook
 * callback manager and LifeCycle. LifeCycle also receives pause, resume, destroy and back events
 * after the base class has handled them.
 */
package com.meldaro.framework;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.HttpMethod;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.facebook.login.widget.LoginButton;
import com.meldaro.sdk.framework.DispatchCenter;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.tasks.Task;
import com.safedk.android.utils.Logger;
import com.unity3d.player.UnityPlayer;
import com.unity3d.player.UnityPlayerActivity;

import java.util.List;
import java.util.concurrent.TimeoutException;

public class GameActivity extends UnityPlayerActivity
{
    /**
     * Set by the first created activity only and never cleared here; LuanchActivity reads it to
     * decide whether to start this activity.
     */
    public static GameActivity instance = null;
    private Handler handler = null;
    private static String Tag = "HoleGemsPuzzle";
    private CallbackManager mCallbackManager = null;
    private GoogleSignInClient mGoogleSignInClient = null;
    private LoginButton loginButton=null;
    private static final int RC_SIGN_IN = 999;//共享
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        // Set on the window before super.onCreate runs: API 35 and up use ALWAYS, API 28 to 34 use
        // SHORT_EDGES, and older versions keep the default.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) 
        {
            WindowManager.LayoutParams attributes = getWindow().getAttributes();
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.VANILLA_ICE_CREAM)
                attributes.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_ALWAYS;
            else
                attributes.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
            getWindow().setAttributes(attributes);
        }
        // Bound to the main looper, so work posted from any thread runs on the UI thread.
        handler = new Handler(Looper.getMainLooper());
        if(instance == null)
        {
            instance = this;
        }
        super.onCreate(savedInstanceState);

        IgnoreUncaughtException();
    }

    public boolean isEmpty(String str)
    {
        return str == null || str.trim().length() == 0;
    }
    
    /**
     * Returns the name of the running process whose pid matches this one; it returns null for a
     * null context, for no match, or on any exception, including a null process list.
     */
    public String getProcessName(Context context)
    {
        if (context == null) return null;
        try 
        {
            ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            List<ActivityManager.RunningAppProcessInfo> precessInfos = am.getRunningAppProcesses();
            for (ActivityManager.RunningAppProcessInfo info : precessInfos) 
                if (info.pid == android.os.Process.myPid()) return info.processName;
        } 
        catch (Exception e) {}
        return null;
    }

    public void sendToUnity_Authentication(String parm)
    {
        sendToUnity("LoginManager","LoginCall",parm);
    }
    /**
     * DispatchCenter is triggered synchronously on the calling thread, while UnitySendMessage is
     * deferred to the main thread, so the two can see the same message at different times.
     */
    public void sendToUnity(String objName, String methodName, String parm)
    {
        DispatchCenter.getInstance().trigger(objName, methodName, parm);
        handler.post(() -> {UnityPlayer.UnitySendMessage(objName, methodName, parm);});
    }

    /**
     * Always targets the Unity object NewMaxAdsLogger; only the method and payload vary.
     */
    public void sendToUnityNewAdsLogger(String methodName, String parm)
    {
        handler.post(() -> {UnityPlayer.UnitySendMessage("NewMaxAdsLogger", methodName, parm);});
    }

    /**
     * Reads the previous default handler before installing the wrapper so it can still delegate to
     * it; only a TimeoutException on the FinalizerWatchdogDaemon thread is swallowed, and every
     * other thread or exception type reaches the previous handler.
     */
    private void IgnoreUncaughtException()
    {
        Thread.UncaughtExceptionHandler defaultUncaughtExceptionHandler =
                Thread.getDefaultUncaughtExceptionHandler();

        Thread.setDefaultUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler()
        {
            @Override
            public void uncaughtException(Thread t, final Throwable e)
            {
                // 忽略FinalizerWatchdogDaemon的超时异常，防止游戏闪退。
                if (!(t.getName().equals("FinalizerWatchdogDaemon") && e instanceof TimeoutException))
                    defaultUncaughtExceptionHandler.uncaughtException(t, e);
            }
        });
    }

    /**
     * Reuses an unexpired current token and reports success at once. Otherwise, on the main
     * thread, it builds a hidden LoginButton once and clicks it programmatically, with outcomes
     * reported through the callbacks below.
     */
    public void FacebookLogin()
    {
        AccessToken mAccessToken = AccessToken.getCurrentAccessToken();
        boolean isLoggedIn = mAccessToken != null && !mAccessToken.isExpired();
        if(isLoggedIn)
        {
            sendToUnity_Authentication("login|succ|facebook|"+ mAccessToken.getToken());
            return;
        }
        GameActivity self = this;
        new Handler(Looper.getMainLooper()).post(new Runnable()
        {
            @Override
            public void run()
            {
                if (loginButton == null)
                {
                    // A full-screen layout with alpha 0 keeps the button invisible while still
                    // attached to the activity's content.
                    LinearLayout layout = new LinearLayout(self);
                    layout.setOrientation(LinearLayout.VERTICAL);
                    loginButton = new LoginButton(self);
                    loginButton.setEnabled(false);
                    layout.addView(loginButton);
                    layout.setAlpha(0);
                    addContentView(layout, new ViewGroup.LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT,
                            ViewGroup.LayoutParams.MATCH_PARENT));

                    // This manager receives results only through the non-999 branch of
                    // onActivityResult, so it must exist before the login screen returns.
                    mCallbackManager = CallbackManager.Factory.create();
                    loginButton.setPermissions("email", "public_profile");
                    loginButton.registerCallback(mCallbackManager, new FacebookCallback<LoginResult>()
                    {
                        @Override
                        public void onSuccess(LoginResult loginResult)
                        {
                            Log.d(Tag, "facebook:onSuccess:" + loginResult);
                            sendToUnity_Authentication("login|succ|facebook|"+loginResult.getAccessToken().getToken());
                        }

                        @Override
                        public void onCancel()
                        {
                            Log.d(Tag, "facebook:onCancel");
                            sendToUnity_Authentication("login|fail|facebook|onCancel");
                        }

                        @Override
                        public void onError(FacebookException error)
                        {
                            Log.d(Tag, "facebook:onError", error);
                            sendToUnity_Authentication("login|fail|facebook|"+error.getMessage());
                        }
                    });
                }
                // Runs on every call, reusing the button and callbacks created the first time.
                loginButton.performClick();
            }
        });
    }

    /**
     * Does nothing without a current token. Otherwise it sends a DELETE to /me/permissions and
     * blocks until the request completes, logging out locally in the completion callback whatever
     * the response was.
     */
    public void FacebookLogout()
    {
        AccessToken mAccessToken = AccessToken.getCurrentAccessToken();
        if(mAccessToken == null)
            return;

        GraphRequest graphRequest = new GraphRequest(mAccessToken, "/me/permissions/", null,HttpMethod.DELETE ,new GraphRequest.Callback()
        {
            @Override
            public void onCompleted(GraphResponse response)
            {
                LoginManager.getInstance().logOut();
            }
        });
        graphRequest.executeAndWait();
    }

    /**
     * Builds the sign-in client lazily and starts Google sign-in with request code 999, which
     * onActivityResult matches to handle the result.
     */
    private void GoogleLogin()
    {
        if (mGoogleSignInClient == null)
        {
            GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                                                             .requestIdToken("YOUR_GOOGLE_WEB_CLIENT_ID.apps.googleusercontent.com")
                                                             .requestEmail()
                                                             .build();
            mGoogleSignInClient = GoogleSignIn.getClient(this, gso);
        }
        Intent signInIntent = mGoogleSignInClient.getSignInIntent();
        safedk_GameActivity_startActivityForResult_353fce143d0fb65c688e5cd127527623(this, signInIntent, RC_SIGN_IN);
    }

    /**
     * Creates the client with the same options if needed, so signOut works even if sign-in never
     * ran in this process.
     */
    public void GoogleLogout()
    {
        if (mGoogleSignInClient == null)
        {
            GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                                                             .requestIdToken("YOUR_GOOGLE_WEB_CLIENT_ID.apps.googleusercontent.com")
                                                             .requestEmail()
                                                             .build();
            mGoogleSignInClient = GoogleSignIn.getClient(this, gso);
        }
        mGoogleSignInClient.signOut();
    }

    @Override
    protected String updateUnityCommandLineArguments(String cmdLine)
    {
        return cmdLine;
    }
    
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        // Google sign-in result; on an ApiException Unity gets login|fail|google with no reason
        // attached.
        if (requestCode == RC_SIGN_IN)
        {
            Task<GoogleSignInAccount> task = GoogleSignIn.getSignedInAccountFromIntent(data);
            try
            {
                // getResult throws ApiException on failure; on success the ID token may still be
                // null, and the message then ends in the text null.
                GoogleSignInAccount account = task.getResult(ApiException.class);
                Log.w(Tag, "Google sign in successful,hasIdToken:" + (account.getIdToken() != null));
                Log.w(Tag, "Google sign in successful,hasServerAuthCode:" + (account.getServerAuthCode() != null));
                sendToUnity_Authentication("login|succ|google|"+account.getIdToken());
            }
            catch (ApiException e)
            {
                Log.w(Tag, "Google sign in failed", e);
                sendToUnity_Authentication("login|fail|google");
            }
        }
        else
        {
            // Null until FacebookLogin has run at least once, so until then these results go only
            // to LifeCycle.
            if (mCallbackManager != null)
            {
                mCallbackManager.onActivityResult(requestCode, resultCode, data);
            }
            LifeCycle.getInstance().onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Returns the country code of the current resource configuration's locale, which can be empty
     * when the locale has no country.
     */
    public String getCountryZipCode()
    {
        return this.getResources().getConfiguration().locale.getCountry();
    }
    
    /**
     * Each lifecycle hook lets the base class run first, then forwards to LifeCycle.
     */
    @Override
    public void onPause()
    {
        super.onPause();
        LifeCycle.getInstance().onPause(this);
    }
    @Override
    public void onResume()
    {
        super.onResume();
        LifeCycle.getInstance().onResume(this);
    }
    @Override
    public void onDestroy()
    {
        super.onDestroy();
        LifeCycle.getInstance().onDestroy(this);
    }
    @Override
    public void onBackPressed()
    {
        super.onBackPressed();
        LifeCycle.getInstance().onBackPressed();
    }

    /**
     * Logs the call, ignores a null intent, and otherwise starts the activity for a result with
     * the given request code.
     */
    public static void safedk_GameActivity_startActivityForResult_353fce143d0fb65c688e5cd127527623(GameActivity activity, Intent intent, int requestCode)
    {
        Logger.d("SafeDK-Special|SafeDK: Call> Lcom/meldaro/framework/GameActivity;->startActivityForResult(Landroid/content/Intent;I)V");
        if (intent == null)
            return;
        activity.startActivityForResult(intent, requestCode);
    }
}

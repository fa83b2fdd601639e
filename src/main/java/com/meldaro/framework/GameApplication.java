/*
 * Application class that enables MultiDex as soon as the base context is attached. It also runs
 * DexBridge.appClassOnCreateBefore ahead of the framework's Application.onCreate.
 */
package com.meldaro.framework;

import android.app.Application;
import android.content.Context;
import android.support.multidex.MultiDex;

import com.safedk.android.internal.DexBridge;
import com.safedk.android.utils.Logger;

public class GameApplication extends Application
{
    /**
     * Reaches Application.onCreate through super$onCreate, because a static method cannot call
     * super directly.
     */
    public static void safedk_GameApplication_onCreate_186ecddc587c6b0928e5852628b7397f(GameApplication application)
    {
        application.super$onCreate();
    }

    @Override
    protected void attachBaseContext(Context base)
    {
        // MultiDex.install works from the attached base context, so it has to follow
        // super.attachBaseContext.
        super.attachBaseContext(base);
        // 通用
        MultiDex.install(this);
    }

    @Override
    public void onCreate()
    {
        Logger.d("SafeDK|SafeDK: App> Lcom/meldaro/framework/GameApplication;->onCreate()V");
        DexBridge.appClassOnCreateBefore(this);
        safedk_GameApplication_onCreate_186ecddc587c6b0928e5852628b7397f(this);
    }

    private void super$onCreate()
    {
        super.onCreate();
    }
}

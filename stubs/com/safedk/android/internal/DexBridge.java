/*
 * Stand-in for the SafeDK monitoring SDK's start hook: there is no monitoring to start here.
 */
package com.safedk.android.internal;

import android.app.Application;

public class DexBridge {
    public static void appClassOnCreateBefore(Application application) {
    }
}

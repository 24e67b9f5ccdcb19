/*
 * Decides whether this app runs as an instant app and caches the answer, recomputing only when it
 * is called with a different application context. The method is synchronized so the two static
 * fields always change together.
 */
package compat;

import android.content.Context;

import platform.VersionUtils;

public class InstantAppChecker {
    private static Context appContext = null;
    private static Boolean cachedInstantApp = null;

    public static synchronized boolean isInstantApp2(Context context) {
        Context applicationContext = context.getApplicationContext();
        if (cachedInstantApp == null || appContext != applicationContext) {
            cachedInstantApp = null;
            if (VersionUtils.isOreoOrLater()) {
                cachedInstantApp = applicationContext.getPackageManager().isInstantApp();
            } else {
                // Before Oreo, an instant app is detected by whether the instant apps runtime
                // class can be loaded through the context's class loader.
                try {
                    context
                                    .getClassLoader()
                                    .loadClass("com.google.android.instantapps.supervisor.InstantAppsRuntime");
                    cachedInstantApp = true;
                } catch (ClassNotFoundException e) {
                    cachedInstantApp = false;
                }
            }
            appContext = applicationContext;
        }
        return cachedInstantApp;
    }
}

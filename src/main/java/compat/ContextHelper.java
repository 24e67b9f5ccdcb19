/*
 * Wraps a Context to answer package questions: permission checks, application and package info,
 * labels and icons, and whether a caller or uid maps to a package or an instant app. Most methods
 * delegate to PackageManager and let NameNotFoundException propagate to the caller.
 * isCallerInstantApp relies on the Binder calling uid. When that caller is this process, it defers
 * to InstantAppChecker.
 */
package compat;

import android.annotation.TargetApi;
import android.app.AppOpsManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.os.Binder;
import android.os.Build;

import platform.VersionUtils;

import androidx.core.util.Pair;

public class ContextHelper {
    protected final Context context;

    public ContextHelper(Context ctx) {
        context = ctx;
    }

    public int checkCallingOrSelfPermission(String permission) {
        return context.checkCallingOrSelfPermission(permission);
    }

    public int checkPackagePermission(String permission, String pkgName) {
        return context.getPackageManager().checkPermission(permission, pkgName);
    }

    public ApplicationInfo getApplicationInfo2(String packageName, int flags)
            throws PackageManager.NameNotFoundException {
        return context.getPackageManager().getApplicationInfo(packageName, flags);
    }

    public CharSequence getAppLabel(String packageName) throws PackageManager.NameNotFoundException {
        return context.getPackageManager().getApplicationLabel(
                context.getPackageManager().getApplicationInfo(packageName, 0));
    }

    /**
     * Looks the package up once and builds both label and icon from the same ApplicationInfo.
     */
    public Pair<CharSequence, Drawable> getAppLabelAndIcon(String packageName)
            throws PackageManager.NameNotFoundException {
        ApplicationInfo appInfo = context.getPackageManager().getApplicationInfo(packageName, 0);
        return Pair.create(context.getPackageManager().getApplicationLabel(appInfo),
                context.getPackageManager().getApplicationIcon(appInfo));
    }

    public PackageInfo getPackageInfo2(String packageName, int flags) throws PackageManager.NameNotFoundException {
        return context.getPackageManager().getPackageInfo(packageName, flags);
    }

    public boolean isCallerInstantApp() {
        // A calling uid equal to this process's uid means the call comes from this app itself, so
        // the cached self-check answers it.
        if (Binder.getCallingUid() == android.os.Process.myUid()) {
            return InstantAppChecker.isInstantApp2(context);
        }
        // Before Oreo there is no PackageManager.isInstantApp(String) to ask, so callers from
        // other uids are reported as not instant.
        if (VersionUtils.isOreoOrLater()) {
            String packageName = context.getPackageManager().getNameForUid(
                    Binder.getCallingUid());
            // getNameForUid returns null for an unknown uid, and that case also falls through to
            // false.
            if (packageName != null)
                return context.getPackageManager()
                        .isInstantApp(packageName);
        }

        return false;
    }


    @TargetApi(Build.VERSION_CODES.KITKAT)
    public final boolean isPackageOfUid(int uid, String pkgName) {
        // On KitKat and later, AppOpsManager.checkPackage throws SecurityException when the uid
        // does not own the package, which becomes false. The NullPointerException for a null
        // manager is not caught and reaches the caller.
        if (VersionUtils.isKitKatOrLater()) {
            try {
                AppOpsManager appOpsManager = (AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE);
                //noinspection ConstantConditions
                if (appOpsManager == null) {
                    throw new NullPointerException("context.getSystemService(Context.APP_OPS_SERVICE) is null");
                }
                appOpsManager.checkPackage(uid, pkgName);
                return true;
            } catch (SecurityException e) {
                return false;
            }
        }

        // Older versions: look for the name among the packages registered for the uid
        String[] pkgs = context.getPackageManager().getPackagesForUid(uid);

        // A null name or no packages for the uid gives false; otherwise the name must exactly
        // equal one of the entries.
        if ((pkgName != null) && (pkgs != null)) {
            for (int i = 0; i < pkgs.length; i += 1) {
                if (pkgName.equals(pkgs[i])) {
                    return true;
                }
            }
        }

        return false;
    }
}

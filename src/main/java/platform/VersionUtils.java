/*
 * Compares the running API level with Oreo and KitKat, returning true on that level or any later
 * one.
 */
package platform;

import android.os.Build;

public class VersionUtils {

    public static boolean isOreoOrLater() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.O;
    }

    public static boolean isKitKatOrLater() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT;
    }
}

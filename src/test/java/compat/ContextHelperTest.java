/*
 * Runs ContextHelper against Robolectric's package manager in three situations: the app's own
 * package, a package name that is not installed, and a calling uid that belongs to another
 * package, which is later installed as an instant app. For the own package it checks label and
 * icon, package info, a permission and uid ownership. A missing package makes the lookups throw
 * but makes the checks answer false or denied.
 */
package compat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.os.Process;

import androidx.core.util.Pair;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBinder;

@RunWith(RobolectricTestRunner.class)
public class ContextHelperTest {
    /**
     * A package name that is never installed in these tests.
     */
    private static final String MISSING = "no.such.app";
    private final Application app = RuntimeEnvironment.getApplication();
    private final ContextHelper helper = new ContextHelper(app);
    private final String pkg = app.getPackageName();

    @Test
    public void answersForOwnPackage() throws Exception {
        Pair<CharSequence, Drawable> labelAndIcon = helper.getAppLabelAndIcon(pkg);
        // The label is expected to match the string behind the application's labelRes.
        assertEquals(app.getString(app.getApplicationInfo().labelRes), labelAndIcon.first.toString());
        assertEquals(labelAndIcon.first, helper.getAppLabel(pkg));
        assertNotNull(labelAndIcon.second);
        assertEquals(pkg, helper.getPackageInfo2(pkg, 0).packageName);
        assertEquals(PackageManager.PERMISSION_GRANTED,
                helper.checkPackagePermission("android.permission.INTERNET", pkg));
        assertTrue(helper.isPackageOfUid(Process.myUid(), pkg));
        assertFalse(helper.isCallerInstantApp());
    }

    @Test
    public void answersForMissingPackage() {
        assertThrows(PackageManager.NameNotFoundException.class, () -> helper.getAppLabel(MISSING));
        assertThrows(PackageManager.NameNotFoundException.class, () -> helper.getApplicationInfo2(MISSING, 0));
        // A missing package gives PERMISSION_DENIED here, while the lookups above throw.
        assertEquals(PackageManager.PERMISSION_DENIED,
                helper.checkPackagePermission("android.permission.INTERNET", MISSING));
        assertFalse(helper.isPackageOfUid(Process.myUid(), MISSING));
    }

    @Test
    public void otherCallerIsInstantOnlyWhenItsPackageIs() {
        // Adding one gives a uid different from the app's own, and nothing maps to it until the
        // package is installed below.
        int uid = Process.myUid() + 1;
        // Binder.getCallingUid now returns this uid, so the helper treats it as the caller.
        ShadowBinder.setCallingUid(uid);
        // An uid with no package name is not reported as instant.
        assertFalse(helper.isCallerInstantApp());

        PackageInfo instant = new PackageInfo();
        instant.packageName = "instant.app";
        instant.applicationInfo = new ApplicationInfo();
        instant.applicationInfo.packageName = instant.packageName;
        instant.applicationInfo.privateFlags |= ApplicationInfo.PRIVATE_FLAG_INSTANT;
        shadowOf(app.getPackageManager()).installPackage(instant);
        // Links the uid to the installed instant package, after which the same helper reports the
        // caller as instant.
        shadowOf(app.getPackageManager()).setNameForUid(uid, instant.packageName);
        assertTrue(helper.isCallerInstantApp());
    }
}

/*
 * Tests ShadowTinter's elevation factor, its colour blend and its on/off gate. Each result follows
 * from the theme set in setUp and from the xhdpi density.
 */
package theme;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import app.prefs.PrefsHelper;
import attrs.AttrIds;

import com.imagen.catolica.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** Density 2; the app theme's surface is white and its elevation overlay colour black. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "xhdpi")
public class ShadowTinterTest {
    private static final int SURFACE = 0xFFFFFFFF;
    private Context app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // Surface and overlay colours come from this theme, so it must be set before any tinter is
        // built.
        app.setTheme(R.style.AppTheme);
    }

    @Test
    public void factorFollowsElevationOverDensity() {
        ShadowTinter tinter = new ShadowTinter(app);
        // At density 2, an elevation of 8 gives a factor of about 0.0924.
        assertEquals(0.0924f, tinter.computeElevationFactor(8), 1e-4f);
        assertEquals(0f, tinter.computeElevationFactor(0), 0f);
        assertEquals(0f, tinter.computeElevationFactor(-3), 0f);
        // A huge elevation is capped at a factor of 1. Zero and negative elevations give exactly
        // 0.
        assertEquals(1f, tinter.computeElevationFactor(1e12f), 0f);
    }

    @Test
    public void tintBlendsOpaqueColourAndKeepsAlpha() {
        // 255 * (1 - 0.0924) = 231 per channel, alpha 0x80 restored.
        assertEquals(0x80E7E7E7, new ShadowTinter(app).tintWithElevation(0x80FFFFFF, 8));
    }

    @Test
    public void adjustsOnlySurfaceColourAndOnlyWhenEnabled() {
        ShadowTinter off = new ShadowTinter(app);
        // With the preference never written, tinting is off and adjustColor returns the input
        // unchanged.
        assertEquals(false, off.isEnabled());
        assertEquals(SURFACE, off.adjustColor(SURFACE, 8));

        // A new tinter is built after the preference is written, because the earlier instance
        // stays off.
        PrefsHelper.writeBoolean(app, AttrIds.SHADOW_ENABLED, true);
        ShadowTinter on = new ShadowTinter(app);
        assertEquals(0xFFE7E7E7, on.adjustColor(SURFACE, 8));
        // A translucent surface colour is blended like the opaque one, and its 0x80 alpha is put
        // back.
        assertEquals(0x80E7E7E7, on.adjustColor(0x80FFFFFF, 8));
        // A colour that is not the surface colour passes through unchanged even when tinting is
        // on.
        assertEquals(0xFF336699, on.adjustColor(0xFF336699, 8));
    }
}

/*
 * Checks ThemeWrapperHelper.wrap against attribute sets built by Robolectric. A
 * materialThemeOverlay leads to one ContextThemeWrapper whose base theme is that overlay, with
 * android:theme applied on top, or app:theme when android:theme is absent. Wrapping an already
 * wrapped context returns it unchanged, and a set without an overlay returns the input context
 * itself.
 */
package app.theme;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.view.ContextThemeWrapper;

import com.google.android.material.color.MaterialColors;
import com.imagen.catolica.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ThemeWrapperHelperTest {
    private Context app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // The app theme has to be set first so that Material attributes such as colorSurface
        // resolve in the wrapped context.
        app.setTheme(R.style.AppTheme);
    }

    @Test
    public void wrapsOnceInStyleOverlayWithAndroidThemeOnTop() {
        AttributeSet attrs = Robolectric.buildAttributeSet()
                .addAttribute(R.attr.materialThemeOverlay, "@style/ThemeOverlay.MaterialComponents.Dark")
                .addAttribute(android.R.attr.theme, "@style/ThemeOverlay.MaterialComponents.Toolbar.Primary")
                .addAttribute(R.attr.theme, "@style/ThemeOverlay.MaterialComponents.Light")
                .build();

        Context wrapped = ThemeWrapperHelper.wrap(app, attrs, 0, 0);

        assertEquals(R.style.ThemeOverlay_MaterialComponents_Dark, ((ContextThemeWrapper) wrapped).getThemeResId());
        // colorSurface of the dark overlay: android:theme wins, so the light app:theme is not applied.
        assertEquals(0xFF121212, color(wrapped, R.attr.colorSurface));
        // colorControlNormal is colorOnPrimary in the android:theme overlay.
        assertEquals(0xFFFFFFFF, color(wrapped, R.attr.colorControlNormal));
        // A second wrap of the result returns the same instance, so the overlay is never stacked
        // twice.
        assertSame(wrapped, ThemeWrapperHelper.wrap(wrapped, attrs, 0, 0));
    }

    @Test
    public void appThemeStandsInForAndroidThemeAndNoOverlayLeavesContext() {
        AttributeSet attrs = Robolectric.buildAttributeSet()
                .addAttribute(R.attr.materialThemeOverlay, "@style/ThemeOverlay.MaterialComponents.Dark")
                .addAttribute(R.attr.theme, "@style/ThemeOverlay.MaterialComponents.Light")
                .build();

        // With no android:theme, the light app:theme is applied over the dark overlay, so the
        // surface resolves to white.
        assertEquals(0xFFFFFFFF, color(ThemeWrapperHelper.wrap(app, attrs, 0, 0), R.attr.colorSurface));
        // An empty attribute set has no overlay, and the app context comes back as the very same
        // object.
        assertSame(app, ThemeWrapperHelper.wrap(app, Robolectric.buildAttributeSet().build(), 0, 0));
    }

    private static int color(Context context, int attr) {
        // Resolves to 0 when the attribute is not defined in the context's theme.
        return MaterialColors.getColor(context, attr, 0);
    }
}

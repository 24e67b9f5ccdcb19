/*
 * Tints a color toward the theme's tint color by an amount that grows with elevation. This happens
 * only when the shadow preference is on and the color's opaque form equals the theme's shadow
 * color. The preference, both colors and the display density are read once in the constructor, so
 * later theme or preference changes need a new instance.
 */
package theme;

import attrs.AttrIds;

import app.prefs.PrefsHelper;

import androidx.core.graphics.ColorUtils;

import com.google.android.material.color.MaterialColors;

import android.content.Context;
import android.graphics.Color;

public class ShadowTinter {
    private final boolean shadowEnabled;
    private final int tintColor;
    private final int shadowColor;
    private final float density;

    public ShadowTinter(Context context) {
        this.shadowEnabled = PrefsHelper.readBoolean(
                context,
                AttrIds.SHADOW_ENABLED);
        this.tintColor = MaterialColors.getColor(context, AttrIds.TINT_COLOR, Color.TRANSPARENT);
        this.shadowColor = MaterialColors.getColor(context, AttrIds.SHADOW_COLOR, Color.TRANSPARENT);
        density = context.getResources().getDisplayMetrics().density;
    }

    private boolean isShadowColor(int color) {
        // Alpha is forced to 0xff before comparing, so only an opaque shadowColor can ever match.
        return ColorUtils.setAlphaComponent(color, 0xff) == shadowColor;
    }

    public float computeElevationFactor(float dpElevation) {
        if (density <= 0) {
            return 0;
        }
        if (dpElevation <= 0) {
            return 0;
        }
        // Example: elevation 4 at density 2 gives 2; log1p(2) is about 1.099, times 4.5 plus 2 is
        // about 6.94, so the factor is about 0.069.
        float normalizedElevation = dpElevation / density;
        float factor = ((float) Math.log1p(normalizedElevation) * 4.5f + 2f) / 100f;
        return Math.min(factor, 1f);
    }

    public int tintWithElevation(int color, float dpElevation) {
        float tintFactor = computeElevationFactor(dpElevation);
        int alpha = Color.alpha(color);
        // Blending is done on the opaque color and the original alpha is put back afterwards, so
        // the color's translucency is unchanged.
        int keepColor = ColorUtils.setAlphaComponent(color, 0xff);
        int tintedColor = ColorUtils.blendARGB(keepColor, tintColor, tintFactor);
        return ColorUtils.setAlphaComponent(tintedColor, alpha);
    }

    public int adjustColor(int color, float dpElevation) {
        if (!shadowEnabled || !isShadowColor(color)) {
            return color;
        }
        return tintWithElevation(color, dpElevation);
    }

    public boolean isEnabled() {
        return shadowEnabled;
    }
}

package attrs;

import com.imagen.catolica.R;

/**
 * The theme attributes and the setting that the theme helpers read.
 */
public final class AttrIds {
    /** The app theme attribute, read beside android:theme. */
    public static final int theme = R.attr.theme;
    /** Material's theme overlay attribute of a view's style. */
    public static final int styleOverlay = R.attr.materialThemeOverlay;
    /** The colour that elevation tints toward. */
    public static final int TINT_COLOR = R.attr.elevationOverlayColor;
    /** The surface colour, the only one that elevation tints. */
    public static final int SHADOW_COLOR = R.attr.colorSurface;
    /** Preference key of the elevation tint switch. */
    public static final String SHADOW_ENABLED = "shadow_enabled";
}

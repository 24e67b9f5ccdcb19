/*
 * Wraps a view's context in a ContextThemeWrapper built from a style resource read from the view's
 * attributes, then layers an optional theme overlay on top of it. wrap reads the style first and
 * returns the context unchanged when no style is set or the context already carries that exact
 * style. Otherwise it creates the wrapper and applies the overlay that readThemeOverlay picks.
 */
package app.theme;

import attrs.AttrIds;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import androidx.appcompat.view.ContextThemeWrapper;

public class ThemeWrapperHelper {
    private static final int[] themeAttrs = new int[]{
            android.R.attr.theme,
            AttrIds.theme
    };
    private static final int[] styleAttrs = new int[]{
            AttrIds.styleOverlay
    };

    private static int readThemeOverlay(Context context, AttributeSet attrs) {
        // Index 0 is the platform theme attribute and index 1 is the app's own, matching the order
        // in themeAttrs.
        TypedArray ta = context.obtainStyledAttributes(attrs, themeAttrs);
        int themeOverlay = ta.getResourceId(0, 0);
        int appThemeOverlay = ta.getResourceId(1, 0);
        ta.recycle();
        // The platform attribute wins, and the app attribute is used only when the platform one is
        // unset (0).
        return (themeOverlay == 0) ? appThemeOverlay : themeOverlay;
    }

    private static int readStyleRes(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        // defStyleAttr and defStyleRes supply styleOverlay when the XML attributes do not set it.
        TypedArray ta = context.obtainStyledAttributes(attrs, styleAttrs, defStyleAttr, defStyleRes);
        int styleRes = ta.getResourceId(0, 0);
        ta.recycle();
        return styleRes;
    }

    // Wraps the context with the style overlay unless it is already wrapped with the same one
    public static Context wrap(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        int styleRes = readStyleRes(context, attrs, defStyleAttr, defStyleRes);
        boolean wrapped = false;
        if (context instanceof ContextThemeWrapper)
            wrapped = ((ContextThemeWrapper) context).getThemeResId() == styleRes;
        if (styleRes != 0 && !wrapped) {
            ContextThemeWrapper cw = new ContextThemeWrapper(context, styleRes);
            int themeOverlay = readThemeOverlay(context, attrs);
            if (themeOverlay != 0)
                cw.getTheme().applyStyle(themeOverlay, true);
            return cw;
        } else
            return context;
    }
}

package colors;

import android.content.Context;

import com.imagen.catolica.R;

/**
 * The divider palettes: one "#RRGGBB" colour per group of books, indexed by the book's divider.
 */
public class ColorUtils {

    public static String[] getColors(Context context) {
        return context.getResources().getStringArray(R.array.divider_colors);
    }

    public static String[] getDarkColors(Context context) {
        return context.getResources().getStringArray(R.array.divider_dark_colors);
    }
}

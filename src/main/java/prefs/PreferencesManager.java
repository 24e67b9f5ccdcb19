package prefs;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's settings. Notifications are on unless the "notifications" setting was turned off.
 */
public class PreferencesManager {
    private final SharedPreferences prefs;

    private PreferencesManager(Context context) {
        prefs = context.getApplicationContext().getSharedPreferences("settings", Context.MODE_PRIVATE);
    }

    /**
     * The settings live in the preferences file, so each call reads them afresh.
     */
    public static PreferencesManager getInstance(Context context) {
        return new PreferencesManager(context);
    }

    public boolean isEnabled() {
        return prefs.getBoolean("notifications", true);
    }
}

/*
 * Static helpers that read and write boolean flags in the default shared preferences, which are
 * looked up again from the given context on every call.
 */
package app.prefs;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

public class PrefsHelper{
    
    public static boolean readBoolean(Context context, String key){
        // A key that was never written reads as false.
        return getPrefs(context).getBoolean(key, false);
    }

    private static SharedPreferences.Editor getEditor(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).edit();
    }

    private static SharedPreferences getPrefs(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context);
    }

    public static void writeBoolean(Context context, String key, boolean value){
        SharedPreferences.Editor editor = getEditor(context);
        editor.putBoolean(key, value);
        // commit() writes synchronously, so the value is stored before this method returns.
        editor.commit();
    }
}

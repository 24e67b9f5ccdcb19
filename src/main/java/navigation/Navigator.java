package navigation;

import android.app.Activity;
import android.content.Intent;

/**
 * Opens screens from other screens.
 */
public class Navigator {
    private static final Navigator instance = new Navigator();

    public static Navigator getInstance() {
        return instance;
    }

    /**
     * Starts the given screen, and closes the current one when finish is true.
     */
    public void open(Activity activity, Class<? extends Activity> screen, boolean finish) {
        activity.startActivity(new Intent(activity, screen));
        if (finish) {
            activity.finish();
        }
    }
}

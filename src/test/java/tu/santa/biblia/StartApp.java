/*
 * Follows the app's own start path from the launcher intent and prints what the final screen
 * holds: its class, each tab title, and the book names of every list fragment the pager hosts.
 * launch is shared with the other tests: it builds each activity in turn and idles the main looper
 * a second, so delayed routing can fire, then takes the intent that activity started. The loop
 * stops when no further activity is started, and the last activity built is returned.
 */
package tu.santa.biblia;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.google.android.material.tabs.TabLayout;
import com.imagen.catolica.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The host's part of a start: launches the manifest's launcher activity, lets it route, and prints
 * what the screen it lands on shows. Run it with the README's start command.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() throws Exception {
        Activity screen = launch();
        System.out.println("Pantalla: " + screen.getClass().getSimpleName());
        TabLayout tabs = screen.findViewById(R.id.tabs);
        for (int i = 0; i < tabs.getTabCount(); i++) {
            System.out.println("Pestaña: " + tabs.getTabAt(i).getText());
        }
        for (Fragment fragment : ((FragmentActivity) screen).getSupportFragmentManager().getFragments()) {
            ListView books = fragment.getView() == null ? null : fragment.getView().findViewById(R.id.list);
            // Fragments with no list are skipped, and so are those whose view sits directly in the
            // activity's content view, so only pages inside the pager are printed.
            if (books == null || fragment.getView().getParent() == screen.findViewById(R.id.content)) {
                continue;
            }
            StringBuilder names = new StringBuilder(fragment.getClass().getSimpleName() + ":");
            for (int i = 0; i < books.getAdapter().getCount(); i++) {
                // Each row comes from the adapter with no convert view, so names are read without
                // laying out the list.
                names.append(' ').append(((TextView) books.getAdapter().getView(i, null, books)
                        .findViewById(android.R.id.text1)).getText()).append(',');
            }
            System.out.println(names);
        }
    }

    /**
     * Starts the launcher activity, with the given extras set, and then each screen it routes to,
     * until one starts no other.
     */
    public static Activity launch(String... extras) throws ClassNotFoundException {
        Application app = RuntimeEnvironment.getApplication();
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        for (String extra : extras) {
            // Every extra is a boolean true, which is how the splash tells routes such as "sabi"
            // apart.
            intent.putExtra(extra, true);
        }
        Activity activity = null;
        // An intent with no component, such as an implicit one, ends the loop just like a missing
        // intent, since there is no class to build.
        while (intent != null && intent.getComponent() != null) {
            activity = Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName())
                    .asSubclass(Activity.class), intent).setup().get();
            // One second of looper time lets delayed posts, such as the splash's wait or the ad
            // callbacks, run before the next started activity is read.
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
            intent = shadowOf(activity).getNextStartedActivity();
        }
        // Null only when the launcher intent had no component, since otherwise the loop runs at
        // least once.
        return activity;
    }
}

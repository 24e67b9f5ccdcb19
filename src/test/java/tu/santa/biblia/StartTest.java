/*
 * Checks the app's start: the first launch loads the books, stores one scheduled notification and
 * shows the two book lists. It also checks that the splash sends each start extra to its screen
 * and resets a flag, and that a loaded interstitial still lets the start reach MainActivity. The
 * tests go through StartApp.launch, so they run the same routing as a real start. pageList is
 * shared with ReadingTest to find a book list inside the main pager.
 */
package tu.santa.biblia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;

import androidx.viewpager.widget.ViewPager;

import com.imagen.catolica.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.time.Duration;

import ads.AdRequest;
import app.ui.list.BookListFragment;
import interstitial.InterstitialAd;
import interstitial.InterstitialLoadCallback;
import oldtestament.OldTestamentFragment;
import repository.BookRepository;
import store.NotificationStore;
import tu.santa.biblia.activities.BookActivity;
import tu.santa.biblia.activities.MainActivity;
import tu.santa.biblia.activities.NotificationActivity;
import tu.santa.biblia.activities.Sabiduria;
import tu.santa.biblia.activities.SplashActivity;

@RunWith(RobolectricTestRunner.class)
public class StartTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void firstLaunchStoresOneVerseAndOpensTheBookLists() throws Exception {
        // Clearing the shared repository makes this launch load the books itself, so the count of
        // 66 is not left over from an earlier test.
        BookRepository.getInstance().books.clear();
        Activity main = StartApp.launch();
        assertEquals(MainActivity.class, main.getClass());
        assertEquals(1, new NotificationStore(context).getAll().size());
        // 66 books split as 39 in the Old Testament list and 27 in the New Testament list.
        assertEquals(66, BookRepository.getInstance().books.size());

        ViewPager pager = main.findViewById(R.id.viewPager);
        assertEquals("viejo Testamento", pager.getAdapter().getPageTitle(0));
        ListView oldBooks = pageList(main, OldTestamentFragment.class);
        ListView newBooks = pageList(main, BookListFragment.class);
        assertEquals(39, oldBooks.getAdapter().getCount());
        assertEquals(27, newBooks.getAdapter().getCount());

        newBooks.getAdapter().getView(3, null, newBooks).performClick();
        Intent book = shadowOf(main).getNextStartedActivity();
        assertEquals(BookActivity.class.getName(), book.getComponent().getClassName());
        assertEquals(43, book.getIntExtra("idBook", 0));
        assertEquals("Juan", book.getStringExtra("nameBook"));
        assertEquals(21, book.getIntExtra("numCaps", 0));
        assertEquals(5, book.getIntExtra("idDivider", 0));
        // A book opened from the list always starts at chapter 1; ReadingTest replaces this extra
        // to open a later chapter.
        assertEquals(1, book.getIntExtra("chapterBook", 0));

        // A second launch must not add a notification, so the stored count stays at 1.
        StartApp.launch();
        assertEquals(1, new NotificationStore(context).getAll().size());
    }

    @Test
    public void extrasRouteToTheirScreens() {
        Object[][] routes = {{"firebase", NotificationActivity.class}, {"sabi", Sabiduria.class}};
        for (Object[] route : routes) {
            // The flag is set back to true before each route, so each splash starts from the same
            // state and must clear it again.
            context.getSharedPreferences("int_valor", 0).edit().putBoolean("valor", true).commit();
            Intent intent = new Intent(context, SplashActivity.class).putExtra((String) route[0], true);
            Activity splash = Robolectric.buildActivity(SplashActivity.class, intent).setup().get();
            // The splash routes after a delay, which this idle lets pass before the started intent
            // is read.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            assertEquals(((Class<?>) route[1]).getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
            assertFalse(context.getSharedPreferences("int_valor", 0).getBoolean("valor", true));
        }
    }

    /** An interstitial that loads, and then fails to show as the stand-in's show does. */
    @Implements(InterstitialAd.class)
    public static class LoadingInterstitial {
        /**
         * Answers onAdLoaded at once, within the load call, instead of posting a failure;
         * InterstitialAd.show then reports onAdFailedToShow to any callback that has been set.
         */
        @Implementation
        protected static void load(Context context, String adUnitId, AdRequest request, InterstitialLoadCallback callback) {
            callback.onAdLoaded(new InterstitialAd());
        }
    }

    @Test
    @Config(shadows = LoadingInterstitial.class, instrumentedPackages = "interstitial")
    public void anInterstitialThatLoadsButFailsToShowStillRoutes() throws Exception {
        assertEquals(MainActivity.class, StartApp.launch().getClass());
    }

    static ListView pageList(Activity main, Class<?> fragmentClass) {
        for (androidx.fragment.app.Fragment fragment : ((MainActivity) main).getSupportFragmentManager().getFragments()) {
            // Matching on class alone could pick a fragment outside the pager, so the view's
            // parent must also be the pager.
            if (fragment.getClass() == fragmentClass && fragment.getView().getParent() == main.findViewById(R.id.viewPager)) {
                return fragment.getView().findViewById(R.id.list);
            }
        }
        // The message names the class that was not found in the pager.
        throw new AssertionError(fragmentClass.getName());
    }
}

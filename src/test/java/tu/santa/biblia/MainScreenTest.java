/*
 * Drives MainActivity through its theme colour dialog, the rating prompt on back, the unread badge
 * and the delayed notification permission request. chooseThemeColour stands for a restart by
 * building a new MainActivity from the intent the old one started. This lets the test check that
 * the saved colour is applied on the next start.
 */
package tu.santa.biblia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import com.imagen.catolica.R;
import com.thebluealliance.spectrum.SpectrumDialog;
import com.thebluealliance.spectrum.internal.ColorItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;

import store.NotificationStore;
import tu.santa.biblia.activities.MainActivity;
import tu.santa.biblia.activities.NotificationActivity;

@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {

    /** Opens the theme colour dialog, taps the colour at the index (none if negative), presses OK and restarts. */
    private static Activity chooseThemeColour(Activity main, int index) {
        // boton4 opens the Spectrum colour dialog, which is then found by its fragment tag.
        main.findViewById(R.id.boton4).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        SpectrumDialog dialog = (SpectrumDialog) ((MainActivity) main).getSupportFragmentManager().findFragmentByTag("dialog_demo_2");
        if (index >= 0) {
            // A negative index skips the tap, so OK is pressed with the dialog's current
            // selection.
            ReadingTest.find(dialog.getDialog().getWindow().getDecorView(), ColorItem.class, new ArrayList<>()).get(index).performClick();
        }
        ((AlertDialog) dialog.getDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The intent started after OK is the restart, and the returned screen is the new activity
        // built from it.
        return Robolectric.buildActivity(MainActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
    }

    @Test
    public void aChosenThemeColourShowsOnTheToolbarAfterTheRestart() throws Exception {
        Activity main = chooseThemeColour(StartApp.launch(), -1);
        // With no colour tapped, the toolbar keeps the colour 0xFF6A0257 after the restart.
        assertEquals(0xFF6A0257, ((ColorDrawable) main.findViewById(R.id.toolbar_appbar).getBackground()).getColor());
        main = chooseThemeColour(main, 1);
        // The chosen colour is saved under "colort" in the "int_color" preferences, and the new
        // screen uses it for the toolbar and the status bar.
        assertEquals(0xFFB71C1C, main.getSharedPreferences("int_color", 0).getInt("colort", 0));
        assertEquals(0xFFB71C1C, ((ColorDrawable) main.findViewById(R.id.toolbar_appbar).getBackground()).getColor());
        assertEquals(0xFFB71C1C, main.getWindow().getStatusBarColor());
    }

    @Test
    public void backShowsTheRatingPromptUntilAnsweredThenClosesTheDrawerOrLeaves() throws Exception {
        MainActivity main = (MainActivity) StartApp.launch();
        // The first back press shows the rating prompt instead of finishing.
        main.onBackPressed();
        AlertDialog prompt = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(prompt.isShowing());
        assertFalse(main.isFinishing());
        prompt.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent store = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        // The negative button opens the app's Play Store listing with ACTION_VIEW.
        assertEquals("https://play.google.com/store/apps/details?id=com.imagen.catolica", store.getDataString());

        DrawerLayout drawer = main.findViewById(R.id.drawer_layout);
        // The drawer is opened without animation, so its state changes at once.
        drawer.openDrawer(GravityCompat.START, false);
        main.onBackPressed();
        // With the prompt answered and the drawer open, back shows no new dialog and does not
        // finish.
        assertEquals(prompt, ShadowDialog.getLatestDialog());
        assertFalse(main.isFinishing());
        drawer.closeDrawer(GravityCompat.START, false);
        main.onBackPressed();
        // With the prompt answered and the drawer closed, back finishes the activity.
        assertTrue(main.isFinishing());
    }

    @Test
    public void theOtherRatingButtonGoesHomeAndSettlesThePrompt() throws Exception {
        MainActivity main = (MainActivity) StartApp.launch();
        main.onBackPressed();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(shadowOf(main).getNextStartedActivity().hasCategory(Intent.CATEGORY_HOME));
        // The lookup default of 2 means a result of 1 proves the positive button saved the answer.
        assertEquals(1, main.getSharedPreferences("cali", 0).getInt("cali", 2));
    }

    @Test
    public void theBadgeCountsUnreadEntriesAndOpensTheNotifications() throws Exception {
        MainActivity main = (MainActivity) StartApp.launch();
        TextView count = main.findViewById(R.id.notificationCount);
        assertEquals(View.VISIBLE, count.getVisibility());
        // The first start stores one unread entry, so the badge shows 1.
        assertEquals("1", count.getText().toString());
        NotificationStore store = new NotificationStore(main);
        store.addNotification("01 ene 2026,Juan-3:16", "Porque de tal manera", "");
        // The badge is recounted only when refreshNotificationBadge is called, so it is called
        // after each store change.
        main.refreshNotificationBadge();
        assertEquals("2", count.getText().toString());
        for (model.NotificationItem item : store.getAll()) {
            store.setRead(item.getId(), true);
        }
        main.refreshNotificationBadge();
        // With no unread entries, the badge is hidden but keeps its place (INVISIBLE, not GONE).
        assertEquals(View.INVISIBLE, count.getVisibility());

        main.findViewById(R.id.notificationView).performClick();
        assertEquals(NotificationActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void theNotificationPermissionIsAskedAfterTheDelay() throws Exception {
        // Recreated within the delay: the destroyed screen's prompt is dropped, the new one asks.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity destroyed = controller.get();
        MainActivity main = controller.recreate().get();
        // Right after the recreate, the new screen has not asked yet.
        assertEquals(null, shadowOf(main).getLastRequestedPermission());
        // Letting 3 seconds pass runs the delayed requests.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals(null, shadowOf(destroyed).getLastRequestedPermission());
        assertEquals(Manifest.permission.POST_NOTIFICATIONS, shadowOf(main).getLastRequestedPermission().requestedPermissions[0]);
    }
}

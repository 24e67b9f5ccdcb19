/*
 * Tests the notification path from end to end. A data-only push goes through
 * MyFirebaseMessagingService into NotificationStore and the system notification manager.
 * NotificationActivity lists the stored entries newest first and marks them read when opened, and
 * tapping a notification goes through SplashActivity to MainActivity. Sharing results move the
 * progress kept in BookRepository and the "int_valor" preferences. The tests share the app's
 * notification database through store, and they inspect posted notifications through Robolectric's
 * shadow of manager.
 */
package tu.santa.biblia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.messaging.RemoteMessage;
import com.imagen.catolica.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.IntentForResult;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import app.adapter.NotificationAdapter;
import colors.ColorUtils;
import data.BookDataStore;
import model.BookItem;
import model.NotificationItem;
import model.ScheduledNotification;
import repository.BookRepository;
import store.NotificationStore;
import tu.santa.biblia.activities.MainActivity;
import tu.santa.biblia.activities.NotificationActivity;
import tu.santa.biblia.activities.SplashActivity;
import tu.santa.biblia.notification.MyFirebaseMessagingService;

@RunWith(RobolectricTestRunner.class)
public class NotificationsTest {
    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * A NotificationStore on the same database the app writes to, used to count and inspect
     * entries.
     */
    private final NotificationStore store = new NotificationStore(context);
    private final NotificationManager manager = context.getSystemService(NotificationManager.class);

    /**
     * Builds a data-only message with a title, a message and an optional url, and hands it to a
     * freshly set up service.
     */
    private void push(String url) {
        Bundle data = new Bundle();
        data.putString("title", "Hoy");
        data.putString("message", "Nuevo verso");
        if (url != null) data.putString("url", url);
        Robolectric.setupService(MyFirebaseMessagingService.class).onMessageReceived(new RemoteMessage(data));
    }

    /**
     * Idles the looper and lays out the list, so rows exist as soon as the screen is returned.
     */
    private static NotificationActivity open(Intent intent) {
        NotificationActivity screen = Robolectric.buildActivity(NotificationActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        ReadingTest.layOut(screen.findViewById(R.id.recycler_view));
        return screen;
    }

    private NotificationActivity open() {
        return open(new Intent(context, NotificationActivity.class));
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /**
     * Checks that four views of the progress agree: the repository field, the "N%" label, the
     * progress bar, and the image's resource id.
     */
    private void assertProgress(Activity screen, int percent, int image) {
        assertEquals(percent, BookRepository.getInstance().progress);
        assertEquals(percent + "%", text(screen.getWindow().getDecorView(), R.id.pro_label));
        assertEquals(percent, ((ProgressBar) screen.findViewById(R.id.progressBar_bar)).getProgress());
        assertEquals(image, shadowOf(((ImageView) screen.findViewById(R.id.imageView)).getDrawable()).getCreatedFromResId());
    }

    @Test
    public void entriesOfTheStartAndAPushAreListedReadAndDeletable() throws Exception {
        StartApp.launch();
        // The launch stores the start's verse entry and the push adds a second.
        push(null);
        NotificationActivity screen = open();
        RecyclerView list = screen.findViewById(R.id.recycler_view);
        assertEquals(2, list.getChildCount());
        // Opening the screen marks every entry read.
        assertTrue(store.getUnread().isEmpty());

        ScheduledNotification verse = new BookDataStore(context).getVerses().get(0);
        BookItem book = BookRepository.getInstance().books.get(verse.getBookIndex());
        // Rows run newest first, so row 1 is the older entry stored by the start.
        View row = list.getChildAt(1);
        assertEquals(new SimpleDateFormat("dd MMM yyyy").format(new Date()), text(row, R.id.show_date));
        assertEquals(book.getName() + "-" + verse.getChapter() + ":" + verse.getVerse(), text(row, R.id.tvTitle));
        assertEquals(verse.getText(), text(row, R.id.tvSubTitle));
        TextView badge = row.findViewById(R.id.two_letter);
        // The badge shows the first two ASCII letters of the book name, with everything else
        // stripped; for "Juan" that is "Ju".
        assertEquals(book.getName().replaceAll("[^A-Za-z]", "").substring(0, 2), badge.getText().toString());
        // Its background is the palette colour chosen by the book's divider id.
        assertEquals(Color.parseColor(ColorUtils.getColors(context)[book.getDividerId()]),
                ((ColorDrawable) badge.getBackground()).getColor());

        // Entry 0 is the newest, the push, which must survive the removal of row 1.
        int kept = store.getAll().get(0).getId();
        row.findViewById(R.id.remove_notify).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, list.getAdapter().getItemCount());
        assertEquals(1, store.getAll().size());
        assertEquals(kept, store.getAll().get(0).getId());

        // The first ImageButton found in the toolbar goes back to MainActivity.
        ReadingTest.find(screen.findViewById(R.id.toolBar), ImageButton.class, new ArrayList<>()).get(0).performClick();
        assertEquals(MainActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aReusedRowShowsItsOwnEntryAndStyleAndRemovesItself() throws Exception {
        StartApp.launch();
        // This first opening marks the start's entry read before the push arrives.
        open();
        push(null);
        RecyclerView list = open().findViewById(R.id.recycler_view);
        NotificationAdapter adapter = (NotificationAdapter) list.getAdapter();
        RecyclerView.ViewHolder row = list.findViewHolderForAdapterPosition(0);
        TextView title = row.itemView.findViewById(R.id.tvTitle);
        // Row 0 is the unread push, so its title is drawn in red.
        assertEquals(Color.parseColor("#ff0101"), title.getCurrentTextColor());

        // The unread push's row shows the start's entry, read at the first opening.
        adapter.bindViewHolder(row, 1);
        // Rebound to the read entry, the title takes the date's colour and is not bold.
        assertEquals(((TextView) row.itemView.findViewById(R.id.show_date)).getCurrentTextColor(), title.getCurrentTextColor());
        assertFalse(title.getTypeface() != null && title.getTypeface().isBold());

        // An item with no subject and an id of -1 is added only to the adapter, not to the store.
        NotificationItem undated = new NotificationItem(-1, null, "Sin fecha", false);
        adapter.items.add(undated);
        adapter.bindViewHolder(row, 2);
        assertEquals("Sin fecha", text(row.itemView, R.id.tvSubTitle));
        // A null subject leaves the title empty while the message still shows.
        assertEquals("", text(row.itemView, R.id.tvTitle));
        row.itemView.findViewById(R.id.remove_notify).performClick();
        assertEquals(2, adapter.items.size());
        // Removing it takes that exact item out of the adapter's list, which leaves the two stored
        // entries.
        assertFalse(adapter.items.contains(undated));
    }

    @Test
    public void aPushStoresTheVerseOnceAndItsTapOpensTheMainScreenWithItInTheBadge() throws Exception {
        StartApp.launch();
        push(null);
        // One push adds one stored entry to the start's entry.
        assertEquals(2, store.getAll().size());
        List<Notification> posted = shadowOf(manager).getAllNotifications();
        assertEquals(1, posted.size());
        // The notification is posted on channel "channel_id_10001" with the push title.
        assertEquals("channel_id_10001", posted.get(0).getChannelId());
        assertEquals("Hoy", posted.get(0).extras.getString(Notification.EXTRA_TITLE));

        Intent tap = shadowOf(posted.get(0).contentIntent).getSavedIntent();
        Activity splash = Robolectric.buildActivity(SplashActivity.class, tap).setup().get();
        // One second lets the splash screen's delayed start of MainActivity run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        // The first start's entry and the push's, both unread.
        Activity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        // Opening the main screen from the tap stores nothing more, so the count stays at 2.
        assertEquals(2, store.getAll().size());
        assertEquals("2", text(main.getWindow().getDecorView(), R.id.notificationCount));
    }

    @Test
    public void aPushWithAUrlOpensItAndWithTheSettingOffNothingHappens() {
        push("https://example.org/verso");
        Intent tap = shadowOf(shadowOf(manager).getAllNotifications().get(0).contentIntent).getSavedIntent();
        assertEquals(Intent.ACTION_VIEW, tap.getAction());
        // With a url, the tap intent views that url instead of opening the app.
        assertEquals("https://example.org/verso", tap.getDataString());

        // Turning off the "notifications" setting makes the next push store and post nothing.
        context.getSharedPreferences("settings", 0).edit().putBoolean("notifications", false).commit();
        // Earlier notifications are cancelled, so the count below reflects only the last push.
        manager.cancelAll();
        push(null);
        // The single entry is the earlier url push, since this test never launches the app's
        // start.
        assertEquals(1, store.getAll().size());
        assertEquals(0, shadowOf(manager).getAllNotifications().size());
    }

    @Test
    public void bothResultsOfEachShareRaiseOrKeepTheProgressUpTo100AndTheNextStartShowsIt() throws Exception {
        StartApp.launch();
        BookRepository.getInstance().progress = 25;
        NotificationActivity screen = open();
        View row = ((RecyclerView) screen.findViewById(R.id.recycler_view)).getChildAt(0);
        row.findViewById(R.id.imgShare).performClick();
        // Sharing starts an activity for result with request code 0, and copying uses 1.
        IntentForResult whatsapp = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals(0, whatsapp.requestCode);
        row.findViewById(R.id.imgCopy).performClick();
        IntentForResult messenger = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals(1, messenger.requestCode);

        // Each row sets the progress, feeds one result back, and checks the new progress, the
        // saved value (-1 when nothing is saved) and the band image. Request 0 raises the progress
        // by one only on RESULT_OK. Request 1 raises it on either result. 100 stays at 100.
        Object[][] steps = {  // before, request, result, after, saved, image
                {25, whatsapp, Activity.RESULT_CANCELED, 25, -1, R.drawable.pi1},
                {25, whatsapp, Activity.RESULT_OK, 26, 26, R.drawable.pic2},
                {50, messenger, Activity.RESULT_OK, 51, 51, R.drawable.pic3},
                {75, messenger, Activity.RESULT_CANCELED, 76, 76, R.drawable.pic4},
                {100, whatsapp, Activity.RESULT_OK, 100, 100, R.drawable.pic4}};
        for (Object[] step : steps) {
            BookRepository.getInstance().progress = (Integer) step[0];
            shadowOf(screen).receiveResult(((IntentForResult) step[1]).intent, (Integer) step[2], null);
            assertProgress(screen, (Integer) step[3], (Integer) step[5]);
            assertEquals(step[4], context.getSharedPreferences("int_valor", 0).getInt("pro_number", -1));
        }

        // Clearing the field and starting again shows that the start reloads the saved 100 into
        // the repository.
        BookRepository.getInstance().progress = 0;
        StartApp.launch();
        assertProgress(open(), 100, R.drawable.pic4);
    }

    @Test
    public void theScreenShowsTheImageOfTheProgressBand() {
        // Band limits: up to 25 shows pi1, 26 to 50 pic2, 51 to 75 pic3, and 76 and above pic4.
        int[][] bands = {{0, R.drawable.pi1}, {25, R.drawable.pi1}, {26, R.drawable.pic2}, {50, R.drawable.pic2},
                {51, R.drawable.pic3}, {75, R.drawable.pic3}, {76, R.drawable.pic4}};
        for (int[] band : bands) {
            BookRepository.getInstance().progress = band[0];
            assertProgress(open(), band[0], band[1]);
        }
    }
}

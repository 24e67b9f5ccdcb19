package data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;

import model.NotificationItem;
import model.ScheduledNotification;
import store.NotificationStore;

@RunWith(RobolectricTestRunner.class)
public class BookDataStoreTest {
    private final Context context = RuntimeEnvironment.getApplication();
    private final BookDataStore store = new BookDataStore(context);

    @Test
    public void booksAreInCanonicalOrderAndSplitByTestament() {
        assertEquals(66, store.getBooks().size());
        assertEquals("Juan", store.getBooks().get(42).getName());
        assertEquals(39, store.getBooks(1).size());
        assertEquals("Mateo", store.getBooks(2).get(0).getName());
        assertEquals(21, (int) store.getChapterCounts().get(42));
    }

    @Test
    public void searchFindsSubstringsAndTheFilterKeepsWholeWords() {
        assertEquals(11, store.search("agua", false).size());
        ArrayList<ScheduledNotification> whole = store.search("agua", true);
        assertEquals(1, whole.size());
        assertEquals(5, whole.get(0).getVerse());
        assertEquals(43, whole.get(0).getBookId());
        assertTrue(store.search("zzz", false).isEmpty());
    }

    @Test
    public void notesAreUpdatedAndDeleted() {
        ScheduledNotification verse = store.getChapterVerses(19, 23).get(0);
        store.updateNote(verse.getId(), "mi nota");
        store.updateNote(verse.getId(), "otra nota");
        assertEquals(1, store.getNotes().size());
        assertEquals("otra nota", store.getNotes().get(0).getNote());
        store.deleteNote(verse.getId());
        assertTrue(store.getNotes().isEmpty());
    }

    @Test
    public void favouritesAreMarkedAndUnmarked() {
        int id = store.getChapterVerses(43, 3).get(15).getId();
        store.setFavorite(id, true);
        assertEquals(16, store.getFavorites().get(0).getVerse());
        assertTrue(store.getChapterVerses(43, 3).get(15).isFavorite());
        store.setFavorite(id, false);
        assertTrue(store.getFavorites().isEmpty());
    }

    @Test
    public void theDaysVerseChangesWithTheDay() {
        ArrayList<ScheduledNotification> today = store.getVerses(20000);
        ArrayList<ScheduledNotification> tomorrow = store.getVerses(20001);
        assertEquals(112, today.size());
        assertNotEquals(today.get(0).getId(), tomorrow.get(0).getId());
        assertEquals(today.get(1).getId(), tomorrow.get(0).getId());
    }

    @Test
    public void notificationsAreReadUnreadAndDeleted() {
        NotificationStore notifications = new NotificationStore(context);
        notifications.addNotification("01 ene 2026,Juan-3:16", "uno", "");
        notifications.addNotification("02 ene 2026,Salmos-23:1", "dos", "");
        ArrayList<NotificationItem> all = notifications.getAll();
        assertEquals("dos", all.get(0).getMessage());
        notifications.setRead(all.get(0).getId(), true);
        assertEquals(1, notifications.getUnread().size());
        assertEquals("uno", notifications.getUnread().get(0).getMessage());
        all = notifications.getAll();
        assertTrue(!all.get(0).isUrgent() && all.get(1).isUrgent());
        notifications.delete(all.get(1).getId());
        assertEquals(1, notifications.getAll().size());
        assertTrue(notifications.getUnread().isEmpty());
    }
}

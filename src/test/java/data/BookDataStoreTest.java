/*
 * Checks that getVerses gives 112 entries for a day value, and that moving to the next day shifts
 * the list by one place.
 */
package data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;

import model.ScheduledNotification;

@RunWith(RobolectricTestRunner.class)
public class BookDataStoreTest {
    private final BookDataStore store = new BookDataStore(RuntimeEnvironment.getApplication());

    @Test
    public void theDaysVerseChangesWithTheDay() {
        ArrayList<ScheduledNotification> today = store.getVerses(20000);
        ArrayList<ScheduledNotification> tomorrow = store.getVerses(20001);
        assertEquals(112, today.size());
        assertNotEquals(today.get(0).getId(), tomorrow.get(0).getId());
        // The 112 entries rotate by one per day: tomorrow's first entry is today's second.
        assertEquals(today.get(1).getId(), tomorrow.get(0).getId());
    }
}

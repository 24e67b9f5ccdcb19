/*
 * Goes from the main menu to SearchActivity and checks search results, highlighting, the filter
 * switch and opening a result. A colour is stored before the activity is built, so the toolbar
 * must show it. Each query is submitted through the toolbar's SearchView. The rows the adapter
 * binds are compared with what BookDataStore.search returns for the same query, with every bold
 * span required to cover one find of the query. With the filter on, the single remaining result is
 * laid out and clicked, and the test checks which chapter and verse it opens in BookActivity.
 */
package tu.santa.biblia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.StyleSpan;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.SwitchCompat;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import com.imagen.catolica.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import data.BookDataStore;
import model.ScheduledNotification;

import tu.santa.biblia.activities.BookActivity;
import tu.santa.biblia.activities.SearchActivity;

@RunWith(RobolectricTestRunner.class)
public class SearchTest {

    private static String count(Activity search) {
        return ((TextView) search.findViewById(R.id.count_result)).getText().toString();
    }

    /** Binds every row twice: each time its text is the verse's own, with each find of the query in bold. */
    @SuppressWarnings("unchecked")
    private static void assertFoundTextInBoldAfterEachBind(RecyclerView results, List<ScheduledNotification> found, String query) {
        RecyclerView.Adapter<RecyclerView.ViewHolder> adapter = results.getAdapter();
        assertEquals(found.size(), adapter.getItemCount());
        for (int bind = 0; bind < 2; bind++) {
            for (int i = 0; i < found.size(); i++) {
                RecyclerView.ViewHolder row = adapter.createViewHolder(results, 0);
                adapter.bindViewHolder(row, i);
                Spanned text = (Spanned) ((TextView) row.itemView.findViewById(R.id.content)).getText();
                assertEquals(found.get(i).getText(), text.toString());
                StyleSpan[] bold = text.getSpans(0, text.length(), StyleSpan.class);
                // At least one span is required, so a row that is not highlighted at all fails
                // even though the loop below would pass.
                assertTrue(bold.length > 0);
                for (StyleSpan span : bold) {
                    assertEquals(Typeface.BOLD, span.getStyle());
                    // equalsIgnoreCase lets a bold "Dios" match the query "dios"; the span must
                    // cover exactly the query, with no neighbouring letters.
                    assertTrue(query.equalsIgnoreCase(text.subSequence(text.getSpanStart(span), text.getSpanEnd(span)).toString()));
                }
            }
        }
    }

    @Test
    public void aSubmittedQueryListsTheMatchingVersesInBold() throws Exception {
        Activity main = StartApp.launch();
        shadowOf(main).clickMenuItem(R.id.menu_search);
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(SearchActivity.class.getName(), intent.getComponent().getClassName());
        // Written after the menu click but before the search activity is built, because the
        // toolbar colour is read when that activity is created.
        main.getSharedPreferences("int_color", 0).edit().putInt("colort", 0xFF0D47A1).commit();
        SearchActivity search = Robolectric.buildActivity(SearchActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        Toolbar toolbar = search.findViewById(R.id.toolbar);
        assertEquals(0xFF0D47A1, ((ColorDrawable) toolbar.getBackground()).getColor());
        SearchView searchView = (SearchView) toolbar.getMenu().findItem(R.id.action_search).getActionView();

        searchView.setQuery("agua", true);
        assertEquals("11 Coincidencias.", count(search));
        RecyclerView results = search.findViewById(R.id.listSearch);
        // "on" also finds the letters inside longer words, so the bold spans must mark parts of
        // words, not only whole words.
        for (String query : new String[] {"agua", "on", "dios"}) {
            searchView.setQuery(query, true);
            // The false argument gives the unfiltered results, which matches the screen while the
            // filter switch is still off.
            assertFoundTextInBoldAfterEachBind(results, new BookDataStore(search).search(query, false), query);
        }

        ((SwitchCompat) search.findViewById(R.id.sw_filter)).setChecked(true);
        searchView.setQuery("agua", true);
        assertEquals("1 Coincidencias.", count(search));
        // An empty query leaves the filtered count at 1, so clearing the query does not reset the
        // list.
        searchView.setQuery("", true);
        assertEquals("1 Coincidencias.", count(search));

        // The RecyclerView creates no child rows until it is measured and laid out, and
        // getChildAt(0) would be null without this.
        ReadingTest.layOut(results);
        TextView reference = results.getChildAt(0).findViewById(R.id.id);
        assertEquals("Juan 3:5", reference.getText().toString());
        reference.performClick();
        // Clicking the reference opens Juan at chapter 3, verse 5, the same place the text "Juan
        // 3:5" names.
        Intent book = shadowOf(search).getNextStartedActivity();
        assertEquals(BookActivity.class.getName(), book.getComponent().getClassName());
        assertEquals(3, book.getIntExtra("chapterBook", 0));
        assertEquals(5, book.getIntExtra("verseBook", 0));
        assertTrue(shadowOf(search).clickMenuItem(android.R.id.home) && search.isFinishing());
    }
}

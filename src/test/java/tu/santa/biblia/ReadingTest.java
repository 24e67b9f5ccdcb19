/*
 * Drives the chapter reader end to end on Robolectric: openJohn3 goes from the launched main
 * screen to John 3:16, and each test then acts on BookActivity and checks what the screen shows.
 * The helpers chapter and verse find the ChapterFragment whose list is on screen and build single
 * verse rows from its adapter, so tests read rows without a full layout pass. The colour and
 * text-size tests both follow the same path: pick a value in a dialog, confirm, take the activity
 * that BookActivity starts next, start it with start, and check a verse row. start idles the main
 * looper after setup so that work posted during creation has run before any assertion.
 */
package tu.santa.biblia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.imagen.catolica.R;
import com.thebluealliance.spectrum.SpectrumDialog;
import com.thebluealliance.spectrum.internal.ColorItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import app.ui.list.BookListFragment;
import fragment.ChapterFragment;
import tu.santa.biblia.activities.BookActivity;
import tu.santa.biblia.activities.Sabiduria;

@RunWith(RobolectricTestRunner.class)
public class ReadingTest {

    /** Juan 3:16, from the New Testament tab of the started app. */
    static BookActivity openJohn3() throws Exception {
        Activity main = StartApp.launch();
        ListView books = StartTest.pageList(main, BookListFragment.class);
        // Position 3 of the New Testament list is the book the click sends to BookActivity;
        // StartTest checks that this intent names Juan.
        books.getAdapter().getView(3, null, books).performClick();
        // The click sets chapterBook to 1, and these extras replace it so that the reader opens at
        // chapter 3, verse 16.
        return start(shadowOf(main).getNextStartedActivity().putExtra("chapterBook", 3).putExtra("verseBook", 16));
    }

    static BookActivity start(Intent intent) {
        BookActivity book = Robolectric.buildActivity(BookActivity.class, intent).setup().get();
        // setup() only runs the lifecycle; idling runs what onCreate posted, such as the pager
        // reaching its chapter or the list scrolling to its verse.
        shadowOf(Looper.getMainLooper()).idle();
        return book;
    }

    /** The verse list of the chapter page on screen. */
    static ListView chapter(BookActivity book) {
        ViewPager pager = book.findViewById(R.id.viewpager);
        for (Fragment f : book.getSupportFragmentManager().getFragments()) {
            // ViewPager can keep neighbouring pages attached, so several ChapterFragments may
            // exist; the "chapter" argument is 1-based and the pager item is 0-based, so chapter 3
            // matches item 2.
            if (f instanceof ChapterFragment && f.requireArguments().getInt("chapter") == pager.getCurrentItem() + 1) {
                return (ListView) f.getView();
            }
        }
        throw new AssertionError("no chapter page");
    }

    static TextView verse(BookActivity book, int number) {
        ListView list = chapter(book);
        // Verse numbers are 1-based and adapter positions 0-based; passing null builds a fresh row
        // rather than reusing a laid-out child.
        return (TextView) list.getAdapter().getView(number - 1, null, list);
    }

    /** Lays a list out as a tall screen would. */
    static void layOut(View list) {
        // Both specs are EXACTLY, so the list is 480 by 4000 px whatever it asks for, and the
        // following layout creates its child rows so that getChildAt returns them.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 4000);
    }

    /**
     * Depth-first and pre-order: the root itself is added when it matches, then each child subtree
     * in index order, all into the caller's list, which is returned.
     */
    static <T extends View> List<T> find(View root, Class<T> type, List<T> found) {
        if (type.isInstance(root)) found.add(type.cast(root));
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) find(((ViewGroup) root).getChildAt(i), type, found);
        }
        return found;
    }

    @Test
    public void aBookOpensAtTheChapterAndVerseWithItsVerses() throws Exception {
        BookActivity book = openJohn3();
        ViewPager pager = book.findViewById(R.id.viewpager);
        assertEquals(21, pager.getAdapter().getCount());
        assertEquals(2, pager.getCurrentItem());
        assertEquals("Juan", book.getSupportActionBar().getTitle());
        String text = verse(book, 16).getText().toString();
        assertTrue(text, text.startsWith("16 Porque de tal manera amó Dios al mundo"));
        // Verse 16 is at adapter position 15, so the list has been scrolled so that the requested
        // verse is its first visible row.
        assertEquals(15, chapter(book).getFirstVisiblePosition());
    }

    @Test
    public void aChosenTextColourShowsAfterTheRestart() throws Exception {
        BookActivity book = openJohn3();
        assertEquals(0xFF140000, verse(book, 1).getCurrentTextColor());
        book.findViewById(R.id.boton2).performClick();
        // Idling lets the dialog fragment's transaction commit, and only then can
        // findFragmentByTag return it.
        shadowOf(Looper.getMainLooper()).idle();
        SpectrumDialog dialog = (SpectrumDialog) book.getSupportFragmentManager().findFragmentByTag("dialog_demo_2");
        List<ColorItem> colours = find(dialog.getDialog().getWindow().getDecorView(), ColorItem.class, new ArrayList<>());
        // The third swatch is the colour that the restarted reader must show, 0xFF0D47A1.
        colours.get(2).performClick();
        ((AlertDialog) dialog.getDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Confirming the colour makes BookActivity start a new copy of itself and finish; the new
        // copy is what shows the saved colour.
        Intent restart = shadowOf(book).getNextStartedActivity();
        assertTrue(book.isFinishing());
        assertEquals(0xFF0D47A1, verse(start(restart), 1).getCurrentTextColor());
    }

    @Test
    public void aChosenTextSizeShowsAfterAceptar() throws Exception {
        BookActivity book = openJohn3();
        book.findViewById(R.id.boton3).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ListView choices = dialog.getListView();
        // Position 4 of the dialog's choice list is the size that must come back as 26sp after the
        // restart.
        choices.performItemClick(choices.getChildAt(4), 4, 4);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        TextView verse = verse(start(shadowOf(book).getNextStartedActivity()), 1);
        // Both sides are in pixels, so the expected 26sp is converted with the same display
        // metrics, and 0.01 allows for float rounding.
        assertEquals(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 26, verse.getResources().getDisplayMetrics()),
                verse.getTextSize(), 0.01);
    }

    @Test
    public void boton1OpensSabiduria() throws Exception {
        BookActivity book = openJohn3();
        book.findViewById(R.id.boton1).performClick();
        assertEquals(Sabiduria.class.getName(), shadowOf(book).getNextStartedActivity().getComponent().getClassName());
    }
}

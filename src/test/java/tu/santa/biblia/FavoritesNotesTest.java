/*
 * Tests favourites and notes end to end. Each test opens John 3 in BookActivity, taps verse 16 and
 * either marks it with the dialog's neutral button or saves a note with the positive button. It
 * then launches the main screen and opens the matching list. Favourites check the star in the
 * verse text, the reference row and the intent that reopens the book. Notes check editing and
 * deleting in place.
 */
package tu.santa.biblia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.imagen.catolica.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;

import tu.santa.biblia.activities.BookActivity;

@RunWith(RobolectricTestRunner.class)
public class FavoritesNotesTest {

    /** Taps verse 16 of Juan 3 and presses one button of its dialog, with a note written. */
    private static void onVerse16(BookActivity book, int button, String note) {
        // ReadingTest.chapter gives the chapter's verse list.
        ListView list = ReadingTest.chapter(book);
        // Positions start at 0, so index 15 is the sixteenth verse.
        list.performItemClick(null, 15, 15);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // The first EditText found in the dialog's view tree takes the note text.
        ReadingTest.find(dialog.getWindow().getDecorView(), EditText.class, new ArrayList<>()).get(0).setText(note);
        dialog.getButton(button).performClick();
        // Idling the main looper runs any work the button posted before the test reads the result.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Shows the list behind one of the main screen's buttons, laid out. */
    private static RecyclerView show(Activity main, int button) {
        main.findViewById(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The chosen list replaces the content area and is its first child.
        RecyclerView list = (RecyclerView) ((android.view.ViewGroup) main.findViewById(R.id.content)).getChildAt(0);
        // Layout makes the RecyclerView create its rows, so getChildAt returns views.
        ReadingTest.layOut(list);
        return list;
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void aVerseMarkedInTheChapterIsAFavouriteAndItsReferenceOpensTheBook() throws Exception {
        BookActivity book = ReadingTest.openJohn3();
        onVerse16(book, DialogInterface.BUTTON_NEUTRAL, "");
        // The star after the verse number shows that the verse is now a favourite.
        assertTrue(ReadingTest.verse(book, 16).getText().toString().startsWith("16 \u2605 Porque"));

        Activity main = StartApp.launch();
        RecyclerView favourites = show(main, R.id.favori);
        // Showing a list hides the ll_main block, and the bookk button brings it back below.
        assertEquals(View.GONE, main.findViewById(R.id.ll_main).getVisibility());
        assertEquals(1, favourites.getAdapter().getItemCount());
        View row = favourites.getChildAt(0);
        assertEquals("Juan 3:16", text(row, R.id.id));
        row.findViewById(R.id.id).performClick();
        Intent open = shadowOf(main).getNextStartedActivity();
        assertEquals(BookActivity.class.getName(), open.getComponent().getClassName());
        // The reference row opens BookActivity at chapter 3, verse 16. The 0 defaults would only
        // show if the extras were missing.
        assertEquals(3, open.getIntExtra("chapterBook", 0));
        assertEquals(16, open.getIntExtra("verseBook", 0));

        main.findViewById(R.id.bookk).performClick();
        assertEquals(View.VISIBLE, main.findViewById(R.id.ll_main).getVisibility());
    }

    @Test
    public void aNoteWrittenInTheChapterIsListedEditedAndDeleted() throws Exception {
        // The positive button saves the written text as the verse's note.
        onVerse16(ReadingTest.openJohn3(), DialogInterface.BUTTON_POSITIVE, "Mi nota");
        Activity main = StartApp.launch();
        View row = show(main, R.id.notes).getChildAt(0);
        assertEquals("Juan 3:16", text(row, R.id.id));
        assertEquals("Mi nota", text(row, R.id.content));

        row.findViewById(R.id.action_edit_note).performClick();
        // The edit action reveals the inline editor inside the same row.
        assertEquals(View.VISIBLE, row.findViewById(R.id.layout_edit_note).getVisibility());
        ((EditText) row.findViewById(R.id.edittext_note)).setText("Nota nueva");
        row.findViewById(R.id.save_note).performClick();
        // The list is shown again so the row is rebuilt from the saved note.
        RecyclerView notes = show(main, R.id.notes);
        assertEquals("Nota nueva", text(notes.getChildAt(0), R.id.content));

        notes.getChildAt(0).findViewById(R.id.delete_note).performClick();
        // After the delete, a fresh showing of the notes list has no items.
        assertEquals(0, show(main, R.id.notes).getAdapter().getItemCount());
    }
}

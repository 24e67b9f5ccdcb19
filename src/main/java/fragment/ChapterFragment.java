/*
 * Shows one chapter's verses in a ListView built in code, using the book, chapter, verse and
 * number colour passed through newInstance. showVerses loads the chapter from BookDataStore, reads
 * the text colour and size from the "int_color" preferences, and binds the verses with the number
 * coloured. Tapping a verse opens a dialog that writes its note or favourite mark to the database.
 * The dialog then calls showVerses again, so the list is read afresh and shows the change.
 */
package fragment;

import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import java.util.List;

import data.BookDataStore;
import model.ScheduledNotification;

/**
 * The verses of one chapter, in the saved text colour and size, opened at the given verse. A tap
 * on a verse marks it as a favourite or saves its note.
 */
public class ChapterFragment extends Fragment {
    /** Text sizes in sp for the five choices of BookActivity's size dialog. */
    private static final int[] TEXT_SIZES = {14, 16, 18, 22, 26};

    /**
     * Created in onCreateView before showVerses runs, because showVerses sets its adapter and
     * click listener.
     */
    private ListView listView;

    /**
     * The verse is 1-based, and the colour is a colour int applied to the verse numbers.
     */
    public static ChapterFragment newInstance(int bookId, int chapter, int verse, int color) {
        Bundle args = new Bundle();
        args.putInt("bookId", bookId);
        args.putInt("chapter", chapter);
        args.putInt("verse", verse);
        args.putInt("color", color);
        ChapterFragment fragment = new ChapterFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        listView = new ListView(inflater.getContext());
        showVerses();
        // Verses come ordered by verse number, so verse n is at position n - 1. The max keeps
        // verse 0 or a negative verse at the top.
        listView.setSelection(Math.max(requireArguments().getInt("verse") - 1, 0));
        return listView;
    }

    private void showVerses() {
        Bundle args = requireArguments();
        final int numberColor = args.getInt("color");
        SharedPreferences prefs = requireContext().getSharedPreferences("int_color", Context.MODE_PRIVATE);
        // The stored int is turned into hex digits for parseColor, which needs six or eight of
        // them. For example, the default 0x140000 gives "#140000", an opaque colour, while a value
        // with fewer digits makes parseColor throw.
        final int textColor = Color.parseColor("#" + Integer.toHexString(prefs.getInt("color2", 0x140000)).toUpperCase());
        // The stored choice must be between 0 and 4. The default, 2, gives 18 sp.
        final int textSize = TEXT_SIZES[prefs.getInt("text", 2)];

        BookDataStore store = new BookDataStore(getActivity());
        final List<ScheduledNotification> verses = store.getChapterVerses(args.getInt("bookId"), args.getInt("chapter"));
        // The verses are already in memory, so the store can be closed before the list is shown.
        store.close();

        listView.setAdapter(new ArrayAdapter<ScheduledNotification>(requireContext(), android.R.layout.simple_list_item_1, verses) {
            @NonNull
            @Override
            public View getView(int position, View convertView, @NonNull ViewGroup parent) {
                // simple_list_item_1's root is a TextView, so the cast holds.
                TextView row = (TextView) super.getView(position, convertView, parent);
                ScheduledNotification verse = verses.get(position);
                SpannableStringBuilder text = new SpannableStringBuilder(String.valueOf(verse.getVerse()));
                // The span covers only the number. Because it is exclusive, the text appended
                // after it stays uncoloured and takes the row's text colour.
                text.setSpan(new ForegroundColorSpan(numberColor), 0, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                // A star between the number and the text marks a favourite.
                text.append(verse.isFavorite() ? " \u2605 " : " ").append(verse.getText());
                row.setText(text);
                row.setTextColor(textColor);
                row.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
                return row;
            }
        });
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The verse comes from the list captured when the adapter was built, which is the
                // same list the adapter shows.
                showVerseDialog(verses.get(position));
            }
        });
    }

    /**
     * Saves the note written in the dialog, or turns the favourite mark on or off.
     */
    private void showVerseDialog(final ScheduledNotification verse) {
        // The field starts with the current note. It is empty when the note is null.
        final EditText noteText = new EditText(requireContext());
        noteText.setText(verse.getNote());
        new AlertDialog.Builder(requireContext())
                .setTitle(verse.getChapter() + ":" + verse.getVerse())
                .setView(noteText)
                .setPositiveButton("Guardar nota", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        BookDataStore store = new BookDataStore(getActivity());
                        // Saving an empty field stores "" rather than null, so the verse still
                        // counts as having a note in getNotes.
                        store.updateNote(verse.getId(), noteText.getText().toString());
                        store.close();
                        // The verse objects cannot change their favourite mark, so the list must
                        // be read again to show the new state.
                        showVerses();
                    }
                })
                .setNeutralButton(verse.isFavorite() ? "Quitar de favoritos" : "Favorito", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        BookDataStore store = new BookDataStore(getActivity());
                        // The new mark is the opposite of the one loaded with this list.
                        store.setFavorite(verse.getId(), !verse.isFavorite());
                        store.close();
                        showVerses();
                    }
                })
                .setNegativeButton("Cancelar", null)
                .show();
    }
}

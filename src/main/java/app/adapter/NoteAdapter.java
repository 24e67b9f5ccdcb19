/*
 * Lists user notes in a RecyclerView, each row showing a verse reference, the note text and an
 * inline editor. Binding resolves the note's book through BookDataStore to build the colored
 * reference, and a tap on it opens BookActivity at that verse. The edit icon switches the row to
 * its edit layout. Save or delete writes to the data store first, then changes the in-memory list
 * and notifies the adapter so the rows match the stored notes.
 */
package app.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.imagen.catolica.R;

import java.util.ArrayList;
import java.util.List;

import data.BookDataStore;
import colors.ColorUtils;
import model.BookItem;
import model.ScheduledNotification;
import tu.santa.biblia.activities.BookActivity;

public class NoteAdapter extends RecyclerView.Adapter<NoteAdapter.NoteViewHolder> {
    private Context context;
    private List<ScheduledNotification> notes;

    public NoteAdapter(Context context, List<ScheduledNotification> notes) {
        this.context = context;
        this.notes = notes;
    }

    @Override
    public NoteAdapter.NoteViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_note, parent, false);
        return new NoteAdapter.NoteViewHolder(view);
    }

    /**
     * Replaces the list without any notify call, so the caller must refresh the adapter
     * afterwards.
     */
    public void setNotes(ArrayList<ScheduledNotification> notes) {
        this.notes = notes;
    }

    @Override
    public int getItemCount() {
        return notes.size();
    }

    @Override
    public void onBindViewHolder(final NoteViewHolder holder, final int position) {
        Log.e("NoteRecyclerViewAdapter", "onBindViewHolder: ");
        holder.note = notes.get(position);

        // Opens and closes a data store on every bind to resolve the book, and the result is used
        // without a null check.
        BookDataStore dataStore = new BookDataStore(context);
        final BookItem book = dataStore.getBook(notes.get(position).getBookId());
        dataStore.close();

        String[] bookColors = ColorUtils.getDarkColors(context);
        // getDividerId indexes the dark color array, so it must fall inside that array, and the
        // color string there must parse.
        holder.idText.setTextColor(Color.parseColor(bookColors[book.getDividerId()]));
        String idContent = book.getName() + " " + holder.note.getChapter() + ":" + holder.note.getVerse();
        holder.idText.setText(idContent);
        holder.contentText.setText(notes.get(position).getNote());
        // The read-only text and the editor both start with the stored note, so opening the editor
        // shows the current text.
        holder.editText.setText(notes.get(position).getNote());

        holder.idText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context, BookActivity.class);
                intent.putExtra("idBook", book.getId());
                intent.putExtra("numCaps", book.getNumCaps());
                intent.putExtra("nameBook", book.getName());
                intent.putExtra("idDivider", book.getDividerId());
                intent.putExtra("chapterBook", holder.note.getChapter());
                intent.putExtra("verseBook", holder.note.getVerse());
                context.startActivity(intent);
            }
        });

        // Only toggles visibility; nothing is written until the save button is pressed.
        holder.editIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                holder.showNoteLayout.setVisibility(View.GONE);
                holder.editNoteLayout.setVisibility(View.VISIBLE);
                holder.editText.requestFocus();
            }
        });

        // Set once per bind, so it reads the row's position at click time rather than relying on
        // the bind-time position parameter.
        holder.saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                holder.editNoteLayout.setVisibility(View.GONE);
                holder.showNoteLayout.setVisibility(View.VISIBLE);

                // Current position, since earlier removals shift the list
                int current = holder.getAdapterPosition();
                // NO_POSITION means the row is being removed or the adapter is mid-update, so the
                // click is dropped and nothing is saved.
                if (current == RecyclerView.NO_POSITION) {
                    return;
                }

                BookDataStore dataStore = new BookDataStore(context);
                // The store is updated by note id first and the in-memory entry second, so both
                // end up holding the same text.
                dataStore.updateNote(notes.get(current).getId(), holder.editText.getText().toString());
                dataStore.close();

                notes.get(current).setNote(holder.editText.getText().toString());
                // Rebinding the row refreshes contentText and editText from the updated entry.
                notifyItemChanged(current);
            }
        });

        holder.deleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Resetting to the read-only layout matters because onBindViewHolder never sets
                // these visibilities, so a recycled holder keeps whatever layout it last showed.
                holder.editNoteLayout.setVisibility(View.GONE);
                holder.showNoteLayout.setVisibility(View.VISIBLE);

                // Current position, since earlier removals shift the list
                int current = holder.getAdapterPosition();
                if (current == RecyclerView.NO_POSITION) {
                    return;
                }

                BookDataStore dataStore = new BookDataStore(context);
                // The note is deleted from the store by its id before the row leaves the in-memory
                // list.
                dataStore.deleteNote(notes.get(current).getId());
                dataStore.close();

                // After these two steps, notes is one entry shorter, which matches the removal
                // reported at current.
                notifyItemRemoved(current);
                notes.remove(current);
            }
        });
    }

    /**
     * Holds every view of an item_note row plus the note last bound to it; the show and edit
     * layouts both live in the same row.
     */
    public class NoteViewHolder extends RecyclerView.ViewHolder {
        public final View view;
        public final TextView idText;
        public final LinearLayout showNoteLayout;
        public final LinearLayout editNoteLayout;
        public final EditText editText;
        public final Button saveButton;
        public final Button deleteButton;
        public final TextView contentText;
        public final ImageView editIcon;
        public ScheduledNotification note;

        public NoteViewHolder(View view) {
            super(view);
            this.view = view;
            this.idText = view.findViewById(R.id.id);
            this.showNoteLayout = view.findViewById(R.id.layout_show_note);
            this.editNoteLayout = view.findViewById(R.id.layout_edit_note);
            this.editText = view.findViewById(R.id.edittext_note);
            this.saveButton = view.findViewById(R.id.save_note);
            this.deleteButton = view.findViewById(R.id.delete_note);
            this.contentText = view.findViewById(R.id.content);
            this.editIcon = view.findViewById(R.id.action_edit_note);
        }

        @Override
        public String toString() {
            return super.toString() + " '" + contentText.getText() + "'";
        }
    }
}

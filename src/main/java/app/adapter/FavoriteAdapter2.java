/*
 * Shows saved verse entries in a RecyclerView, one fragment_fav row per ScheduledNotification,
 * each with a colored reference and the entry's text. Each bind resolves the entry's book through
 * BookDataStore. A tap on the reference opens BookActivity at that book, chapter and verse. The
 * list is held by reference and can be swapped through setItems.
 */
package app.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.imagen.catolica.R;

import java.util.List;

import data.BookDataStore;
import colors.ColorUtils;
import model.BookItem;
import model.ScheduledNotification;
import tu.santa.biblia.activities.BookActivity;

public class FavoriteAdapter2 extends RecyclerView.Adapter<FavoriteAdapter2.FavoriteViewHolder> {
    private Context context;
    private List<ScheduledNotification> items;

    public FavoriteAdapter2(Context context, List<ScheduledNotification> items) {
        this.context = context;
        this.items = items;
        // items must be non-null here, since the log line calls size() on it.
        Log.e("FavRecyclerViewAdapter", "FavRecyclerViewAdapter: "+this.items.size());
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(final FavoriteViewHolder holder, int position) {
        holder.verse = items.get(position);

        // A data store is opened and closed on every bind only to resolve the book, and the result
        // is used without a null check.
        BookDataStore dataStore = new BookDataStore(context);
        final BookItem book = dataStore.getBook(items.get(position).getBookId());
        dataStore.close();

        String[] bookColors = ColorUtils.getDarkColors(context);
        // getDividerId is used as an index into the dark color array, so it must lie inside that
        // array, and the string found there must be one that Color.parseColor accepts.
        holder.idText.setTextColor(Color.parseColor(bookColors[book.getDividerId()]));
        // With book name Genesis, chapter 1 and verse 3, this reads "Genesis 1:3".
        String idContent = book.getName() + " " + holder.verse.getChapter() + ":" + holder.verse.getVerse();
        holder.idText.setText(idContent);
        holder.contentText.setText(items.get(position).getText());

        holder.idText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context, BookActivity.class);
                intent.putExtra("idBook", book.getId());
                intent.putExtra("numCaps", book.getNumCaps());
                intent.putExtra("nameBook", book.getName());
                intent.putExtra("idDivider", book.getDividerId());
                // The book fields come from the lookup made at bind time, while chapter and verse
                // are read from holder.verse when the tap happens.
                intent.putExtra("chapterBook", holder.verse.getChapter());
                intent.putExtra("verseBook", holder.verse.getVerse());
                context.startActivity(intent);
            }
        });
    }

    @Override
    public FavoriteAdapter2.FavoriteViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.fragment_fav, parent, false);
        return new FavoriteAdapter2.FavoriteViewHolder(view);
    }

    /**
     * Swaps the list without calling any notify method, so the caller must refresh the adapter
     * afterwards.
     */
    public void setItems(List<ScheduledNotification> items) {
        this.items = items;
    }

    public class FavoriteViewHolder extends RecyclerView.ViewHolder {
        public final View view;
        public final TextView idText;
        public final TextView contentText;
        public ScheduledNotification verse;

        public FavoriteViewHolder(View view) {
            super(view);
            this.view = view;
            this.idText = view.findViewById(R.id.id);
            this.contentText = view.findViewById(R.id.content);
        }

        @Override
        public String toString() {
            return super.toString() + " '" + contentText.getText() + "'";
        }
    }
}

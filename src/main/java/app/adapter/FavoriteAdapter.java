/*
 * Shows a list of saved verses, each as a coloured book reference over the verse text, with the
 * search query in bold. Tapping the reference opens the book reader at that chapter and verse.
 * Each bind looks up the verse's book, so the book data and the colour table must cover every book
 * id and divider id in the list.
 */
package app.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.imagen.catolica.R;

import colors.ColorUtils;
import data.BookDataStore;
import model.BookItem;
import model.ScheduledNotification;

import java.util.List;
import java.util.regex.Pattern;

import tu.santa.biblia.activities.BookActivity;

/**
 * {@link RecyclerView.Adapter} that can display a {@link ScheduledNotification}.
 */
public class FavoriteAdapter extends RecyclerView.Adapter<FavoriteAdapter.FavoriteViewHolder> {

    /**
     * Held by reference, not copied, and getItemCount reads its size directly, so later changes to
     * the list need a notify call before they show.
     */
    private List<ScheduledNotification> verses;

    private Context context;
    private String query;

    public FavoriteAdapter(Context context, List<ScheduledNotification> verses, String query) {
        this.context = context;
        this.verses = verses;
        this.query = query;
    }

    @Override
    public FavoriteViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.fragment_fav, parent, false);
        return new FavoriteViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final FavoriteViewHolder holder, int position) {
        holder.verse = verses.get(position);

        // A fresh store is opened and closed on every bind for a single book lookup. The book is
        // read before close, so the click handler below can still use it.
        BookDataStore bookStore = new BookDataStore(context);

        final BookItem book = bookStore.getBook(verses.get(position).getBookId());
        bookStore.close();

        String[] colors = ColorUtils.getDarkColors(context);

        // The book's divider id is an index into the dark colour array, so it must lie within that
        // array's bounds.
        holder.referenceView.setTextColor(Color.parseColor(colors[book.getDividerId()]));
        holder.referenceView.setText(book.getName() + " " + holder.verse.getChapter() + ":" + holder.verse.getVerse());

        String contentFav = verses.get(position).getText();
        // The query is marked up, in any case as the search finds it, on a copy of the verse's text.
        String res = contentFav.replaceAll("(?iu)(" + Pattern.quote(this.query) + ")", "<strong>$1</strong>");
        // Pattern.quote makes characters such as a dot or a bracket in the query match literally,
        // and $1 puts the matched text back. So the query "dios" on "Dios es amor" yields
        // "<strong>Dios</strong> es amor", which Html.fromHtml then renders in bold.
        holder.contentView.setText(Html.fromHtml(res));


        // The extras carry the book's id, chapter count, name and divider id together with the
        // verse's chapter and verse, so the reader opens at that verse.
        holder.referenceView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(FavoriteAdapter.this.context, BookActivity.class);
                intent.putExtra("idBook", book.getId());
                intent.putExtra("numCaps", book.getNumCaps());
                intent.putExtra("nameBook", book.getName());
                intent.putExtra("idDivider", book.getDividerId());
                intent.putExtra("chapterBook", holder.verse.getChapter());
                intent.putExtra("verseBook", holder.verse.getVerse());
                context.startActivity(intent);
            }
        });

    }

    @Override
    public int getItemCount() {
        return verses.size();
    }

    public class FavoriteViewHolder extends RecyclerView.ViewHolder {
        public final View itemView;
        public final TextView referenceView;
        public TextView contentView;
        public ScheduledNotification verse;

        public FavoriteViewHolder(View view) {
            super(view);
            itemView = view;
            referenceView = view.findViewById(R.id.id);
            contentView = view.findViewById(R.id.content);
        }

        @Override
        public String toString() {
            return super.toString() + " '" + contentView.getText() + "'";
        }
    }
}

/*
 * Binds each book to a two-line list row, with the name above and "<n> capítulos" below, and opens
 * BookActivity for the book that was tapped. The chapter counts come as a separate list that the
 * adapter looks up by book id rather than by row position. So a list that shows only some books
 * still finds the right count.
 */
package app.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

import model.BookItem;
import tu.santa.biblia.activities.BookActivity;

/**
 * Rows of books with their chapter counts; a tap opens the book at its first chapter.
 */
public class BookListAdapter extends BaseAdapter {
    private final Context context;
    private final List<BookItem> books;
    /**
     * This list must cover every book id that is shown. For example, book id 40 needs at least 40
     * entries.
     */
    private final List<Integer> chapterCounts;

    /**
     * chapterCounts is indexed by book id - 1, as BookDataStore.getChapterCounts gives it.
     */
    public BookListAdapter(Context context, List<BookItem> books, List<Integer> chapterCounts) {
        this.context = context;
        this.books = books;
        this.chapterCounts = chapterCounts;
    }

    @Override
    public int getCount() {
        return books.size();
    }

    @Override
    public BookItem getItem(int position) {
        return books.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row id is the book's own id, not its position in the list.
        return books.get(position).getId();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Recycled rows are reused as they are. Both texts and the click listener are set again
        // below, so nothing from the old book stays on the row.
        View row = convertView != null ? convertView
                : LayoutInflater.from(context).inflate(android.R.layout.simple_list_item_2, parent, false);
        final BookItem book = books.get(position);
        ((TextView) row.findViewById(android.R.id.text1)).setText(book.getName());
        ((TextView) row.findViewById(android.R.id.text2)).setText(chapterCounts.get(book.getId() - 1) + " capítulos");
        // A new listener replaces the row's old one each time, and it captures this position's
        // book. A reused row therefore opens the book it now shows.
        row.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, BookActivity.class);
                intent.putExtra("idBook", book.getId());
                intent.putExtra("numCaps", book.getNumCaps());
                intent.putExtra("nameBook", book.getName());
                intent.putExtra("idDivider", book.getDividerId());
                // A tap from this list always opens chapter 1 at verse 1.
                intent.putExtra("chapterBook", 1);
                intent.putExtra("verseBook", 1);
                context.startActivity(intent);
            }
        });
        return row;
    }
}

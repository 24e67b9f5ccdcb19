/*
 * Keeps the books and verses in a SQLite database named biblia.db and answers queries about them
 * as lists of BookItem and ScheduledNotification. On its first open, onCreate runs the asset
 * script line by line. Every read goes through readBooks or readVerses, which map result columns
 * by position, so the SELECT prefixes must list columns in the order those methods read. Writes
 * change single verse rows by id. getVerses rotates the full verse list by the day number, so each
 * day starts one verse later.
 */
package data;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.concurrent.TimeUnit;
import java.util.regex.Pattern;

import model.BookItem;
import model.ScheduledNotification;

/**
 * The books and verses, in a database built on first use from the script biblia.sql in the assets.
 * Favourite marks and notes are kept on the verse rows.
 */
public class BookDataStore extends SQLiteOpenHelper {
    /**
     * readBooks reads columns 0 to 3 in this order: id, name, num_caps, divider.
     */
    private static final String BOOK_COLUMNS = "SELECT id, name, num_caps, divider FROM books";
    /**
     * readVerses reads columns 0 to 6 in this order, and favorite is read as an int.
     */
    private static final String VERSE_COLUMNS = "SELECT id, book_id, chapter, verse, text, note, favorite FROM verses";
    private final Context context;

    public BookDataStore(Context context) {
        // At version 1, onUpgrade has nothing to do, and onCreate runs only when the file does not
        // exist yet.
        super(context, "biblia.db", null, 1);
        this.context = context;
    }

    /**
     * Runs the asset script one statement per line; lines starting with "--" are comments.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(
                context.getAssets().open("biblia.sql"), StandardCharsets.UTF_8))) {
            String line;
            while ((line = reader.readLine()) != null) {
                // Each non-blank line must be one complete statement, because execSQL gets one
                // line at a time.
                if (!line.isEmpty() && !line.startsWith("--")) {
                    db.execSQL(line);
                }
            }
        } catch (IOException e) {
            // If the script cannot be read, the exception ends the database open with this
            // unchecked error.
            throw new IllegalStateException("biblia.sql", e);
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /**
     * All 66 books in canonical order, so book id n is at index n - 1.
     */
    public ArrayList<BookItem> getBooks() {
        return readBooks(BOOK_COLUMNS + " ORDER BY id", null);
    }

    /**
     * The books of one testament: 1 the Old, 2 the New.
     */
    public ArrayList<BookItem> getBooks(int testament) {
        // The testament value is passed as a bound argument, and only id-ordered books of that
        // testament are returned.
        return readBooks(BOOK_COLUMNS + " WHERE testament = ? ORDER BY id", new String[]{String.valueOf(testament)});
    }

    /**
     * The chapter count of each book, indexed like getBooks().
     */
    public ArrayList<Integer> getChapterCounts() {
        // The counts come from the full, id-ordered book list, so index id - 1 holds the count for
        // book id.
        ArrayList<Integer> counts = new ArrayList<>();
        for (BookItem book : getBooks()) {
            counts.add(book.getNumCaps());
        }
        return counts;
    }

    public BookItem getBook(int id) {
        ArrayList<BookItem> books = readBooks(BOOK_COLUMNS + " WHERE id = ?", new String[]{String.valueOf(id)});
        // Returns null when no book has this id.
        return books.isEmpty() ? null : books.get(0);
    }

    /**
     * Verses for notification entries, starting with the day's verse.
     */
    public ArrayList<ScheduledNotification> getVerses() {
        // The day is the number of whole days since the epoch, in UTC, so it changes at UTC
        // midnight.
        return getVerses(TimeUnit.MILLISECONDS.toDays(System.currentTimeMillis()));
    }

    /**
     * All verses, turned so that each day starts with the next one.
     */
    public ArrayList<ScheduledNotification> getVerses(long day) {
        ArrayList<ScheduledNotification> verses = readVerses(VERSE_COLUMNS + " ORDER BY id", null);
        if (!verses.isEmpty()) {
            // The modulo keeps the shift below the list size before the cast. For example, with 10
            // verses and day 23, 23 % 10 = 3, and rotating by -3 moves the verse at index 3 to the
            // front. The guard avoids dividing by zero when the table is empty.
            Collections.rotate(verses, (int) -(day % verses.size()));
        }
        return verses;
    }

    public ArrayList<ScheduledNotification> getChapterVerses(int bookId, int chapter) {
        return readVerses(VERSE_COLUMNS + " WHERE book_id = ? AND chapter = ? ORDER BY verse",
                new String[]{String.valueOf(bookId), String.valueOf(chapter)});
    }

    public ArrayList<ScheduledNotification> getFavorites() {
        return readVerses(VERSE_COLUMNS + " WHERE favorite = 1 ORDER BY id", null);
    }

    public ArrayList<ScheduledNotification> getNotes() {
        return readVerses(VERSE_COLUMNS + " WHERE note IS NOT NULL ORDER BY id", null);
    }

    /**
     * The verses holding the query; with filter, only those holding it as a whole word. Both
     * ignore case.
     */
    public ArrayList<ScheduledNotification> search(String query, boolean filter) {
        // The query is bound as a LIKE argument, so it is wrapped in '%' to match anywhere in the
        // text.
        ArrayList<ScheduledNotification> found = readVerses(VERSE_COLUMNS + " WHERE text LIKE ? ORDER BY id",
                new String[]{"%" + query + "%"});
        if (filter) {
            // The word check is done in Java on the LIKE results. The query is quoted, so its
            // characters match literally. For example, "dios" matches "Dios," but not "Diosa",
            // because a letter or digit may not touch it on either side.
            Pattern word = Pattern.compile("(?<![\\p{L}\\p{N}])" + Pattern.quote(query) + "(?![\\p{L}\\p{N}])",
                    Pattern.CASE_INSENSITIVE | Pattern.UNICODE_CASE);
            ArrayList<ScheduledNotification> whole = new ArrayList<>();
            for (ScheduledNotification verse : found) {
                if (word.matcher(verse.getText()).find()) {
                    whole.add(verse);
                }
            }
            return whole;
        }
        return found;
    }

    public void setFavorite(int id, boolean favorite) {
        ContentValues values = new ContentValues();
        values.put("favorite", favorite ? 1 : 0);
        // If no row has this id, the update changes nothing.
        getWritableDatabase().update("verses", values, "id = ?", new String[]{String.valueOf(id)});
    }

    public void updateNote(int id, String note) {
        ContentValues values = new ContentValues();
        values.put("note", note);
        getWritableDatabase().update("verses", values, "id = ?", new String[]{String.valueOf(id)});
    }

    public void deleteNote(int id) {
        // Setting null removes the verse from getNotes, which selects only notes that are not
        // NULL.
        updateNote(id, null);
    }

    private ArrayList<BookItem> readBooks(String sql, String[] args) {
        ArrayList<BookItem> books = new ArrayList<>();
        Cursor cursor = getReadableDatabase().rawQuery(sql, args);
        try {
            while (cursor.moveToNext()) {
                books.add(new BookItem(cursor.getInt(0), cursor.getString(1), cursor.getInt(2), cursor.getInt(3)));
            }
        } finally {
            // The cursor is closed even when building a row throws.
            cursor.close();
        }
        return books;
    }

    private ArrayList<ScheduledNotification> readVerses(String sql, String[] args) {
        ArrayList<ScheduledNotification> verses = new ArrayList<>();
        Cursor cursor = getReadableDatabase().rawQuery(sql, args);
        try {
            while (cursor.moveToNext()) {
                // Only a stored 1 counts as a favourite; any other value reads as false.
                verses.add(new ScheduledNotification(cursor.getInt(0), cursor.getInt(1), cursor.getInt(2), cursor.getInt(3),
                        cursor.getString(4), cursor.getString(5), cursor.getInt(6) == 1));
            }
        } finally {
            cursor.close();
        }
        return verses;
    }
}

/*
 * Stores notification entries in one SQLite table, each with a subject, message, optional url and
 * a read flag that starts at 0. Adding, marking and deleting go through the writable database.
 * Both list queries go through read, which turns each row into a NotificationItem and orders by id
 * descending, so the most recently added entry comes first.
 */
package store;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;

import model.NotificationItem;

/**
 * The notification entries shown on the notifications screen, newest first, each read or unread.
 */
public class NotificationStore extends SQLiteOpenHelper {

    public NotificationStore(Context context) {
        // The database file name and schema version 1 are fixed here, and onCreate builds the
        // table only when that file does not yet exist.
        super(context, "notifications.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // AUTOINCREMENT keeps ids growing, so ordering by id gives insertion order. The read
        // column defaults to 0 because addNotification never sets it, so every new entry starts
        // unread.
        db.execSQL("CREATE TABLE notifications (id INTEGER PRIMARY KEY AUTOINCREMENT, subject TEXT NOT NULL, "
                + "message TEXT, url TEXT, read INTEGER NOT NULL DEFAULT 0)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    public long addNotification(String subject, String message, String url) {
        ContentValues values = new ContentValues();
        values.put("subject", subject);
        values.put("message", message);
        values.put("url", url);
        // Returns the new row id, or -1 if the insert fails.
        return getWritableDatabase().insert("notifications", null, values);
    }

    public ArrayList<NotificationItem> getAll() {
        return read("SELECT id, subject, message, read FROM notifications ORDER BY id DESC", null);
    }

    public ArrayList<NotificationItem> getUnread() {
        // The argument "0" matches only rows never marked read by setRead.
        return read("SELECT id, subject, message, read FROM notifications WHERE read = ? ORDER BY id DESC", new String[]{"0"});
    }

    public void setRead(int id, boolean read) {
        ContentValues values = new ContentValues();
        // The flag is stored as 1 or 0, the same values getUnread and read compare against.
        values.put("read", read ? 1 : 0);
        // An id with no row updates nothing and raises no error; delete behaves the same way.
        getWritableDatabase().update("notifications", values, "id = ?", new String[]{String.valueOf(id)});
    }

    public void delete(int id) {
        getWritableDatabase().delete("notifications", "id = ?", new String[]{String.valueOf(id)});
    }

    private ArrayList<NotificationItem> read(String sql, String[] args) {
        ArrayList<NotificationItem> items = new ArrayList<>();
        Cursor cursor = getReadableDatabase().rawQuery(sql, args);
        try {
            while (cursor.moveToNext()) {
                // Column indexes follow the SELECT order id, subject, message, read. The fourth
                // argument is true when the stored read column is 0.
                items.add(new NotificationItem(cursor.getInt(0), cursor.getString(1), cursor.getString(2), cursor.getInt(3) == 0));
            }
        } finally {
            // The finally block closes the cursor even if building an item throws.
            cursor.close();
        }
        return items;
    }
}

package repository;

import java.util.ArrayList;

import model.BookItem;

/**
 * Values shared between screens for as long as the process lives: the sharing progress, the
 * first-launch flag and the books, filled at the start.
 */
public class BookRepository {
    private static BookRepository instance;

    public int progress;
    public int firstTime;
    public ArrayList<BookItem> books = new ArrayList<>();

    public static synchronized BookRepository getInstance() {
        if (instance == null) {
            instance = new BookRepository();
        }
        return instance;
    }
}

package model;

/**
 * One verse, with its favourite mark and note. Chapters are kept 1-based; getChapterIndex and
 * getBookIndex are the 0-based positions.
 */
public class ScheduledNotification {
    private final int id;
    private final int bookId;
    private final int chapter;
    private final int verse;
    private String text;
    private String note;
    private final boolean favorite;

    public ScheduledNotification(int id, int bookId, int chapter, int verse, String text, String note, boolean favorite) {
        this.id = id;
        this.bookId = bookId;
        this.chapter = chapter;
        this.verse = verse;
        this.text = text;
        this.note = note;
        this.favorite = favorite;
    }

    public int getId() {
        return id;
    }

    public int getBookId() {
        return bookId;
    }

    /**
     * Position of the book in BookDataStore.getBooks(), whose ids run from 1.
     */
    public int getBookIndex() {
        return bookId - 1;
    }

    public int getChapter() {
        return chapter;
    }

    public int getChapterIndex() {
        return chapter - 1;
    }

    public int getVerse() {
        return verse;
    }

    public String getText() {
        return text;
    }

    public String getNote() {
        return note;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public boolean isFavorite() {
        return favorite;
    }
}

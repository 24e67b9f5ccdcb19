package model;

/**
 * A book of the Bible: its id (1 to 66 in canonical order), name, chapter count and divider, the
 * group of books that picks its colours.
 */
public class BookItem {
    private final int id;
    private final String name;
    private final int numCaps;
    private final int dividerId;

    public BookItem(int id, String name, int numCaps, int dividerId) {
        this.id = id;
        this.name = name;
        this.numCaps = numCaps;
        this.dividerId = dividerId;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public int getNumCaps() {
        return numCaps;
    }

    public int getDividerId() {
        return dividerId;
    }
}

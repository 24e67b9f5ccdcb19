package model;

/**
 * A stored notification entry. The date is the stored subject, "dd MMM yyyy,<book>-<chapter>:<verse>";
 * urgent means it was still unread when it was loaded.
 */
public class NotificationItem {
    private final int id;
    private final String date;
    private final String message;
    private final boolean urgent;

    public NotificationItem(int id, String date, String message, boolean urgent) {
        this.id = id;
        this.date = date;
        this.message = message;
        this.urgent = urgent;
    }

    public int getId() {
        return id;
    }

    public String getDate() {
        return date;
    }

    public String getMessage() {
        return message;
    }

    public boolean isUrgent() {
        return urgent;
    }
}

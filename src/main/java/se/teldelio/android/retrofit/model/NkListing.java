package se.teldelio.android.retrofit.model;

/**
 * One site in a user list, at its position in the list. description may be null.
 */
public class NkListing {

    private int id;
    private String description;
    private int position;
    private int site_id;

    public int getId() {
        return id;
    }

    public String getDescription() {
        return description;
    }

    public int getPosition() {
        return position;
    }

    public int getSiteId() {
        return site_id;
    }
}

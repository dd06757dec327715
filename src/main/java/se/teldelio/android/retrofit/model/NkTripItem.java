package se.teldelio.android.retrofit.model;

/**
 * One site in a trip, at its position in the trip. description may be null.
 */
public class NkTripItem {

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

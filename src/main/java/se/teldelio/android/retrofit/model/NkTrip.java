/*
 * Holds one trip as it comes in the payload, with field names matching the payload's snake_case
 * keys. It has no setters and no constructor of its own, so only deserialization fills it. The
 * user and the guide are nested objects; this guide comes from the payload and not from the guide
 * table's cursor constructor.
 */
package se.teldelio.android.retrofit.model;

/**
 * A trip: a user's route through sites, optionally shown in a guide. name, created_at and
 * updated_at must be non-null; user and guide may be null.
 */
public class NkTrip {

    private int id;
    private String name;
    private String description;
    private String cover_imgix_url;
    private String created_at;
    private String updated_at;
    /**
     * Latitude, longitude and the booleans read 0 or false when nothing sets them.
     */
    private double latitude;
    private double longitude;
    private boolean hidden;
    private String facts;
    private boolean display_in_guide;
    private ExtendedSite.User user;
    private Guide guide;
    private boolean x_list;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getDescription() {
        return description;
    }

    public String getCoverImgixUrl() {
        return cover_imgix_url;
    }

    public String getCreatedAt() {
        return created_at;
    }

    public String getUpdatedAt() {
        return updated_at;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public boolean isHidden() {
        return hidden;
    }

    public String getFacts() {
        return facts;
    }

    public boolean isDisplayInGuide() {
        return display_in_guide;
    }

    public ExtendedSite.User getUser() {
        return user;
    }

    public Guide getGuide() {
        return guide;
    }

    public boolean isXList() {
        return x_list;
    }
}

package se.teldelio.android.retrofit.model;

import java.util.ArrayList;
import java.util.List;

/**
 * A user's list of sites. tag is "custom", "x_list" or the name of a default list. name, tag,
 * created_at and updated_at must be non-null; user may be null.
 */
public class NkList {

    private int id;
    private String name;
    private String description;
    private String cover_imgix_url;
    private String created_at;
    private String updated_at;
    private double latitude;
    private double longitude;
    private boolean hidden;
    private ExtendedSite.User user;
    private boolean x_list;
    private int guide_id;
    private String tag;
    private List<NkListing> listings;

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

    public ExtendedSite.User getUser() {
        return user;
    }

    public boolean isXList() {
        return x_list;
    }

    public int getGuideId() {
        return guide_id;
    }

    public String getTag() {
        return tag;
    }

    /**
     * Mutable and never null; callers remove listings through its iterator.
     */
    public List<NkListing> getListings() {
        if (listings == null) {
            listings = new ArrayList<>();
        }

        return listings;
    }
}

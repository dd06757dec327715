/*
 * Holds the full detail of a site on top of BaseSite: counts, comments, images, PDFs, audio, place
 * data, footer texts and the users who wished for, visited or listed it. An object is built either
 * from a single-row database cursor or through the no-argument constructor. The cursor constructor
 * rebuilds flattened id lists with FlattenerUtils and serialized nested structures with
 * SerializerUtils. User lists for wishes, visits and lists are resolved from those ids through the
 * repository's local data source on the first getter call and then cached in the fields. The has
 * methods treat null, and mostly empty, values as absent.
 */
package se.teldelio.android.retrofit.model;

import android.database.Cursor;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import se.teldelio.android.GlobalState;
import se.teldelio.android.Injection;
import se.teldelio.android.util.FlattenerUtils;
import se.teldelio.android.util.SerializerUtils;

public class ExtendedSite extends BaseSite {

    private int wishes_count;
    /**
     * Ids read from the wishes_users column; only getWishesUsers uses them, to look up User
     * objects, and getWishesUserIds does not return them directly.
     */
    private List<Integer> wishesUserIds;
    private List<User> wishes_users;
    /**
     * Ids from the visits_users column, resolved into visits_users by getVisitsUsers.
     */
    private List<Integer> visitsUserIds;
    private List<User> visits_users;
    /**
     * The cursor constructor never fills this list or trip_visits_users, so on cursor-built
     * objects both stay null; getUsers and getXListsUserIds skip them when null.
     */
    private List<XVisitUser> list_visits_users;
    private List<XVisitUser> trip_visits_users;
    /**
     * Loaded from xListsUserIds, which is read from the x_lists_users column; getXListsUserIds
     * instead derives its ids from the two visit lists.
     */
    private List<User> xListsUsers;
    private List<Integer> xListsUserIds;
    private int visits_count;
    private int comments_count;
    private List<Comment> comments;
    private List<Shape> shapes;
    private Wheelchair wheelchair;
    private List<Image> images;
    private String link;
    private String sharing_url;
    private String pdf;
    private String pdf_text;
    private List<Pdf> pdfs;
    private String audio;
    private String audio_description;
    private String link_text;
    private List<External> externals;
    private String google_places_id;
    private PlaceData place_data;
    private String directions;
    private String facts;
    private String email_address;
    private boolean show_footer;
    private String local_footer;
    private String regulations;
    /**
     * Filled from the trail_status column and returned by getTrailStatus.
     */
    private String trail_status_reported_at;

    /**
     * Leaves every field at its default, so the lazy user getters pass null id lists to the
     * repository.
     */
    public ExtendedSite() {
    }

    // Reads the single row of the cursor and closes it afterwards.
    public ExtendedSite(Cursor cursor) {
        super(cursor);

        // Only a cursor with exactly one row is accepted; zero or several rows, like a null
        // cursor, end in a RuntimeException.
        if (cursor != null && cursor.getCount() == 1) {
            cursor.moveToFirst();

            // Each column index is looked up by name, so the query must select every column named
            // below.
            this.wishes_count = cursor.getInt(cursor.getColumnIndex("wishes_count"));
            // User id lists are stored flattened in one string column and split back into Integer
            // lists here.
            this.wishesUserIds = FlattenerUtils.unflatInteger(cursor.getString(cursor.getColumnIndex("wishes_users")));
            this.visits_count = cursor.getInt(cursor.getColumnIndex("visits_count"));
            this.visitsUserIds = FlattenerUtils.unflatInteger(cursor.getString(cursor.getColumnIndex("visits_users")));
            this.xListsUserIds = FlattenerUtils.unflatInteger(cursor.getString(cursor.getColumnIndex("x_lists_users")));
            this.comments_count = cursor.getInt(cursor.getColumnIndex("comments_count"));
            // Nested structures such as comments, wheelchair data, images and place data are
            // stored serialized in string columns and rebuilt by SerializerUtils.
            this.comments = SerializerUtils.deserializeComments(cursor.getString(cursor.getColumnIndex("comments")));
            this.wheelchair = SerializerUtils.deserializeWheelchair(cursor.getString(cursor.getColumnIndex("wheelchair")));
            this.images = SerializerUtils.deserializeImages(cursor.getString(cursor.getColumnIndex("images")));
            this.link = cursor.getString(cursor.getColumnIndex("link"));
            this.sharing_url = cursor.getString(cursor.getColumnIndex("sharing_url"));
            this.pdf = cursor.getString(cursor.getColumnIndex("pdf"));
            this.pdf_text = cursor.getString(cursor.getColumnIndex("pdf_text"));
            this.audio = cursor.getString(cursor.getColumnIndex("audio"));
            this.audio_description = cursor.getString(cursor.getColumnIndex("audio_description"));
            this.link_text = cursor.getString(cursor.getColumnIndex("link_text"));
            this.google_places_id = cursor.getString(cursor.getColumnIndex("google_places_id"));
            this.place_data = SerializerUtils.deserializePlaceData(cursor.getString(cursor.getColumnIndex("place_data")));
            this.directions = cursor.getString(cursor.getColumnIndex("directions"));
            this.facts = cursor.getString(cursor.getColumnIndex("facts"));
            this.email_address = cursor.getString(cursor.getColumnIndex("email_address"));
            // The flag is stored as an integer; any value above zero reads as true.
            this.show_footer = cursor.getInt(cursor.getColumnIndex("show_footer")) > 0;
            this.local_footer = cursor.getString(cursor.getColumnIndex("local_footer"));
            this.regulations = cursor.getString(cursor.getColumnIndex("regulations"));
            this.trail_status_reported_at = cursor.getString(cursor.getColumnIndex("trail_status"));

            // Each image gets the default drawable of the site's type from BaseSite, so images
            // must already be deserialized at this point.
            for (Image image : images) {
                image.setDrawableResourceId(getType().getDefaultResourceId());
            }

            cursor.close();
        } else {
            throw new RuntimeException("cursor is null or count != 1");
        }
    }

    public static class Comment {

        private int id;
        private String body;
        private String created_at;
        private User user;

        public int getId() {
            return id;
        }

        public String getBody() {
            return body;
        }

        public String getCreatedAt() {
            return created_at;
        }

        public User getUser() {
            return user;
        }
    }

    public static class Shape {

        public enum Type {
            Line,
            Marker,
            Outline,
            Image,
            Checkpoint,
            Null
        }

        private Type type;
        private double[][] vertices;

        public Shape() {
        }

        public Shape(String type, double[][] vertices) {
            // valueOf is case-sensitive and throws IllegalArgumentException for a name outside the
            // enum, e.g. "line" instead of "Line".
            this.type = Type.valueOf(type);
            this.vertices = vertices;
        }

        public Type getType() {
            // A missing type is replaced by Type.Null and stored, so callers never receive null.
            if (type == null) {
                type = Type.Null;
            }

            return type;
        }

        public double[][] getVertices() {
            return vertices;
        }
    }

    /**
     * A visit user identified by user_id rather than the inherited id, and getId reports that
     * user_id.
     */
    public static class XVisitUser extends User {

        private int user_id;

        // List and trip visits carry the visiting user's id in user_id.
        @Override
        public int getId() {
            return user_id;
        }

        @Override
        public boolean equals(Object obj) {
            if (this == obj)
                return true;
            if (obj == null || getClass() != obj.getClass())
                return false;
            // Equality requires the same class, the same inherited id and the same user_id.
            if (!super.equals(obj))
                return false;

            XVisitUser other = (XVisitUser) obj;

            return user_id == other.user_id;
        }

        @Override
        public int hashCode() {
            int id = super.hashCode();

            // Combines both ids; for id 2 and user_id 9 the hash is 31 * 2 + 9 = 71.
            return 31 * id + user_id;
        }
    }

    public static class User {

        private int id;
        private String name;
        private String user_image_url;

        public User() {
        }

        public User(int id, String name, String userImageUrl) {
            this.id = id;
            this.name = name;
            this.user_image_url = userImageUrl;
        }

        public int getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getUserImageUrl() {
            return user_image_url;
        }

        @Override
        public boolean equals(Object obj) {
            if (this == obj)
                return true;
            // The exact-class check means a User never equals an XVisitUser, even when the ids
            // match.
            if (obj == null || getClass() != obj.getClass())
                return false;

            User other = (User) obj;

            return id == other.id;
        }

        @Override
        public int hashCode() {
            return id;
        }
    }

    public static class Wheelchair {

        private String wheelchair_description;
        private List<Image> wheelchair_images;
        private String wheelchair_tested_on;
        private int wheelchair_tested_by_id;

        public String getDescription() {
            return wheelchair_description;
        }

        public String getTestedOn() {
            return wheelchair_tested_on;
        }

        public int getTestedById() {
            return wheelchair_tested_by_id;
        }

        public List<Image> getImages() {
            return wheelchair_images;
        }
    }

    public static class External {

        private int id;
        private String media_type;
        private String url;

        public int getId() {
            return id;
        }

        public String getMediaType() {
            return media_type;
        }

        public String getUrl() {
            // A null url comes back as an empty string, so callers need no null check.
            return url != null ? url : "";
        }
    }

    public static class PlaceData {

        private String website_url;
        private String telephone;
        private List<OpeningHour> opening_hours;

        public boolean hasWebsiteUrl() {
            return website_url != null && !website_url.isEmpty();
        }

        public String getWebsiteUrl() {
            return website_url;
        }

        public boolean hasTelephone() {
            return telephone != null && !telephone.isEmpty();
        }

        public String getTelephone() {
            return telephone;
        }

        public boolean hasOpeningHours() {
            return opening_hours != null && !opening_hours.isEmpty();
        }

        public List<OpeningHour> getOpeningHours() {
            return opening_hours;
        }

        public static class OpeningHour {

            private boolean open;
            private String openingTime;
            private String closingTime;

            public OpeningHour(boolean open, String openingTime, String closingTime) {
                this.open = open;
                this.openingTime = openingTime;
                this.closingTime = closingTime;
            }

            public boolean isOpen() {
                return open;
            }

            public String getOpeningTime() {
                return openingTime;
            }

            public String getClosingTime() {
                return closingTime;
            }
        }
    }

    public List<User> getUsers() {
        // The HashSet drops duplicates by equals, which compares class and id, so one person
        // present both as a plain User and as an XVisitUser appears twice; the order of the
        // returned list is not defined.
        Set<User> users = new HashSet<>();

        // Wishes and visits users are loaded through their getters when not yet loaded. List and
        // trip visits may stay null.
        users.addAll(getWishesUsers());
        users.addAll(getVisitsUsers());

        if (list_visits_users != null) {
            users.addAll(list_visits_users);
        }

        if (trip_visits_users != null) {
            users.addAll(trip_visits_users);
        }

        return new ArrayList<>(users);
    }

    public int getWishesCount() {
        return wishes_count;
    }

    public List<User> getWishesUsers() {
        if (wishes_users == null) {
            // The lookup runs on the first call, and a non-null result is cached so later calls
            // reuse it without asking the repository again.
            wishes_users = Injection.provideTeldelioRepository(GlobalState.getContext()).getLocalTeldelioDataSource().getUsers(wishesUserIds);
        }

        return wishes_users;
    }

    public List<User> getXListsUsers() {
        if (xListsUsers == null) {
            xListsUsers = Injection.provideTeldelioRepository(GlobalState.getContext()).getLocalTeldelioDataSource().getUsers(xListsUserIds);
        }

        return xListsUsers;
    }

    public List<Integer> getWishesUserIds() {
        List<Integer> ids = new ArrayList<>();

        // Built from the User objects, which getWishesUsers loads from the ids read from the cursor.
        for (User user : getWishesUsers()) {
            ids.add(user.getId());
        }

        return ids;
    }

    public List<Integer> getVisitsUserIds() {
        List<Integer> ids = new ArrayList<>();

        // Ids come from the loaded users, not from visitsUserIds.
        for (User user : getVisitsUsers()) {
            ids.add(user.getId());
        }

        return ids;
    }

    public List<Integer> getXListsUserIds() {
        List<Integer> ids = new ArrayList<>();

        // Ids are taken from list visits first, then trip visits, skipping repeats; list [3, 5]
        // and trip [5, 7] give [3, 5, 7], where each id is the XVisitUser's user_id.
        if (list_visits_users != null) {
            for (User user : list_visits_users) {
                if (!ids.contains(user.getId())) {
                    ids.add(user.getId());
                }
            }
        }

        if (trip_visits_users != null) {
            for (User user : trip_visits_users) {
                if (!ids.contains(user.getId())) {
                    ids.add(user.getId());
                }
            }
        }

        return ids;
    }

    public int getVisitsCount() {
        return visits_count;
    }

    public List<User> getVisitsUsers() {
        if (visits_users == null) {
            visits_users = Injection.provideTeldelioRepository(GlobalState.getContext()).getLocalTeldelioDataSource().getUsers(visitsUserIds);
        }

        return visits_users;
    }

    public int getCommentsCount() {
        return comments_count;
    }

    public List<Comment> getComments() {
        return comments;
    }

    public List<Shape> getShapes() {
        return shapes;
    }

    public Wheelchair getWheelchair() {
        return wheelchair;
    }

    public List<Image> getImagesRaw() {
        // A null list is replaced by an empty one and stored, so the caller gets the field's own
        // list.
        if (images == null) {
            images = new ArrayList<>();
        }

        return images;
    }

    public List<Image> getImages() {
        if (images == null) {
            images = new ArrayList<>();
        }

        List<Image> imgs = new ArrayList<>();

        for (Image img : images) {
            // Keeps images whose media type is set and is not "external"; images with a null media
            // type show up only in getImagesRaw.
            if (img.getMediaType() != null && !img.getMediaType().equals("external")) {
                imgs.add(img);
            }
        }

        return imgs;
    }

    public List<External> getExternalsRaw() {
        // Externals are not read from the cursor, so cursor-built objects get an empty list here.
        if (externals == null) {
            externals = new ArrayList<>();
        }

        return externals;
    }

    public List<Image> getExternalsFromImages() {
        if (images == null) {
            images = new ArrayList<>();
        }

        List<Image> externalImages = new ArrayList<>();

        for (Image img : images) {
            // The counterpart of getImages: only images whose media type is "external".
            if (img.getMediaType() != null && img.getMediaType().equals("external")) {
                externalImages.add(img);
            }
        }

        return externalImages;
    }

    public boolean hasLink() {
        return link != null && !link.isEmpty();
    }

    public String getLink() {
        return link;
    }

    public boolean hasLinkText() {
        return link_text != null && !link_text.isEmpty();
    }

    public String getLinkText() {
        return link_text;
    }

    public boolean hasSharingUrl() {
        return sharing_url != null && !sharing_url.isEmpty();
    }

    public String getSharingUrl() {
        return sharing_url;
    }

    public boolean hasPdf() {
        return pdf != null && !pdf.isEmpty();
    }

    public String getPdf() {
        return pdf;
    }

    public boolean hasPdfText() {
        return pdf_text != null && !pdf_text.isEmpty();
    }

    public String getPdfText() {
        return pdf_text;
    }

    public List<Pdf> getPdfs() {
        return pdfs;
    }

    public boolean hasAudio() {
        return audio != null && !audio.isEmpty();
    }

    public String getAudio() {
        return audio;
    }

    public boolean hasAudioDescription() {
        return audio_description != null && !audio_description.isEmpty();
    }

    public String getAudioDescription() {
        return audio_description;
    }

    public boolean hasGooglePlacesId() {
        // Only null is tested here, so an empty id still counts as present, unlike the other has
        // methods.
        return google_places_id != null;
    }

    public String getGooglePlacesId() {
        return google_places_id;
    }

    public boolean hasPlaceData() {
        // Place data counts as present only with a telephone or opening hours; a website URL alone
        // is not enough.
        return place_data != null && (place_data.hasTelephone() || place_data.hasOpeningHours());
    }

    public PlaceData getPlaceData() {
        return place_data;
    }

    public boolean hasDirections() {
        return directions != null && !directions.isEmpty();
    }

    public String getDirections() {
        return directions;
    }

    public boolean hasFacts() {
        return facts != null && !facts.isEmpty();
    }

    public String getFacts() {
        return facts;
    }

    public String getEmailAddress() {
        return email_address;
    }

    public boolean hasEmailAddress() {
        return email_address != null && !email_address.isEmpty();
    }

    public boolean isShowFooter() {
        return show_footer;
    }

    public String getLocalFooter() {
        return local_footer;
    }

    public boolean hasLocalFooter() {
        return local_footer != null && !local_footer.isEmpty();
    }

    public String getRegulations() {
        return regulations;
    }

    public boolean hasRegulations() {
        return regulations != null && !regulations.isEmpty();
    }

    /**
     * Returns the value read from the trail_status column.
     */
    public String getTrailStatus() {
        return trail_status_reported_at;
    }

    public boolean hasTrailStatus() {
        return trail_status_reported_at != null && !trail_status_reported_at.isEmpty();
    }
}

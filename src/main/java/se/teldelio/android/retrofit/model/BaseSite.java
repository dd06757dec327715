/*
 * Holds one site, filled either from a single database row through the Cursor constructor or by a
 * serializer writing its non-transient fields. The two paths differ: readFromCursor sets the tag
 * and category name lists directly, while a serialized site keeps tags and categories and builds
 * those name lists on first access through sortTags and sortCategories. The activity, facility and
 * accessibility lists are then built from those names by looking them up in the tag map of
 * CategoryRepository, and each is cached once built. Nested types describe the site type with its
 * drawable and colour resources, images, categories, tags and free-text properties.
 */
package se.teldelio.android.retrofit.model;

import android.database.Cursor;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

import se.teldelio.android.R;
import se.teldelio.android.data.category.v2.CategoryRepository;
import se.teldelio.android.util.FlattenerUtils;
import se.teldelio.android.util.SerializerUtils;

public class BaseSite {

    private int id;
    private String slug;
    private int organization_id;
    private String organization_name;
    private List<Integer> guide_ids;
    private Image main_image;
    private String name;
    private String description;
    private Type type;
    private Category main_category;
    private String type_icon;
    /**
     * Transient, so serialization skips it; only readFromCursor assigns it, and getTypeIconColor
     * returns null for a site built any other way.
     */
    private transient String type_icon_color;
    private String tagline;
    private String updated_at;
    private double latitude;
    private double longitude;
    private String administrative_area_level_1;
    private String administrative_area_level_2;
    private boolean reports_enabled;
    private List<Tag> tags;
    private List<Category> categories;
    private Properties properties;
    private List<Integer> list_ids;

    private List<Integer> neighbour_ids;
    private boolean wheelchair_tested;


    /**
     * Derived name lists, transient so serialization leaves them null. The cursor path fills them
     * directly; otherwise the getters build them from tags and categories on first call and keep
     * the result.
     */
    private transient List<String> tagsRaw;
    private transient List<String> activitiesRaw;
    private transient List<String> facilitiesRaw;
    private transient List<String> accessibilityRaw;

    /**
     * Categories matched from the raw names against CategoryRepository, built once per instance on
     * the first getter call, so later repository changes do not reach an already built list.
     */
    private transient List<CategoriesResponse.Category> activities;
    private transient List<CategoriesResponse.Category> facilities;
    private transient List<CategoriesResponse.Category> accessibility;


    /**
     * Leaves every field at its default; the lazy getters then depend on tags and categories
     * having been set before they are called.
     */
    public BaseSite() {

    }

    /**
     * Requires a cursor holding exactly one row; null or any other count throws
     * IllegalStateException before any column is read.
     */
    public BaseSite(final Cursor c) {
        if (c == null) {
            throw new IllegalStateException("c is null");
        }
        if (c.getCount() != 1) {
            throw new IllegalStateException("c.getCount() != 1 is: " + c.getCount());
        }

        // A cursor starts before its first row, so it must be moved onto the row before any column
        // can be read.
        c.moveToFirst();

        readFromCursor(c);


    }

    /**
     * Reads each column by name from the current row. Tags and categories are not read here; their
     * name lists come straight from flattened text columns instead.
     */
    private void readFromCursor(Cursor c) {
        id = c.getInt(c.getColumnIndex("_id"));
        slug = c.getString(c.getColumnIndex("slug"));
        organization_id = c.getInt(c.getColumnIndex("organization_id"));
        organization_name = c.getString(c.getColumnIndex("organization_name"));
        guide_ids = FlattenerUtils.unflatInteger(c.getString(c.getColumnIndex("guide_ids")));
        main_image = SerializerUtils.deserializeImage(c.getString(c.getColumnIndex("main_image")));
        name = c.getString(c.getColumnIndex("name"));
        description = c.getString(c.getColumnIndex("description"));
        // Type.valueOf needs the stored text to equal a constant name exactly, such as "Trail";
        // any other text throws IllegalArgumentException.
        type = Type.valueOf(c.getString(c.getColumnIndex("type")));
        main_category = SerializerUtils.deserializeCategory(c.getString(c.getColumnIndex("main_category")));
        type_icon = c.getString(c.getColumnIndex("type_icon"));
        tagline = c.getString(c.getColumnIndex("tagline"));
        updated_at = c.getString(c.getColumnIndex("updated_at"));
        latitude = c.getDouble(c.getColumnIndex("latitude"));
        longitude = c.getDouble(c.getColumnIndex("longitude"));
        // Booleans are stored as integers; any value above zero counts as true.
        wheelchair_tested = c.getInt(c.getColumnIndex("wheelchair_tested")) > 0;
        administrative_area_level_1 = c.getString(c.getColumnIndex("administrative_area_level_1"));
        administrative_area_level_2 = c.getString(c.getColumnIndex("administrative_area_level_2"));
        reports_enabled = c.getInt(c.getColumnIndex("reports_enabled")) > 0;
        // The four raw name lists are filled here, so their getters only fall back to tags or
        // categories if a column yields null.
        tagsRaw = FlattenerUtils.unflatString(c.getString(c.getColumnIndex("tags")));
        activitiesRaw = FlattenerUtils.unflatString(c.getString(c.getColumnIndex("activities")));
        facilitiesRaw = FlattenerUtils.unflatString(c.getString(c.getColumnIndex("facilities")));
        accessibilityRaw = FlattenerUtils.unflatString(c.getString(c.getColumnIndex("accessibility")));
        properties = SerializerUtils.deserializeProperties(c.getString(c.getColumnIndex("properties")));
        list_ids = FlattenerUtils.unflatInteger(c.getString(c.getColumnIndex("list_ids")));
        neighbour_ids = FlattenerUtils.unflatInteger(c.getString(c.getColumnIndex("neighbour_ids")));
        type_icon_color = c.getString(c.getColumnIndex("type_icon_color"));
        // Gives the main image its type's fallback drawable, e.g. img_default_site_trail for
        // Trail; main_image is dereferenced without a check, so the deserialized image must be
        // present.
        main_image.setDrawableResourceId(type.getDefaultResourceId());
    }

    @Override
    public String toString() {
        // Joins id and name with a colon: id 12 and name "Lake" give "12:Lake".
        return id + ":" + name;
    }

    public int getId() {
        return id;
    }

    public String getSlug() {
        return slug;
    }

    public int getOrganizationId() {
        return organization_id;
    }

    public String getOrganizationName() {
        return organization_name;
    }

    public List<Integer> getGuideIds() {
        return guide_ids;
    }

    public List<Integer> getListIds() {
        return list_ids;
    }

    public Image getMainImage() {
        return main_image;
    }

    /**
     * Treats null and empty alike, so callers can test before calling getName.
     */
    public boolean hasName() {
        return name != null && !name.isEmpty();
    }

    public String getName() {

        return name;
    }

    public boolean hasDescription() {
        return description != null && !description.isEmpty();
    }

    public String getDescription() {
        return description;
    }

    /**
     * getCurrent never returns null, so this is true only when properties exist and the current
     * text is non-empty.
     */
    public boolean hasCurrent() {
        return getProperties() != null && !getProperties().getCurrent().isEmpty();
    }

    public Type getType() {
        return type;
    }

    public Category getMainCategory() {
        return main_category;
    }

    public String getTypeIcon() {
        return type_icon;
    }

    public String getTypeIconColor() {
        return type_icon_color;
    }

    /**
     * Strips emphasis markers only when the tagline opens with them but does not close with them:
     * "**Open" and "*Open" both give "Open", while "**Bold**" is returned unchanged because it
     * ends with the marker. replaceAll removes every marker in the text, not just the leading one.
     * A null tagline gives an empty string.
     */
    public String getTagline() {
        if (tagline == null) {
            return "";
        }

        if (tagline.startsWith("**") && !tagline.endsWith("**")) {
            return tagline.replaceAll("\\*\\*", "");
        } else if (tagline.startsWith("*") && !tagline.endsWith("*")) {
            return tagline.replaceAll("\\*", "");
        } else {
            return tagline;
        }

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

    /**
     * Not read from the cursor, so null on a cursor-built site; the raw-name getters fall back to
     * it only when their own list is null.
     */
    public List<Category> getCategories() {
        return categories;
    }


    /**
     * Built from tags the first time it is null; after that the same list instance is returned.
     */
    public List<String> getTagsRaw() {
        if (tagsRaw == null) {
            sortTags();
        }

        return tagsRaw;
    }

    /**
     * sortCategories rebuilds all three raw lists together, so reaching it here also replaces
     * facilitiesRaw and accessibilityRaw.
     */
    public List<String> getActivitiesRaw() {
        if (activitiesRaw == null) {
            sortCategories();
        }

        return activitiesRaw;
    }

    public List<String> getFacilitiesRaw() {
        if (facilitiesRaw == null) {
            sortCategories();
        }

        return facilitiesRaw;
    }

    public List<String> getAccessibilityRaw() {
        if (accessibilityRaw == null) {
            sortCategories();
        }

        return accessibilityRaw;
    }




    /**
     * Resolved on first call and cached; names with no match in the repository are left out, so
     * this can be shorter than getActivitiesRaw.
     */
    public List<CategoriesResponse.Category> getActivities() {
        if (activities == null) {
            sortActivities();
        }

        return activities;
    }

    public List<CategoriesResponse.Category> getFacilities() {
        if (facilities == null) {
            sortFacilities();
        }

        return facilities;
    }

    public List<CategoriesResponse.Category> getAccessibility() {
        if (accessibility == null) {
            sortAccessibility();
        }

        return accessibility;
    }


    public Properties getProperties() {
        return properties;
    }

    /**
     * Keeps, in their original order, the names of tags whose properties list contains
     * "searchable"; all other tags are dropped.
     */
    private void sortTags() {
        tagsRaw = new ArrayList<>();

        for (final Tag tag : tags) {
            if (tag.properties.contains("searchable")) {
                tagsRaw.add(tag.getName());
            }
        }
    }

    /**
     * Splits categories by their type text into the three raw name lists; e.g. a category of type
     * "FacilityType" named "Toilet" adds "Toilet" to facilitiesRaw. Categories with a null type,
     * or a type other than the three matched here, are skipped.
     */
    private void sortCategories() {
        activitiesRaw = new ArrayList<>();
        facilitiesRaw = new ArrayList<>();
        accessibilityRaw = new ArrayList<>();


        for (final Category category : categories) {
            final String type = category.getType();

            if (type != null) {
                switch (type) {
                    case "ActivityType":
                        activitiesRaw.add(category.getName());
                        break;
                    case "FacilityType":
                        facilitiesRaw.add(category.getName());
                        break;
                    case "AccessibilityType":
                        accessibilityRaw.add(category.getName());
                        break;
                }
            }

        }
    }

    /**
     * Matches each activity name against the repository's tag map, trying keys in a fixed order
     * and taking the first hit.
     */
    private void sortActivities() {
        activities = new ArrayList<>();

        Map<String, CategoriesResponse.Category> tags = CategoryRepository.getInstance().getTags();

        // The raw names are still null on a serialized site, so they are derived first.
        if (activitiesRaw == null) {
            sortCategories();
        }


        for (String name : activitiesRaw) {

            // For organization 7 and name "Fishing" the keys tried are "7_act_Fishing",
            // "7_fac_Fishing", "-2_act_Fishing", "-2_fac_Fishing", "-1_act_Fishing", then
            // "-1_fac_Fishing", so the organization's own entries win over the two fixed prefixes.
            CategoriesResponse.Category act = tags.get(organization_id + "_act_" + name);

            if (act == null) {
                act = tags.get(organization_id + "_fac_" + name);
            }

            if (act == null) {
                act = tags.get("-2_act_" + name);
            }

            if (act == null) {
                act = tags.get("-2_fac_" + name);
            }

            if (act == null) {
                act = tags.get("-1_act_" + name);
            }

            if (act == null) {
                act = tags.get("-1_fac_" + name);
            }

            // Names that match none of the six keys are dropped.
            if (act != null) {
                activities.add(act);
            }
        }
    }

    /**
     * Mirrors sortActivities but tries the facility key before the activity key at each level, so
     * an organization's facility entry wins over its activity entry of the same name.
     */
    private void sortFacilities() {
        facilities = new ArrayList<>();

        Map<String, CategoriesResponse.Category> tags = CategoryRepository.getInstance().getTags();

        if (facilitiesRaw == null) {
            sortCategories();
        }

        for (String name : facilitiesRaw) {
            CategoriesResponse.Category fac = tags.get(organization_id + "_fac_" + name);

            if (fac == null) {
                fac = tags.get(organization_id + "_act_" + name);
            }

            if (fac == null) {
                fac = tags.get("-2_fac_" + name);
            }

            if (fac == null) {
                fac = tags.get("-2_act_" + name);
            }

            if (fac == null) {
                fac = tags.get("-1_fac_" + name);
            }

            if (fac == null) {
                fac = tags.get("-1_act_" + name);
            }


            if (fac != null) {
                facilities.add(fac);
            }
        }
    }

    /**
     * Looks only at accessibility keys, in three steps: organization id, then -2, then -1; unlike
     * activities and facilities, no other kind is tried.
     */
    private void sortAccessibility() {
        accessibility = new ArrayList<>();
        Map<String, CategoriesResponse.Category> tags = CategoryRepository.getInstance().getTags();

        if (accessibilityRaw == null) {
            sortCategories();
        }

        for (String name : accessibilityRaw) {
            CategoriesResponse.Category acc = tags.get(organization_id + "_acc_" + name);
            if (acc == null) {
                acc = tags.get("-2_acc_" + name);
            }
            if (acc == null) {
                acc = tags.get("-1_acc_" + name);
            }


            if (acc != null) {
                accessibility.add(acc);
            }
        }

    }

    public List<Integer> getNeighbourIds() {
        return neighbour_ids;
    }

    public boolean isWheelchairTested() {
        return wheelchair_tested;
    }

    public String getAdministrativeAreaLevel1() {
        return administrative_area_level_1;
    }

    public String getAdministrativeAreaLevel2() {
        return administrative_area_level_2;
    }

    public boolean isReportsEnabled() {
        return reports_enabled;
    }

    /**
     * Always true for this class.
     */
    public boolean isExtended() {
        return true;
    }

    /**
     * Constant names are what readFromCursor matches against stored type text, so renaming a
     * constant breaks reading saved rows. Product and Business reuse the area drawable, and Video
     * reuses the place drawable.
     */
    public enum Type {
        Area("Area", R.drawable.img_default_site_area,
                R.color.site_type_area_base_color,
                R.color.site_type_area_line_color,
                R.color.site_type_area_selected_color),
        Place("Place", R.drawable.img_default_site_place,
                R.color.site_type_place_base_color,
                R.color.site_type_place_line_color,
                R.color.site_type_place_selected_color),
        Product("Product", R.drawable.img_default_site_area,
                R.color.site_type_product_base_color,
                R.color.site_type_product_line_color,
                R.color.site_type_product_selected_color),
        Trail("Trail", R.drawable.img_default_site_trail,
                R.color.site_type_trail_base_color,
                R.color.site_type_trail_line_color,
                R.color.site_type_trail_selected_color),
        Video("Video", R.drawable.img_default_site_place,
                R.color.site_type_video_base_color,
                R.color.site_type_video_line_color,
                R.color.site_type_video_selected_color),
        Business("Business", R.drawable.img_default_site_area,
                R.color.site_type_business_base_color,
                R.color.site_type_business_line_color,
                R.color.site_type_business_selected_color);

        private final String name;
        private final int defaultResourceId;
        private final int baseColorResourceId;
        private final int lineColorResourceId;
        private final int selectedColorResourceId;

        Type(String name, int defaultResourceId, int baseColorResourceId, int lineColorResourceId,
             int selectedColorResourceId) {
            this.name = name;
            this.defaultResourceId = defaultResourceId;
            this.baseColorResourceId = baseColorResourceId;
            this.lineColorResourceId = lineColorResourceId;
            this.selectedColorResourceId = selectedColorResourceId;
        }


        /**
         * Each constant passes its own constant name to the constructor, so this returns the same
         * text as name().
         */
        public String getName() {
            return name;
        }

        public int getDefaultResourceId() {
            return defaultResourceId;
        }

        public int getBaseColorResourceId() {
            return baseColorResourceId;
        }

        public int getLineColorResourceId() {
            return lineColorResourceId;
        }

        public int getSelectedColorResourceId() {
            return selectedColorResourceId;
        }
    }

    /**
     * Used both for main_category and for the categories list; type holds the text that
     * sortCategories matches, such as "ActivityType".
     */
    public static class Category {

        private int id;
        private String name;
        private String label;
        private String type;
        private String color;

        public int getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getLabel() {
            return label;
        }

        public String getType() {
            return type;
        }

        /**
         * Returns an empty string in place of null so callers need no null check.
         */
        public String getColorString() {
            return color == null ? "" : color;
        }
    }

    public static class Tag {

        private int id;
        private String name;
        private String type;
        /**
         * Checked by sortTags for the "searchable" marker.
         */
        List<String> properties;

        public int getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getType() {
            return type;
        }

        public List<String> getProperties() {
            return properties;
        }
    }

    public static class Image {

        /**
         * Orders images by position, smallest first: positions 2 and 5 give 2 - 5 = -3, so the
         * first sorts ahead. Images from the public constructors carry Integer.MAX_VALUE and so
         * land after any with a small non-negative position.
         */
        public static final Comparator<Image> ASCENDING_POSITION_COMPARATOR = new Comparator<Image>() {
            @Override public int compare(Image image1, Image image2) {
                return image1.position - image2.position;
            }
        };

        private int id;
        private String description;
        private String alt_text;
        private String cloudinary_id;
        private String imgix_url;
        private int position;
        private String media_type;

        /**
         * Not serialized. Stays 0 until setDrawableResourceId is called, as readFromCursor does with
         * the type's default drawable.
         */
        private transient int drawableResourceId;

        /**
         * Leaves every field at its default; NullImage reaches it through super().
         */
        private Image() {

        }


        /**
         * An image known only by its cloudinary id; imgix_url stays null, so getImgixId returns
         * null.
         */
        public Image(final String cloudinary_id) {
            this.id = 0;
            this.description = "";
            this.alt_text = "";
            this.cloudinary_id = cloudinary_id;
            this.position = Integer.MAX_VALUE;
            this.media_type = "image";
        }

        /**
         * An image known by url and media type; cloudinary_id stays null.
         */
        public Image(final int id, final String media_type, final String url) {
            this.id = id;
            this.description = "";
            this.alt_text = "";
            this.position = Integer.MAX_VALUE;
            this.media_type = media_type;
            this.imgix_url = url;
        }


        public int getId() {
            return id;
        }

        public String getDescription() {
            return description;
        }

        public String getAltText() {
            return alt_text;
        }

        public String getCloudinaryId() {
            return cloudinary_id;
        }

        /**
         * Returns the part of the imgix url after the last '/', or null if there is none.
         */
        public String getImgixId() {
            // Null and empty urls both give null. For "media/photos/abc" the last slash is at
            // index 12, so the result is "abc"; "media/" ends in its slash and also gives null.
            if (imgix_url != null && !imgix_url.isEmpty()) {
                final int i = imgix_url.lastIndexOf("/");
                if (i == -1) {
                    return null;
                }
                final int start = i + 1;
                if (start >= imgix_url.length()) {
                    return null;
                }


                return imgix_url.substring(start);
            }

            return null;
        }

        public String getImgixUrl() {
            return imgix_url;
        }

        public int getPosition() {
            return position;
        }

        /**
         * Null and empty media types both count as absent.
         */
        public boolean hasMediaType() {
            return media_type != null && !media_type.isEmpty();
        }

        public String getMediaType() {
            return media_type;
        }

        public void setDrawableResourceId(final int drawableResourceId) {
            this.drawableResourceId = drawableResourceId;
        }

        public int getDrawableResourceId() {
            return drawableResourceId;
        }

        @Override
        public String toString() {
            return "Image{" + "cloudinary_id='" + cloudinary_id + "'imgix_url='" + imgix_url
                + '\'' + ", media_type='" + media_type + '\'' + '}';
        }
    }

    /**
     * An Image whose string fields are all empty rather than null, so its getters can be used
     * without null checks; getImgixId still returns null because the url is empty, and
     * hasMediaType is true. Being nested in BaseSite lets it assign the private fields of Image
     * directly.
     */
    public static class NullImage extends Image {

        public NullImage() {
            super();
            super.id = 0;
            super.description = "";
            super.alt_text = "";
            super.cloudinary_id = "";
            super.imgix_url = "";
            super.position = Integer.MAX_VALUE;
            super.media_type = "image";
            super.drawableResourceId = 0;
        }
    }

    /**
     * Free-text site details. Every String getter returns an empty string for a missing value,
     * while getDifficulty can return null.
     */
    public static class Properties {

        private String length;
        private Difficulty difficulty;
        private String surface;
        private String hills;
        private String vegetation;
        private String current;
        private String parking;
        private String address;
        private String communications;
        private String custom_color;

        public Difficulty getDifficulty() {
            return difficulty;
        }

        public String getLength() {
            return length != null ? length : "";
        }

        public String getSurface() {
            return surface != null ? surface : "";
        }

        public String getHills() {
            return hills != null ? hills : "";
        }

        public String getVegetation() {
            return vegetation != null ? vegetation : "";
        }

        public String getCurrent() {
            return current != null ? current : "";
        }

        public String getParking() {
            return parking != null ? parking : "";
        }

        public String getAddress() {
            return address != null ? address : "";
        }

        public String getCommunications() {
            return communications != null ? communications : "";
        }

        public String getCustomColor() {
            return custom_color != null ? custom_color : "";
        }

        public enum Difficulty {
            /**
             * Constant names are lower case as they stand; each carries its own display text, and
             * the split literals are joined at compile time into single strings.
             */
            green("Grön - enkel"), blue("Blå - medel"), red("Röd - kräv" + "ande"), black("Svart " + "-" + " erfaren");

            private final String desc;

            Difficulty(final String desc) {
                this.desc = desc;
            }

            public String getDesc() {
                return desc;
            }
        }
    }
}

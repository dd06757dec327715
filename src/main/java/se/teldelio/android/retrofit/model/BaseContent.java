/*
 * Content item model, filled either field by field from a database cursor row or through the
 * no-argument constructor. Most string getters turn null into an empty string, while the has
 * methods test for null or empty values. Scheduling methods sort the open_times list in place by
 * its opens string and keep only entries opening after the current time. getNextTimestamp and
 * getNextDateTime prefer the earliest upcoming open time and fall back to occurs_at.
 */
package se.teldelio.android.retrofit.model;

import android.database.Cursor;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.joda.time.DateTime;

import se.teldelio.android.R;
import se.teldelio.android.util.DateTimeUtils;
import se.teldelio.android.util.FlattenerUtils;
import se.teldelio.android.util.SerializerUtils;

/**
 * Base content model.
 */
public class BaseContent {

    private int id;
    private String title;
    private String body;
    private String publish_at;
    private int created_by_id;
    private int organization_id;
    private int guide_id;
    private String link;
    private String link_text;
    private String occurs_at;
    private String location;
    private String created_at;
    private String updated_at;
    private String push_at;
    private String unpublish_at;
    private String pdf;
    private String pdf_text;
    private String administrative_area_level_1;
    private String administrative_area_level_2;
    private List<BaseSite.Image> images;
    private List<Integer> site_ids;
    private String sharing_url;
    private List<OpenTimes> open_times;

    /**
     * Leaves every field at its Java default: null references and zero ids.
     */
    public BaseContent() {}

    /**
     * Expects the cursor to be positioned on a row. Images and open times are stored as serialized
     * strings and site ids as a flattened string, decoded through the utility classes.
     */
    public BaseContent(Cursor cursor) {
        this.id = cursor.getInt(cursor.getColumnIndex("_id"));
        this.title = cursor.getString(cursor.getColumnIndex("title"));
        this.body = cursor.getString(cursor.getColumnIndex("body"));
        this.publish_at = cursor.getString(cursor.getColumnIndex("publish_at"));
        this.created_by_id = cursor.getInt(cursor.getColumnIndex("created_by_id"));
        this.organization_id = cursor.getInt(cursor.getColumnIndex("organization_id"));
        this.guide_id = cursor.getInt(cursor.getColumnIndex("guide_id"));
        this.link = cursor.getString(cursor.getColumnIndex("link"));
        this.link_text = cursor.getString(cursor.getColumnIndex("link_text"));
        this.occurs_at = cursor.getString(cursor.getColumnIndex("occurs_at"));
        this.location = cursor.getString(cursor.getColumnIndex("location"));
        this.created_at = cursor.getString(cursor.getColumnIndex("created_at"));
        this.updated_at = cursor.getString(cursor.getColumnIndex("updated_at"));
        this.push_at = cursor.getString(cursor.getColumnIndex("push_at"));
        this.unpublish_at = cursor.getString(cursor.getColumnIndex("unpublish_at"));
        this.pdf = cursor.getString(cursor.getColumnIndex("pdf"));
        this.pdf_text = cursor.getString(cursor.getColumnIndex("pdf_text"));
        this.administrative_area_level_1 = cursor.getString(cursor.getColumnIndex("administrative_area_level_1"));
        this.administrative_area_level_2 = cursor.getString(cursor.getColumnIndex("administrative_area_level_2"));
        this.images = SerializerUtils.deserializeImages(cursor.getString(cursor.getColumnIndex("images")));
        this.site_ids = FlattenerUtils.unflatInteger(cursor.getString(cursor.getColumnIndex("site_ids")));
        this.sharing_url = cursor.getString(cursor.getColumnIndex("sharing_url"));
        this.open_times = SerializerUtils.deserializeOpenTimes(cursor.getString(cursor.getColumnIndex("open_times")));

        // Every image gets the same default drawable resource id; the loop depends on
        // deserializeImages returning a list rather than null.
        for (BaseSite.Image image : images) {
            image.setDrawableResourceId(R.drawable.img_default_activity);
        }
    }

    /**
     * @return Content id.
     */
    public int getId() {
        return id;
    }

    /**
     * @return Content title.
     */
    public String getTitle() {
        // Returns "" instead of null so callers need no null check; most other string getters
        // follow the same pattern.
        return title == null ? "" : title;
    }

    /**
     * @return Content body.
     */
    public String getBody() {
        return body == null ? "" : body;
    }

    /**
     * @return True if content has publishAt data, otherwise false.
     */
    public boolean hasPublishAt() {
        return publish_at != null && !publish_at.isEmpty();
    }

    /**
     * @return Content publish at date.
     */
    public String getPublishAt() {
        // Unlike most getters this returns the raw value, which can be null; hasPublishAt checks
        // for that.
        return publish_at;
    }

    /**
     * @return Content created by id.
     */
    public int getCreatedById() {
        return created_by_id;
    }

    /**
     * @return Content organization id.
     */
    public int getOrganizationId() {
        return organization_id;
    }

    /**
     * @return Content guide id.
     */
    public int getGuideId() {
        return guide_id;
    }

    /**
     * @return Content link.
     */
    public String getLink() {
        return link == null ? "" : link;
    }

    /**
     * @return Content link text.
     */
    public String getLinkText() {
        return link_text == null ? "" : link_text;
    }

    /**
     * @return Content occurs at date.
     */
    public String getOccursAt() {
        return occurs_at == null ? "" : occurs_at;
    }

    /**
     * @return Content location.
     */
    public String getLocation() {
        return location == null ? "" : location;
    }

    /**
     * @return Content created at date.
     */
    public String getCreatedAt() {
        return created_at == null ? "" : created_at;
    }

    /**
     * @return Content updated at date.
     */
    public String getUpdatedAt() {
        return updated_at == null ? "" : updated_at;
    }

    /**
     * @return Content push at date.
     */
    public String getPushAt() {
        return push_at == null ? "" : push_at;
    }

    /**
     * @return True if content has unpublishAt data, otherwise false.
     */
    public boolean hasUnpublishAt() {
        return unpublish_at != null && !unpublish_at.isEmpty();
    }

    /**
     * @return Content unpublish at date.
     */
    public String getUnpublishAt() {
        // May return null; hasUnpublishAt checks for it.
        return unpublish_at;
    }

    /**
     * @return Content pdf.
     */
    public String getPdf() {
        return pdf == null ? "" : pdf;
    }

    /**
     * @return Content pdf text.
     */
    public String getPdfText() {
        return pdf_text == null ? "" : pdf_text;
    }

    /**
     * @return Content administrative area level 1.
     */
    public String getAdministrativeAreaLevel1() {
        return administrative_area_level_1 == null ? "" : administrative_area_level_1;
    }

    /**
     * @return Content administrative area level 2.
     */
    public String getAdministrativeAreaLevel2() {
        return administrative_area_level_2 == null ? "" : administrative_area_level_2;
    }

    /**
     * @return Content images.
     */
    public List<BaseSite.Image> getImages() {
        return images;
    }

    /**
     * @return Site ids.
     */
    public List<Integer> getSiteIds() {
        return site_ids;
    }

    /**
     * @return Content sharing url.
     */
    public String getSharingUrl() {
        return sharing_url == null ? "" : sharing_url;
    }

    public boolean hasPdf() {
        return pdf != null && !pdf.isEmpty();
    }

    public boolean hasLink() {
        return link != null && !link.isEmpty();
    }

    public boolean hasLinkText() {
        return link_text != null && !link_text.isEmpty();
    }

    public boolean hasSharingUrl() {
        return sharing_url != null && !sharing_url.isEmpty();
    }

    /**
     * True whenever the image list is non-null and non-empty, whatever the images contain.
     */
    public boolean hasImgixUrls() {
        return images != null && !images.isEmpty();
    }

    /**
     * An upcoming open time wins: its opens value is parsed and converted to epoch milliseconds,
     * or 0 if parsing yields null. Without one, occurs_at's millis are returned, or 0 when it does
     * not parse. occursAt is parsed even when an open time is used.
     */
    public long getNextTimestamp() {
        OpenTimes openTimes = getNextOpenTimes();
        DateTime occursAt = DateTimeUtils.toDateTime(getOccursAt());

        if (openTimes == null) {
            if (occursAt == null) {
                return 0L;
            } else {
                return occursAt.getMillis();
            }
        }

        DateTime openTimesDateTime = DateTimeUtils.toDateTime(openTimes.opens);
        return openTimesDateTime == null ? 0 : openTimesDateTime.getMillis();
    }

    /**
     * Same selection as getNextTimestamp, but it returns the DateTime itself and null where that
     * method returns 0.
     */
    public DateTime getNextDateTime() {
        OpenTimes openTimes = getNextOpenTimes();
        DateTime occursAt = DateTimeUtils.toDateTime(getOccursAt());

        if (openTimes == null) {
            if (occursAt == null) {
                return null;
            } else {
                return occursAt;
            }
        }

        return DateTimeUtils.toDateTime(openTimes.opens);
    }

    /**
     * Get the next upcoming open times of this content.
     * @return Earliest open times after now, or null if there is none.
     */
    public OpenTimes getNextOpenTimes() {
        // Requires open_times to be non-null; an empty list returns null before any sorting.
        if (open_times.isEmpty()) {
            return null;
        }

        DateTime now = DateTime.now();
        // Sorts the stored list in place, so getOpenTimes afterwards returns it reordered.
        // Ordering compares the opens strings, which is chronological only when all values share
        // one fixed-width format and time zone.
        Collections.sort(open_times, (OpenTimes a, OpenTimes b) -> a.opens.compareTo(b.opens));

        List<OpenTimes> upcomingOpenTimes = new ArrayList<>();
        for (OpenTimes openTimes : open_times) {
            // Keeps only entries opening strictly after now; an entry opening at exactly this
            // millisecond is excluded. Every opens value must parse, because the parsed result is
            // dereferenced.
            if (now.getMillis() < DateTimeUtils.toDateTime(openTimes.opens).getMillis()) {
                upcomingOpenTimes.add(openTimes);
            }
        }

        if (upcomingOpenTimes.isEmpty()) {
            return null;
        }

        // Because of the sort, the first upcoming entry is the earliest one.
        return upcomingOpenTimes.get(0);
    }

    /**
     * Returns the upcoming open times after the one getNextOpenTimes picks. For example, with
     * three future entries it returns the later two; with one or none it returns an empty list.
     */
    public List<OpenTimes> getUpcomingOpenTimes() {
        if (open_times.isEmpty()) {
            return new ArrayList<>();
        }

        DateTime now = DateTime.now();
        Collections.sort(open_times, (OpenTimes a, OpenTimes b) -> a.opens.compareTo(b.opens));

        List<OpenTimes> upcomingOpenTimes = new ArrayList<>();
        for (OpenTimes openTimes : open_times) {
            if (now.getMillis() < DateTimeUtils.toDateTime(openTimes.opens).getMillis()) {
                upcomingOpenTimes.add(openTimes);
            }
        }

        if (upcomingOpenTimes.size() <= 1) {
            return new ArrayList<>();
        } else {
            // subList is a view of the local upcoming list, not of open_times, so changes to it
            // leave the stored open times alone.
            return upcomingOpenTimes.subList(1, upcomingOpenTimes.size());
        }
    }

    /**
     * @return Content open times.
     */
    public List<OpenTimes> getOpenTimes() {
        return open_times;
    }

    /**
     * Open times model.
     */
    public static class OpenTimes {

        /**
         * Kept as raw strings; the scheduling methods in the outer class parse them with
         * DateTimeUtils when needed.
         */
        private String opens;
        private String closes;

        public OpenTimes(String opens, String closes) {
            this.opens = opens;
            this.closes = closes;
        }

        public String getOpens() {
            return opens;
        }

        public String getCloses() {
            return closes;
        }
    }
}

/*
 * Copies app model objects into prepared SQLite statements. There is one overloaded bind method
 * per model type, and each writes fields to the parameter index that its Bindings object gives for
 * that column. The caller prepares the statement, calls bind and then executes it; nothing here
 * executes, resets or clears a statement. Id lists are flattened with FlattenerUtils and nested
 * objects become strings through SerializerUtils, so each record fits one row of scalar columns.
 * Many overloads replace missing text with an empty string and missing ids with -1, and several
 * also store each coordinate's sine and cosine.
 */
package se.teldelio.android.data.local;

import android.database.sqlite.SQLiteStatement;
import android.graphics.Color;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;

import java.util.List;

import se.teldelio.android.retrofit.model.Article;
import se.teldelio.android.retrofit.model.BaseContent;
import se.teldelio.android.retrofit.model.BaseSite;
import se.teldelio.android.retrofit.model.Event;
import se.teldelio.android.retrofit.model.ExtendedSite;
import se.teldelio.android.retrofit.model.Guide;
import se.teldelio.android.retrofit.model.News;
import se.teldelio.android.retrofit.model.NkList;
import se.teldelio.android.retrofit.model.NkListing;
import se.teldelio.android.retrofit.model.NkTrip;
import se.teldelio.android.retrofit.model.NkTripItem;
import se.teldelio.android.retrofit.model.Page;
import se.teldelio.android.retrofit.model.Pdf;
import se.teldelio.android.retrofit.model.Tour;
import se.teldelio.android.util.FlattenerUtils;
import se.teldelio.android.util.SerializerUtils;

/**
 * Holds no fields; every method is static and uses only its arguments, plus Config for the app
 * language when a site's PDF is chosen.
 */
public class SQLiteStatementBindHelper {

    /**
     * Binds one site row, including derived columns: trig values of the position, the icon and
     * colour taken from the main category, the chosen PDF, the line colour and the bounding box of
     * the shapes. When skipUpdatedAt is true the updated-at parameter is left untouched. That lets
     * a caller keep whatever that parameter already holds on the statement.
     */
    public static void bind(ExtendedSite site, Bindings.SiteBindings bindings, SQLiteStatement stmt, boolean skipUpdatedAt) {
		stmt.bindLong(bindings.COLUMN_ID(), site.getId());
		stmt.bindString(bindings.COLUMN_SLUG(), site.getSlug());
		stmt.bindLong(bindings.COLUMN_ORGANIZATION_ID(), site.getOrganizationId());
		stmt.bindString(bindings.COLUMN_ORGANIZATION_NAME(), site.getOrganizationName());
		// Id lists are stored as one flattened string, so the guide and list ids can be written to
		// a plain text column.
		stmt.bindString(bindings.COLUMN_GUIDE_IDS(), FlattenerUtils.flatInteger(site.getGuideIds()));
		stmt.bindString(bindings.COLUMN_LIST_IDS(), FlattenerUtils.flatInteger(site.getListIds()));
		stmt.bindString(bindings.COLUMN_PROPERTIES(), SerializerUtils.serializeProperties(site.getProperties()));
		stmt.bindString(bindings.COLUMN_MAIN_IMAGE(), SerializerUtils.serializeImage(site.getMainImage()));
		// Android's bindString rejects a null value with IllegalArgumentException, which is why
		// optional text falls back to an empty string here and in most bindings below.
		stmt.bindString(bindings.COLUMN_NAME(), site.hasName() ? site.getName() : "");
		if (site.getDescription() != null) {
			stmt.bindString(bindings.COLUMN_DESCRIPTION(), site.getDescription());
		}
		else {
			stmt.bindString(bindings.COLUMN_DESCRIPTION(), "");
		}
		// No null fallback here: the site's type must be set, unlike the description and category
		// around it.
		stmt.bindString(bindings.COLUMN_TYPE(), site.getType().getName());
		if(site.getMainCategory() != null) {
			stmt.bindString(bindings.COLUMN_MAIN_CATEGORY(), SerializerUtils.serializeCategory(site.getMainCategory()));
		}
		else {
			stmt.bindString(bindings.COLUMN_MAIN_CATEGORY(), "");
		}
		// With a main category, the icon column gets the category's name and the colour column
		// gets the category's colour string. Without one, the icon falls back to the site's own
		// type icon and the colour is empty.
		stmt.bindString(bindings.COLUMN_TYPE_ICON(), site.getMainCategory() != null ? site.getMainCategory().getName() : site.getTypeIcon());
		stmt.bindString(bindings.COLUMN_TYPE_ICON_COLOR(), site.getMainCategory() != null ? site.getMainCategory().getColorString() : "");
        // Tagline examples: "**Open daily" loses every "**" and becomes "Open daily". "*Note*
        // here" starts with "*" but does not end with one, so every "*" is removed, giving "Note
        // here". "**Bold**" is balanced and kept as is.
        String tagline = site.getTagline();
        if(tagline != null) {
            // Strip unbalanced markdown emphasis markers
            if (tagline.startsWith("**") && !tagline.endsWith("**")) {
                tagline = tagline.replaceAll("\\*\\*", "");
            }
            else if (tagline.startsWith("*") && !tagline.endsWith("*")) {
                tagline = tagline.replaceAll("\\*", "");
            }
            stmt.bindString(bindings.COLUMN_TAGLINE(), tagline);
        }else {
            stmt.bindString(bindings.COLUMN_TAGLINE(), "");
        }
		// If skipped, the parameter keeps its previous binding on this statement. That is NULL
		// unless it was bound earlier and not cleared since.
		if (!skipUpdatedAt) {
			stmt.bindString(bindings.COLUMN_UPDATED_AT(), site.getUpdatedAt());
		}
		stmt.bindDouble(bindings.COLUMN_LATITUDE(), site.getLatitude());
		stmt.bindDouble(bindings.COLUMN_LONGITUDE(), site.getLongitude());
		stmt.bindString(bindings.COLUMN_NEIGHBOUR_IDS(), FlattenerUtils.flatInteger(site.getNeighbourIds()));
		// SQLite has no boolean type, so flags are stored as 1 for true and 0 for false.
		stmt.bindLong(bindings.COLUMN_WHEELCHAIR_TESTED(), site.isWheelchairTested() ? 1 : 0);
		stmt.bindString(bindings.COLUMN_ACTIVITIES(), FlattenerUtils.flatString(site.getActivitiesRaw()));
		stmt.bindString(bindings.COLUMN_FACILITIES(), FlattenerUtils.flatString(site.getFacilitiesRaw()));
		stmt.bindString(bindings.COLUMN_ACCESSIBILITY(), FlattenerUtils.flatString(site.getAccessibilityRaw()));
		// Stores the trigonometric values of the position in radians, so a distance can be
		// computed from column arithmetic alone. For example, latitude 60 gives cos 0.5 and sin
		// about 0.866, and longitude 0 gives cos 1 and sin 0.
		stmt.bindDouble(bindings.COLUMN_COS_LATITUDE(), Math.cos(Math.toRadians(site.getLatitude())));
		stmt.bindDouble(bindings.COLUMN_SIN_LATITUDE(), Math.sin(Math.toRadians(site.getLatitude())));
		stmt.bindDouble(bindings.COLUMN_COS_LONGITUDE(), Math.cos(Math.toRadians(site.getLongitude())));
		stmt.bindDouble(bindings.COLUMN_SIN_LONGITUDE(), Math.sin(Math.toRadians(site.getLongitude())));
		// Administrative areas are optional and become empty strings when absent.
		stmt.bindString(bindings.COLUMN_ADMINISTRATIVE_AREA_LEVEL_1(), site.getAdministrativeAreaLevel1() != null ? site.getAdministrativeAreaLevel1() : "");
		stmt.bindString(bindings.COLUMN_ADMINISTRATIVE_AREA_LEVEL_2(), site.getAdministrativeAreaLevel2() != null ? site.getAdministrativeAreaLevel2() : "");
		stmt.bindLong(bindings.COLUMN_REPORTS_ENABLED(), site.isReportsEnabled() ? 1 : 0);
		// Counts and the user id lists behind them are stored side by side; each list is flattened
		// to one string.
		stmt.bindLong(bindings.COLUMN_WISHES_COUNT(), site.getWishesCount());
		stmt.bindString(bindings.COLUMN_WISHES_USERS(), FlattenerUtils.flatInteger(site.getWishesUserIds()));
		stmt.bindLong(bindings.COLUMN_VISITS_COUNT(), site.getVisitsCount());
		stmt.bindString(bindings.COLUMN_VISITS_USERS(), FlattenerUtils.flatInteger(site.getVisitsUserIds()));
		stmt.bindLong(bindings.COLUMN_COMMENTS_COUNT(), site.getCommentsCount());
		stmt.bindString(bindings.COLUMN_COMMENTS(), SerializerUtils.serializeComments(site.getComments()));
		stmt.bindString(bindings.COLUMN_WHEELCHAIR(), SerializerUtils.serializeWheelchair(site.getWheelchair()));
		// External media entries are stored together with the site's images
		for (final ExtendedSite.External e : site.getExternalsRaw()) {
			String mediaType = e.getMediaType();
			if(mediaType != null) {
				if (mediaType.equals("external")) {
					site.getImagesRaw().add(new BaseSite.Image(e.getId(), e.getMediaType(), e.getUrl()));
				}
			}
		}
		stmt.bindString(bindings.COLUMN_IMAGES(), SerializerUtils.serializeImages(site.getImagesRaw()));
		stmt.bindString(bindings.COLUMN_LINK(), site.hasLink() ? site.getLink() : "");
		stmt.bindString(bindings.COLUMN_SHARING_URL(), site.hasSharingUrl() ? site.getSharingUrl() : "");
		// The PDF URL and its text both come from the same chosen entry, so the two columns always
		// describe one document, or are both empty when none matches.
		final Pdf pdf = getLocalizedPdf(site);
		stmt.bindString(bindings.COLUMN_PDF(), pdf != null ? pdf.getUrl() : "");
		stmt.bindString(bindings.COLUMN_PDF_TEXT(), pdf != null ? pdf.getText() : "");
		stmt.bindString(bindings.COLUMN_AUDIO(), site.hasAudio() ? site.getAudio() : "");
		stmt.bindString(bindings.COLUMN_AUDIO_DESCRIPTION(), site.hasAudioDescription() ? site.getAudioDescription() : "");
		stmt.bindString(bindings.COLUMN_LINK_TEXT(), site.hasLinkText() ? site.getLinkText() : "");
		stmt.bindString(bindings.COLUMN_GOOGLE_PLACES_ID(), site.hasGooglePlacesId() ? site.getGooglePlacesId() : "");
		stmt.bindString(bindings.COLUMN_PLACE_DATA(), SerializerUtils.serializePlaceData(site.getPlaceData()));
		stmt.bindString(bindings.COLUMN_TAGS(), FlattenerUtils.flatString(site.getTagsRaw()));
		// Bound as an integer colour, or -1 when the site has no custom colour.
		stmt.bindLong(bindings.COLUMN_CUSTOM_LINE_COLOR(), parseCustomLineColor(site));
        // The four corners are bound as separate doubles. When the site has no usable shapes, all
        // four hold -1.
        final LatLngBounds bounds = parseBounds(site);
        stmt.bindDouble(bindings.COLUMN_BOUNDS_NE_LATITUDE(), bounds.northeast.latitude);
        stmt.bindDouble(bindings.COLUMN_BOUNDS_NE_LONGITUDE(), bounds.northeast.longitude);
        stmt.bindDouble(bindings.COLUMN_BOUNDS_SW_LATITUDE(), bounds.southwest.latitude);
        stmt.bindDouble(bindings.COLUMN_BOUNDS_SW_LONGITUDE(), bounds.southwest.longitude);
        stmt.bindString(bindings.COLUMN_DIRECTIONS(), site.hasDirections() ? site.getDirections() : "");
        stmt.bindString(bindings.COLUMN_FACTS(), site.hasFacts() ? site.getFacts() : "");
        // The x-list user ids are flattened into one string like the wishes and visits lists.
        stmt.bindString(bindings.COLUMN_X_LISTS_USERS(), FlattenerUtils.flatInteger(site.getXListsUserIds()));
		stmt.bindString(bindings.COLUMN_EMAIL_ADDRESS(), site.hasEmailAddress() ? site.getEmailAddress() : "");
		stmt.bindLong(bindings.COLUMN_SHOW_FOOTER(), site.isShowFooter() ? 1 : 0);
		stmt.bindString(bindings.COLUMN_LOCAL_FOOTER(), site.hasLocalFooter() ? site.getLocalFooter() : "");
		stmt.bindString(bindings.COLUMN_REGULATIONS(), site.hasRegulations() ? site.getRegulations() : "");
		stmt.bindString(bindings.COLUMN_TRAIL_STATUS(), site.hasTrailStatus() ? site.getTrailStatus() : "");
    }

	/** Picks the PDF for the app language, falling back to en, sv, de and pl in that order. */
	private static Pdf getLocalizedPdf(final ExtendedSite site) {
		// Tries the app language first, then en, sv, de and pl, with one full pass over the list
		// per locale. Locales are compared ignoring case, and the first matching entry in list
		// order wins. Example: language "fi" with PDFs for de and sv returns the sv one. A null or
		// empty list, or no match at all, returns null.
		if (site.getPdfs() != null && !site.getPdfs().isEmpty()) {
			final String language = Config.getInstance().getLanguage();
			for(final Pdf pdf : site.getPdfs()) {
				if (pdf.getLocale().equalsIgnoreCase(language)) {
					return pdf;
				}
			}
			for(final Pdf pdf : site.getPdfs()) {
				if (pdf.getLocale().equalsIgnoreCase("en")) {
					return pdf;
				}
			}
			for(final Pdf pdf : site.getPdfs()) {
				if (pdf.getLocale().equalsIgnoreCase("sv")) {
					return pdf;
				}
			}
			for(final Pdf pdf : site.getPdfs()) {
				if (pdf.getLocale().equalsIgnoreCase("de")) {
					return pdf;
				}
			}
			for(final Pdf pdf : site.getPdfs()) {
				if (pdf.getLocale().equalsIgnoreCase("pl")) {
					return pdf;
				}
			}
		}
		return null;
	}

	/**
	 * Color.parseColor accepts forms such as "#RRGGBB" and returns an ARGB int, so "#FF0000" gives
	 * 0xFFFF0000, which is -65536. It throws IllegalArgumentException on text it cannot parse, and
	 * nothing here catches that.
	 */
	private static int parseCustomLineColor(final ExtendedSite site) {
		final BaseSite.Properties properties = site.getProperties();
        if (properties != null && !properties.getCustomColor().isEmpty()) {
            return Color.parseColor(properties.getCustomColor());
        } else {
            return -1;
        }
    }

    /** Bounds of the site's line and outline shapes, or (-1, -1) corners when there are none. */
    private static LatLngBounds parseBounds(final ExtendedSite site) {
		// A null shape list gives the sentinel box with both corners at (-1, -1).
		if (site.getShapes() == null) {
			return new LatLngBounds(new LatLng(-1, -1), new LatLng(-1, -1));
		}
        final LatLngBounds.Builder builder = LatLngBounds.builder();
        for(final ExtendedSite.Shape shape : site.getShapes()) {
            // Only line and outline shapes widen the box; shapes of any other type are ignored.
            if (shape.getType() == ExtendedSite.Shape.Type.Line || shape.getType() == ExtendedSite.Shape.Type.Outline) {
                final double[][] vertices = shape.getVertices();
                // Each vertex pair is swapped into LatLng's latitude-first order. For example,
                // [18.07, 59.33] becomes latitude 59.33, longitude 18.07.
                for (int i = 0; i < vertices.length; i++) {
                    // vertices are stored as [longitude, latitude]
                    builder.include(new LatLng(vertices[i][1], vertices[i][0]));
                }
            }
        }
		// LatLngBounds.Builder.build throws IllegalStateException when no point was included. That
		// happens with an empty shape list or one without line or outline shapes, and then the
		// (-1, -1) default is returned instead.
		LatLngBounds b = new LatLngBounds(new LatLng(-1, -1), new LatLng(-1, -1));
		try {
			b = builder.build();
		}
		catch(final IllegalStateException ex) { }
        return b;
    }

    /**
     * News, events, articles, tours and pages share the same content fields, so these five
     * overloads only forward to bindBaseContent with their own binding type.
     */
    public static void bind(News element, Bindings.NewsBindings bindings, SQLiteStatement stmt) {
        bindBaseContent(element, bindings, stmt);
    }

    public static void bind(Event element, Bindings.EventBindings bindings, SQLiteStatement stmt) {
        bindBaseContent(element, bindings, stmt);
    }

	public static void bind(Article element, Bindings.ArticleBindings bindings, SQLiteStatement stmt) {
		bindBaseContent(element, bindings, stmt);
	}

    public static void bind(Tour element, Bindings.TourBindings bindings, SQLiteStatement stmt) {
        bindBaseContent(element, bindings, stmt);
    }

    public static void bind(Page element, Bindings.PageBindings bindings, SQLiteStatement stmt) {
        bindBaseContent(element, bindings, stmt);
    }

    /**
     * Only the two date columns have defaults here. Every other text getter must return non-null,
     * because bindString rejects null.
     */
    private static void bindBaseContent(BaseContent element, Bindings.BaseContentBindings bindings, SQLiteStatement stmt) {
        stmt.bindLong(bindings.COLUMN_ID(), element.getId());
        stmt.bindString(bindings.COLUMN_TITLE(), element.getTitle());
        stmt.bindString(bindings.COLUMN_BODY(), element.getBody());
        // A missing publish date is stored as "1970-01-01". That keeps the column non-null, and
        // the value sorts before any later ISO date string.
        stmt.bindString(bindings.COLUMN_PUBLISH_AT(), element.hasPublishAt() ? element.getPublishAt() : "1970-01-01");
        stmt.bindLong(bindings.COLUMN_CREATED_BY_ID(), element.getCreatedById());
        stmt.bindLong(bindings.COLUMN_ORGANIZATION_ID(), element.getOrganizationId());
        stmt.bindLong(bindings.COLUMN_GUIDE_ID(), element.getGuideId());
        stmt.bindString(bindings.COLUMN_LINK(), element.getLink());
        stmt.bindString(bindings.COLUMN_LINK_TEXT(), element.getLinkText());
        stmt.bindString(bindings.COLUMN_OCCURS_AT(), element.getOccursAt());
        stmt.bindString(bindings.COLUMN_LOCATION(), element.getLocation());
        stmt.bindString(bindings.COLUMN_CREATED_AT(), element.getCreatedAt());
        stmt.bindString(bindings.COLUMN_UPDATED_AT(), element.getUpdatedAt());
        stmt.bindString(bindings.COLUMN_PUSH_AT(), element.getPushAt());
        // A missing unpublish date is stored as "2037-01-01". That keeps the column non-null, and
        // the value sorts after any earlier ISO date string.
        stmt.bindString(bindings.COLUMN_UNPUBLISH_AT(), element.hasUnpublishAt() ? element.getUnpublishAt() : "2037-01-01");
        stmt.bindString(bindings.COLUMN_PDF(), element.getPdf());
        stmt.bindString(bindings.COLUMN_PDF_TEXT(), element.getPdfText());
        stmt.bindString(bindings.COLUMN_ADMINISTRATIVE_AREA_LEVEL_1(), element.getAdministrativeAreaLevel1());
        stmt.bindString(bindings.COLUMN_ADMINISTRATIVE_AREA_LEVEL_2(), element.getAdministrativeAreaLevel2());
        // Images and open times are serialized to strings, and site ids are flattened, so each
        // content item stays a single row.
        stmt.bindString(bindings.COLUMN_IMAGES(), SerializerUtils.serializeImages(element.getImages()));
        stmt.bindString(bindings.COLUMN_SITE_IDS(), FlattenerUtils.flatInteger(element.getSiteIds()));
        stmt.bindString(bindings.COLUMN_SHARING_URL(), element.getSharingUrl());
		stmt.bindString(bindings.COLUMN_OPEN_TIMES(), SerializerUtils.serializeOpenTimes(element.getOpenTimes()));
    }

    /**
     * Binds one guide row. Name and image URLs fall back to empty strings, and the config and
     * organizations are serialized to strings. Latitude and longitude also get the same sine and
     * cosine columns as sites for distance arithmetic.
     */
    public static void bind(Guide element, Bindings.GuideBindings bindings, SQLiteStatement stmt) {
        stmt.bindLong(bindings.COLUMN_ID(), element.getId());
        stmt.bindString(bindings.COLUMN_SLUG(), element.getSlug());
        if (element.getName() != null) {
            stmt.bindString(bindings.COLUMN_NAME(), element.getName());
        }
        else {
            stmt.bindString(bindings.COLUMN_NAME(), "");
        }
        if (element.getImageUrl() != null) {
            stmt.bindString(bindings.COLUMN_IMAGE_URL(), element.getImageUrl());
        }
        else {
            stmt.bindString(bindings.COLUMN_IMAGE_URL(), "");
        }
        if (element.getBackgroundImageUrl() != null) {
            stmt.bindString(bindings.COLUMN_BACKGROUND_IMAGE_URL(), element.getBackgroundImageUrl());
        }
        else {
            stmt.bindString(bindings.COLUMN_BACKGROUND_IMAGE_URL(), "");
        }
        stmt.bindDouble(bindings.COLUMN_LATITUDE(), element.getLatitude());
        stmt.bindDouble(bindings.COLUMN_LONGITUDE(), element.getLongitude());
        stmt.bindDouble(bindings.COLUMN_COS_LATITUDE(), Math.cos(Math.toRadians(element.getLatitude())));
        stmt.bindDouble(bindings.COLUMN_SIN_LATITUDE(), Math.sin(Math.toRadians(element.getLatitude())));
        stmt.bindDouble(bindings.COLUMN_COS_LONGITUDE(), Math.cos(Math.toRadians(element.getLongitude())));
        stmt.bindDouble(bindings.COLUMN_SIN_LONGITUDE(), Math.sin(Math.toRadians(element.getLongitude())));
        stmt.bindString(bindings.COLUMN_CONFIG(), SerializerUtils.serializeConfig(element.getConfig()));
        stmt.bindString(bindings.COLUMN_ORGANIZATIONS(), SerializerUtils.serializeOrganizations(element.getOrganizations()));
    }

    /**
     * The whole shape list for a site becomes one serialized JSON column keyed by siteId. That id
     * comes from the caller, not from the shapes.
     */
    public static void bind(List<ExtendedSite.Shape> shapes, int siteId, Bindings.ShapeBindings bindings, SQLiteStatement stmt) {
        stmt.bindLong(bindings.COLUMN_SITE_ID(), siteId);
        stmt.bindString(bindings.COLUMN_JSON(), SerializerUtils.serializeShapes(shapes));
    }

    /**
     * Binds one list row. Its description and cover URL fall back to empty strings, while name and
     * dates are bound without a null fallback.
     */
    public static void bind(NkList element, Bindings.ListBindings bindings, SQLiteStatement stmt) {
        stmt.bindLong(bindings.COLUMN_ID(), element.getId());
        stmt.bindString(bindings.COLUMN_NAME(), element.getName());
        if (element.getDescription() != null) {
            stmt.bindString(bindings.COLUMN_DESCRIPTION(), element.getDescription());
        } else {
            stmt.bindString(bindings.COLUMN_DESCRIPTION(), "");
        }
        if (element.getCoverImgixUrl() != null) {
            stmt.bindString(bindings.COLUMN_COVER_IMGIX_URL(), element.getCoverImgixUrl());
        } else {
            stmt.bindString(bindings.COLUMN_COVER_IMGIX_URL(), "");
        }
        stmt.bindString(bindings.COLUMN_CREATED_AT(), element.getCreatedAt());
        stmt.bindString(bindings.COLUMN_UPDATED_AT(), element.getUpdatedAt());
        stmt.bindDouble(bindings.COLUMN_LATITUDE(), element.getLatitude());
        stmt.bindDouble(bindings.COLUMN_LONGITUDE(), element.getLongitude());
        stmt.bindLong(bindings.COLUMN_HIDDEN(), element.isHidden() ? 1 : 0);
        // The user is stored twice: once serialized in full, and once as a plain id so rows can be
        // matched on the user.
        stmt.bindString(bindings.COLUMN_USER(), SerializerUtils.serializeUser(element.getUser()));
        final ExtendedSite.User user = element.getUser();
        // A list without a user gets user id -1.
        stmt.bindLong(bindings.COLUMN_USER_ID(), (user != null) ? user.getId() : -1);
        stmt.bindDouble(bindings.COLUMN_COS_LATITUDE(), Math.cos(Math.toRadians(element.getLatitude())));
        stmt.bindDouble(bindings.COLUMN_SIN_LATITUDE(), Math.sin(Math.toRadians(element.getLatitude())));
        stmt.bindDouble(bindings.COLUMN_COS_LONGITUDE(), Math.cos(Math.toRadians(element.getLongitude())));
        stmt.bindDouble(bindings.COLUMN_SIN_LONGITUDE(), Math.sin(Math.toRadians(element.getLongitude())));
        stmt.bindLong(bindings.COLUMN_X_LIST(), element.isXList() ? 1 : 0);
        stmt.bindLong(bindings.COLUMN_GUIDE_ID(), element.getGuideId());
    }

    /**
     * The listing's list id comes from the caller rather than the listing object, which ties each
     * entry to the list being stored. Position keeps the order within that list.
     */
    public static void bind(NkListing element, int listId, Bindings.ListingBindings bindings, SQLiteStatement stmt) {
        stmt.bindLong(bindings.COLUMN_ID(), element.getId());
        stmt.bindLong(bindings.COLUMN_LIST_ID(), listId);
        if (element.getDescription() != null) {
            stmt.bindString(bindings.COLUMN_DESCRIPTION(), element.getDescription());
        } else {
            stmt.bindString(bindings.COLUMN_DESCRIPTION(), "");
        }
        stmt.bindLong(bindings.COLUMN_POSITION(), element.getPosition());
        stmt.bindLong(bindings.COLUMN_SITE_ID(), element.getSiteId());
    }

    /**
     * Binds one trip row, much like a list. It adds facts and a display-in-guide flag, and the
     * guide id is read from the nested guide object.
     */
    public static void bind(NkTrip element, Bindings.TripBindings bindings, SQLiteStatement stmt) {
        stmt.bindLong(bindings.COLUMN_ID(), element.getId());
        stmt.bindString(bindings.COLUMN_NAME(), element.getName());
        if (element.getDescription() != null) {
            stmt.bindString(bindings.COLUMN_DESCRIPTION(), element.getDescription());
        } else {
            stmt.bindString(bindings.COLUMN_DESCRIPTION(), "");
        }
        if (element.getCoverImgixUrl() != null) {
            stmt.bindString(bindings.COLUMN_COVER_IMGIX_URL(), element.getCoverImgixUrl());
        } else {
            stmt.bindString(bindings.COLUMN_COVER_IMGIX_URL(), "");
        }
        stmt.bindString(bindings.COLUMN_CREATED_AT(), element.getCreatedAt());
        stmt.bindString(bindings.COLUMN_UPDATED_AT(), element.getUpdatedAt());
        stmt.bindDouble(bindings.COLUMN_LATITUDE(), element.getLatitude());
        stmt.bindDouble(bindings.COLUMN_LONGITUDE(), element.getLongitude());
        stmt.bindLong(bindings.COLUMN_HIDDEN(), element.isHidden() ? 1 : 0);
        if (element.getFacts() != null) {
            stmt.bindString(bindings.COLUMN_FACTS(), element.getFacts());
        } else {
            stmt.bindString(bindings.COLUMN_FACTS(), "");
        }
        stmt.bindLong(bindings.COLUMN_DISPLAY_IN_GUIDE(), element.isDisplayInGuide() ? 1 : 0);
        final ExtendedSite.User user = element.getUser();
        // Missing user and missing guide are both stored as -1.
        stmt.bindLong(bindings.COLUMN_USER_ID(), (user != null) ? user.getId() : -1);
        if(element.getGuide() != null) {
            stmt.bindLong(bindings.COLUMN_GUIDE_ID(), element.getGuide().getId());
        } else {
            stmt.bindLong(bindings.COLUMN_GUIDE_ID(), -1);
        }
        stmt.bindDouble(bindings.COLUMN_COS_LATITUDE(), Math.cos(Math.toRadians(element.getLatitude())));
        stmt.bindDouble(bindings.COLUMN_SIN_LATITUDE(), Math.sin(Math.toRadians(element.getLatitude())));
        stmt.bindDouble(bindings.COLUMN_COS_LONGITUDE(), Math.cos(Math.toRadians(element.getLongitude())));
        stmt.bindDouble(bindings.COLUMN_SIN_LONGITUDE(), Math.sin(Math.toRadians(element.getLongitude())));
        stmt.bindLong(bindings.COLUMN_X_LIST(), element.isXList() ? 1 : 0);
    }

    /**
     * The trip item's trip id comes from the caller. Position and site id are copied so the items
     * of one trip can be ordered and linked to their sites.
     */
    public static void bind(NkTripItem element, int tripId, Bindings.TripItemBindings bindings, SQLiteStatement stmt) {
        stmt.bindLong(bindings.COLUMN_ID(), element.getId());
        stmt.bindLong(bindings.COLUMN_TRIP_ID(), tripId);
        if (element.getDescription() != null) {
            stmt.bindString(bindings.COLUMN_DESCRIPTION(), element.getDescription());
        } else {
            stmt.bindString(bindings.COLUMN_DESCRIPTION(), "");
        }
        stmt.bindLong(bindings.COLUMN_POSITION(), element.getPosition());
        stmt.bindLong(bindings.COLUMN_SITE_ID(), element.getSiteId());
    }

    /**
     * Binds one user row. Name and image URL become empty strings when absent, and only the id is
     * bound without a fallback.
     */
    public static void bind(ExtendedSite.User element, Bindings.UserBindings bindings, SQLiteStatement stmt) {
        stmt.bindLong(bindings.COLUMN_ID(), element.getId());
        if (element.getName() != null) {
            stmt.bindString(bindings.COLUMN_NAME(), element.getName());
        } else {
            stmt.bindString(bindings.COLUMN_NAME(), "");
        }
        if (element.getUserImageUrl() != null) {
            stmt.bindString(bindings.COLUMN_USER_IMAGE_URL(), element.getUserImageUrl());
        } else {
            stmt.bindString(bindings.COLUMN_USER_IMAGE_URL(), "");
        }
    }
}

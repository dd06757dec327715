/*
 * Converts app model objects, and lists of them, to and from JSON strings. It uses one shared
 * Moshi instance that has OpeningHourAdapter registered. Adapters for single objects are built
 * once as static fields, while list conversions ask the shared Moshi for an adapter of a prebuilt
 * parameterized List type on each call. Deserializers catch IOException, log it at debug level and
 * return a fallback: an empty list for list methods, null for most single objects, and a NullImage
 * for images. Many serializers also log the JSON they produce when OUTPUT_LOG is on.
 */
package se.teldelio.android.util;

import android.util.Log;

import com.squareup.moshi.JsonAdapter;
import com.squareup.moshi.Moshi;
import com.squareup.moshi.Types;

import java.io.IOException;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import se.teldelio.android.retrofit.model.BaseContent;
import se.teldelio.android.retrofit.model.BaseSite;
import se.teldelio.android.retrofit.model.BoxMe;
import se.teldelio.android.retrofit.model.CategoriesResponse;
import se.teldelio.android.retrofit.model.ExtendedSite;
import se.teldelio.android.retrofit.model.GeofenceRequest;
import se.teldelio.android.retrofit.model.Guide;
import se.teldelio.android.retrofit.model.NkList;
import se.teldelio.android.retrofit.model.NkListing;
import se.teldelio.android.retrofit.model.Organization;
import se.teldelio.android.retrofit.model.ReportRequest;
import se.teldelio.android.retrofit.moshi.OpeningHourAdapter;
import se.teldelio.android.ui.activity.filter.FilterDataBundle;

public class SerializerUtils {

    /**
     * Log tag for every debug message this class writes.
     */
    private static final String TAG = SerializerUtils.class.getSimpleName();
    /**
     * Checked by the list serializers and by several single-object serializers before they log the
     * produced JSON. It is false here, so nothing is logged on those paths, while parse failures
     * are logged regardless.
     */
    private static boolean OUTPUT_LOG = false;

    /**
     * Every adapter below comes from this instance, so whatever types OpeningHourAdapter handles
     * are converted by it wherever they appear. The adapter fields must be declared after this
     * one, because static fields initialize top to bottom.
     */
    private static Moshi moshi = new Moshi.Builder()
            .add(new OpeningHourAdapter())
            .build();

    /**
     * The List types are built with Types.newParameterizedType because erasure leaves no class
     * literal for List<X>. Moshi reads the element type from these to pick the adapter for each
     * item.
     */
    private static Type usersType = Types.newParameterizedType(List.class, ExtendedSite.User.class);

    private static Type commentsType = Types.newParameterizedType(
            List.class, ExtendedSite.Comment.class);

    private static Type imagesType = Types.newParameterizedType(List.class, BaseSite.Image.class);

    private static Type organizationsType = Types.newParameterizedType(List.class,
            Organization.class);

    private static Type guidesType = Types.newParameterizedType(List.class, Guide.class);

    private static Type shapesType = Types.newParameterizedType(List.class, ExtendedSite.Shape.class);

    private static Type geofenceRequestsType = Types.newParameterizedType(
            List.class, GeofenceRequest.class);

    private static Type openTimesType = Types.newParameterizedType(
            List.class, BaseContent.OpenTimes.class);

    /**
     * Single-object adapters are created once at class load from the shared Moshi and reused by
     * every call.
     */
    private static JsonAdapter<BaseSite.Image> imageAdapter = moshi.adapter(BaseSite.Image.class);

    private static JsonAdapter<BaseSite.Properties> propertiesAdapter =
            moshi.adapter(BaseSite.Properties.class);

    private static JsonAdapter<Organization> organizationJsonAdapter =
            moshi.adapter(Organization.class);

    private static JsonAdapter<ExtendedSite.Wheelchair> wheelchairAdapter =
            moshi.adapter(ExtendedSite.Wheelchair.class);

    private static JsonAdapter<ExtendedSite.User> userAdapter = moshi.adapter(ExtendedSite.User.class);

    private static JsonAdapter<Guide.Config> configAdapter = moshi.adapter(Guide.Config.class);

    private static JsonAdapter<BoxMe> meAdapter = moshi.adapter(BoxMe.class);

    private static JsonAdapter<ReportRequest> reportRequestAdapter =
            moshi.adapter(ReportRequest.class);

    private static JsonAdapter<ExtendedSite.PlaceData> placeDataJsonAdapter =
            moshi.adapter(ExtendedSite.PlaceData.class);

    private static JsonAdapter<BaseSite.Category> categoryJsonAdapter =
            moshi.adapter(BaseSite.Category.class);

    private static JsonAdapter<CategoriesResponse> categoriesResponseJsonAdapter =
            moshi.adapter(CategoriesResponse.class);

    private static JsonAdapter<FilterDataBundle> filterDataBundleJsonAdapter =
            moshi.adapter(FilterDataBundle.class);

    /**
     * nkListType works like the list types above, declared after moshi so the shared instance
     * already exists when it is used.
     */
    private static Type nkListType =
            Types.newParameterizedType(List.class, NkList.class);

    private static JsonAdapter<NkListing> nkListingJsonAdapter =
            moshi.adapter(NkListing.class);

    /**
     * Private, so the class is used only through its static methods.
     */
    private SerializerUtils() {
        // Empty constructor.
    }

    /**
     * Looks up the adapter for nkListType on every call and writes the list as a JSON array. The
     * OUTPUT_LOG check keeps possibly long output out of the log unless it is switched on.
     */
    public static String serializeNkLists(List<NkList> nkLists) {
        String outputString = moshi.adapter(nkListType).toJson(nkLists);
        if (OUTPUT_LOG) {
            Log.d(TAG, "serializeNkLists: " + outputString);
        }
        return outputString;
    }

    /**
     * Starts from an empty ArrayList, so a null string, or an IOException while parsing such as
     * malformed JSON, gives an empty list instead of null.
     */
    public static List<NkList> deserializeNkLists(String jsonString) {
        List<NkList> nkLists = new ArrayList<>();

        if (jsonString == null) {
            return nkLists;
        }

        try {
            // Unchecked cast: the adapter is typed by nkListType, so its items are NkList, but the
            // compiler cannot verify that.
            nkLists = (List<NkList>) moshi.adapter(nkListType).fromJson(jsonString);
        } catch (IOException e) {
            // The failure is logged and swallowed; the caller sees only the empty list made above.
            Log.d(TAG, "deserializeNkLists failed: " + e.toString());
        }

        return nkLists;
    }

    /**
     * Same pattern as serializeNkLists, using the geofence request list type; e.g. two requests
     * become a JSON array of two objects.
     */
    public static String serializeGeofenceRequests(List<GeofenceRequest> geofenceRequests) {
        String outputString = moshi.adapter(geofenceRequestsType).toJson(geofenceRequests);
        if (OUTPUT_LOG) {
            Log.d(TAG, "serializeGeofenceRequests: " + outputString);
        }
        return outputString;
    }

    /**
     * Null input or a parse IOException returns the empty list created here, so callers can
     * iterate the result without a null check in those cases.
     */
    public static List<GeofenceRequest> deserializeGeofenceRequests(String jsonString) {
        List<GeofenceRequest> geofenceRequests = new ArrayList<>();

        if (jsonString == null) {
            return geofenceRequests;
        }

        try {
            geofenceRequests = (List<GeofenceRequest>) moshi.adapter(geofenceRequestsType).fromJson(jsonString);
        } catch (IOException e) {
            Log.d(TAG, "deserializeGeofenceRequests failed: " + e.toString());
        }

        return geofenceRequests;
    }

    /**
     * Writes the shapes as a JSON array through shapesType and logs the result only when
     * OUTPUT_LOG is on.
     */
    public static String serializeShapes(List<ExtendedSite.Shape> shapes) {
        String outputString = moshi.adapter(shapesType).toJson(shapes);
        if (OUTPUT_LOG) {
            Log.d(TAG, "serializeShapes: " + outputString);
        }
        return outputString;
    }

    /**
     * Same fallback rules as the other list readers: null input gives an empty list, and so does
     * an IOException.
     */
    public static List<ExtendedSite.Shape> deserializeShapes(String jsonString) {
        List<ExtendedSite.Shape> shapes = new ArrayList<>();

        if (jsonString == null) {
            return shapes;
        }

        try {
            // Only IOException is caught here; exceptions of other types from the adapter reach
            // the caller.
            shapes = (List<ExtendedSite.Shape>) moshi.adapter(shapesType).fromJson(jsonString);
        } catch (IOException e) {
            Log.d(TAG, "deserializeShapes failed: " + e.toString());
        }

        return shapes;
    }

    /**
     * Writes comments as a JSON array via commentsType.
     */
    public static String serializeComments(List<ExtendedSite.Comment> comments) {
        String outputString = moshi.adapter(commentsType).toJson(comments);
        if (OUTPUT_LOG) {
            Log.d(TAG, "serializeComments: " + outputString);
        }
        return outputString;
    }

    /**
     * An empty or failed read yields a new, mutable ArrayList, so callers may add to it.
     */
    public static List<ExtendedSite.Comment> deserializeComments(String jsonString) {
        List<ExtendedSite.Comment> comments = new ArrayList<>();

        if (jsonString == null) {
            return comments;
        }

        try {
            comments = (List<ExtendedSite.Comment>) moshi.adapter(commentsType).fromJson(jsonString);
        } catch (IOException e) {
            Log.d(TAG, "deserializeComments failed: " + e.toString());
        }

        return comments;
    }

    /**
     * Writes opening-time entries as a JSON array through openTimesType, built on the shared
     * Moshi.
     */
    public static String serializeOpenTimes(List<BaseContent.OpenTimes> openTimes) {
        String outputString = moshi.adapter(openTimesType).toJson(openTimes);
        if (OUTPUT_LOG) {
            Log.d(TAG, "serializeOpenTimes: " + outputString);
        }
        return outputString;
    }

    /**
     * Reads a JSON array into OpenTimes entries; null input or an IOException gives the empty
     * list.
     */
    public static List<BaseContent.OpenTimes> deserializeOpenTimes(String jsonString) {
        List<BaseContent.OpenTimes> openTimes = new ArrayList<>();

        if (jsonString == null) {
            return openTimes;
        }

        try {
            openTimes = (List<BaseContent.OpenTimes>) moshi.adapter(openTimesType).fromJson(jsonString);
        } catch (IOException e) {
            Log.d(TAG, "deserializeOpenTimes failed: " + e.toString());
        }

        return openTimes;
    }

    /**
     * Reads a JSON array of guides. guidesType is used only by this method in the class.
     */
    public static List<Guide> deserializeGuides(String jsonString) {
        List<Guide> guides = new ArrayList<>();

        if (jsonString == null) {
            return guides;
        }

        try {
            guides = (List<Guide>) moshi.adapter(guidesType).fromJson(jsonString);
        } catch (IOException e) {
            Log.d(TAG, "deserializeGuides failed: " + e.toString());
        }

        return guides;
    }

    /**
     * Image lists go through imagesType; a single image uses imageAdapter instead.
     */
    public static String serializeImages(List<BaseSite.Image> images) {
        String outputString = moshi.adapter(imagesType).toJson(images);
        if (OUTPUT_LOG) {
            Log.d(TAG, "serializeImages: " + outputString);
        }
        return outputString;
    }

    /**
     * Null input or a parse failure returns an empty list rather than a list of NullImage entries.
     */
    public static List<BaseSite.Image> deserializeImages(String jsonString) {
        List<BaseSite.Image> images = new ArrayList<>();

        if (jsonString == null) {
            return images;
        }

        try {
            images = (List<BaseSite.Image>) moshi.adapter(imagesType).fromJson(jsonString);
        } catch (IOException e) {
            Log.d(TAG, "deserializeImages failed: " + e.toString());
        }

        return images;
    }

    /**
     * Writes users as a JSON array through usersType.
     */
    public static String serializeUsers(List<ExtendedSite.User> users) {
        String outputString = moshi.adapter(usersType).toJson(users);
        if (OUTPUT_LOG) {
            Log.d(TAG, "serializeUsers: " + outputString);
        }
        return outputString;
    }

    /**
     * Reads a JSON array into users, with the usual empty-list fallback for null or failed input.
     */
    public static List<ExtendedSite.User> deserializeUsers(String jsonString) {
        List<ExtendedSite.User> users = new ArrayList<>();

        if (jsonString == null) {
            return users;
        }

        try {
            users = (List<ExtendedSite.User>) moshi.adapter(usersType).fromJson(jsonString);
        } catch (IOException e) {
            Log.d(TAG, "deserializeUsers failed: " + e.toString());
        }

        return users;
    }

    /**
     * Uses the prebuilt imageAdapter rather than a per-call lookup, and never logs the output.
     */
    public static String serializeImage(BaseSite.Image image) {
        return imageAdapter.toJson(image);
    }

    /**
     * Never returns null: a failed parse or a null result from the adapter is replaced by a
     * BaseSite.NullImage, so callers can use the result directly.
     */
    public static BaseSite.Image deserializeImage(String jsonString) {
        BaseSite.Image image = null;

        try {
            image = imageAdapter.fromJson(jsonString);
        } catch (IOException e) {
            Log.d(TAG, "deserializeImage failed: " + e.toString());
        }

        // A new NullImage is created on each fallback, so two failed reads return distinct
        // objects.
        return image == null ? new BaseSite.NullImage() : image;
    }

    /**
     * Writes Properties with the shared adapter and does no logging.
     */
    public static String serializeProperties(BaseSite.Properties properties) {
        return propertiesAdapter.toJson(properties);
    }

    public static String serializeOrganization(Organization organization) {
        return organizationJsonAdapter.toJson(organization);
    }

    /**
     * Returns null if the adapter throws IOException, so callers must check the result.
     */
    public static BaseSite.Properties deserializeProperties(String jsonString) {
        BaseSite.Properties properties = null;

        try {
            properties = propertiesAdapter.fromJson(jsonString);
        } catch (IOException e) {
            Log.d(TAG, "deserializeProperties failed: " + e.toString());
        }

        return properties;
    }

    /**
     * Null input and a parse IOException both give null, so the result alone does not tell them
     * apart.
     */
    public static Organization deserializeOrganization(String jsonString) {
        if (jsonString == null) {
            return null;
        }

        Organization organization = null;

        try {
            organization = organizationJsonAdapter.fromJson(jsonString);
        } catch (IOException e) {
            Log.d(TAG, "deserializeOrganization failed: " + e.toString());
        }

        return organization;
    }

    /**
     * Writes the wheelchair data with its prebuilt adapter and no logging.
     */
    public static String serializeWheelchair(ExtendedSite.Wheelchair wheelchair) {
        return wheelchairAdapter.toJson(wheelchair);
    }

    /**
     * Null input returns null before any parsing, and a failed parse also returns null.
     */
    public static ExtendedSite.Wheelchair deserializeWheelchair(String jsonString) {
        if (jsonString == null) {
            return null;
        }

        ExtendedSite.Wheelchair wheelchair = null;

        try {
            wheelchair = wheelchairAdapter.fromJson(jsonString);
        } catch (IOException e) {
            Log.d(TAG, "deserializeWheelchair failed: " + e.toString());
        }

        return wheelchair;
    }

    /**
     * Writes one user object; for a list of users use serializeUsers.
     */
    public static String serializeUser(ExtendedSite.User user) {
        return userAdapter.toJson(user);
    }

    /**
     * Same null rules as deserializeWheelchair: a null string and a parse failure both return
     * null.
     */
    public static ExtendedSite.User deserializeUser(String jsonString) {
        if (jsonString == null) {
            return null;
        }

        ExtendedSite.User user = null;

        try {
            user = userAdapter.fromJson(jsonString);
        } catch (IOException e) {
            Log.d(TAG, "deserializeUser failed: " + e.toString());
        }

        return user;
    }

    /**
     * Writes a guide configuration with configAdapter and no logging.
     */
    public static String serializeConfig(Guide.Config config) {
        return configAdapter.toJson(config);
    }

    /**
     * Returns null for null input or when parsing throws IOException.
     */
    public static Guide.Config deserializeConfig(String jsonString) {
        if (jsonString == null) {
            return null;
        }

        Guide.Config config = null;

        try {
            config = configAdapter.fromJson(jsonString);
        } catch (IOException e) {
            Log.d(TAG, "deserializeConfig failed: " + e.toString());
        }

        return config;
    }

    /**
     * Writes BoxMe through meAdapter and no logging.
     */
    public static String serializeBoxMe(BoxMe me) {
        return meAdapter.toJson(me);
    }

    /**
     * Null input and parse failures both yield null.
     */
    public static BoxMe deserializeBoxMe(String jsonString) {
        if (jsonString == null) {
            return null;
        }

        BoxMe me = null;

        try {
            me = meAdapter.fromJson(jsonString);
        } catch (IOException e) {
            Log.d(TAG, "deserializeBoxMe failed: " + e.toString());
        }

        return me;
    }

    /**
     * Organization lists use organizationsType; single organizations use organizationJsonAdapter.
     */
    public static String serializeOrganizations(List<Organization> organizations) {
        String outputString = moshi.adapter(organizationsType).toJson(organizations);
        if (OUTPUT_LOG) {
            Log.d(TAG, "serializeOrganizations: " + outputString);
        }
        return outputString;
    }

    /**
     * Null input or an IOException gives the empty list created here.
     */
    public static List<Organization> deserializeOrganizations(String jsonString) {
        List<Organization> organizations = new ArrayList<>();

        if (jsonString == null) {
            return organizations;
        }

        try {
            organizations = (List<Organization>) moshi.adapter(organizationsType).fromJson(jsonString);
        } catch (IOException e) {
            Log.d(TAG, "deserializeOrganizations failed: " + e.toString());
        }

        return organizations;
    }

    /**
     * Like the list writers, this one logs its output when OUTPUT_LOG is on.
     */
    public static String serializeReportRequest(ReportRequest reportRequest) {
        String outputString = reportRequestAdapter.toJson(reportRequest);
        if (OUTPUT_LOG) {
            Log.d(TAG, "serializeReportRequest: " + outputString);
        }
        return outputString;
    }

    /**
     * The null check runs after the local is declared but before any parsing, so null input
     * returns without touching the adapter.
     */
    public static ReportRequest deserializeReportRequest(String jsonString) {
        ReportRequest reportRequest = null;

        if (jsonString == null) {
            return null;
        }

        try {
            reportRequest = reportRequestAdapter.fromJson(jsonString);
        } catch (IOException e) {
            Log.d(TAG, "deserializeReportRequest failed: " + e.toString());
        }

        return reportRequest;
    }

    /**
     * Writes place data with its prebuilt adapter and logs the output when OUTPUT_LOG is on.
     */
    public static String serializePlaceData(ExtendedSite.PlaceData placeData) {
        String outputString = placeDataJsonAdapter.toJson(placeData);
        if (OUTPUT_LOG) {
            Log.d(TAG, "serializePlaceData: " + outputString);
        }
        return outputString;
    }

    /**
     * Returns null for null input or when the adapter throws IOException.
     */
    public static ExtendedSite.PlaceData deserializePlaceData(String jsonString) {
        ExtendedSite.PlaceData placeData = null;

        if (jsonString == null) {
            return null;
        }

        try {
            placeData = placeDataJsonAdapter.fromJson(jsonString);
        } catch (IOException e) {
            Log.d(TAG, "deserializePlaceData failed: " + e.toString());
        }

        return placeData;
    }

    /**
     * Writes one category and logs it when OUTPUT_LOG is on.
     */
    public static String serializeCategory(BaseSite.Category category) {
        String outputString = categoryJsonAdapter.toJson(category);
        if (OUTPUT_LOG) {
            Log.d(TAG, "serializeCategory: " + outputString);
        }
        return outputString;
    }

    /**
     * The annotation silences the IDE inspection that suggests narrower visibility for this public
     * method. Null input and parse failures both return null.
     */
    @SuppressWarnings("WeakerAccess")
    public static BaseSite.Category deserializeCategory(String jsonString) {
        BaseSite.Category category = null;

        if (jsonString == null) {
            return null;
        }

        try {
            category = categoryJsonAdapter.fromJson(jsonString);
        } catch (IOException e) {
            Log.d(TAG, "deserializeCategory failed: " + e.toString());
        }

        return category;
    }

    /**
     * Reads a whole categories response in one adapter call and returns null on null input or
     * IOException.
     */
    public static CategoriesResponse deserializeCategoriesResponse(String jsonString) {
        CategoriesResponse categoriesResponse = null;

        if (jsonString == null) {
            return null;
        }

        try {
            categoriesResponse = categoriesResponseJsonAdapter.fromJson(jsonString);
        } catch (IOException e) {
            Log.d(TAG, "deserializeCategoriesResponse failed: " + e.toString());
        }

        return categoriesResponse;
    }

    /**
     * Writes the filter bundle and logs it when OUTPUT_LOG is on.
     */
    public static String serializeFilterDataBundle(FilterDataBundle filterDataBundle) {
        String outputString = filterDataBundleJsonAdapter.toJson(filterDataBundle);
        if (OUTPUT_LOG) {
            Log.d(TAG, "serializeFilterDataBundle: " + outputString);
        }
        return outputString;
    }

    /**
     * Null input and a parse IOException both return null.
     */
    public static FilterDataBundle deserializeFilterDataBundle(String jsonString) {
        FilterDataBundle filterDataBundle = null;

        if (jsonString == null) {
            return null;
        }

        try {
            filterDataBundle = filterDataBundleJsonAdapter.fromJson(jsonString);
        } catch (IOException e) {
            Log.d(TAG, "deserializeFilterDataBundle failed: " + e.toString());
        }

        return filterDataBundle;
    }
}

package se.teldelio.android.retrofit;

import java.util.List;
import java.util.Map;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Path;
import retrofit2.http.Query;
import se.teldelio.android.retrofit.model.Article;
import se.teldelio.android.retrofit.model.BoxMe;
import se.teldelio.android.retrofit.model.CategoriesResponse;
import se.teldelio.android.retrofit.model.Event;
import se.teldelio.android.retrofit.model.ExtendedSite;
import se.teldelio.android.retrofit.model.Guide;
import se.teldelio.android.retrofit.model.ListVisitRequest;
import se.teldelio.android.retrofit.model.News;
import se.teldelio.android.retrofit.model.NkList;
import se.teldelio.android.retrofit.model.NkTrip;
import se.teldelio.android.retrofit.model.NkTripItem;
import se.teldelio.android.retrofit.model.Page;
import se.teldelio.android.retrofit.model.Tour;

/**
 * Calls to the content server. The "me" calls and the list edit need the signed-in user's token,
 * which ApiClient adds.
 */
public interface TeldelioApi {

    @GET("api/guides") Call<List<Guide>> getGuides();

    @GET("api/sites") Call<List<ExtendedSite>> getSites();

    @GET("api/news") Call<List<News>> getNews();

    @GET("api/events") Call<List<Event>> getEvents();

    @GET("api/articles") Call<List<Article>> getArticles();

    @GET("api/tours") Call<List<Tour>> getTours();

    @GET("api/pages") Call<List<Page>> getPages();

    @GET("api/categories") Call<CategoriesResponse> getCategories();

    /** File names of every icon the app draws, each served by getIcon. */
    @GET("api/icons") Call<List<String>> getIconNames();

    @GET("icons/{name}") Call<ResponseBody> getIcon(@Path("name") String name);

    /** Every list that is not hidden, x-lists included. */
    @GET("api/lists") Call<List<NkList>> getLists();

    @GET("api/trips") Call<List<NkTrip>> getTrips();

    @GET("api/trips/{id}/trip_items") Call<List<NkTripItem>> getTripItems(@Path("id") int tripId);

    /** body: "email" and "password". A wrong pair is refused with 401. */
    @POST("api/sign_in") Call<BoxMe> signIn(@Body Map<String, String> body);

    /** body: "access_token" of a Facebook sign-in. */
    @POST("api/sign_in/facebook") Call<BoxMe> signInWithFacebook(@Body Map<String, String> body);

    /** body: "email". An unknown address is refused with 404. */
    @POST("api/password_reset") Call<Void> resetPassword(@Body Map<String, String> body);

    @GET("api/me") Call<BoxMe> getMe();

    /** body: any of "name", "description", "is_private". */
    @PUT("api/me") Call<BoxMe> updateMe(@Body Map<String, Object> body);

    @PUT("api/me/portrait") Call<BoxMe> updatePortrait(@Body RequestBody jpeg);

    @DELETE("api/me") Call<Void> deleteMe();

    @POST("api/sites/{id}/wishes") Call<BoxMe> addWish(@Path("id") int siteId);

    @POST("api/sites/{id}/visits") Call<BoxMe> addVisit(@Path("id") int siteId);

    @POST("api/lists/{id}/visits")
    Call<BoxMe.Me.VisitedListSite> visitList(@Path("id") int listId, @Body ListVisitRequest body);

    /** The default lists (tags "wishes", "visits") and the user's own lists. */
    @GET("api/me/lists") Call<List<NkList>> getMyLists(@Query("per_page") int perPage);

    /** As getMyLists, plus the x-lists the user has visited a site of. */
    @GET("api/me/lists_and_x_lists") Call<List<NkList>> getMyListsAndXLists();

    @GET("api/users/{id}/lists")
    Call<List<NkList>> getUserLists(@Path("id") int userId, @Query("per_page") int perPage);

    /** A hidden list is refused with 404 unless it is the signed-in user's. */
    @GET("api/lists/{id}") Call<NkList> getList(@Path("id") int listId);

    /** body: "name" (required) and "description". Only the list's owner may change it. */
    @PUT("api/lists/{id}") Call<NkList> updateList(@Path("id") int listId, @Body Map<String, String> body);
}

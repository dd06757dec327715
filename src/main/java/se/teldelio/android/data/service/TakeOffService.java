/*
 * Runs a full sync with the content server as a started service. Each start queues one run of
 * takeOff on the shared single-thread executor, which runs a fixed list of steps in order and
 * broadcasts progress after each, then broadcasts the overall result and stops the service for
 * that start. Table steps go through sync, and every server call goes through call, which turns a
 * refused response into an IOException.
 */
package se.teldelio.android.data.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;
import java.util.function.Consumer;
import java.util.function.ToIntFunction;

import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.Response;
import se.teldelio.android.GlobalState;
import se.teldelio.android.Injection;
import se.teldelio.android.data.category.v2.CategoryRepository;
import se.teldelio.android.data.local.LocalTeldelioDataSource;
import se.teldelio.android.data.local.LocalTeldelioDataSource.Table;
import se.teldelio.android.retrofit.ApiClient;
import se.teldelio.android.retrofit.TeldelioApi;
import se.teldelio.android.retrofit.model.BaseContent;
import se.teldelio.android.retrofit.model.BaseSite;
import se.teldelio.android.retrofit.model.Guide;
import se.teldelio.android.retrofit.model.NkList;
import se.teldelio.android.retrofit.model.NkTrip;

/**
 * Take-off: brings the local store, the categories and the icon files in line with the content
 * server, one step after another on a background thread. After each step it broadcasts
 * ACTION_TAKE_OFF_STATUS, and at the end ACTION_TAKE_OFF_RESULT, both to this app only.
 */
public class TakeOffService extends Service {

    public static final String ACTION_TAKE_OFF_STATUS = "se.teldelio.android.action.TAKE_OFF_STATUS";
    public static final String ACTION_TAKE_OFF_RESULT = "se.teldelio.android.action.TAKE_OFF_RESULT";
    public static final String EXTRA_YET_TO_GO = "EXTRA_YET_TO_GO";
    public static final String EXTRA_TOTAL = "EXTRA_TOTAL";
    public static final String EXTRA_SUCCESS = "EXTRA_SUCCESS";

    private static final String TAG = "TakeOffService";

    // One take-off at a time; a second start waits for the first to end.
    private static final Executor executor = Executors.newSingleThreadExecutor();

    /**
     * One sync step; an IOException it throws ends the whole take-off.
     */
    private interface Step {
        void run() throws IOException;
    }

    public static void startService(Context context) {
        context.startService(new Intent(context, TakeOffService.class));
    }

    @Override
    public int onStartCommand(Intent intent, int flags, final int startId) {
        // Runs off the main thread because every server call here is a blocking execute.
        // stopSelf(startId) stops the service only if no later start has arrived, so a queued
        // second run is not cut short.
        executor.execute(() -> {
            final boolean success = takeOff();
            sendBroadcast(new Intent(ACTION_TAKE_OFF_RESULT).putExtra(EXTRA_SUCCESS, success)
                    .setPackage(getPackageName()));
            stopSelf(startId);
        });
        // The service is not restarted if the process is killed; an interrupted take-off is lost
        // until the next start.
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    private boolean takeOff() {
        final TeldelioApi api = ApiClient.getApi();
        final LocalTeldelioDataSource local =
                Injection.provideTeldelioRepository(this).getLocalTeldelioDataSource();
        // Order matters, since trips are saved before their items. There are eleven steps, so the
        // first status broadcast reports 10 yet to go of 11 and the last reports 0.
        final List<Step> steps = Arrays.asList(
                () -> sync(local, Table.GUIDE, call(api.getGuides()), Guide::getId, local::saveGuides),
                () -> sync(local, Table.SITE, call(api.getSites()), BaseSite::getId, local::saveSites),
                () -> sync(local, Table.NEWS, call(api.getNews()), BaseContent::getId, local::saveNews),
                () -> sync(local, Table.EVENT, call(api.getEvents()), BaseContent::getId, local::saveEvents),
                () -> sync(local, Table.ARTICLE, call(api.getArticles()), BaseContent::getId, local::saveArticles),
                () -> sync(local, Table.TOUR, call(api.getTours()), BaseContent::getId, local::saveTours),
                () -> sync(local, Table.PAGE, call(api.getPages()), BaseContent::getId, local::savePages),
                () -> sync(local, Table.LIST, call(api.getLists()), NkList::getId, local::saveLists),
                () -> {
                    // Trips are fetched once and reused, so the items requested belong to exactly
                    // the trips just saved.
                    final List<NkTrip> trips = call(api.getTrips());
                    sync(local, Table.TRIP, trips, NkTrip::getId, local::saveTrips);
                    for (final NkTrip trip : trips) {
                        // One request per trip; if any of them fails, the step fails with the
                        // trips themselves already saved.
                        local.saveTripItems(trip.getId(), call(api.getTripItems(trip.getId())));
                    }
                },
                () -> CategoryRepository.getInstance().update(call(api.getCategories())),
                () -> {
                    final File directory = new File(GlobalState.getResourcesPath());
                    // Each icon is written under its server name in the resources directory,
                    // replacing a file of that name; icons written before a failure stay on disk.
                    for (final String name : call(api.getIconNames())) {
                        // try-with-resources closes both the response body and the file stream,
                        // also when the write fails.
                        try (ResponseBody icon = call(api.getIcon(name));
                             FileOutputStream out = new FileOutputStream(new File(directory, name))) {
                            out.write(icon.bytes());
                        }
                    }
                });
        try {
            // A throwing step skips its own status broadcast and every later step; data saved by
            // earlier steps is kept.
            for (int i = 0; i < steps.size(); i++) {
                steps.get(i).run();
                sendBroadcast(new Intent(ACTION_TAKE_OFF_STATUS)
                        .putExtra(EXTRA_YET_TO_GO, steps.size() - i - 1)
                        .putExtra(EXTRA_TOTAL, steps.size())
                        .setPackage(getPackageName()));
            }
            return true;
        } catch (IOException | RuntimeException e) {
            Log.w(TAG, "take-off failed", e);
            return false;
        }
    }

    /**
     * Saves the server's rows (an update for a stored id, else an insert) and deletes the stored
     * rows whose ids the server no longer has.
     */
    private static <T> void sync(LocalTeldelioDataSource local, Table table, List<T> rows,
                                 ToIntFunction<T> id, Consumer<List<T>> save) {
        // Saving first means getIds below already holds the new ids, which are then struck off.
        // For example, stored 1,2,3 and server 2,3,4 give ids 1,2,3,4; gone becomes [1], so only
        // row 1 is deleted. An empty server list deletes every stored row.
        save.accept(rows);
        final List<Integer> gone = local.getIds(table);
        for (final T row : rows) {
            // The Integer cast selects remove(Object), which removes the id value; without it,
            // remove(int) would remove by index.
            gone.remove((Integer) id.applyAsInt(row));
        }
        local.delete(table, gone);
    }

    /**
     * Blocks the current thread. A non-successful status becomes an IOException carrying the
     * message ApiClient.toError reads from the error body, or else from the status line.
     */
    private static <T> T call(Call<T> call) throws IOException {
        final Response<T> response = call.execute();
        if (!response.isSuccessful()) {
            throw new IOException(ApiClient.toError(response).getMessage());
        }
        return response.body();
    }
}

package se.teldelio.android.data;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.squareup.moshi.JsonAdapter;
import com.squareup.moshi.Moshi;

import org.junit.rules.ExternalResource;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.IOException;
import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import retrofit2.Response;
import se.teldelio.android.Injection;
import se.teldelio.android.data.app.AppRepository;
import se.teldelio.android.data.local.LocalTeldelioDataSource;
import se.teldelio.android.data.service.TakeOffService;
import se.teldelio.android.retrofit.ApiClient;
import se.teldelio.android.retrofit.model.BoxMe;
import se.teldelio.android.retrofit.model.ExtendedSite;
import se.teldelio.android.retrofit.moshi.OpeningHourAdapter;
import server.ContentServer;

/**
 * Runs the content server stand-in with fresh data on a free port and points the app at it. Its
 * static methods are the steps the tests share.
 */
public class StandIn extends ExternalResource {

    @Override
    protected void before() throws Throwable {
        int port;
        try (ServerSocket socket = new ServerSocket(0)) {
            port = socket.getLocalPort();
        }
        ContentServer.start(port);
        System.setProperty("teldelio.api.url", "http://127.0.0.1:" + port + "/");
    }

    @Override
    protected void after() {
        ContentServer.stop();
    }

    /**
     * Runs the main looper until done holds, for at most 20 seconds.
     */
    public static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 1000 && !done.getAsBoolean(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(done.getAsBoolean());
    }

    /**
     * Takes off from the stand-in, as the splash screen starts it, and asserts that it succeeded.
     */
    public static void takeOff() throws InterruptedException {
        Application context = RuntimeEnvironment.getApplication();
        Boolean[] success = {null};
        BroadcastReceiver receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                success[0] = intent.getBooleanExtra(TakeOffService.EXTRA_SUCCESS, false);
            }
        };
        context.registerReceiver(receiver, new IntentFilter(TakeOffService.ACTION_TAKE_OFF_RESULT),
                Context.RECEIVER_NOT_EXPORTED);
        TakeOffService.startService(context);
        Robolectric.buildService(TakeOffService.class, shadowOf(context).getNextStartedService())
                .create().startCommand(0, 1);
        await(() -> success[0] != null);
        context.unregisterReceiver(receiver);
        assertTrue(success[0]);
    }

    /**
     * Takes off, then forgets the site with siteId.
     */
    public static void takeOffWithoutSite(int siteId) throws InterruptedException {
        takeOff();
        Injection.provideTeldelioRepository(RuntimeEnvironment.getApplication()).getLocalTeldelioDataSource()
                .delete(LocalTeldelioDataSource.Table.SITE, Collections.singletonList(siteId));
    }

    /**
     * Stores the sites, each given as the content server's JSON.
     */
    public static void storeSites(String... json) throws IOException {
        JsonAdapter<ExtendedSite> adapter =
                new Moshi.Builder().add(new OpeningHourAdapter()).build().adapter(ExtendedSite.class);
        List<ExtendedSite> sites = new ArrayList<>();
        for (String site : json) {
            sites.add(adapter.fromJson(site));
        }
        Injection.provideTeldelioRepository(RuntimeEnvironment.getApplication()).getLocalTeldelioDataSource()
                .saveSites(sites);
    }

    /**
     * The stand-in's answer to user 1 signing in with the password; the app keeps nothing of it.
     */
    public static Response<BoxMe> signIn(String password) throws IOException {
        Map<String, String> body = new HashMap<>();
        body.put("email", "anna.lindqvist@example.com");
        body.put("password", password);
        return ApiClient.getApi().signIn(body).execute();
    }

    /**
     * Signs in user 1, whose lists the cache then holds as the stand-in has them.
     */
    public static AppRepository signInAsAnna() throws IOException {
        AppRepository appRepository = Injection.provideAppRepository(RuntimeEnvironment.getApplication());
        appRepository.saveBoxMe(signIn("Fjallripa7").body());
        appRepository.saveUserLists(ApiClient.getApi().getMyListsAndXLists().execute().body());
        return appRepository;
    }

    /**
     * Shows the fragment alone in a new activity.
     */
    public static FragmentActivity host(Fragment fragment) {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        return activity;
    }

    /**
     * The row at the position, bound the way the list binds it.
     */
    @SuppressWarnings("unchecked")
    public static View row(RecyclerView list, int position) {
        RecyclerView.Adapter<RecyclerView.ViewHolder> adapter = list.getAdapter();
        RecyclerView.ViewHolder holder = adapter.createViewHolder(list, adapter.getItemViewType(position));
        adapter.bindViewHolder(holder, position);
        return holder.itemView;
    }

    /**
     * The message of the latest alert dialog, null before any.
     */
    public static String dialogMessage() {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        return dialog == null ? null : String.valueOf(shadowOf(dialog).getMessage());
    }
}

package se.teldelio.android.ui.fragment.me.lists;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import se.teldelio.android.Injection;
import se.teldelio.android.R;
import se.teldelio.android.data.StandIn;
import se.teldelio.android.data.app.AppRepository;
import se.teldelio.android.data.local.LocalTeldelioDataSource;
import se.teldelio.android.data.service.TakeOffService;
import se.teldelio.android.retrofit.ApiClient;
import se.teldelio.android.ui.activity.listsdetaildefault.NkListsDetailDefaultActivity;
import se.teldelio.android.ui.activity.xlistdetail.XListDetailActivity;
import server.ContentServer;

@RunWith(RobolectricTestRunner.class)
public class ListsFragmentTest {

    @Rule public StandIn standIn = new StandIn();

    private FragmentActivity activity;

    @Test
    public void ownListsComeFromTheCacheThenFromTheServerInOrder() throws Exception {
        takeOffWithoutSite(103);
        AppRepository appRepository = signInAsAnna();
        ContentServer.table("lists").get(0).put("name", "Forsar i maj");

        // List 203 holds only the missing site, so it is left out; 301 is older than 201.
        RecyclerView recyclerView = show(ListsFragment.newInstance(1));
        assertEquals("[Vill besöka, Besökta platser, Norrbottens forsar, Forsar jag gillar]",
                titles(recyclerView).toString());
        StandIn.await(() -> titles(recyclerView).contains("Forsar i maj"));
        assertEquals("[Vill besöka, Besökta platser, Norrbottens forsar, Forsar i maj]",
                titles(recyclerView).toString());
        assertEquals("Forsar i maj", appRepository.getUserLists().get(2).getName());

        row(recyclerView, 2).performClick();
        assertEquals(XListDetailActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        // The wished-for sites: only site 102.
        row(recyclerView, 0).performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        FragmentActivity defaultList = Robolectric.buildActivity(NkListsDetailDefaultActivity.class, intent)
                .setup().get();
        RecyclerView sites = (RecyclerView) defaultList.getSupportFragmentManager().getFragments().get(0).getView();
        StandIn.await(() -> sites.getAdapter() != null);
        assertEquals(1, sites.getAdapter().getItemCount());
    }

    @Test
    public void anotherUsersListsComeFromTheServer() throws Exception {
        takeOffWithoutSite(103);
        RecyclerView recyclerView = show(ListsFragment.newInstance(2));
        StandIn.await(() -> recyclerView.getAdapter().getItemCount() > 0);
        assertEquals("[Helg i Luleå]", titles(recyclerView).toString());
    }

    /**
     * Takes off from the stand-in, then forgets the site with siteId.
     */
    public static void takeOffWithoutSite(int siteId) throws Exception {
        Application context = RuntimeEnvironment.getApplication();
        boolean[] done = {false};
        context.registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                done[0] = intent.getBooleanExtra(TakeOffService.EXTRA_SUCCESS, false);
            }
        }, new IntentFilter(TakeOffService.ACTION_TAKE_OFF_RESULT), Context.RECEIVER_NOT_EXPORTED);
        Robolectric.buildService(TakeOffService.class).create().startCommand(0, 1);
        StandIn.await(() -> done[0]);
        Injection.provideTeldelioRepository(context).getLocalTeldelioDataSource()
                .delete(LocalTeldelioDataSource.Table.SITE, Collections.singletonList(siteId));
    }

    /**
     * Signs in user 1, whose lists the cache then holds as the stand-in has them.
     */
    public static AppRepository signInAsAnna() throws Exception {
        Map<String, String> body = new HashMap<>();
        body.put("email", "anna.lindqvist@example.com");
        body.put("password", "Fjallripa7");
        AppRepository appRepository = Injection.provideAppRepository(RuntimeEnvironment.getApplication());
        appRepository.saveBoxMe(ApiClient.getApi().signIn(body).execute().body());
        appRepository.saveUserLists(ApiClient.getApi().getMyListsAndXLists().execute().body());
        return appRepository;
    }

    private RecyclerView show(Fragment fragment) {
        activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        return (RecyclerView) fragment.getView();
    }

    private static View row(RecyclerView recyclerView, int position) {
        RecyclerView.Adapter adapter = recyclerView.getAdapter();
        RecyclerView.ViewHolder holder = adapter.createViewHolder(recyclerView, adapter.getItemViewType(position));
        adapter.bindViewHolder(holder, position);
        return holder.itemView;
    }

    private static List<String> titles(RecyclerView recyclerView) {
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < recyclerView.getAdapter().getItemCount(); i++) {
            titles.add(((TextView) row(recyclerView, i).findViewById(R.id.title_text_view)).getText().toString());
        }
        return titles;
    }
}

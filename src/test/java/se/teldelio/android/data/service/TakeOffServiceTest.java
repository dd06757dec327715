/*
 * Runs TakeOffService for real under Robolectric against the ContentServer tables, then reads the
 * results through the app's LocalTeldelioDataSource. Each test goes through takeOff(), which
 * listens for the service's status and result broadcasts, starts the service by hand and waits
 * until a result arrives. The status broadcasts only set yetToGo, and the result broadcast sets
 * success. The second test changes the server tables between two runs, so it also checks that rows
 * are updated and deleted in the store.
 */
package se.teldelio.android.data.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.Arrays;
import java.util.Map;

import se.teldelio.android.GlobalState;
import se.teldelio.android.Injection;
import se.teldelio.android.data.StandIn;
import se.teldelio.android.data.category.v2.CategoryRepository;
import se.teldelio.android.data.local.LocalTeldelioDataSource;
import se.teldelio.android.data.local.LocalTeldelioDataSource.Table;
import se.teldelio.android.retrofit.model.ExtendedSite;
import server.ContentServer;

@RunWith(RobolectricTestRunner.class)
public class TakeOffServiceTest {

    /**
     * The StandIn rule and the ContentServer tables give the service its data; the later tests
     * change these tables and stop the server.
     */
    @Rule public StandIn standIn = new StandIn();

    private final Application context = RuntimeEnvironment.getApplication();
    /**
     * Boxed so that null can mean that no result broadcast has arrived yet; takeOff() waits on
     * exactly that.
     */
    private Boolean success;
    /**
     * Starts at -1, the same default that the receiver uses when a status intent has no count.
     * After a full take-off the last status should report 0.
     */
    private int yetToGo = -1;

    @Test
    public void takeOffFillsTheStore() throws Exception {
        assertTrue(takeOff());
        assertEquals(0, yetToGo);
        LocalTeldelioDataSource local = local();

        // Site 102 is stored as a line shape with 5 vertices, which shows that shapes are saved
        // along with the extended site.
        assertEquals("Kvarnåsleden", local.getExtendedSite(102).getName());
        ExtendedSite.Shape line = local.getShapes(102).get(0);
        assertEquals(ExtendedSite.Shape.Type.Line, line.getType());
        assertEquals(5, line.getVertices().length);
        assertEquals(4, local.getIds(Table.SITE).size());
        assertEquals("norrbotten", local.getGuide(1).getSlug());
        assertNotNull(local.getNews(501));
        assertNotNull(local.getEvent(601).getNextOpenTimes());
        assertNotNull(local.getArticle(701));
        assertNotNull(local.getTour(801));
        assertNotNull(local.getPage(901));
        assertEquals(Arrays.asList(201, 202, 301), local.getIds(Table.LIST));
        assertEquals(Arrays.asList(401, 402), local.getIds(Table.TRIP));
        assertEquals("Anna Lindqvist", local.getUsers(Arrays.asList(1)).get(0).getName());
        // Tags go through the CategoryRepository singleton rather than the local data source, so
        // the take-off also fills that repository.
        assertEquals("Forsar och fall", CategoryRepository.getInstance().getTags().get("12_act_forsar").getLabel());
        // The map images must be written as non-empty files under the resources path.
        assertTrue(new File(GlobalState.getResourcesPath(), "map_base.png").length() > 0);
        assertTrue(new File(GlobalState.getResourcesPath(), "forsar_map.png").length() > 0);
    }

    @Test
    public void secondTakeOffUpdatesAndDeletesRows() throws Exception {
        assertTrue(takeOff());
        // Ids are cast through Number because the table values are plain Objects whose numeric
        // type is not fixed.
        for (Map<String, Object> site : ContentServer.table("sites")) {
            if (((Number) site.get("id")).intValue() == 101) site.put("name", "Storforsens naturreservat");
        }
        ContentServer.table("sites").removeIf(site -> ((Number) site.get("id")).intValue() == 104);
        // The int argument selects List.remove(int), so this drops the row at index 1 (news 502,
        // as checked below), not a row with id 1.
        ContentServer.table("news").remove(1);
        // Removing the first list row (id 201) should leave the stored list ids at 202 and 301.
        ContentServer.table("lists").remove(0);

        assertTrue(takeOff());
        LocalTeldelioDataSource local = local();
        assertEquals("Storforsens naturreservat", local.getBaseSite(101).getName());
        assertFalse(local.siteExists(104));
        // Deleting site 104 must also remove its shapes, not only its site row.
        assertTrue(local.getShapes(104).isEmpty());
        assertNull(local.getNews(502));
        assertEquals(Arrays.asList(202, 301), local.getIds(Table.LIST));
    }

    @Test
    public void takeOffWithoutServerFails() throws Exception {
        // With the server stopped, the service has to report a false result instead of hanging, or
        // the await in takeOff() would never end.
        ContentServer.stop();
        assertFalse(takeOff());
    }

    private LocalTeldelioDataSource local() {
        return Injection.provideTeldelioRepository(context).getLocalTeldelioDataSource();
    }

    /**
     * The receiver is registered before the service starts, so that no status or result broadcast
     * is missed. TakeOffService.startService only records the start intent under Robolectric. The
     * test therefore takes that intent and drives the service itself with create() and
     * startCommand(). It then waits until success is set and unregisters the receiver, so a later
     * run does not get two receivers.
     */
    private boolean takeOff() throws InterruptedException {
        // Reset first so that the result of an earlier run cannot end the wait of this one, as in
        // the second test, which calls takeOff() twice.
        success = null;
        IntentFilter filter = new IntentFilter(TakeOffService.ACTION_TAKE_OFF_STATUS);
        filter.addAction(TakeOffService.ACTION_TAKE_OFF_RESULT);
        BroadcastReceiver receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // Any intent that is not the result action is the status action, because the
                // filter admits only these two.
                if (TakeOffService.ACTION_TAKE_OFF_RESULT.equals(intent.getAction())) {
                    success = intent.getBooleanExtra(TakeOffService.EXTRA_SUCCESS, false);
                } else {
                    yetToGo = intent.getIntExtra(TakeOffService.EXTRA_YET_TO_GO, -1);
                }
            }
        };
        context.registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
        TakeOffService.startService(context);
        Intent started = shadowOf(context).getNextStartedService();
        Robolectric.buildService(TakeOffService.class, started).create().startCommand(0, 1);
        StandIn.await(() -> success != null);
        context.unregisterReceiver(receiver);
        return success;
    }
}

/*
 * Drives the app start and the main screen under Robolectric with the StandIn rule. The first test
 * runs the flow from SplashActivity: the splash starts TakeOffService, the test runs the service
 * by hand, and the splash fills its progress bar. It then asks for location and then notification
 * permission, and opens MainActivity once both have an answer. The Discover list then shows stored
 * content, and tapping a card opens the event. The second test clicks each bottom button and
 * checks the one fragment shown. It then sends the sign-in and sign-out broadcasts and checks that
 * the Me screen changes.
 */
package se.teldelio.android.ui.activity;

import static android.Manifest.permission.ACCESS_FINE_LOCATION;
import static android.Manifest.permission.POST_NOTIFICATIONS;
import static android.content.pm.PackageManager.PERMISSION_DENIED;
import static android.content.pm.PackageManager.PERMISSION_GRANTED;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

import se.teldelio.android.Injection;
import se.teldelio.android.R;
import se.teldelio.android.data.StandIn;
import se.teldelio.android.data.service.TakeOffService;
import se.teldelio.android.ui.activity.event.EventActivity;
import se.teldelio.android.ui.activity.main.MainActivity;
import se.teldelio.android.ui.activity.splash.SplashActivity;
import se.teldelio.android.ui.fragment.content.EventsFragment;
import se.teldelio.android.ui.fragment.login.LoginFragment;
import se.teldelio.android.ui.fragment.map.ClusterMapFragment;
import se.teldelio.android.ui.fragment.me.WishedListFragment;
import se.teldelio.android.ui.fragment.me.lists.ListsFragment;
import se.teldelio.android.ui.fragment.search.SearchFragment;
import se.teldelio.android.ui.fragment.settings.SettingsFragment;
import se.teldelio.android.util.SerializerUtils;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Rule public StandIn standIn = new StandIn();

    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void splashTakesOffAsksPermissionsAndOpensMain() throws Exception {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // SplashActivity starts the service during setup. Robolectric only records the start, so
        // the test builds and starts the service itself.
        Intent service = shadowOf(app).getNextStartedService();
        Robolectric.buildService(TakeOffService.class, service).create().startCommand(0, 1);
        ShadowActivity shadow = shadowOf(splash);
        // Take-off runs on its own, so the test polls until the splash screen makes its first
        // permission request, which comes only after take-off is done.
        StandIn.await(() -> shadow.getLastRequestedPermission() != null);
        ProgressBar progressBar = splash.findViewById(R.id.progressBar);
        // At that point the progress bar must be full: progress equal to max.
        assertEquals(progressBar.getMax(), progressBar.getProgress());

        // The order of these two calls matters, because answer() checks that the pending request
        // is for the named permission: location first, then notifications.
        answer(splash, ACCESS_FINE_LOCATION, PERMISSION_GRANTED);
        // Refusing notifications still leads on to MainActivity.
        answer(splash, POST_NOTIFICATIONS, PERMISSION_DENIED);
        Intent next = shadow.getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());

        // Discover: the upcoming events, the stored x-list and trips; a card opens its event.
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        // All TextViews under the Discover list, searched by their exact text.
        List<TextView> texts = texts(main.findViewById(R.id.recycler_view));
        assertNotNull(find(texts, "Paddeldag i skärgården"));
        assertNotNull(find(texts, "Norrbottens forsar"));
        assertNotNull(find(texts, "Paddla i skärgården"));
        ((View) find(texts, "Guidad tur vid Storforsen").getParent()).performClick();
        Intent event = shadowOf(main).getNextStartedActivity();
        assertEquals(EventActivity.class.getName(), event.getComponent().getClassName());
        assertEquals(601, event.getIntExtra("EXTRA_EVENT_ID", -1));
    }

    @Test
    public void mainShowsEachScreenAndSwapsMeOnSignInAndOut() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The Discover list is visible at first and is hidden once another screen, here the map,
        // is chosen.
        assertEquals(View.VISIBLE, main.findViewById(R.id.recycler_view).getVisibility());
        assertScreen(main, R.id.map_button, ClusterMapFragment.class);
        assertEquals(View.GONE, main.findViewById(R.id.recycler_view).getVisibility());
        assertScreen(main, R.id.search_button, SearchFragment.class);
        assertScreen(main, R.id.events_button, EventsFragment.class);
        // Signed out, the Me button shows LoginFragment.
        assertScreen(main, R.id.me_button, LoginFragment.class);

        // Saving a user with one wished site (101) is what the signed-in Me screen reads when the
        // broadcast arrives.
        Injection.provideAppRepository(app).saveBoxMe(SerializerUtils.deserializeBoxMe(
                "{\"me\": {\"id\": 1, \"wished_for_site_ids\": [101]}}"));
        // setPackage keeps the broadcast inside this app's package.
        app.sendBroadcast(new Intent(MainActivity.ACTION_SIGNED_IN).setPackage(app.getPackageName()));
        // Idling the main looper delivers the broadcast and runs the fragment changes it starts
        // before the fragment list is read.
        ShadowLooper.idleMainLooper();
        assertEquals(List.of(ListsFragment.class, WishedListFragment.class, SettingsFragment.class),
                fragmentClasses(main));

        // The stored user is cleared before the sign-out broadcast, so the screen rebuilds from
        // signed-out data.
        Injection.provideAppRepository(app).signOut();
        app.sendBroadcast(new Intent(MainActivity.ACTION_SIGNED_OUT).setPackage(app.getPackageName()));
        ShadowLooper.idleMainLooper();
        assertEquals(List.of(LoginFragment.class), fragmentClasses(main));
    }

    /**
     * Checks that the latest request is for the expected permission, then answers it. The
     * permission is granted on the Robolectric application only when the answer is GRANTED, so a
     * later permission check agrees with the result passed to onRequestPermissionsResult.
     */
    private void answer(Activity activity, String permission, int result) {
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertEquals(permission, request.requestedPermissions[0]);
        if (result == PERMISSION_GRANTED) {
            shadowOf(app).grantPermissions(permission);
        }
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[]{result});
    }

    /**
     * After a click, exactly one fragment of the given class must be shown, and the button must be
     * marked selected.
     */
    private static void assertScreen(MainActivity main, int buttonId, Class<?> fragmentClass) {
        main.findViewById(buttonId).performClick();
        assertEquals(List.of(fragmentClass), fragmentClasses(main));
        assertTrue(main.findViewById(buttonId).isSelected());
    }

    /**
     * Lists the classes of the fragments held by the support fragment manager, in its order, so a
     * screen can be compared as a whole list.
     */
    private static List<Class<?>> fragmentClasses(MainActivity main) {
        List<Class<?>> classes = new ArrayList<>();
        for (Fragment fragment : main.getSupportFragmentManager().getFragments()) {
            classes.add(fragment.getClass());
        }
        return classes;
    }

    /**
     * Walks the tree depth first, adding a view before its children. The loop condition also stops
     * the walk for a view that is not a ViewGroup.
     */
    private static List<TextView> texts(View view) {
        List<TextView> texts = new ArrayList<>();
        if (view instanceof TextView) {
            texts.add((TextView) view);
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            texts.addAll(texts(((ViewGroup) view).getChildAt(i)));
        }
        return texts;
    }

    /**
     * Returns the first TextView whose text matches exactly, or null if none matches.
     */
    private static TextView find(List<TextView> texts, String text) {
        for (TextView textView : texts) {
            if (textView.getText().toString().equals(text)) {
                return textView;
            }
        }
        return null;
    }
}

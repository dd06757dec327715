/*
 * Robolectric tests for the app settings screen. The language test shows a fragment with its
 * presenter, picks the second language in the dialog and checks that the saved setting, Config and
 * a fresh fragment all agree. The cache test writes a 1500-byte tile, reaches the settings through
 * MainActivity, clears the cache and checks the folder, the size label and the screen left after
 * Done. The restart is replaced by a flag, and Config is rebuilt after each test.
 */
package se.teldelio.android.ui.fragment.appsettings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.widget.TextView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.nio.file.Files;

import se.teldelio.android.GlobalState;
import se.teldelio.android.R;
import se.teldelio.android.data.StandIn;
import se.teldelio.android.data.local.Config;
import se.teldelio.android.ui.activity.main.MainActivity;

@RunWith(RobolectricTestRunner.class)
public class AppSettingsFragmentTest {

    /**
     * The real restart ends the process, which would end the test run too.
     */
    public static class NoRestartAppSettingsFragment extends AppSettingsFragment {

        /**
         * The overriding restartApp sets this flag, so the test can see that a restart was asked
         * for.
         */
        boolean restarted;

        @Override
        public void restartApp() {
            restarted = true;
        }
    }

    @After
    public void restoreLanguage() {
        // Config is rebuilt from its DB constants after each test, so the language picked in one
        // test does not carry into another.
        Config.setInstance(Config.DB_NAME, Config.DB_SUFFIX, Config.DB_VERSION, "");
    }

    private static NoRestartAppSettingsFragment show() {
        NoRestartAppSettingsFragment fragment = new NoRestartAppSettingsFragment();
        new AppSettingsPresenter(fragment);
        StandIn.host(fragment);
        return fragment;
    }

    private static String currentLanguage(AppSettingsFragment fragment) {
        return ((TextView) fragment.getView().findViewById(R.id.currentLanguageTextView)).getText().toString();
    }

    @Test
    public void aChosenLanguageIsSavedForTheNextStart() {
        NoRestartAppSettingsFragment fragment = show();
        assertEquals("English", currentLanguage(fragment));

        fragment.getView().findViewById(R.id.languageView).performClick();
        // The dialog is shown through the main looper, so it is idled before the latest dialog is
        // read.
        ShadowLooper.idleMainLooper();
        // Item 1 is Svenska, which is saved as "sv".
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);

        assertTrue(fragment.restarted);
        assertEquals("sv", AppSettingsPresenter.getSavedLanguage(GlobalState.getContext()));
        assertEquals("sv", Config.getInstance().getLanguage());
        // A newly shown fragment reads the saved language, so it shows Svenska too.
        assertEquals("Svenska", currentLanguage(show()));
    }

    @Test
    public void clearingTheCacheEmptiesTheTilesFolderAndShowsTheSizeAgain() throws Exception {
        File tile = new File(GlobalState.getTilesPath(), "nk/5/16/8.png");
        tile.getParentFile().mkdirs();
        // 1500 bytes is expected to show as "(1.5 kB)", that is 1500 / 1000.
        Files.write(tile.toPath(), new byte[1500]);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        activity.findViewById(R.id.me_button).performClick();
        activity.findViewById(R.id.settings_button).performClick();
        ShadowLooper.idleMainLooper();
        TextView cache = activity.findViewById(R.id.currentCacheTextView);
        StandIn.await(() -> cache.getText().toString().equals("(1.5 kB)"));

        activity.findViewById(R.id.cacheView).performClick();
        ShadowLooper.idleMainLooper();
        // The positive button confirms the clearing; the looper is idled again so the work and the
        // label update can run.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();

        // The tiles folder itself is kept, but it is left with no entries.
        assertEquals(0, new File(GlobalState.getTilesPath()).list().length);
        StandIn.await(() -> cache.getText().toString().equals("(0 B)"));
        activity.findViewById(R.id.done_button).performClick();
        ShadowLooper.idleMainLooper();
        // After Done the settings views are gone and the sign-in button is back on screen.
        assertNull(activity.findViewById(R.id.cacheView));
        assertNotNull(activity.findViewById(R.id.sign_in_button));
    }
}

/*
 * Robolectric tests of the settings shown on the me screen for user 1. openSettings signs in,
 * opens the me screen, waits out the progress dialog and returns the settings view. Each test then
 * edits fields, hands a picked image to the fragment, logs out or deletes the account. It checks
 * the server's users table, the repository and the view.
 */
package se.teldelio.android.ui.fragment.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;

import androidx.fragment.app.Fragment;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowBitmapFactory;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.ByteArrayInputStream;
import java.io.FileInputStream;
import java.util.Map;

import se.teldelio.android.Injection;
import se.teldelio.android.R;
import se.teldelio.android.data.StandIn;
import se.teldelio.android.data.app.AppRepository;
import se.teldelio.android.ui.activity.main.MainActivity;
import server.ContentServer;

@RunWith(RobolectricTestRunner.class)
public class SettingsFragmentTest {

    @Rule public StandIn standIn = new StandIn();

    /**
     * Built anew for each test, since JUnit makes a new instance per test; the assertions read the
     * current user from it.
     */
    private final AppRepository appRepository = Injection.provideAppRepository(RuntimeEnvironment.getApplication());
    private MainActivity activity;

    /**
     * The settings of user 1 on the me screen, once the server's copy of the user is shown.
     */
    private View openSettings() throws Exception {
        StandIn.signInAsAnna();
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        activity.findViewById(R.id.me_button).performClick();
        // Waits until the latest dialog is not a showing ProgressDialog; this also holds when no
        // dialog was shown.
        StandIn.await(() -> !(ShadowDialog.getLatestDialog() instanceof ProgressDialog
                && ShadowDialog.getLatestDialog().isShowing()));
        return settingsFragment().getView();
    }

    @Test
    public void doneIsEnabledOnlyAfterAChangeAndSendsItWithThePortrait() throws Exception {
        View view = openSettings();
        EditText name = view.findViewById(R.id.nameEditText);
        EditText description = view.findViewById(R.id.descriptionEditText);
        View done = view.findViewById(R.id.done_button);
        assertEquals("Vandrar helst där det forsar.", description.getText().toString());
        // Done starts disabled while nothing differs from the loaded user.
        assertFalse(done.isEnabled());

        name.setText("Anna L");
        assertTrue(done.isEnabled());
        name.setText("Anna Lindqvist");
        // Setting the name back to its loaded value disables done again. So done is expected to
        // follow a difference from the loaded values, not merely an edit.
        assertFalse(done.isEnabled());

        description.setText("Vandrar och paddlar.");
        view.findViewById(R.id.isPrivateCheckBox).performClick();
        Uri picked = Uri.parse("content://media/external/images/media/7");
        shadowOf(RuntimeEnvironment.getApplication().getContentResolver()).registerInputStream(picked,
                new FileInputStream("src/main/res/drawable/ic_user_generic.png"));
        // The image is handed straight to onActivityResult with request code 100 and the
        // registered content Uri, so no picker runs.
        settingsFragment().onActivityResult(100, Activity.RESULT_OK, new Intent().setData(picked));
        done.performClick();

        // Done turning disabled again marks the end of the save, after which the server and
        // repository are checked.
        StandIn.await(() -> !done.isEnabled());
        Map<String, Object> user = ContentServer.table("users").get(0);
        assertEquals("Vandrar och paddlar.", user.get("description"));
        // The single checkbox click is expected to leave is_private true.
        assertEquals(true, user.get("is_private"));
        // The portrait URL ends with the user's id, 1.
        assertTrue(user.get("user_image_url").toString().endsWith("/portraits/1.jpg"));
        assertEquals("Vandrar och paddlar.", appRepository.getMe().getDescription());
    }

    @Test
    public void aPickedFileThatIsNoImageKeepsNoPortrait() throws Exception {
        View view = openSettings();
        Uri picked = Uri.parse("content://media/external/images/media/8");
        shadowOf(RuntimeEnvironment.getApplication().getContentResolver()).registerInputStream(picked,
                new ByteArrayInputStream("no image".getBytes()));
        // With invalid image data not allowed, Robolectric's BitmapFactory fails on these bytes
        // instead of making a bitmap.
        ShadowBitmapFactory.setAllowInvalidImageData(false);

        settingsFragment().onActivityResult(100, Activity.RESULT_OK, new Intent().setData(picked));
        // A failed decode records no change, so done stays disabled.
        assertFalse(view.findViewById(R.id.done_button).isEnabled());
    }

    @Test
    public void logoutForgetsTheUserAndShowsSignIn() throws Exception {
        View view = openSettings();

        view.findViewById(R.id.logoutButton).performClick();
        ShadowLooper.idleMainLooper();

        assertNull(appRepository.getMe());
        assertNotNull(activity.findViewById(R.id.sign_in_button));
    }

    @Test
    public void aConfirmedDeleteRemovesTheAccountAndSignsOut() throws Exception {
        View view = openSettings();

        view.findViewById(R.id.deleteAccountView).performClick();
        ShadowLooper.idleMainLooper();
        // The confirmation dialog shows once the looper is idled, and deletion goes ahead only
        // through its positive button.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        StandIn.await(() -> appRepository.getMe() == null);
        // Two users are expected to remain on the server after the delete.
        assertEquals(2, ContentServer.table("users").size());
        assertNotNull(activity.findViewById(R.id.sign_in_button));
    }

    /**
     * Searches the activity's current fragments and fails the test if no settings fragment is
     * shown.
     */
    private SettingsFragment settingsFragment() {
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof SettingsFragment) {
                return (SettingsFragment) fragment;
            }
        }
        throw new AssertionError("no settings shown");
    }
}

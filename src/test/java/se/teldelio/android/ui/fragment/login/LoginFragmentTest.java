/*
 * Robolectric tests for the sign-in form inside MainActivity. The signIn helper opens the me
 * screen, checks that the button stays disabled with only an email filled in, then enters the
 * password and submits. The right password should lead to a SettingsFragment and a stored user
 * with the expected name. A wrong one should show the server's message in an info dialog and store
 * no user; infoDialog skips past the busy dialog to find it.
 */
package se.teldelio.android.ui.fragment.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.widget.EditText;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import se.teldelio.android.Injection;
import se.teldelio.android.R;
import se.teldelio.android.data.StandIn;
import se.teldelio.android.data.app.AppRepository;
import se.teldelio.android.ui.activity.main.MainActivity;
import se.teldelio.android.ui.fragment.settings.SettingsFragment;

@RunWith(RobolectricTestRunner.class)
public class LoginFragmentTest {

    @Rule public StandIn standIn = new StandIn();

    private final AppRepository appRepository = Injection.provideAppRepository(RuntimeEnvironment.getApplication());

    private MainActivity signIn(String password) {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        activity.findViewById(R.id.me_button).performClick();
        ((EditText) activity.findViewById(R.id.email_edit_text)).setText("anna.lindqvist@example.com");
        // The button is disabled while the password is still empty, so every run of the helper
        // also checks that rule.
        assertFalse(activity.findViewById(R.id.sign_in_button).isEnabled());
        ((EditText) activity.findViewById(R.id.password_edit_text)).setText(password);
        activity.findViewById(R.id.sign_in_button).performClick();
        return activity;
    }

    // The busy dialog is an AlertDialog too; the info dialog comes after it.
    public static AlertDialog infoDialog() {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // ProgressDialog is a subclass of AlertDialog, so a latest dialog of that type means the
        // info dialog has not appeared yet and null is returned.
        return dialog instanceof ProgressDialog ? null : dialog;
    }

    @Test
    public void theRightPasswordSignsInAndShowsTheSignedInScreens() throws Exception {
        MainActivity activity = signIn("Fjallripa7");

        // A SettingsFragment among the fragments marks that the signed-in screens are showing.
        StandIn.await(() -> activity.getSupportFragmentManager().getFragments().stream()
                .anyMatch(fragment -> fragment instanceof SettingsFragment));
        assertEquals("Anna Lindqvist", appRepository.getMe().getName());
    }

    @Test
    public void aWrongPasswordShowsTheServersMessage() throws Exception {
        signIn("fel");

        StandIn.await(() -> infoDialog() != null);
        AlertDialog dialog = infoDialog();
        assertTrue(dialog.isShowing());
        assertEquals("Fel e-postadress eller lösenord", shadowOf(dialog).getMessage().toString());
        // A refused sign-in must leave no user stored in the repository.
        assertNull(appRepository.getMe());
    }
}

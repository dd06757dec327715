/*
 * Robolectric tests for the list detail screen, each opening the activity for list 201 or 203
 * through open, which builds it from makeIntent. One test checks that the subtitle count and the
 * row count differ when a site is missing locally, and one reads the share chooser's wrapped
 * intent. One waits for the error dialog, and one runs a full edit round trip: it opens the edit
 * screen from the detail's request, fails validation, saves, then feeds the result back and counts
 * reloads. Every test relies on the StandIn rule and its static helpers for data, sign-in and
 * waiting.
 */
package se.teldelio.android.ui.activity.listsdetail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;
import static se.teldelio.android.data.StandIn.dialogMessage;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import se.teldelio.android.R;
import se.teldelio.android.data.StandIn;
import se.teldelio.android.ui.activity.listsedit.NkListsEditActivity;

@RunWith(RobolectricTestRunner.class)
public class NkListsDetailActivityTest {

    @Rule public StandIn standIn = new StandIn();

    @Test
    public void listWithASiteMissingLocallyShowsOneRowFewerThanItsCount() throws Exception {
        // Site 103 is left out of the local store while list 201 still counts it, so the subtitle
        // and the rows disagree.
        StandIn.takeOffWithoutSite(103);
        NkListsDetailActivity activity = open(201);
        RecyclerView recyclerView = activity.findViewById(R.id.recyclerView);
        // Rows appear only after the data arrives, so the test waits for a first row before it
        // counts.
        StandIn.await(() -> recyclerView.getAdapter().getItemCount() > 0);
        // The subtitle follows the list's own count of 2, not the 1 site row that is actually
        // shown.
        assertEquals("2 sites", text(activity, R.id.subtitleTextView));
        // User, description and map rows, then site 101 only.
        assertEquals(4, recyclerView.getAdapter().getItemCount());
    }

    @Test
    public void theShareButtonSharesTheListsNameAndDescription() throws Exception {
        StandIn.takeOff();
        NkListsDetailActivity activity = open(201);
        StandIn.await(() -> activity.findViewById(R.id.shareButton) != null);
        activity.findViewById(R.id.shareButton).performClick();
        // The click starts a chooser that wraps the share intent; the shadow hands it back without
        // launching anything.
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        // Name and description are joined by a newline into the sms_body extra.
        assertEquals("Forsar jag gillar\nBäst i maj när isen har gått.", share.getStringExtra("sms_body"));
    }

    @Test
    public void refusedRequestShowsTheErrorDialog() throws Exception {
        // List 203 is hidden, and nobody is signed in.
        open(203);
        // The expected text is read from the app's resources, so the test follows the string
        // resource rather than a literal.
        String message = RuntimeEnvironment.getApplication().getString(R.string.generic_error_message);
        StandIn.await(() -> message.equals(dialogMessage()));
    }

    @Test
    public void savedEditReturnsOkAndTheDetailReloads() throws Exception {
        StandIn.takeOffWithoutSite(103);
        StandIn.signInAsAnna();
        NkListsDetailActivity detail = open(201);
        StandIn.await(() -> detail.findViewById(R.id.editButton) != null);
        detail.findViewById(R.id.editButton).performClick();
        // This request intent is kept so the same one can be passed to receiveResult below, which
        // matches the detail's own request.
        Intent intent = shadowOf(detail).getNextStartedActivityForResult().intent;
        // Robolectric does not start the edit activity by itself, so it is built by hand from the
        // intent the detail sent.
        NkListsEditActivity edit = Robolectric.buildActivity(NkListsEditActivity.class, intent).setup().get();
        EditText name = edit.findViewById(R.id.nameEditText);
        assertEquals("Forsar jag gillar", name.getText().toString());

        // An empty name must raise the validation dialog and leave the edit screen open, as the
        // next two lines check.
        name.setText("");
        edit.findViewById(R.id.saveButton).performClick();
        StandIn.await(() -> "Listan måste ha ett namn".equals(dialogMessage()));
        assertFalse(edit.isFinishing());

        name.setText("Forsar i maj");
        edit.findViewById(R.id.saveButton).performClick();
        StandIn.await(edit::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(edit).getResultCode());
        // A one-element array lets the anonymous observer increment a counter from the enclosing
        // method.
        int[] loads = {0};
        ((RecyclerView) detail.findViewById(R.id.recyclerView)).getAdapter().registerAdapterDataObserver(
                new RecyclerView.AdapterDataObserver() {
                    @Override
                    public void onChanged() {
                        loads[0]++;
                    }
                });
        // The observer is registered before the result arrives, so both reloads it triggers are
        // counted.
        shadowOf(detail).receiveResult(intent, Activity.RESULT_OK, null);
        // The new title is already shown right after receiveResult returns, before either reload
        // is awaited.
        assertEquals("Forsar i maj", text(detail, R.id.titleTextView));
        // From the cache at once, then from the stand-in.
        StandIn.await(() -> loads[0] == 2);
    }

    private static NkListsDetailActivity open(int listId) {
        // setup drives the activity through create, start and resume, so its views exist on
        // return.
        return Robolectric.buildActivity(NkListsDetailActivity.class,
                NkListsDetailActivity.makeIntent(RuntimeEnvironment.getApplication(), listId, 1)).setup().get();
    }

    private static String text(Activity activity, int id) {
        // The cast fails if the id names a view that is not a TextView.
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}

/*
 * Lets the signed-in user rename a list and change its description. The current values come from
 * the cached lists, and the edits are sent to the server on save. A busy dialog covers the wait
 * and is dismissed in both callbacks. A success updates the cache and returns RESULT_OK, while a
 * failure leaves the screen open with the server's message.
 */
package se.teldelio.android.ui.activity.listsedit;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.EditText;

import java.util.List;

import se.teldelio.android.Injection;
import se.teldelio.android.R;
import se.teldelio.android.data.app.AppRepository;
import se.teldelio.android.data.lists.NkListRepository;
import se.teldelio.android.retrofit.model.NkList;
import se.teldelio.android.retrofit.model.error.Error;
import se.teldelio.android.ui.BaseActivity;
import se.teldelio.android.util.NkListUtils;

/**
 * Edits the name and description of one of the signed-in user's lists, starting from the cached
 * list. A save the server accepts also goes into the cache and ends the screen with RESULT_OK; a
 * refusal shows the server's message.
 */
public class NkListsEditActivity extends BaseActivity {

    private static final String EXTRA_LIST_ID = "EXTRA_LIST_ID";

    public static Intent makeIntent(Context context, int listId) {
        return new Intent(context, NkListsEditActivity.class).putExtra(EXTRA_LIST_ID, listId);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_nk_lists_edit);

        // A missing extra gives id 0, which getListWithId may not find. In that case the fields
        // start empty, but save still sends id 0.
        int listId = getIntent().getIntExtra(EXTRA_LIST_ID, 0);
        AppRepository appRepository = Injection.provideAppRepository(this);
        List<NkList> lists = appRepository.getUserLists();
        NkList list = NkListUtils.getListWithId(listId, lists);
        EditText nameEditText = findViewById(R.id.nameEditText);
        EditText descriptionEditText = findViewById(R.id.descriptionEditText);
        // When the list is not in the cache, the fields start blank rather than failing.
        if (list != null) {
            nameEditText.setText(list.getName());
            descriptionEditText.setText(list.getDescription());
        }

        findViewById(R.id.closeButton).setOnClickListener(v -> finish());
        findViewById(R.id.saveButton).setOnClickListener(v -> {
            // The dialog blocks further taps until one of the callbacks below dismisses it.
            showBusyDialog();
            Injection.provideNkListRepository().updateList(listId, nameEditText.getText().toString(),
                    descriptionEditText.getText().toString(), new NkListRepository.NkListRepositoryTask<NkList>() {
                @Override
                public void onSuccess(NkList result) {
                    dismissBusyDialog();
                    // A list not found in the cache is not added to it; the server's copy is
                    // simply dropped, though RESULT_OK is still set.
                    if (list != null) {
                        // The server's copy replaces the old entry at the same position, and the
                        // whole list is written back. The order of lists is kept.
                        lists.set(lists.indexOf(list), result);
                        appRepository.saveUserLists(lists);
                    }
                    setResult(RESULT_OK);
                    finish();
                }

                @Override
                public void onFailure(Error error) {
                    dismissBusyDialog();
                    showInfoDialog(error.getMessage());
                }
            });
        });
    }
}

/*
 * Shows the app settings screen and hands its row taps to an AppSettingsContract.Presenter, which
 * drives the view back through the contract methods. The fragment keeps the presenter only through
 * setPresenter, and presenter.start() runs once the view exists. The language and clear-cache
 * dialogs are child fragments: onAttachFragment gives each its listener, and their callbacks
 * return here. The cache size and database timestamp labels are filled by AsyncTasks, which
 * compute off the main thread and set the text on it.
 */
package se.teldelio.android.ui.fragment.appsettings;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import java.io.File;

import se.teldelio.android.GlobalState;
import se.teldelio.android.Injection;
import se.teldelio.android.R;
import se.teldelio.android.ui.BaseFragment;
import se.teldelio.android.ui.activity.splash.SplashActivity;
import se.teldelio.android.ui.activity.tile.TileManagerActivity;
import se.teldelio.android.ui.fragment.dialog.ClearCacheDialog;
import se.teldelio.android.ui.fragment.dialog.LanguageDialog;
import se.teldelio.android.util.FileUtils;

public class AppSettingsFragment extends BaseFragment implements AppSettingsContract.View,
        LanguageDialog.LanguageDialogListener, ClearCacheDialog.ClearCacheDialogListener {

    private Button doneButton;

    private TextView languageTextView;
    private TextView cacheTextView;
    private TextView databaseTimestampTextView;
    private TextView versionTextView;

    private AppSettingsContract.Presenter presenter;
    private EditText baseUrlEditText;
    private EditText legacyBaseUrlEditText;
    private Button saveButton;
    private Button resetButton;

    /**
     * The new AppSettingsPresenter is given the fragment but not kept here, so the presenter field
     * is filled only if setPresenter is called with it. The click handlers and onViewCreated need
     * that field to be set.
     */
    public static AppSettingsFragment newInstance() {
        AppSettingsFragment fragment = new AppSettingsFragment();
        new AppSettingsPresenter(fragment);
        return fragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_app_settings;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        final View root = inflater.inflate(getLayoutId(), container, false);
        setupHeader(root);
        // Must follow setupHeader, because doneButton is assigned there and would still be null
        // before it.
        enableDoneButton();

        final View languageView = root.findViewById(R.id.languageView);
        languageTextView = root.findViewById(R.id.currentLanguageTextView);
        final View cacheView = root.findViewById(R.id.cacheView);
        cacheTextView = root.findViewById(R.id.currentCacheTextView);
        // Runs after cacheTextView is assigned, so the task's result has a label to write into.
        updateCacheFileSize();
        databaseTimestampTextView = root.findViewById(R.id.databaseTextView);
        updateDatabaseTimestamp();
        final View downloadsView = root.findViewById(R.id.downloadsView);
        versionTextView = root.findViewById(R.id.currentAppVersionTextView);
        versionTextView.setText("1.0.237 (237)");

        languageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.onLanguageButtonClicked();
            }
        });

        cacheView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.onCacheButtonClicked();
            }
        });

        downloadsView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(TileManagerActivity.makeIntent(getContext()));
            }
        });

        // Hide debug view
        final View debugView = root.findViewById(R.id.debugView);
        // GONE removes the debug row from the layout entirely, so it takes no space.
        debugView.setVisibility(View.GONE);

        return root;
    }

    /**
     * Runs for each child fragment that attaches. A failed cast is caught and skipped, so a child
     * of another type gets no listener, and a child of one dialog type still passes through both
     * blocks.
     */
    @Override
    public void onAttachFragment(Fragment childFragment) {
        super.onAttachFragment(childFragment);

        try {
            ((LanguageDialog)childFragment).setLanguageDialogListener(this);
        } catch (ClassCastException e) {
            // ignore ClassCastExceptions
        }

        try {
            ((ClearCacheDialog)childFragment).setClearCacheDialogListener(this);
        } catch (ClassCastException e) {
            // ignore ClassCastExceptions
        }
    }

    private void setupHeader(View root) {
        final Button cancelButton = root.findViewById(R.id.cancel_button);
        final TextView titleTextView = root.findViewById(R.id.title_text_view);
        doneButton = root.findViewById(R.id.done_button);

        // INVISIBLE rather than GONE keeps the cancel button's space, so the title stays where the
        // layout places it.
        cancelButton.setVisibility(View.INVISIBLE);
        titleTextView.setText(R.string.settings_fragment_title);
        doneButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.onDoneRequest();
            }
        });
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The presenter starts only once the views from onCreateView exist, so calls such as
        // showLanguage have labels to fill.
        presenter.start();
    }

    @Override
    public void setPresenter(AppSettingsContract.Presenter presenter) {
        this.presenter = presenter;
    }

    /**
     * Restores the normal text colour as well as the enabled state, so the button looks and acts
     * enabled.
     */
    private void enableDoneButton() {
        if (doneButton.getVisibility() != View.VISIBLE) {
            doneButton.setVisibility(View.VISIBLE);
        }
        doneButton.setTextColor(ContextCompat.getColor(getContext(), R.color.colorNk11));
        doneButton.setEnabled(true);
    }

    private void disableDoneButton() {
        doneButton.setTextColor(ContextCompat.getColor(getContext(), android.R.color.darker_gray));
        doneButton.setEnabled(false);
    }

    /**
     * selection is passed to the dialog as its starting choice. The child fragment manager is used
     * so onAttachFragment sees the dialog and sets its listener.
     */
    @Override
    public void showLanguageDialog(int selection) {
        LanguageDialog.newInstance(selection)
                .show(getChildFragmentManager(), "LanguageDialog");
    }

    @Override
    public void showClearCacheDialog() {
        ClearCacheDialog.newInstance()
                .show(getChildFragmentManager(), "ClearCacheDialog");
    }

    @Override
    public void showLanguage(String currentLanguage) {
        languageTextView.setText(currentLanguage);
    }

    /**
     * FLAG_ACTIVITY_CLEAR_TASK takes effect only with FLAG_ACTIVITY_NEW_TASK, so the splash screen
     * starts a new task that replaces the current one.
     */
    @Override
    public void restartApp() {
        // Restart application
        final Intent intent = new Intent(getContext(), SplashActivity.class);
        // Schedule an immediate restart of app and let it die
        startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_CLEAR_TASK));
        System.exit(0);
    }

    @Override
    public void onLanguageSelected(String languageCode) {
        presenter.onChangeLanguageRequest(languageCode);
    }

    @Override
    public void onCacheCleared() {
        updateCacheFileSize();
    }

    private void updateCacheFileSize() {
        new UpdateCacheFileSizeTask().execute();
    }

    private void updateDatabaseTimestamp() {
        new UpdateDatabaseTimestampTask().execute();
    }

    /**
     * Reads the latest sites update timestamp from the local data source in doInBackground.
     * onPostExecute then writes it into the label on the main thread.
     */
    private class UpdateDatabaseTimestampTask extends AsyncTask<Void, Void, String> {

        @Override
        protected String doInBackground(Void... params) {
            return Injection.provideTeldelioRepository(getContext())
                    .getLocalTeldelioDataSource().getSitesLatestUpdatedAtTimestamp();
        }

        @Override
        protected void onPostExecute(String databaseTimestamp) {
            // The label may not exist, so it is updated only when present.
            if (databaseTimestampTextView != null) {
                databaseTimestampTextView.setText(databaseTimestamp);
            }
        }

    }

    private class UpdateCacheFileSizeTask extends AsyncTask<Void, Void, Long> {

        @Override
        protected Long doInBackground(Void... params) {
            // Size of the tiles directory, as measured by FileUtils.toSize.
            return FileUtils.toSize(new File(GlobalState.getTilesPath()));
        }

        @Override
        protected void onPostExecute(Long cacheFileSize) {
            if (cacheTextView != null) {
                // The byte count is formatted by FileUtils.humanReadableByteCountSI and shown in
                // parentheses.
                cacheTextView.setText("(" + FileUtils.humanReadableByteCountSI(cacheFileSize) + ")");
            }
        }

    }

}

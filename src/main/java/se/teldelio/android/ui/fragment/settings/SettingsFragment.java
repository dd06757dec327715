/*
 * Settings screen for the signed-in user's profile and app options, acting as the view half of the
 * settings contract. It edits name, description, privacy and portrait, and enables the done button
 * only while something differs from the profile last passed to showMe; done forwards all values
 * plus any scaled portrait file to the presenter. Other rows forward clicks to the presenter or
 * open the tile manager, and dialogs shown through the child fragment manager report back via
 * listeners wired in onAttachFragment. Cache size and database timestamp are filled in by
 * background tasks.
 */
package se.teldelio.android.ui.fragment.settings;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.bumptech.glide.Glide;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import se.teldelio.android.GlobalState;
import se.teldelio.android.Injection;
import se.teldelio.android.R;
import se.teldelio.android.glide.CircleTransform;
import se.teldelio.android.retrofit.model.BoxMe;
import se.teldelio.android.ui.BaseFragment;
import se.teldelio.android.ui.activity.splash.SplashActivity;
import se.teldelio.android.ui.activity.tile.TileManagerActivity;
import se.teldelio.android.ui.fragment.dialog.ClearCacheDialog;
import se.teldelio.android.ui.fragment.dialog.DeleteAccountDialog;
import se.teldelio.android.ui.fragment.dialog.LanguageDialog;
import se.teldelio.android.util.ExifUtils;
import se.teldelio.android.util.FileUtils;

public class SettingsFragment extends BaseFragment
        implements SettingsContract.View,
        LanguageDialog.LanguageDialogListener,
        ClearCacheDialog.ClearCacheDialogListener,
        DeleteAccountDialog.DeleteAccountDialogListener {

    /**
     * Lets onActivityResult tell the image picker's result apart from other results.
     */
    final private static int IMAGE_PICK_REQUEST_CODE = 100;

    private SettingsContract.Presenter presenter;
    private Button doneButton;

    private EditText nameEditText;
    private EditText descriptionEditText;
    private CheckBox isPrivateCheckBox;

    private ImageView userProfileImageView;
    private TextView changeUserProfileTextView;
    /**
     * Null until a picked picture has been scaled and written; showMe resets it, and the done
     * button sends it to the presenter as is.
     */
    private File userProfileImageFile;

    private TextView languageTextView;
    private TextView cacheTextView;
    private TextView versionTextView;
    private TextView databaseTimestampTextView;
    /**
     * Baseline profile for updateDoneButton, set only by showMe.
     */
    private BoxMe.Me me;

    /**
     * The presenter is built with the fragment but not stored here; this class only gets its
     * reference through setPresenter, which must happen before onViewCreated calls start.
     */
    public static SettingsFragment newInstance() {
        SettingsFragment fragment = new SettingsFragment();
        new SettingsPresenter(fragment);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(getLayoutId(), container, false);

        // setupHeader must run before disableDoneButton below, since it is what assigns
        // doneButton.
        setupHeader(view);
        setupEditTexts(view);

        userProfileImageView = view.findViewById(R.id.userProfileImageView);
        userProfileImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startImagePickRequest();
            }
        });

        changeUserProfileTextView = view.findViewById(R.id.changeUserProfileTextView);
        changeUserProfileTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startImagePickRequest();
            }
        });

        isPrivateCheckBox = view.findViewById(R.id.isPrivateCheckBox);
        isPrivateCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                updateDoneButton();
            }
        });

        View resetPasswordButton = view.findViewById(R.id.resetPassword);
        resetPasswordButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.onPasswordResetButtonClicked();
            }
        });

        Button logoutButton = view.findViewById(R.id.logoutButton);
        logoutButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.onLogoutRequest();
            }
        });

        // Nothing has been edited yet, so the screen opens with done greyed out and disabled.
        disableDoneButton();

        View deleteAccountView = view.findViewById(R.id.deleteAccountView);
        View languageView = view.findViewById(R.id.languageView);
        languageTextView = view.findViewById(R.id.currentLanguageTextView);
        View cacheView = view.findViewById(R.id.cacheView);
        cacheTextView = view.findViewById(R.id.currentCacheTextView);
        // Both values are filled in later by background tasks; the views are assigned first so the
        // tasks' results have somewhere to go.
        updateCacheFileSize();

        databaseTimestampTextView = view.findViewById(R.id.databaseTextView);
        updateDatabaseTimestamp();

        View downloadsView = view.findViewById(R.id.downloadsView);

        versionTextView = view.findViewById(R.id.currentAppVersionTextView);
        versionTextView.setText("1.0.237 (237)");

        deleteAccountView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.onDeleteAccountButtonClicked();
            }
        });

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

        View debugView = view.findViewById(R.id.debugView);
        // The debug row is always hidden on this screen.
        debugView.setVisibility(View.GONE);

        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Started only after every view and listener exists, so presenter calls such as showMe
        // find their views.
        presenter.start();
    }

    @Override
    public void onAttachFragment(Fragment childFragment) {
        super.onAttachFragment(childFragment);

        // Each dialog shown through getChildFragmentManager is attached here; casts that fail are
        // ignored, so each child only receives the listener its own type accepts.
        try {
            LanguageDialog dialog = (LanguageDialog) childFragment;
            dialog.setLanguageDialogListener(this);
        } catch (ClassCastException e) {

        }

        try {
            ClearCacheDialog dialog = (ClearCacheDialog) childFragment;
            dialog.setClearCacheDialogListener(this);
        } catch (ClassCastException e) {

        }

        try {
            DeleteAccountDialog dialog = (DeleteAccountDialog) childFragment;
            dialog.setDeleteAccountDialogListener(this);
        } catch (ClassCastException e) {

        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Only a successful pick is handled; a cancelled pick leaves the current portrait file and
        // preview untouched.
        if(requestCode == IMAGE_PICK_REQUEST_CODE && resultCode == Activity.RESULT_OK){

            // The file is saved before updateDoneButton so that a non-null file enables done.
            saveToTemporaryFile(data.getData());
            updateDoneButton();

            // The preview is loaded from the picked uri, circle-cropped, not from the scaled file.
            Glide.with(getContext())
                    .load(data.getData())
                    .transform(new CircleTransform())
                    .into(userProfileImageView);
        }
    }

    private void startImagePickRequest() {
        // ACTION_PICK on external image content lets the user choose one picture from the device's
        // media store.
        Intent i = new Intent(
                Intent.ACTION_PICK,
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        startActivityForResult(i, IMAGE_PICK_REQUEST_CODE);
    }

    private void saveToTemporaryFile(Uri uri) {
        // A failed scale stores null, which also drops any picture picked earlier.
        userProfileImageFile = scaleItDown(uri);
    }

    private File scaleItDown(Uri uri) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // Asks the decoder for a subsampled bitmap; BitmapFactory uses power-of-two factors, so 6
        // acts as 4 and a 4000 px side decodes to 1000 px.
        options.inSampleSize = 6;

        try {
            InputStream inputStream = getContext()
                    .getContentResolver().openInputStream(uri);
            Bitmap b = BitmapFactory.decodeStream(inputStream, null, options);
            if (inputStream != null) {
                // The input stream is closed right after decoding, since only the decoded bitmap
                // is needed from here on.
                inputStream.close();
            }
            // Content that isn't an image keeps no portrait file, as on an IOException.
            if (b == null) {
                return null;
            }
            // createTempFile adds its own unique part to the millisecond prefix and places the
            // file in the app cache directory.
            File temporaryFile = File.createTempFile(
                    Long.toString(System.currentTimeMillis()), ".jpg", getContext().getCacheDir());
            try (BufferedOutputStream outputStream = new BufferedOutputStream(
                    new FileOutputStream(temporaryFile))) {
                // The EXIF rotation is applied before compressing, so the written JPEG is upright
                // even though the file carries no orientation tag.
                int rotationDegree = ExifUtils.getImageRotation(getContext(), uri);
                if (rotationDegree != 0) {
                    b = getBitmapRotatedByDegree(b, rotationDegree);
                }
                // JPEG at quality 95; the try-with-resources closes the stream even if compressing
                // throws.
                b.compress(Bitmap.CompressFormat.JPEG, 95, outputStream);
            }
            return temporaryFile;
        } catch (IOException e) {
            // Any I/O failure, whether opening, creating the file or writing, yields no portrait
            // file.
            return null;
        }
    }

    private Bitmap getBitmapRotatedByDegree(Bitmap bitmap, int rotationDegree) {
        Matrix matrix = new Matrix();
        matrix.preRotate(rotationDegree);
        // Filtering is on so the rotated bitmap is smoothed, and the result is a new bitmap sized
        // to the rotated bounds.
        return Bitmap.createBitmap(
                bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }

    private void setupEditTexts(View view) {
        nameEditText = view.findViewById(R.id.nameEditText);
        descriptionEditText = view.findViewById(R.id.descriptionEditText);

        // Only onTextChanged acts; both text fields share this watcher.
        TextWatcher watcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                updateDoneButton();
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        };

        nameEditText.addTextChangedListener(watcher);
        descriptionEditText.addTextChangedListener(watcher);
    }

    private void updateDoneButton() {
        // Enables done when name, description or privacy differ from me, or a portrait file
        // exists; this relies on me already having been set by showMe.
        if (!nameEditText.getText().toString().equals(me.getName()) ||
                !descriptionEditText.getText().toString().equals(me.getDescription()) ||
                isPrivateCheckBox.isChecked() != me.isPrivate() ||
                userProfileImageFile != null) {
            enableDoneButton();
        } else {
            disableDoneButton();
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_settings;
    }

    @Override
    public void setPresenter(SettingsContract.Presenter presenter) {
        this.presenter = presenter;
    }

    private void setupHeader(View view) {
        Button cancelButton = view.findViewById(R.id.cancel_button);

        TextView titleTextView = view.findViewById(R.id.title_text_view);

        doneButton = view.findViewById(R.id.done_button);

        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.onCancelRequest();
            }
        });

        titleTextView.setText(R.string.settings_fragment_title);

        // Sends the current field values plus the portrait file, which may be null.
        doneButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.onUpdateUserRequest(
                        nameEditText.getText().toString(),
                        descriptionEditText.getText().toString(),
                        isPrivateCheckBox.isChecked(),
                        userProfileImageFile);
            }
        });
    }

    private void enableDoneButton() {
        // Colour and enabled state always change together so the button never looks active while
        // disabled.
        doneButton.setTextColor(ContextCompat.getColor(getContext(), R.color.colorNk11));
        doneButton.setEnabled(true);
    }

    private void disableDoneButton() {
        doneButton.setTextColor(
                ContextCompat.getColor(getContext(), android.R.color.darker_gray));
        doneButton.setEnabled(false);
    }

    @Override
    public void showMe(BoxMe.Me me) {
        // The file is cleared and me assigned before the fields are set, because setting the text
        // fires the watchers, which then compare against the new profile and leave done disabled.
        userProfileImageFile = null;
        this.me = me;
        nameEditText.setText(me.getName());
        descriptionEditText.setText(me.getDescription());

        Glide.with(getContext())
                .load(me.getPortraitImageUrl())
                .placeholder(R.drawable.ic_user_generic)
                .transform(new CircleTransform())
                .into(userProfileImageView);

        isPrivateCheckBox.setChecked(me.isPrivate());
    }

    @Override
    public void showLanguageDialog(int selection) {
        LanguageDialog languageDialog = LanguageDialog.newInstance(selection);
        languageDialog.show(getChildFragmentManager(), "LanguageDialog");
    }

    @Override
    public void showClearCacheDialog() {
        ClearCacheDialog clearCacheDialog = ClearCacheDialog.newInstance();
        clearCacheDialog.show(getChildFragmentManager(), "ClearCacheDialog");
    }

    @Override
    public void showDeleteAccountDialog() {
        DeleteAccountDialog deleteAccountDialog = DeleteAccountDialog.newInstance();
        deleteAccountDialog.show(getChildFragmentManager(), "DeleteAccountDialog");
    }

    @Override
    public void showLanguage(String language) {
        languageTextView.setText(language);
    }

    @Override
    public void restartApp() {
        // Starts the splash screen in a fresh task that clears the current one, then System.exit
        // ends the process so every piece of in-memory state is rebuilt.
        startActivity(new Intent(getContext(), SplashActivity.class)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));

        System.exit(0);
    }

    @Override
    public void onLanguageSelected(String language) {
        presenter.onChangeLanguageRequest(language);
    }

    @Override
    public void onCacheCleared() {
        updateCacheFileSize();
    }

    private void updateCacheFileSize() {
        // Run again after the cache is cleared so the displayed size follows the cleared cache.
        new UpdateCacheFileSizeTask().execute();
    }

    private class UpdateCacheFileSizeTask extends AsyncTask<Void, Void, Long> {

        protected Long doInBackground(Void... taskParams) {
            // Measures the tiles directory off the main thread.
            return FileUtils.toSize(new File(GlobalState.getTilesPath()));
        }

        protected void onPostExecute(Long size) {
            // Guards against the view not yet having been assigned when the task finishes.
            if (cacheTextView != null) {
                cacheTextView.setText(
                        "(" + FileUtils.humanReadableByteCountSI(size) + ")");
            }
        }
    }

    private void updateDatabaseTimestamp() {
        new UpdateDatabaseTimestampTask().execute();
    }

    private class UpdateDatabaseTimestampTask extends AsyncTask<Void, Void, String> {

        protected String doInBackground(Void... taskParams) {
            // Reads the latest site update timestamp from the local data source and shows the
            // string as returned.
            return Injection.provideTeldelioRepository(getContext())
                    .getLocalTeldelioDataSource()
                    .getSitesLatestUpdatedAtTimestamp();
        }

        protected void onPostExecute(String timestamp) {
            if (databaseTimestampTextView != null) {
                databaseTimestampTextView.setText(timestamp);
            }
        }
    }

    @Override
    public void onDeleteAccountConfirmed() {
        // Confirmation in the delete account dialog is what triggers the actual delete request.
        presenter.onDeleteAccountRequest();
    }
}

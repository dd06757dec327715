/*
 * Connects the settings view to the stored user in AppRepository and to the content server's API.
 * Every server call goes through the inner Request class: it shows the busy dialog when made and
 * enqueues the call. On a reply it dismisses the dialog, then runs the subclass's onSuccess or
 * shows the server's error or a generic message. User replies are saved to the repository before
 * the view is refreshed, so screen and storage agree. Language changes are saved through
 * AppSettingsPresenter before a restart, and account deletion ends in the same sign-out as the
 * logout button.
 */
package se.teldelio.android.ui.fragment.settings;

import android.content.Intent;

import java.io.File;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import se.teldelio.android.GlobalState;
import se.teldelio.android.Injection;
import se.teldelio.android.R;
import se.teldelio.android.data.app.AppRepository;
import se.teldelio.android.retrofit.ApiClient;
import se.teldelio.android.retrofit.model.BoxMe;
import se.teldelio.android.ui.activity.main.MainActivity;
import se.teldelio.android.ui.fragment.appsettings.AppSettingsPresenter;

/**
 * Drives the signed-in user's settings: the user kept in the AppRepository and changed on the
 * content server, sign-out, account deletion and password reset, and the app settings, which it
 * keeps as AppSettingsPresenter does.
 */
public class SettingsPresenter implements SettingsContract.Presenter {

    private final SettingsContract.View view;
    /**
     * Taken with GlobalState's context rather than the view's.
     */
    private final AppRepository appRepository = Injection.provideAppRepository(GlobalState.getContext());

    public SettingsPresenter(SettingsContract.View view) {
        this.view = view;
        // The view receives the presenter during construction, before start is called.
        view.setPresenter(this);
    }

    /**
     * Shows the stored user, then the server's copy of it.
     */
    @Override
    public void start() {
        view.showMe(appRepository.getMe());
        view.showLanguage(AppSettingsPresenter.getLanguageName());
        // The stored copy is already on screen while this runs. The reply replaces it and is saved
        // through showUpdated, so the next start shows it first.
        new Request<BoxMe>(ApiClient.getApi().getMe()) {
            @Override
            void onSuccess(BoxMe boxMe) {
                showUpdated(boxMe);
            }
        };
    }

    /**
     * The texts and flag go first, then the portrait when one was picked.
     */
    @Override
    public void onUpdateUserRequest(String name, String description, boolean isPrivate,
                                    final File portraitImage) {
        // Only these three fields are sent, under the server's key names. If this call fails or is
        // refused, the chain stops and no portrait is uploaded.
        Map<String, Object> body = new HashMap<>();
        body.put("name", name);
        body.put("description", description);
        body.put("is_private", isPrivate);
        new Request<BoxMe>(ApiClient.getApi().updateMe(body)) {
            @Override
            void onSuccess(BoxMe boxMe) {
                // With no portrait, this reply is final. Otherwise this first reply is not shown,
                // and the screen waits for the portrait upload's reply under a second busy dialog.
                if (portraitImage == null) {
                    showUpdated(boxMe);
                    return;
                }
                // The file goes as the raw request body labelled image/jpeg, whatever its actual
                // format.
                new Request<BoxMe>(ApiClient.getApi().updatePortrait(
                        RequestBody.create(MediaType.parse("image/jpeg"), portraitImage))) {
                    @Override
                    void onSuccess(BoxMe boxMe) {
                        showUpdated(boxMe);
                    }
                };
            }
        };
    }

    @Override
    public void onCancelRequest() {
        // Cancel drops unsaved edits on screen by showing the stored user again. Nothing is sent
        // to the server.
        view.showMe(appRepository.getMe());
    }

    @Override
    public void onLogoutRequest() {
        appRepository.signOut();
        view.sendBroadcast(new Intent(MainActivity.ACTION_SIGNED_OUT));
    }

    @Override
    public void onPasswordResetButtonClicked() {
        // The address is read from the stored user, so a stored user with an email is required.
        // The request is sent at once, with no confirmation step.
        new Request<Void>(ApiClient.getApi().resetPassword(
                Collections.singletonMap("email", appRepository.getMe().getEmail()))) {
            @Override
            void onSuccess(Void body) {
                view.showInfoDialog(GlobalState.getContext().getString(R.string.settings_password_reset_sent));
            }
        };
    }

    @Override
    public void onLanguageButtonClicked() {
        view.showLanguageDialog(AppSettingsPresenter.getLanguageIndex());
    }

    @Override
    public void onCacheButtonClicked() {
        view.showClearCacheDialog();
    }

    @Override
    public void onChangeLanguageRequest(String language) {
        // Saved before the restart so that the restarted app comes up in the new language.
        AppSettingsPresenter.saveLanguage(language);
        view.restartApp();
    }

    @Override
    public void onDeleteAccountButtonClicked() {
        view.showDeleteAccountDialog();
    }

    @Override
    public void onDeleteAccountRequest() {
        // Sign-out follows only once the server accepts the deletion. A refused or failed call
        // leaves the user signed in and shows a message.
        new Request<Void>(ApiClient.getApi().deleteMe()) {
            @Override
            void onSuccess(Void body) {
                onLogoutRequest();
            }
        };
    }

    /**
     * Saves before showing, so a later start or cancel shows this server copy.
     */
    private void showUpdated(BoxMe boxMe) {
        appRepository.saveBoxMe(boxMe);
        view.showMe(boxMe.getMe());
    }

    /**
     * A server call made at construction, with the busy dialog while it runs and the server's
     * message when it is refused.
     */
    private abstract class Request<T> implements Callback<T> {

        /**
         * Construction is the whole call: the dialog opens and the call is enqueued at once. The
         * anonymous subclasses in this class are created only for this effect and are never
         * assigned.
         */
        Request(Call<T> call) {
            view.showBusyDialog();
            call.enqueue(this);
        }

        abstract void onSuccess(T body);

        @Override
        public void onResponse(Call<T> call, Response<T> response) {
            // Dismissed before onSuccess runs, so a chained Request, as for the portrait, can show
            // its own dialog.
            view.dismissBusyDialog();
            // Replies outside the success range are turned into an error by ApiClient.toError, and
            // its message is shown. onSuccess only sees successful bodies, which for Void calls
            // are null.
            if (response.isSuccessful()) {
                onSuccess(response.body());
            } else {
                view.showInfoDialog(ApiClient.toError(response).getMessage());
            }
        }

        @Override
        public void onFailure(Call<T> call, Throwable t) {
            // Network or conversion failures show the generic message, since there is no server
            // text to show.
            view.dismissBusyDialog();
            view.showInfoDialog(GlobalState.getContext().getString(R.string.generic_error_message));
        }
    }
}

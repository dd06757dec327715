/*
 * Turns the login view's requests into API calls: email and password, or a Facebook access token,
 * are each sent as a small map and handled by one shared callback. On success the returned BoxMe
 * is saved and ACTION_SIGNED_IN is broadcast. A server error shows the parsed message, and a
 * network failure shows a generic one. Settings replace this screen in its container on the back
 * stack.
 */
package se.teldelio.android.ui.fragment.login;

import android.content.Intent;
import android.net.Uri;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import se.teldelio.android.GlobalState;
import se.teldelio.android.Injection;
import se.teldelio.android.R;
import se.teldelio.android.retrofit.ApiClient;
import se.teldelio.android.retrofit.model.BoxMe;
import se.teldelio.android.ui.activity.main.MainActivity;
import se.teldelio.android.ui.fragment.appsettings.AppSettingsFragment;

/**
 * Signs the user in on the content server, keeps the user in the AppRepository and tells
 * MainActivity, which then shows the signed-in screens. Register and password reset open the
 * server's web pages.
 */
public class LoginPresenter implements LoginContract.Presenter {

    private final LoginContract.View view;

    public LoginPresenter(LoginContract.View view) {
        this.view = view;
        // Registers with the view, so constructing the presenter is enough to wire the pair.
        view.setPresenter(this);
    }

    @Override
    public void start() {
    }

    @Override
    public void onPasswordResetButtonClicked() {
        openPage("users/password/new");
    }

    @Override
    public void onRegisterButtonClicked() {
        openPage("users/sign_up");
    }

    @Override
    public void onSignInWithEmailAndPasswordRequest(String email, String password) {
        Map<String, String> body = new HashMap<>();
        body.put("email", email);
        body.put("password", password);
        signIn(ApiClient.getApi().signIn(body));
    }

    @Override
    public void onSignInWithFacebookRequest(String fbAccessToken) {
        signIn(ApiClient.getApi().signInWithFacebook(
                Collections.singletonMap("access_token", fbAccessToken)));
    }

    /**
     * App settings take the place of this screen until their Done pops them.
     */
    @Override
    public void onSettingsButtonClicked() {
        view.getParentFragmentManager().beginTransaction()
                .replace(view.getId(), AppSettingsFragment.newInstance())
                .addToBackStack(null)
                .commit();
    }

    private void signIn(Call<BoxMe> call) {
        // Shown before enqueueing and dismissed first in both callbacks, so each request pairs one
        // show with one dismiss.
        view.showBusyDialog();
        call.enqueue(new Callback<BoxMe>() {
            @Override
            public void onResponse(Call<BoxMe> call, Response<BoxMe> response) {
                view.dismissBusyDialog();
                if (response.isSuccessful()) {
                    Injection.provideAppRepository(GlobalState.getContext()).saveBoxMe(response.body());
                    view.sendBroadcast(new Intent(MainActivity.ACTION_SIGNED_IN));
                } else {
                    // A reply outside 200–299; ApiClient.toError extracts the server's error from
                    // it.
                    view.showInfoDialog(ApiClient.toError(response).getMessage());
                }
            }

            @Override
            public void onFailure(Call<BoxMe> call, Throwable t) {
                // Retrofit reports network and conversion failures here, where no server message
                // exists.
                view.dismissBusyDialog();
                view.showInfoDialog(GlobalState.getContext().getString(R.string.generic_error_message));
            }
        });
    }

    // The pages are served from the same address as the API.
    private void openPage(String path) {
        // The path is appended directly, so the base URL must end with '/'; for example, a base
        // ending in '/api/' gives '.../api/users/sign_up'.
        view.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(ApiClient.getBaseUrl() + path)));
    }
}

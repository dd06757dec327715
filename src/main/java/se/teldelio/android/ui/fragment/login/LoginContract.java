package se.teldelio.android.ui.fragment.login;

import android.content.Intent;

import androidx.fragment.app.FragmentManager;

import se.teldelio.android.ui.BasePresenter;
import se.teldelio.android.ui.BaseView;

/**
 * Contract between the sign-in screen and its presenter. Besides setPresenter, the view's methods
 * are those every BaseFragment has.
 */
public interface LoginContract {

    interface View extends BaseView<Presenter> {
        void showBusyDialog();
        void dismissBusyDialog();
        void showInfoDialog(String info);
        void sendBroadcast(Intent intent);
        void startActivity(Intent intent);
        FragmentManager getParentFragmentManager();
        /**
         * The id of the container the screen was added to.
         */
        int getId();
    }

    interface Presenter extends BasePresenter {
        void onPasswordResetButtonClicked();
        void onRegisterButtonClicked();
        void onSignInWithEmailAndPasswordRequest(String email, String password);
        void onSignInWithFacebookRequest(String fbAccessToken);
        void onSettingsButtonClicked();
    }
}

/*
 * Defines the two sides of the settings screen: the view exposes display operations such as
 * profile, dialogs, busy state, language, broadcasts and restart, which the presenter calls, and
 * the presenter receives user actions and dialog outcomes forwarded by the view.
 */
package se.teldelio.android.ui.fragment.settings;

import android.content.Intent;

import java.io.File;

import se.teldelio.android.retrofit.model.BoxMe;
import se.teldelio.android.ui.BasePresenter;
import se.teldelio.android.ui.BaseView;

public interface SettingsContract {

    interface View extends BaseView<Presenter> {
        void showMe(BoxMe.Me me);
        void showLanguageDialog(int selection);
        void showClearCacheDialog();
        void showDeleteAccountDialog();
        void showBusyDialog();
        void dismissBusyDialog();
        void showLanguage(String language);
        void restartApp();
        void sendBroadcast(Intent intent);
        void showInfoDialog(String info);
    }

    interface Presenter extends BasePresenter {
        /**
         * The settings fragment passes null for portraitImage when no new picture was picked or
         * the picked one could not be decoded or written.
         */
        void onUpdateUserRequest(
                String name, String description, boolean isPrivate, File portraitImage);
        void onCancelRequest();
        void onLogoutRequest();
        void onPasswordResetButtonClicked();
        void onLanguageButtonClicked();
        void onCacheButtonClicked();
        void onChangeLanguageRequest(String language);
        void onDeleteAccountButtonClicked();
        void onDeleteAccountRequest();
    }

}

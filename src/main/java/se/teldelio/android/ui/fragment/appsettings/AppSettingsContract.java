/*
 * The settings screen shows the language and offers language and cache dialogs; the presenter
 * decides when each is shown.
 */
package se.teldelio.android.ui.fragment.appsettings;

import androidx.fragment.app.FragmentManager;

import se.teldelio.android.ui.BasePresenter;
import se.teldelio.android.ui.BaseView;

/**
 * Contract between the app settings screen of a signed-out user and its presenter.
 */
public interface AppSettingsContract {

    interface View extends BaseView<Presenter> {
        /**
         * selection is the position of the saved language in the language list.
         */
        void showLanguageDialog(int selection);
        void showClearCacheDialog();
        void showLanguage(String language);
        void restartApp();
        /**
         * Lets the presenter pop the back stack when done.
         */
        FragmentManager getParentFragmentManager();
    }

    interface Presenter extends BasePresenter {
        void onLanguageButtonClicked();
        void onCacheButtonClicked();
        void onDoneRequest();
        /**
         * Saves the language and restarts the app.
         */
        void onChangeLanguageRequest(String languageCode);
    }
}

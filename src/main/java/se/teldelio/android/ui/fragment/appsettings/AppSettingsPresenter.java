package se.teldelio.android.ui.fragment.appsettings;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Arrays;

import se.teldelio.android.GlobalState;
import se.teldelio.android.R;
import se.teldelio.android.data.local.Config;

/**
 * Drives the app settings screen. Also keeps the app's language, which the signed-in settings
 * screen changes the same way: one of R.array.language_codes, stored for the next start and set
 * as Config's language, which names the database.
 */
public class AppSettingsPresenter implements AppSettingsContract.Presenter {

    private static final String KEY_LANGUAGE = "language";

    private final AppSettingsContract.View view;

    public AppSettingsPresenter(AppSettingsContract.View view) {
        this.view = view;
        view.setPresenter(this);
    }

    @Override
    public void start() {
        view.showLanguage(getLanguageName());
    }

    @Override
    public void onLanguageButtonClicked() {
        view.showLanguageDialog(getLanguageIndex());
    }

    @Override
    public void onCacheButtonClicked() {
        view.showClearCacheDialog();
    }

    /**
     * The screen was put in place of the sign-in screen with a back stack entry.
     */
    @Override
    public void onDoneRequest() {
        view.getParentFragmentManager().popBackStack();
    }

    @Override
    public void onChangeLanguageRequest(String languageCode) {
        saveLanguage(languageCode);
        view.restartApp();
    }

    /**
     * The language chosen last, "" before any choice. The app sets Config.DB_LANGUAGE to it at
     * start, before the database opens.
     */
    public static String getSavedLanguage(Context context) {
        return preferences(context).getString(KEY_LANGUAGE, "");
    }

    /**
     * Written at once, since the app restarts right after a change.
     */
    public static void saveLanguage(String languageCode) {
        preferences(GlobalState.getContext()).edit().putString(KEY_LANGUAGE, languageCode).commit();
        Config.setInstance(Config.DB_NAME, Config.DB_SUFFIX, Config.DB_VERSION, languageCode);
    }

    /**
     * Position of the saved language in R.array.language_codes; the first before any choice.
     */
    public static int getLanguageIndex() {
        String[] codes = GlobalState.getContext().getResources().getStringArray(R.array.language_codes);
        return Math.max(0, Arrays.asList(codes).indexOf(getSavedLanguage(GlobalState.getContext())));
    }

    public static String getLanguageName() {
        return GlobalState.getContext().getResources().getStringArray(R.array.language_names)[getLanguageIndex()];
    }

    private static SharedPreferences preferences(Context context) {
        return context.getSharedPreferences("app_settings", Context.MODE_PRIVATE);
    }
}

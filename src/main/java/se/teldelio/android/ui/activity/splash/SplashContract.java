package se.teldelio.android.ui.activity.splash;

import se.teldelio.android.ui.BaseView;

/**
 * Pairs the splash screen with its presenter. The take-off hooks come from BaseActivity.
 */
public interface SplashContract {

    interface View extends BaseView<Presenter> {

        void routeToNextActivity();

        void showStatusText(String statusText);
    }

    interface Presenter {
    }
}

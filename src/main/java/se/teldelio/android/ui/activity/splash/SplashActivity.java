/*
 * Shows a progress bar while the take-off service runs, then asks for location and, where needed,
 * notification permission before moving on. The service is started on the first resume.
 * onActionTakeOffStatus and onActionTakeOffResult report its progress and outcome. Every
 * permission outcome ends in routeToNextActivity. That method opens a news or event screen when
 * the launch intent carries a matching link, and otherwise opens the main screen.
 */
package se.teldelio.android.ui.activity.splash;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ProgressBar;

import java.util.List;

import se.teldelio.android.R;
import se.teldelio.android.data.service.TakeOffService;
import se.teldelio.android.permission.Permission;
import se.teldelio.android.ui.BaseActivity;
import se.teldelio.android.ui.activity.event.EventActivity;
import se.teldelio.android.ui.activity.main.MainActivity;
import se.teldelio.android.ui.activity.news.NewsActivity;

public class SplashActivity extends BaseActivity implements SplashContract.View {

    private static final String TAG = "SplashActivity";

    private SplashContract.Presenter presenter;
    private boolean firstTime = true;

    // UI
    private ProgressBar progressBar;

    public static Intent makeIntent(Context context) {
        return new Intent(context, SplashActivity.class);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Set up the status bar.
        getWindow().getDecorView().setSystemUiVisibility(
                View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);

        setContentView(R.layout.activity_splash);

        progressBar = findViewById(R.id.progressBar);
    }

    @Override
    protected void onResume() {
        super.onResume();

        // firstTime is cleared before the foreground check, so the service is started at most once
        // per activity instance and a later resume does not retry.
        if (firstTime) {
            firstTime = false;
            if (isInForeground()) {
                TakeOffService.startService(getApplicationContext());
            }
        }
    }

    @Override
    public void setPresenter(SplashContract.Presenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onActionTakeOffResult(boolean success) {
        // A failed take-off does nothing in this method. On success, location is requested first,
        // then notifications if needed, and every grant or denial reaches routeToNextActivity
        // exactly once.
        if (success) {
            Permission.PermissionCallback permissionCallback = new Permission.PermissionCallback() {
                @Override
                public void onPermissionGranted() {
                    if (shouldAskForPostNotificationsPermission()) {
                        requestPostNotificationsPermission(new Permission.PermissionCallback() {
                            @Override
                            public void onPermissionGranted() {
                                routeToNextActivity();
                            }

                            @Override
                            public void onPermissionDenied() {
                                routeToNextActivity();
                            }
                        });
                    } else {
                        routeToNextActivity();
                    }
                }

                @Override
                public void onPermissionDenied() {
                    routeToNextActivity();
                }
            };

            requestAccessFineLocationPermission(permissionCallback);
        }
    }

    @Override
    public void onActionTakeOffStatus(int yetToGo, int total) {
        progressBar.setSecondaryProgress(total);
        progressBar.setMax(total);
        progressBar.setProgress(total - yetToGo);
    }

    @Override
    public void routeToNextActivity() {
        if (pushDataExists()) {
            startActivity(makeIntentOfPushData());
        } else {
            startActivity(MainActivity.makeIntent(this));
        }

        // finish removes the splash from the back stack, so Back from the next screen does not
        // return here.
        finish();
    }

    @Override
    public void showStatusText(String statusText) {

    }

    private boolean pushDataExists() {
        return getIntent().getData() != null;
    }

    /**
     * Expects a path of the form section/id; for example /events/12 opens EventActivity for id 12.
     * Too few segments, a non-numeric id or an unknown section all fall back to MainActivity. It
     * is only called after pushDataExists, so getData is not null here.
     */
    private Intent makeIntentOfPushData() {
        List<String> pathSegments = getIntent().getData().getPathSegments();

        try {
            String path = pathSegments.get(0);
            String id = pathSegments.get(1);

            switch (path) {
                case "news":
                    return NewsActivity.makeIntent(this, Integer.parseInt(id));
                case "events":
                    return EventActivity.makeIntent(this, Integer.parseInt(id));
                default:
                    break;
            }
        } catch (IndexOutOfBoundsException | NumberFormatException e) {
            // Malformed push path, fall back to the main screen
        }

        return MainActivity.makeIntent(this);
    }
}

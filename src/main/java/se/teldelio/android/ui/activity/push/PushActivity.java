package se.teldelio.android.ui.activity.push;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import se.teldelio.android.ui.activity.splash.SplashActivity;

/**
 * Opened from a push notification: hands the message's URL to the splash, which takes off and
 * routes by it.
 */
public class PushActivity extends Activity {

    public static Intent makeIntent(Context context, Uri uri) {
        return new Intent(context, PushActivity.class).setData(uri);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        startActivity(SplashActivity.makeIntent(this).setData(getIntent().getData()));
        finish();
    }
}

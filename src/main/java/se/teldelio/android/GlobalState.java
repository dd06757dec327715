package se.teldelio.android;

import android.app.Application;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Build;

import androidx.core.content.ContextCompat;

import java.io.File;

import se.teldelio.android.data.local.Config;
import se.teldelio.android.ui.fragment.appsettings.AppSettingsPresenter;

/**
 * Application class. Keeps the process-wide instance so code without a Context, such as the icon
 * builders and the models, can reach the application context and its on-disk directories.
 */
public class GlobalState extends Application {

    private static GlobalState instance;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        Config.DB_LANGUAGE = AppSettingsPresenter.getSavedLanguage(this);
        // The channel that push notifications are posted to.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            getSystemService(NotificationManager.class).createNotificationChannel(new NotificationChannel(
                    "se.teldelio.android.norrbotten", getString(R.string.app_name),
                    NotificationManager.IMPORTANCE_DEFAULT));
        }
    }

    public static Context getContext() {
        return instance;
    }

    /**
     * Directory holding the downloaded icon PNGs, without a trailing separator.
     */
    public static String getResourcesPath() {
        return getDirectory("resources");
    }

    /**
     * Directory holding the cached map tiles.
     */
    public static String getTilesPath() {
        return getDirectory("tiles");
    }

    /**
     * Placeholder shown while a content image loads.
     */
    public static Drawable getDefaultDrawable() {
        return ContextCompat.getDrawable(instance, R.drawable.img_default_activity);
    }

    // Created on first use, so callers can write into it straight away.
    private static String getDirectory(final String name) {
        final File directory = new File(instance.getFilesDir(), name);
        directory.mkdirs();
        return directory.getPath();
    }
}

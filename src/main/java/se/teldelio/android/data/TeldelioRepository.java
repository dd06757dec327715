package se.teldelio.android.data;

import android.content.Context;

import se.teldelio.android.data.local.LocalTeldelioDataSource;

/**
 * Single entry point to the app's site and content data, one per application.
 */
public class TeldelioRepository {

    private static TeldelioRepository instance = null;

    private final Context context;
    private final LocalTeldelioDataSource localTeldelioDataSource;

    /**
     * Keeps the application context, so passing an Activity does not keep it alive. A new
     * application, as each Robolectric test has, gets a new repository.
     */
    public static TeldelioRepository getInstance(Context context) {
        final Context application = context.getApplicationContext();
        if (instance == null || instance.context != application) {
            instance = new TeldelioRepository(application);
        }

        return instance;
    }

    private TeldelioRepository(Context context) {
        this.context = context;
        this.localTeldelioDataSource = new LocalTeldelioDataSource(context);
    }

    public LocalTeldelioDataSource getLocalTeldelioDataSource() {
        return localTeldelioDataSource;
    }
}

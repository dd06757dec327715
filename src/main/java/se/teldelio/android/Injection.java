/*
 * Hands out the app's dependencies through static methods. The Teldelio and icon repositories come
 * from their getInstance methods, while the app repository, list repository and markdown renderer
 * are built anew on each call. The colors are resolved through GlobalState's stored instance, so
 * they work only after GlobalState.onCreate has run.
 */
package se.teldelio.android;

import android.content.Context;

import androidx.core.content.ContextCompat;

import in.uncod.android.bypass.Markdown;

import se.teldelio.android.data.TeldelioRepository;
import se.teldelio.android.data.app.AppRepository;
import se.teldelio.android.data.icon.IconRepository;
import se.teldelio.android.data.icon.IconRepositoryImpl;
import se.teldelio.android.data.lists.NkListRepository;

/**
 * Static service locator handing out the app's repositories, markdown renderer and text colors.
 */
public class Injection {

    private Injection() {
    }

    public static TeldelioRepository provideTeldelioRepository(Context context) {
        // Shared repository, rebuilt only when the given context's application differs from the
        // one it holds.
        return TeldelioRepository.getInstance(context);
    }

    public static IconRepository provideIconRepository(Context context) {
        return IconRepositoryImpl.getInstance(context);
    }

    public static AppRepository provideAppRepository(Context context) {
        // Separate instances still see the same data, since each reads the "app_repository"
        // preferences file.
        return new AppRepository(context);
    }

    public static NkListRepository provideNkListRepository() {
        return new NkListRepository();
    }

    public static Markdown provideMarkdown(Context context) {
        return new Markdown();
    }

    /**
     * Color of links in rendered markdown.
     */
    public static int provideLinksColor() {
        return ContextCompat.getColor(GlobalState.getContext(), R.color.colorNk11);
    }

    /**
     * Color of highlighted text in rendered markdown.
     */
    public static int provideHighlightColor() {
        return ContextCompat.getColor(GlobalState.getContext(), R.color.colorNk18);
    }
}

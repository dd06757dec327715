/*
 * Keeps one lazily created holder, and that holder keeps one GenericIconUtilsImpl, which
 * getIconUtils returns on every call.
 */
package se.teldelio.android.util;

/**
 * Holds the app's IconUtils.
 */
public class IconUtilsProvider {

    private static IconUtilsProvider instance = null;

    private final IconUtils iconUtils = new GenericIconUtilsImpl();

    public static IconUtilsProvider getInstance() {
        if (instance == null) {
            instance = new IconUtilsProvider();
        }

        return instance;
    }

    private IconUtilsProvider() {
    }

    public IconUtils getIconUtils() {
        return iconUtils;
    }
}

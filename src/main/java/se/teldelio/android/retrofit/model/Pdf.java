package se.teldelio.android.retrofit.model;

/**
 * One language version of a site's PDF. locale is a language code such as "sv" and must be
 * non-null, as must url and text.
 */
public class Pdf {

    private String url;
    private String text;
    private String locale;

    public String getUrl() {
        return url;
    }

    public String getText() {
        return text;
    }

    public String getLocale() {
        return locale;
    }
}

package se.teldelio.android.ui;

/**
 * Tap on a row showing a site.
 */
public interface SiteItemClickListener {

    void onSiteClicked(int siteId);
}

package se.teldelio.android.ui.activity.filter;

import android.content.Intent;

import java.util.ArrayList;
import java.util.List;

import se.teldelio.android.util.SerializerUtils;

/**
 * Selects what a screen shows. site_ids null means no site filter. toIntent and Builder(Intent)
 * carry the bundle as JSON under one extra.
 */
public class FilterDataBundle {

    private static final String EXTRA_FILTER_DATA_BUNDLE = "EXTRA_FILTER_DATA_BUNDLE";

    private List<Integer> site_ids;

    private FilterDataBundle() {
    }

    public List<Integer> getSiteIds() {
        return site_ids;
    }

    public Intent toIntent() {
        return new Intent().putExtra(EXTRA_FILTER_DATA_BUNDLE, SerializerUtils.serializeFilterDataBundle(this));
    }

    public static class Builder {

        private final FilterDataBundle filterDataBundle;

        public Builder() {
            filterDataBundle = new FilterDataBundle();
        }

        /**
         * Starts from the bundle in the intent, or an empty one if the intent has none.
         */
        public Builder(Intent intent) {
            FilterDataBundle fromIntent = SerializerUtils.deserializeFilterDataBundle(
                    intent.getStringExtra(EXTRA_FILTER_DATA_BUNDLE));
            filterDataBundle = fromIntent != null ? fromIntent : new FilterDataBundle();
        }

        public Builder setSiteIds(ArrayList<Integer> siteIds) {
            filterDataBundle.site_ids = siteIds;
            return this;
        }

        public FilterDataBundle build() {
            return filterDataBundle;
        }
    }
}

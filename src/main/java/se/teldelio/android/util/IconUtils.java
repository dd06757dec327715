/*
 * Declares the factory for site, map-marker, filter and category drawables. BaseIconUtilsImpl
 * implements both getDrawable overloads over a shared layer builder and leaves the map, filter and
 * category methods to subclasses such as GenericIconUtilsImpl. The orgid overloads look icons up
 * per organisation before falling back to shared entries.
 */
package se.teldelio.android.util;

import android.content.Context;
import android.graphics.drawable.Drawable;

import se.teldelio.android.retrofit.model.BaseSite;
import se.teldelio.android.retrofit.model.CategoriesResponse;

/**
 * Builds the icon drawables used for sites, categories, filters and map markers.
 */
public interface IconUtils {

    public Drawable getDrawable(final Context context, final BaseSite.Type type, final String category);

    public Drawable getDrawable(final Context context, final int orgid, final BaseSite.Type type, final String category, final String externalBgColor);

    public Drawable getMapDrawable(final Context context, final int selectedOrgId, final BaseSite.Type type, final String category, final String externalBgColor, boolean isActive);

    public Drawable getFilterDrawable(final Context context, CategoriesResponse.Category category, boolean isActive);

    public Drawable getCategoryDrawable(final Context context, final CategoriesResponse.Category category);
    public Drawable getCategoryDrawable(final Context context, final int orgid, final CategoriesResponse.Category category);

}

/*
 * Supplies the map-marker, filter and category icons on top of BaseIconUtilsImpl's shared Builder.
 * Map markers take one of three layer stacks chosen from the organisation id and category, and the
 * general stack gets its colour from determineColor. Filter and category icons stack a base image
 * under a category icon and tint both from the colour constants. Every public method clears the
 * shared builder first, since layers left from an earlier call would otherwise end up in the
 * result.
 */
package se.teldelio.android.util;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;

import androidx.core.content.ContextCompat;

import se.teldelio.android.retrofit.model.BaseSite;
import se.teldelio.android.retrofit.model.CategoriesResponse;

public class GenericIconUtilsImpl extends BaseIconUtilsImpl {

    private static final int ARK56_ORG_ID = 83;

    private static final int GLOBAL_GO_ORG_ID = 296;

    private static int VASTERVIK_FILTER_BASE_SELECTED_COLOR = Color.parseColor("#0E3F5F");
    private static int VASTERVIK_FILTER_BASE_UNSELECTED_COLOR = Color.parseColor("#754922");

    private static int VASTERVIK_FILTER_SELECTED_COLOR = Color.parseColor("#FFFFFF");
    private static int VASTERVIK_FILTER_UNSELECTED_COLOR = Color.parseColor("#FFFFFF");

    private static int GLOBAL_GO_FILTER_BASE_SELECTED_COLOR = Color.parseColor("#0E465F");
    private static int GLOBAL_GO_FILTER_BASE_UNSELECTED_COLOR = Color.parseColor("#C0B19D");

    private static int GLOBAL_GO_FILTER_SELECTED_COLOR = Color.parseColor("#FFFFFF");
    private static int GLOBAL_GO_FILTER_UNSELECTED_COLOR = Color.parseColor("#C0B19D");

    private static int ST_BIRGITTA_WAYS_FILTER_BASE_SELECTED_COLOR = Color.parseColor("#DCA531");
    private static int ST_BIRGITTA_WAYS_FILTER_BASE_UNSELECTED_COLOR = Color.parseColor("#C0B19D");

    private static int ST_BIRGITTA_WAYS_FILTER_SELECTED_COLOR = Color.parseColor("#FFFFFF");
    private static int ST_BIRGITTA_WAYS_FILTER_UNSELECTED_COLOR = Color.parseColor("#C0B19D");


    /**
     * Standard filter colours: base when selected and unselected, then icon when selected and
     * unselected.
     */
    private static int FILTER_BASE_SELECTED_COLOR = Color.parseColor("#319954");
    private static int FILTER_BASE_UNSELECTED_COLOR = Color.parseColor("#C0B19D");

    private static int FILTER_SELECTED_COLOR = Color.parseColor("#FFFFFF");
    private static int FILTER_UNSELECTED_COLOR = Color.parseColor("#C0B19D");


    @Override
    public Drawable getMapDrawable(
            final Context context,
            final int selectedOrgId,
            final BaseSite.Type type,
            final String category,
            final String externalBgColor,
            final boolean isActive
    ) {

        final Builder builder = BaseIconUtilsImpl.builder;
        builder.clear();

        final String activeBaseColor = "#E27217";
        final String activeIconColor = "#FFFFFF";

        // Stays null for inactive globalgo markers, where tint(null) leaves the colour layer as
        // drawn.
        String baseTint = null;

        // Check if this is a use case for the ARK56 map symbol
        if (selectedOrgId == ARK56_ORG_ID && category.equals("hub")) {
            // A single hub image scaled by 2.5, tinted with the active colour or with #319954.
            return builder
                    .addHubLayer(getMapIconName(category, selectedOrgId))
                    .tint(isActive ? activeBaseColor : "#319954")
                    .build();
        } else if (selectedOrgId == GLOBAL_GO_ORG_ID && category.equals("globalgo")) {
            if (isActive) {
                baseTint = activeBaseColor;
            }

            // Three layers: the globalgo base, a colour layer tinted only when active, and the
            // icon, turned to activeIconColor when active and left as drawn otherwise.
            return builder
                    .addLayer("map_base_globalgo.png")
                    .addLayer("map_base_color.png")
                    .tint(baseTint)
                    .addLayer(getMapIconName(category, selectedOrgId))
                    .tint(isActive ? activeIconColor : null)
                    .build();
        } else {
            // Only the colour layer is tinted, because tint acts on the last layer added; the base
            // below and the icon above keep their colours.
            return builder
                    .addLayer("map_base.png")
                    .addLayer("map_base_color.png")
                    .tint(determineColor(context, type, externalBgColor, isActive))
                    .addLayer(getMapIconName(category, selectedOrgId))
                    .build();
        }
    }

    /**
     * Active markers always take the type's selected colour, whatever externalBgColor holds.
     * Otherwise a parseable external colour wins, and null, empty or unreadable strings fall back
     * to the type's base colour.
     */
    private int determineColor(
            final Context context,
            final BaseSite.Type type,
            final String externalBgColor,
            final boolean isActive) {

        if (isActive) {
            return ContextCompat.getColor(context, type.getSelectedColorResourceId());
        }

        // Use the external bg-color if one is set and parseable, otherwise the type's base color.
        if (externalBgColor != null && !externalBgColor.isEmpty()) {
            try {
                return Color.parseColor(externalBgColor);
            } catch (Exception e) {
                 return ContextCompat.getColor(context, type.getBaseColorResourceId());
            }
        } else {
            return ContextCompat.getColor(context, type.getBaseColorResourceId());
        }
    }

    /**
     * Every category gets the standard filter look; the delegate clears the builder again itself.
     */
    @Override
    public Drawable getFilterDrawable(final Context context, final CategoriesResponse.Category category, final boolean isActive) {
        final Builder builder = BaseIconUtilsImpl.builder;
        builder.clear();

        return getStandardFilterDrawable(context, category, isActive);
    }

    private Drawable getVastervikFilterDrawable(final Context context, final CategoriesResponse.Category category, final boolean isActive) {
        final Builder builder = BaseIconUtilsImpl.builder;
        builder.clear();

        final int BASE_COLOR = (isActive) ? VASTERVIK_FILTER_BASE_SELECTED_COLOR : VASTERVIK_FILTER_BASE_UNSELECTED_COLOR;
        final int ICON_COLOR = (isActive) ? VASTERVIK_FILTER_SELECTED_COLOR : VASTERVIK_FILTER_UNSELECTED_COLOR;

        return builder
                .addLayer("default_base.png")
                .tint(BASE_COLOR)
                .addLayer(getDefaultIconName(category.getKey()))
                .tint(ICON_COLOR)
                .build();
    }

    private Drawable getGlobalGoFilterDrawable(final Context context, final CategoriesResponse.Category category,  final boolean isActive) {
        final Builder builder = BaseIconUtilsImpl.builder;
        builder.clear();

        final String filterBasePathName = isActive ? "default_base.png" : "filter_base.png";

        final int BASE_COLOR = (isActive) ? GLOBAL_GO_FILTER_BASE_SELECTED_COLOR : GLOBAL_GO_FILTER_BASE_UNSELECTED_COLOR;
        final int ICON_COLOR = (isActive) ? GLOBAL_GO_FILTER_SELECTED_COLOR : GLOBAL_GO_FILTER_UNSELECTED_COLOR;

        return builder
                .addLayer(filterBasePathName)
                .tint(BASE_COLOR)
                .addLayer(getDefaultIconName(category.getKey()))
                .tint(ICON_COLOR)
                .build();
    }

    private Drawable getStBirgittaWaysFilterDrawable(final Context context, final CategoriesResponse.Category category,  final boolean isActive) {
        final Builder builder = BaseIconUtilsImpl.builder;
        builder.clear();

        final String filterBasePathName = isActive ? "default_base.png" : "filter_base.png";

        final int BASE_COLOR = (isActive) ? ST_BIRGITTA_WAYS_FILTER_BASE_SELECTED_COLOR : ST_BIRGITTA_WAYS_FILTER_BASE_UNSELECTED_COLOR;
        final int ICON_COLOR = (isActive) ? ST_BIRGITTA_WAYS_FILTER_SELECTED_COLOR : ST_BIRGITTA_WAYS_FILTER_UNSELECTED_COLOR;

        return builder
                .addLayer(filterBasePathName)
                .tint(BASE_COLOR)
                .addLayer(getDefaultIconName(category.getKey()))
                .tint(ICON_COLOR)
                .build();
    }


    /**
     * Active filters use default_base.png in FILTER_BASE_SELECTED_COLOR with the icon in
     * FILTER_SELECTED_COLOR. Inactive ones use filter_base.png, and base and icon end up in one
     * colour value, since FILTER_UNSELECTED_COLOR equals FILTER_BASE_UNSELECTED_COLOR.
     */
    private Drawable getStandardFilterDrawable(final Context context, final CategoriesResponse.Category category,  final boolean isActive) {
        final Builder builder = BaseIconUtilsImpl.builder;
        builder.clear();

        final String filterBasePathName = isActive ? "default_base.png" : "filter_base.png";

        final int BASE_COLOR = (isActive) ? FILTER_BASE_SELECTED_COLOR : FILTER_BASE_UNSELECTED_COLOR;
        final int ICON_COLOR = (isActive) ? FILTER_SELECTED_COLOR : FILTER_UNSELECTED_COLOR;

        return builder
                .addLayer(filterBasePathName)
                .tint(BASE_COLOR)
                .addLayer(getDefaultIconName(category.getKey()))
                .tint(ICON_COLOR)
                .build();
    }

    /**
     * Gives the inactive filter look, base and icon both in FILTER_UNSELECTED_COLOR, with the icon
     * name from the resolved icon map.
     */
    @Override
    public Drawable getCategoryDrawable(final Context context, final CategoriesResponse.Category category) {
        final Builder builder = BaseIconUtilsImpl.builder;
        builder.clear();

        return builder
                .addLayer("filter_base.png")
                .tint(FILTER_UNSELECTED_COLOR)
                .addLayer(getDefaultIconName(category.getKey()))
                .tint(FILTER_UNSELECTED_COLOR)
                .build();
    }

    /**
     * Same look as the other overload, but the icon name goes through the org-specific key
     * fallback in getDefaultIconName.
     */
    @Override
    public Drawable getCategoryDrawable(final Context context, final int orgid, final CategoriesResponse.Category category) {
        final Builder builder = BaseIconUtilsImpl.builder;
        builder.clear();

        return builder
                .addLayer("filter_base.png")
                .tint(FILTER_UNSELECTED_COLOR)
                .addLayer(getDefaultIconName(category.getKey(), orgid))
                .tint(FILTER_UNSELECTED_COLOR)
                .build();
    }

}

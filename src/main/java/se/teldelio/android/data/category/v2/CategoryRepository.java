package se.teldelio.android.data.category.v2;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import se.teldelio.android.retrofit.model.CategoriesResponse;

/**
 * Categories of every organization, indexed for lookup. Organization -2 and -1 hold the shared
 * categories that an organization falls back to, -2 before -1. Empty until update is called.
 */
public class CategoryRepository {

    private static CategoryRepository instance = null;

    private Map<String, CategoriesResponse.Category> tags = new HashMap<>();
    private Map<String, String[]> icons = new HashMap<>();
    private Map<String, String[]> resolvedIcons = new HashMap<>();

    public static CategoryRepository getInstance() {
        if (instance == null) {
            instance = new CategoryRepository();
        }

        return instance;
    }

    /**
     * Replaces the indexes with the categories of the response.
     */
    public void update(CategoriesResponse response) {
        final Map<String, CategoriesResponse.Category> tags = new HashMap<>();
        final Map<String, String[]> icons = new HashMap<>();
        final Map<String, String[]> resolvedIcons = new HashMap<>();

        // Organization categories first, then -1, then -2, so the shared ones win in resolvedIcons.
        final List<CategoriesResponse.Category> categories = new ArrayList<>(response.getCategories());
        Collections.sort(categories, (a, b) -> Math.max(0, -a.getOrganizationId()) - Math.max(0, -b.getOrganizationId()));

        for (final CategoriesResponse.Category category : categories) {
            final int organizationId = category.getOrganizationId();
            tags.put(organizationId + "_" + category.getType() + "_" + category.getKey(), category);
            icons.put(organizationId + "_" + category.getKey(), new String[]{category.getIcon(), category.getMapIcon()});
            resolvedIcons.put(category.getKey(), new String[]{category.getIcon()});
        }

        this.tags = tags;
        this.icons = icons;
        this.resolvedIcons = resolvedIcons;
    }

    /**
     * Keyed "<organizationId>_<act|fac|acc>_<key>", for example "12_act_fiske".
     */
    public Map<String, CategoriesResponse.Category> getTags() {
        return tags;
    }

    /**
     * Keyed "<organizationId>_<key>"; holds the list icon and the map icon file names.
     */
    public Map<String, String[]> getIcons() {
        return icons;
    }

    /**
     * Keyed by category key alone; holds the icon file name.
     */
    public Map<String, String[]> getResolvedIcons() {
        return resolvedIcons;
    }

    /**
     * The categories of kind ("act", "fac" or "acc") named by names, looked up for the
     * organization, then -2, then -1. Names with no match are dropped.
     */
    public List<CategoriesResponse.Category> transform(List<String> names, String kind, int organizationId) {
        final List<CategoriesResponse.Category> result = new ArrayList<>();

        for (final String name : names) {
            CategoriesResponse.Category category = tags.get(organizationId + "_" + kind + "_" + name);

            if (category == null) {
                category = tags.get("-2_" + kind + "_" + name);
            }

            if (category == null) {
                category = tags.get("-1_" + kind + "_" + name);
            }

            if (category != null) {
                result.add(category);
            }
        }

        return result;
    }
}

package se.teldelio.android.retrofit.model;

import java.util.List;

/**
 * Payload listing every category of every organization. CategoryRepository indexes it.
 */
public class CategoriesResponse {

    private List<Category> categories;

    public List<Category> getCategories() {
        return categories;
    }

    /**
     * key is the name sites use for the category, such as "fiske", and label its display text.
     * type is "act", "fac" or "acc". icon and map_icon are file names under the resources path.
     */
    public static class Category {

        private String key;
        private String label;
        private String type;
        private int organization_id;
        private String icon;
        private String map_icon;

        public String getKey() {
            return key;
        }

        public String getLabel() {
            return label;
        }

        public String getType() {
            return type;
        }

        public int getOrganizationId() {
            return organization_id;
        }

        public String getIcon() {
            return icon;
        }

        public String getMapIcon() {
            return map_icon;
        }
    }
}

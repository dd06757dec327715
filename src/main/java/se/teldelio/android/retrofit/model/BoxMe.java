/*
 * Wraps a user record, Me, under a single me field, with nested records for visited trip and list
 * sites and linked OAuth logins. Me exposes its fields through getters: most list getters hand
 * back the stored list or null, while the two visited-site getters replace a null list with an
 * empty one and keep it. VisitedTripSite and VisitedListSite compare and hash by id alone, so
 * collections treat two entries with the same id as the same visit.
 */
package se.teldelio.android.retrofit.model;

import java.util.ArrayList;
import java.util.List;

public class BoxMe {

    private Me me;

    public Me getMe() {
        return me;
    }

    /**
     * Not called in this class; it gives reflective creation a no-argument constructor and leaves
     * me null.
     */
    @SuppressWarnings("unused") private BoxMe() {

    }

    /**
     * Stores the given Me as is; null is accepted.
     */
    public BoxMe(@SuppressWarnings("SameParameterValue") final Me me) {
        this.me = me;
    }

    @Override public String toString() {
        return "BoxMe{" + "me=" + me + '}';
    }

    public static class Me {

        private int id;
        private String name;
        private String description;
        private String email;
        private String user_image_url;
        private boolean is_private;
        private String role;
        private List<Integer> organization_ids;
        private String authentication_token;

        private List<Integer> commented_site_ids;
        private List<Integer> wished_for_site_ids;
        private List<Integer> visited_site_ids;
        private List<Integer> watched_site_ids;
        private List<VisitedTripSite> visited_trip_sites;
        private List<VisitedListSite> visited_list_sites;

        private List<OAuthAuthentication> oauth_authentications;

        public int getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getDescription() {
            return description;
        }

        public String getEmail() {
            return email;
        }

        /**
         * Returns the user_image_url value; toString labels it portrait_image_url.
         */
        public String getPortraitImageUrl() {
            return user_image_url;
        }

        public boolean isPrivate() {
            return is_private;
        }

        public String getRole() {
            return role;
        }

        public List<Integer> getOrganizationIds() {
            return organization_ids;
        }

        public String getAuthenticationToken() {
            return authentication_token;
        }

        public List<Integer> getCommentedSiteIds() {
            return commented_site_ids;
        }

        public List<Integer> getWishedForSiteIds() {
            return wished_for_site_ids;
        }

        public List<Integer> getVisitedSiteIds() {
            return visited_site_ids;
        }

        /**
         * Returns the watched site ids list.
         */
        public List<Integer> getFavoredSitesIds() {
            return watched_site_ids;
        }

        /**
         * A missing list is replaced by an empty ArrayList stored on this object, so the result is
         * never null and items added to it stay on this Me.
         */
        public List<VisitedTripSite> getVisitedTripSites() {

            if (visited_trip_sites == null) {
                visited_trip_sites = new ArrayList<>();
            }

            return visited_trip_sites;
        }

        /**
         * Same rule as getVisitedTripSites: null becomes a stored empty list.
         */
        public List<VisitedListSite> getVisitedListSites() {

            if (visited_list_sites == null) {
                visited_list_sites = new ArrayList<>();
            }

            return visited_list_sites;
        }


        /**
         * May return null, unlike the two visited-site getters.
         */
        public List<OAuthAuthentication> getOauthAuthentications() {
            return oauth_authentications;
        }

        /**
         * Prints every field, with nested lists shown through their own toString.
         */
        @Override
        public String toString() {
            return "Me{" + "id=" + id + ", name='" + name + '\'' + ", description='" + description
                + '\'' + ", email='" + email + '\'' + ", portrait_image_url='" + user_image_url
                + '\'' + ", is_private=" + is_private + ", role='" + role + '\''
                + ", organization_ids=" + organization_ids + ", authentication_token='"
                + authentication_token + '\'' + ", commented_site_ids=" + commented_site_ids
                + ", wished_for_site_ids=" + wished_for_site_ids + ", visited_site_ids="
                + visited_site_ids + ", watched_site_ids=" + watched_site_ids
                + ", visited_trip_sites=" + visited_trip_sites + ", visited_list_sites="
                + visited_list_sites + ", oauth_authentications=" + oauth_authentications + '}';
        }

        /**
         * No accessors are defined for its two fields.
         */
        static class OAuthAuthentication {

            private String uid;
            private String provider;
        }

        /**
         * One visited site within a list, linked through list_id and site_id.
         */
        public static class VisitedListSite {

            private int id;
            private int list_id;
            private int site_id;


            /**
             * Leaves all three ids at 0.
             */
            public VisitedListSite() {

            }
            public VisitedListSite(@SuppressWarnings("SameParameterValue") final int id,
                @SuppressWarnings("SameParameterValue") final int list_id,
                @SuppressWarnings("SameParameterValue") final int site_id) {
                this.id = id;
                this.list_id = list_id;
                this.site_id = site_id;
            }

            public int getId() {
                return id;
            }

            public int getListId() {
                return list_id;
            }

            public int getSiteId() {
                return site_id;
            }

            /**
             * Compares id only: (5, 1, 2) equals (5, 3, 4) even though list and site differ. The
             * getClass check means a subclass instance never equals a base instance.
             */
            @Override public boolean equals(Object o) {
                if (this == o) return true;
                if (o == null || getClass() != o.getClass()) return false;

                VisitedListSite that = (VisitedListSite) o;

                return id == that.id;
            }

            /**
             * Hashes by id alone so that equal objects share a hash, as equals requires.
             */
            @Override public int hashCode() {
                return id;
            }

            @Override public String toString() {
                return "VisitedListSite{" + "id=" + id + ", list_id=" + list_id + ", site_id="
                    + site_id + '}';
            }
        }

        /**
         * One visited site within a trip; equality and hashing follow the same id-only rule as
         * VisitedListSite.
         */
        public static class VisitedTripSite {

            private int id;
            private int trip_id;
            private int site_id;

            public VisitedTripSite() {}

            public VisitedTripSite(final int id, final int tripId, final int siteId) {
                this.id = id;
                this.trip_id = tripId;
                this.site_id = siteId;
            }

            public int getId() {
                return id;
            }

            public int getTripId() {
                return trip_id;
            }

            public int getSiteId() {
                return site_id;
            }


            /**
             * Equal when ids match, whatever trip_id and site_id hold, so contains or remove on a
             * list of these matches by id.
             */
            @SuppressWarnings("SimplifiableIfStatement") @Override
            public boolean equals(Object o) {
                if (this == o) return true;
                if (o == null || getClass() != o.getClass()) return false;

                VisitedTripSite that = (VisitedTripSite) o;

                return id == that.id;

            }

            @Override public int hashCode() {
                return id;
            }

            @Override public String toString() {
                return "VisitedTripSite{" + "id=" + id + ", trip_id=" + trip_id + ", site_id="
                    + site_id + '}';
            }
        }
    }
}

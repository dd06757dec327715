/*
 * Immutable request holding only a site id, exposed through getSiteId.
 */
package se.teldelio.android.retrofit.model;

public class ListVisitRequest {

    private final int site_id;

    public ListVisitRequest(int site_id) {
        this.site_id = site_id;
    }

    public int getSiteId() {
        return site_id;
    }
}

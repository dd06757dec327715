// Stand-in for LoadUrlCallback of the app's Bypass markdown fork (in.uncod.android.bypass).
package in.uncod.android.bypass;

public interface LoadUrlCallback {

    /**
     * Called when a link is tapped.
     *
     * @return true when the URL was handled; false lets Markdown open it
     */
    boolean loadUrl(String url);
}

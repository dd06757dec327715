// Stand-in for LoadImageCallback of the app's Bypass markdown fork (in.uncod.android.bypass).
package in.uncod.android.bypass;

import in.uncod.android.bypass.style.ImageLoadingSpan;

public interface LoadImageCallback {

    /**
     * Asks for the image at src, to be put in place of the text under span once loaded.
     */
    void loadImage(String src, ImageLoadingSpan span);
}

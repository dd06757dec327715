// Stand-in for ImageLoadingSpan of the app's Bypass markdown fork (in.uncod.android.bypass.style).
package in.uncod.android.bypass.style;

import android.text.TextPaint;
import android.text.style.CharacterStyle;

/**
 * Marks the placeholder of an image that is still loading; it changes nothing in how text is drawn.
 */
public class ImageLoadingSpan extends CharacterStyle {

    @Override
    public void updateDrawState(TextPaint textPaint) {
    }
}

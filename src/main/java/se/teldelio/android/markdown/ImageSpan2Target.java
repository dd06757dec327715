/*
 * Swaps a placeholder loading span in a TextView's text for a downloaded bitmap once Glide
 * delivers it. The view is held through a weak reference, so a pending load does not keep a
 * discarded view alive. On arrival the bitmap is wrapped in an image span and an
 * opposite-alignment span over the placeholder's character range, and the placeholder is removed.
 */
package se.teldelio.android.markdown;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.Layout;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.AlignmentSpan;
import android.text.style.ImageSpan;
import android.widget.TextView;

import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;

import in.uncod.android.bypass.style.ImageLoadingSpan;

import java.lang.ref.WeakReference;

public class ImageSpan2Target extends SimpleTarget<Bitmap> {

    private ImageLoadingSpan imageLoadingSpan;
    private WeakReference<TextView> textView;

    public ImageSpan2Target(TextView t, ImageLoadingSpan imageLoadingSpan) {
        textView = new WeakReference<>(t);
        this.imageLoadingSpan = imageLoadingSpan;
    }

    @Override
    public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
        // If the view has been garbage collected, the bitmap is simply dropped.
        final TextView t = textView.get();

        if (t != null) {
            Drawable image = new BitmapDrawable(t.getResources(), resource);
            // Bounds are set to the bitmap's own pixel size, with no scaling to the view's width.
            image.setBounds(0, 0, resource.getWidth(), resource.getHeight());
            ImageSpan imageSpan = new ImageSpan(image);

            // Edits a copy of the current text and publishes it with setText at the end.
            SpannableStringBuilder text = new SpannableStringBuilder(t.getText());
            int start = text.getSpanStart(imageLoadingSpan);
            int end = text.getSpanEnd(imageLoadingSpan);
            // Both positions are -1 when the placeholder is no longer in the text, for instance if
            // the text was replaced during the load; then no image is attached.
            if (start >= 0 && end >= 0) {
                text.setSpan(imageSpan, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                text.setSpan(new AlignmentSpan.Standard(Layout.Alignment.ALIGN_OPPOSITE), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }

            text.removeSpan(imageLoadingSpan);
            t.setText(text);
        }
    }
}

/*
 * Finishes a Markdown image load. When Glide delivers the bitmap, it is sized to fit the
 * TextView's content width and swapped into the text at the placeholder span's position. The text
 * is then set again so the view redraws.
 */
package se.teldelio.android.markdown;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.widget.TextView;

import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;

import in.uncod.android.bypass.style.ImageLoadingSpan;

import java.lang.ref.WeakReference;

/**
 * Glide target that puts the loaded bitmap in place of an ImageLoadingSpan placeholder, scaled
 * down to the TextView's width when it is wider.
 */
public class ImageSpanTarget extends SimpleTarget<Bitmap> {

    private final ImageLoadingSpan imageLoadingSpan;
    /**
     * Weak, so a load that is still running does not keep a discarded view alive.
     */
    private final WeakReference<TextView> textView;

    public ImageSpanTarget(TextView t, ImageLoadingSpan imageLoadingSpan) {
        textView = new WeakReference<>(t);
        this.imageLoadingSpan = imageLoadingSpan;
    }

    @Override
    public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
        final TextView t = textView.get();
        if (t == null) {
            return;
        }
        int width = resource.getWidth();
        int height = resource.getHeight();
        // Total padding includes compound drawables. Before layout the width is 0, so maxWidth is
        // not positive and no scaling is done.
        int maxWidth = t.getWidth() - t.getTotalPaddingLeft() - t.getTotalPaddingRight();
        if (maxWidth > 0 && width > maxWidth) {
            // Multiplies before dividing to keep integer precision: 1200x800 with maxWidth 600
            // gives 800*600/1200 = 400.
            height = height * maxWidth / width;
            width = maxWidth;
        }
        Drawable image = new BitmapDrawable(t.getResources(), resource);
        image.setBounds(0, 0, width, height);

        SpannableStringBuilder text = new SpannableStringBuilder(t.getText());
        int start = text.getSpanStart(imageLoadingSpan);
        int end = text.getSpanEnd(imageLoadingSpan);
        // -1 when the text was replaced meanwhile; then the image is dropped.
        if (start >= 0 && end >= 0) {
            text.setSpan(new ImageSpan(image), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        text.removeSpan(imageLoadingSpan);
        t.setText(text);
    }
}

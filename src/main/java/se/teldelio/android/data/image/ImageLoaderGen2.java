package se.teldelio.android.data.image;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import androidx.core.content.ContextCompat;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import se.teldelio.android.retrofit.model.BaseSite;
import se.teldelio.android.util.ImgixUtils;

/**
 * Loads a site image through Glide. An image without a url shows its drawable resource (the
 * site type's default) instead.
 */
public class ImageLoaderGen2 {

    private final Context context;
    private BaseSite.Image image;
    private boolean thumbnail;

    private ImageLoaderGen2(Context context) {
        this.context = context;
    }

    public static ImageLoaderGen2 with(Context context) {
        return new ImageLoaderGen2(context);
    }

    public ImageLoaderGen2 load(BaseSite.Image image) {
        this.image = image;
        return this;
    }

    public ImageLoaderGen2 thumbnail() {
        thumbnail = true;
        return this;
    }

    public void into(ImageView imageView) {
        // Glide gets a Drawable, not an id: its own id path needs AppCompat, which the app lacks.
        int id = image == null ? 0 : image.getDrawableResourceId();
        Drawable fallback = id == 0 ? null : ContextCompat.getDrawable(context, id);
        RequestBuilder<Drawable> request = Glide.with(context)
                .load(ImgixUtils.generateDecoratedImgixUrl(image))
                .diskCacheStrategy(DiskCacheStrategy.DATA)
                .error(fallback)
                .fallback(fallback);
        if (thumbnail) {
            request = request.sizeMultiplier(0.25f);
        }
        request.into(imageView);
    }
}

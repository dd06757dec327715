package se.teldelio.android.util;

import se.teldelio.android.retrofit.model.BaseSite;

public final class ImgixUtils {

    private ImgixUtils() {
    }

    /**
     * The image's imgix url, or null for a null image, so Glide shows its fallback.
     */
    public static String generateDecoratedImgixUrl(BaseSite.Image image) {
        return image == null ? null : generateDecoratedImgixUrl(image.getImgixUrl());
    }

    public static String generateDecoratedImgixUrl(String imgixUrl) {
        return imgixUrl;
    }
}

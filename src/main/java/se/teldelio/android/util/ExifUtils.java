/*
 * Reads an image's EXIF orientation through the content resolver and turns it into the clockwise
 * rotation a viewer must apply. The stream is opened and closed within the one call.
 */
package se.teldelio.android.util;

import android.content.Context;
import android.net.Uri;

import androidx.exifinterface.media.ExifInterface;

import java.io.IOException;
import java.io.InputStream;

public final class ExifUtils {

    private ExifUtils() {
    }

    /**
     * Clockwise rotation in degrees (0, 90, 180 or 270) that the image's EXIF orientation asks for.
     */
    public static int getImageRotation(Context context, Uri uri) throws IOException {
        // The try closes the stream when the method returns. An IOException from opening or
        // reading the stream passes to the caller.
        try (InputStream inputStream = context.getContentResolver().openInputStream(uri)) {
            switch (new ExifInterface(inputStream).getAttributeInt(
                    ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL)) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    return 90;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    return 180;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    return 270;
                // Normal, undefined and all mirrored or transposed orientations land here, so only
                // the three pure rotations give a non-zero angle.
                default:
                    return 0;
            }
        }
    }
}

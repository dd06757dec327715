package se.teldelio.android.glide;

import com.bumptech.glide.load.resource.bitmap.CircleCrop;

/**
 * Crops an image to the largest centred circle, for user portraits: Glide's own CircleCrop.
 */
public class CircleTransform extends CircleCrop {
}

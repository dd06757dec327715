/*
 * Picks the media of an ExtendedSite for display, each list sorted with BaseSite.Image's ascending
 * position comparator. A site that is not extended has only its main image, so three methods fall
 * back to it, as they also do when an extended site yields no entries; getExtendedImagesAndVideos
 * returns an empty list instead. The methods differ only in which entries they keep.
 */
package se.teldelio.android.util;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import se.teldelio.android.retrofit.model.BaseSite;
import se.teldelio.android.retrofit.model.ExtendedSite;

public class ImageUtils {

	private ImageUtils() {}

	/**
	 * Returns the images of a site, i.e. content whose media_type is "image", sorted by position.
	 * If no such content is found the main_image will be returned.
     */
	public static List<BaseSite.Image> getImages(ExtendedSite site) {
		if (site.isExtended()) {
			// Use images
			List<BaseSite.Image> imageList = new ArrayList<>();
			for (BaseSite.Image image : site.getImages()) {
				// hasMediaType is checked first, so entries without a type are skipped before
				// getMediaType is compared.
				if (image.hasMediaType() && image.getMediaType().equals("image")) {
					imageList.add(image);
				}
			}
			Collections.sort(imageList, BaseSite.Image.ASCENDING_POSITION_COMPARATOR);
			if (imageList.isEmpty()) {
				// No image-typed entries, so the main image is returned through
				// ListUtils.asArrayList, as for a site that is not extended.
				return ListUtils.asArrayList(site.getMainImage());
			} else {
				return imageList;
			}
		} else {
			// Use mainImage
			return ListUtils.asArrayList(site.getMainImage());
		}
	}

	public static List<BaseSite.Image> getImagesAndVideos(ExtendedSite site) {
		if (site.isExtended()) {
			// Use images
			List<BaseSite.Image> imageList = new ArrayList<>();
			for (BaseSite.Image image : site.getImages()) {
				// Any media type is kept, so videos and other types sit beside images in position
				// order.
				if (image.hasMediaType()) {
					imageList.add(image);
				}
			}
			Collections.sort(imageList, BaseSite.Image.ASCENDING_POSITION_COMPARATOR);
			if (imageList.isEmpty()) {
				return ListUtils.asArrayList(site.getMainImage());
			} else {
				return imageList;
			}
		} else {
			// Use mainImage
			return ListUtils.asArrayList(site.getMainImage());
		}
	}

	/**
	 * Returns both legacy external media and images from image list.
	 */
	public static List<BaseSite.Image> getImagesAndVideosAndExternals(ExtendedSite site) {
		if (site.isExtended()) {
			// Use images
			List<BaseSite.Image> imageList = new ArrayList<>();
			// Externals go in without a media-type check; the sort then interleaves them with the
			// typed entries by position.
			for (BaseSite.Image image : site.getExternalsFromImages()) {
				imageList.add(image);
			}
			for (BaseSite.Image image : site.getImages()) {
				if (image.hasMediaType()) {
					imageList.add(image);
				}
			}
			Collections.sort(imageList, BaseSite.Image.ASCENDING_POSITION_COMPARATOR);
			if (imageList.isEmpty()) {
				return ListUtils.asArrayList(site.getMainImage());
			} else {
				return imageList;
			}
		} else {
			// Use mainImage
			return ListUtils.asArrayList(site.getMainImage());
		}
	}

	public static List<BaseSite.Image> getExtendedImagesAndVideos(ExtendedSite site) {
		if (site.isExtended()) {
			// Use images
			List<BaseSite.Image> imageList = new ArrayList<>();
			for (BaseSite.Image image : site.getImages()) {
				if (image.hasMediaType()) {
					imageList.add(image);
				}
			}
			Collections.sort(imageList, BaseSite.Image.ASCENDING_POSITION_COMPARATOR);
            // No main-image fallback here: an extended site with no typed media gives an empty
            // list.
            return imageList;
		} else {
			// A site that is not extended also gives an empty list.
			return new ArrayList<>();
		}
	}
}

/*
 * Composes site and category icons as LayerDrawables stacked from PNG files under GlobalState's
 * resources path. The two getDrawable overloads put a tinted base image under a category icon
 * whose file name comes from CategoryRepository's icon maps, and subclasses build the map, filter
 * and category variants from the same helpers. Every method works on one static Builder, so each
 * call clears it before adding layers. Layers stack in call order with the first at the bottom,
 * and each tint recolours the layer added just before it.
 */
package se.teldelio.android.util;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;

import androidx.core.content.ContextCompat;
import androidx.core.graphics.drawable.DrawableCompat;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import se.teldelio.android.GlobalState;
import se.teldelio.android.data.category.v2.CategoryRepository;
import se.teldelio.android.retrofit.model.BaseSite;
import se.teldelio.android.retrofit.model.CategoriesResponse;

abstract class BaseIconUtilsImpl implements IconUtils {

	private static final String TAG = IconUtils.class.getSimpleName();

	/**
	 * Built once at class load from the application context, so its Resources and density are
	 * fixed for all callers; it is shared by every method here and in subclasses, which is why
	 * each one starts with clear().
	 */
	protected static final Builder builder = new Builder(GlobalState.getContext());


	@Override
	public Drawable getDrawable(final Context context, final BaseSite.Type type, final String category) {
		final Builder builder = BaseIconUtilsImpl.builder;
		builder.clear();

		// Only the base layer is tinted, with the type's base colour; the icon layer above it
		// keeps its own colours.
		return builder
				.addLayer("default_base.png")
				.tint(ContextCompat.getColor(context, type.getBaseColorResourceId()))
				.addLayer(getDefaultIconName(category))
				.build();
	}

	@Override
	public Drawable getDrawable(final Context context, final int orgid, final BaseSite.Type type, final String category, final String externalBgColor) {
		final Builder builder = BaseIconUtilsImpl.builder;
		builder.clear();

		category.equals("globalgo");

		// A non-empty external color takes precedence over the type's base color. Color.parseColor
		// throws IllegalArgumentException on a string it cannot parse, and the type's color is used.
		if (!(externalBgColor == null || externalBgColor.isEmpty())) {
			// If tint throws, the base layer is already in the builder; the retry clears it again
			// at its start, and passing null sends it to the else branch.
			try {
				return builder
						.addLayer("default_base.png")
						.tint(externalBgColor)
						.addLayer(getDefaultIconName(category, orgid))
						.build();
			} catch (IllegalArgumentException e) {
				return getDrawable(context, orgid, type, category, null);
			}
		} else {
			return builder
					.addLayer("default_base.png")
					.tint(ContextCompat.getColor(context, type.getBaseColorResourceId()))
					.addLayer(getDefaultIconName(category, orgid))
					.build();
		}
	}

	/**
	 * Looks the category up in the resolved icon map and returns entry 0 of its array, a file name
	 * for addLayer. An unknown category gives an empty string, which addLayer skips, so the result
	 * is only the tinted base.
	 */
	protected static String getDefaultIconName(final String category) {
		final Map<String, String[]> icons = CategoryRepository.getInstance().getResolvedIcons();

		if (icons.containsKey(category)) {
			return icons.get(category)[0];
		}

		return "";
	}

	/**
	 * Tries three keys in turn and stops at the first hit: the organisation's own, then the -2
	 * prefix, then -1. For orgid 83 and category hub these are 83_hub, -2_hub and -1_hub. Entry 0
	 * names the default icon; no match gives an empty string, which addLayer ignores.
	 */
	protected static String getDefaultIconName(final String category, final int orgid) {
		final Map<String, String[]> icons = CategoryRepository.getInstance().getIcons();

		String[] iconStrings = icons.get(orgid + "_" + category);

		if (iconStrings == null) {
			iconStrings = icons.get("-2_" + category);
		}

		if (iconStrings == null) {
			iconStrings = icons.get("-1_" + category);
		}

		if (iconStrings != null) {
			return iconStrings[0];
		}

		return "";
	}

	/**
	 * Same three-key fallback as the org-aware getDefaultIconName, but returns entry 1, the map
	 * icon name, so arrays reached here need at least two entries.
	 */
	protected static String getMapIconName(final String category, final int orgid) {
		final Map<String, String[]> icons = CategoryRepository.getInstance().getIcons();

		String[] iconStrings = icons.get(orgid + "_" + category);

		if (iconStrings == null) {
			iconStrings = icons.get("-2_" + category);
		}

		if (iconStrings == null) {
			iconStrings = icons.get("-1_" + category);
		}

		if (iconStrings != null) {
			return iconStrings[1];
		}

		return "";
	}

	@Override
	public abstract Drawable getMapDrawable(Context context, int selectedOrgId, BaseSite.Type type, String category, String externalBgColor, boolean isActive);

	@Override
	public abstract Drawable getCategoryDrawable(Context context, CategoriesResponse.Category category);

	@Override
	public abstract Drawable getCategoryDrawable(Context context, int orgid, CategoriesResponse.Category category);

	@Override
	public abstract Drawable getFilterDrawable(Context context, CategoriesResponse.Category category, boolean isActive);

	/**
	 * Collects layers in a list and turns them into a LayerDrawable; the list outlives each build,
	 * so callers must clear() between icons.
	 */
	protected static class Builder {

		private Resources resources;
		private List<Drawable> drawables;
		private int densityDpi;

		Builder(final Context context) {
			this.resources = context.getResources();
			this.densityDpi = resources.getDisplayMetrics().densityDpi;
			this.drawables = new ArrayList<>();
		}

		/**
		 * Decodes the file at the resources path at the device density and adds a copy scaled by
		 * 1.4, so an intrinsic 100×50 image becomes 140×70. Null, empty or missing paths add
		 * nothing, and a following tint then lands on the previous layer.
		 */
		protected Builder addLayer(final String path) {
			if (path != null && !path.isEmpty()) {
				final String fullPath = GlobalState.getResourcesPath() + File.separator + path;
				if (FileUtils.pathExists(fullPath)) {
					final BitmapDrawable d = new BitmapDrawable(resources, fullPath);
					d.setTargetDensity(densityDpi);
					drawables.add(new BitmapDrawable(resources,
							Bitmap.createScaledBitmap(d.getBitmap(), (int)(d.getIntrinsicWidth() * 1.4), (int)(d.getIntrinsicHeight() * 1.4), true)));
				}
			}

			return this;
		}

		/**
		 * Same as addLayer but scales by 2.5, so 100×50 becomes 250×125.
		 */
		protected Builder addHubLayer(final String path) {
			if (path != null && !path.isEmpty()) {
				final String fullPath = GlobalState.getResourcesPath() + File.separator + path;
				if (FileUtils.pathExists(fullPath)) {
					final BitmapDrawable d = new BitmapDrawable(resources, fullPath);
					d.setTargetDensity(densityDpi);
					drawables.add(new BitmapDrawable(resources,
							Bitmap.createScaledBitmap(d.getBitmap(), (int)(d.getIntrinsicWidth() * 2.5), (int)(d.getIntrinsicHeight() * 2.5), true)));
				}
			}

			return this;
		}

		/**
		 * Null leaves the layers as they are; a string Color.parseColor cannot read throws
		 * IllegalArgumentException before any layer changes.
		 */
		protected Builder tint(final String color) {
			if (color == null) {
				return this;
			}

			return tint(Color.parseColor(color));
		}

		/**
		 * Tints only the topmost layer: it is wrapped, mutated so the tint stays off other
		 * drawables sharing its state, and put back in place. With no layers nothing happens.
		 */
		protected Builder tint(final int color) {
			if (drawables.isEmpty()) {
				return this;
			}

			final Drawable d = DrawableCompat.wrap(drawables.get(drawables.size() - 1));
			DrawableCompat.setTint(d.mutate(), color);
			drawables.set(drawables.size() - 1, d);

			return this;
		}

		public LayerDrawable build() {
			// toArray copies the current layers into a new array, so a later clear() does not
			// empty the returned drawable.
			return new LayerDrawable(drawables.toArray(new Drawable[0]));
		}

		public void clear() {
			drawables.clear();
		}
	}
}

/*
 * Caches Google Maps marker BitmapDescriptors so each distinct marker look is rasterised once. The
 * five-argument getBitmapDescriptor builds a string key from its arguments and, on a miss, asks
 * IconRepository for the map icon and draws it into a bitmap. Both lookups and clearCache are
 * synchronized on the one lazily created instance and share one map, so after clearCache every
 * marker is rebuilt on its next request.
 */
package se.teldelio.android.util;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;

import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;

import java.util.HashMap;
import java.util.Map;

import se.teldelio.android.GlobalState;
import se.teldelio.android.Injection;
import se.teldelio.android.R;
import se.teldelio.android.data.icon.IconRepository;
import se.teldelio.android.retrofit.model.BaseSite;

public class BitmapDescriptorProvider {

    private static BitmapDescriptorProvider mInstance;

    /**
     * Keyed by the strings built in getBitmapDescriptor, or by whatever key callers pass to the
     * one-argument lookup.
     */
    private Map<String, BitmapDescriptor> mBitmapDescriptors = new HashMap<>();

    private IconRepository iconRepository;

    private BitmapDescriptorProvider() {
        iconRepository = Injection.provideIconRepository(GlobalState.getContext());
    }

    public static BitmapDescriptorProvider getInstance() {
        if (mInstance == null) {
            mInstance = new BitmapDescriptorProvider();
        }
        return mInstance;
    }

    public synchronized void clearCache() {
        mBitmapDescriptors.clear();
    }

    public synchronized BitmapDescriptor getBitmapDescriptor(int orgId, BaseSite.Type type, String category, String externalBgColor, boolean isActive) {
        // The colour joins the key only when non-empty, so null and empty share one entry.
        // Example: org 83, an active hub with colour #319954 gives 83_<type
        // name>_hub_#319954_selected.
        String key = "";
        if (externalBgColor != null && !externalBgColor.isEmpty()) {
            key = orgId + "_" + type.getName() + "_" + category + "_" + externalBgColor + (isActive ? "_selected" : "");
        } else {
            key = orgId + "_" + type.getName() + "_" + category + (isActive ? "_selected" : "");
        }

        if (!mBitmapDescriptors.containsKey(key)) {
            BitmapDescriptor bitmapDescriptor = loadBitmapDescriptor(orgId, type, category, externalBgColor, isActive);
            mBitmapDescriptors.put(key, bitmapDescriptor);
        }
        return mBitmapDescriptors.get(key);
    }


    /**
     * On a miss stores the generic group marker under the given key; a key already filled by the
     * other lookup returns that descriptor instead.
     */
    public synchronized BitmapDescriptor getBitmapDescriptor(String key) {
        if (!mBitmapDescriptors.containsKey(key)) {
            BitmapDescriptor bitmapDescriptor = BitmapDescriptorFactory.fromResource(R.drawable._group_map_generic);
            mBitmapDescriptors.put(key, bitmapDescriptor);
        }
        return mBitmapDescriptors.get(key);
    }


    /**
     * Draws the icon at its intrinsic size into an ARGB_8888 bitmap; Bitmap.createBitmap rejects a
     * width or height below one, so the drawable needs a positive intrinsic size.
     */
    private BitmapDescriptor loadBitmapDescriptor(int orgId, BaseSite.Type type, String category, String externalBgColor, boolean isActive) {
        Drawable drawable = iconRepository.getMapIcon(orgId, type, category, externalBgColor, isActive);

        Bitmap bitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
        drawable.draw(canvas);
        return BitmapDescriptorFactory.fromBitmap(bitmap);
    }


}

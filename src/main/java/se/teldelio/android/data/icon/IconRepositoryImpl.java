/*
 * A single shared IconRepository that sends each request to the icon utilities from
 * IconUtilsProvider. It adds the Context it captured when it was first created.
 */
package se.teldelio.android.data.icon;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.Drawable;

import se.teldelio.android.retrofit.model.BaseSite;
import se.teldelio.android.util.IconUtilsProvider;

@SuppressWarnings("WeakerAccess")
public class IconRepositoryImpl implements IconRepository {

  @SuppressLint("StaticFieldLeak")
  private static IconRepositoryImpl instance = null;

  private final Context context;

  /**
   * The first call creates the instance with its Context. Every later call returns that same
   * instance and ignores its argument.
   */
  public static IconRepository getInstance(Context context) {
    if (instance == null) {
      instance = new IconRepositoryImpl(context);
    }

    return instance;
  }

  private IconRepositoryImpl(Context context) {
    this.context = context;
  }

  @Override
  public Drawable getIcon(int id, BaseSite.Type type, String typeIcon, String typeIconColor) {
    // The icon utilities are looked up through the provider on every call rather than kept in a
    // field.
    return IconUtilsProvider.getInstance().getIconUtils().getDrawable(context, id, type, typeIcon, typeIconColor);
  }

  @Override
  public Drawable getMapIcon(int id, BaseSite.Type type, String typeIcon, String typeIconColor, boolean highlighted) {
    // Same lookup as getIcon. The highlighted flag goes straight through to the map variant.
    return IconUtilsProvider.getInstance().getIconUtils().getMapDrawable(context, id, type, typeIcon, typeIconColor, highlighted);
  }

}

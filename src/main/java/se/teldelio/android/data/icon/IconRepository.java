/*
 * Returns a site's icon Drawable from its id, type and type icon fields, with a separate map
 * variant that takes a highlight flag.
 */
package se.teldelio.android.data.icon;

import android.graphics.drawable.Drawable;

import se.teldelio.android.retrofit.model.BaseSite;

public interface IconRepository {

  Drawable getIcon(int id, BaseSite.Type type, String typeIcon, String typeIconColor);

  Drawable getMapIcon(int id, BaseSite.Type type, String typeIcon, String typeIconColor, boolean highlighted);

}

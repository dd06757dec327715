/*
 * Static checks for runtime permissions and the airplane-mode setting, choosing the permission or
 * settings table by the running API level. The private constructor keeps the class from being
 * instantiated.
 */
package se.teldelio.android.permission;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.provider.Settings;

import androidx.core.content.ContextCompat;

public class GlobalHelper {

    public static boolean accessFineLocationGranted(Context context) {
        return ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED;
    }

    public static boolean readExternalStorageGranted(Context context) {
        // From API 33 the read check uses READ_MEDIA_IMAGES instead of READ_EXTERNAL_STORAGE; the
        // double negation is the same as comparing with PERMISSION_GRANTED.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            return !(ContextCompat.checkSelfPermission(context, Manifest.permission.READ_MEDIA_IMAGES) != PackageManager.PERMISSION_GRANTED);
        }

        return !(ContextCompat.checkSelfPermission(context, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED);

    }
    public static boolean writeExternalStorageGranted(Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            // From API 30 WRITE_EXTERNAL_STORAGE has no effect, so it is treated as granted.
            return true;
        }
        return !(ContextCompat.checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED);
    }

    public static boolean airPlaneModeOn(Context context) {
        boolean isAirplaneModeOn;
        // Below API 17 the flag is read from Settings.System, later from Settings.Global; a
        // missing value defaults to 0, read as off.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1) {
            isAirplaneModeOn = Settings.System.getInt(context.getContentResolver(), Settings.System.AIRPLANE_MODE_ON, 0) != 0;
        } else {
            isAirplaneModeOn = Settings.Global.getInt(context.getContentResolver(), Settings.Global.AIRPLANE_MODE_ON, 0) != 0;
        }
        return isAirplaneModeOn;
    }

    private GlobalHelper() {

    }
}

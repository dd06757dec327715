/*
 * Wraps the runtime permission request. request answers at once when the permission is already
 * held; otherwise it stores the callback and asks. The activity must pass its result to
 * onRequestPermissionsResult for the callback to run.
 */
package se.teldelio.android.permission;

import android.app.Activity;
import android.content.pm.PackageManager;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

/**
 * Asks for one runtime permission at a time and answers the callback once the user has decided.
 */
public class Permission {

    public interface PermissionCallback {
        void onPermissionGranted();

        void onPermissionDenied();
    }

    private static final int REQUEST_CODE = 700;

    /**
     * Only one request is tracked; a second request before the answer replaces the first callback,
     * which is then never called.
     */
    private PermissionCallback pending;

    public void request(Activity activity, String permission, PermissionCallback callback) {
        if (ContextCompat.checkSelfPermission(activity, permission)
                == PackageManager.PERMISSION_GRANTED) {
            callback.onPermissionGranted();
            return;
        }
        pending = callback;
        ActivityCompat.requestPermissions(activity, new String[]{permission}, REQUEST_CODE);
    }

    public void onRequestPermissionsResult(int requestCode, int[] grantResults) {
        if (requestCode != REQUEST_CODE || pending == null) {
            return;
        }
        PermissionCallback callback = pending;
        // Cleared first, so the callback can start a new request.
        pending = null;
        // An empty result, as when the request is interrupted, counts as denied.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            callback.onPermissionGranted();
        } else {
            callback.onPermissionDenied();
        }
    }
}

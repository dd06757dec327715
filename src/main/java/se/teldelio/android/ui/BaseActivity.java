/*
 * Gives every screen shared behaviour that is tied to the activity life cycle. Between onResume
 * and onPause the screen counts as in the foreground and listens for the take-off status and
 * result broadcasts, which it passes to two empty hooks. Permission requests and the system's
 * answers both go through one Permission object. The share bar is built the first time it is
 * shown, and its buttons call onActionShareRequest. The shareVia methods turn a BaseContent into
 * the text, link and first image that each target takes.
 */
package se.teldelio.android.ui;

import android.Manifest;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;

import com.bumptech.glide.Glide;

import java.io.File;

import se.teldelio.android.R;
import se.teldelio.android.data.service.TakeOffService;
import se.teldelio.android.permission.Permission;
import se.teldelio.android.retrofit.model.BaseContent;
import se.teldelio.android.share.Recipient;
import se.teldelio.android.util.ImgixUtils;
import se.teldelio.android.util.ShareUtils;

/**
 * Base of every screen: foreground state, runtime permissions, the info and busy dialogs, the
 * take-off broadcasts, and the share bar with its share methods.
 */
public class BaseActivity extends FragmentActivity {

    /**
     * One instance serves every request, so the system's answers must be passed back to it, as
     * onRequestPermissionsResult does.
     */
    private final Permission permission = new Permission();
    private boolean inForeground;
    /**
     * Made on the first showBusyDialog and then reused, so show and dismiss always act on the same
     * dialog.
     */
    private ProgressDialog busyDialog;
    private LinearLayout shareView;

    private final BroadcastReceiver takeOffReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The filter admits only the status and result actions, so any action other than
            // status is taken as the result. Missing extras read as 0 or false.
            if (TakeOffService.ACTION_TAKE_OFF_STATUS.equals(intent.getAction())) {
                onActionTakeOffStatus(intent.getIntExtra(TakeOffService.EXTRA_YET_TO_GO, 0),
                        intent.getIntExtra(TakeOffService.EXTRA_TOTAL, 0));
            } else {
                onActionTakeOffResult(intent.getBooleanExtra(TakeOffService.EXTRA_SUCCESS, false));
            }
        }
    };

    @Override
    protected void onResume() {
        super.onResume();
        inForeground = true;
        IntentFilter filter = new IntentFilter(TakeOffService.ACTION_TAKE_OFF_STATUS);
        filter.addAction(TakeOffService.ACTION_TAKE_OFF_RESULT);
        // Registered here and unregistered in onPause, so the hooks fire only while the screen is
        // in the foreground. Each registration must be paired with exactly one unregistration,
        // because unregisterReceiver throws for a receiver that is not registered.
        registerAppReceiver(takeOffReceiver, filter);
    }

    /**
     * Registers for broadcasts from within the app only.
     */
    protected void registerAppReceiver(BroadcastReceiver receiver, IntentFilter filter) {
        // From API 33 the export flag is available, and RECEIVER_NOT_EXPORTED keeps broadcasts
        // from other apps out. Older versions take no flag.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(receiver, filter);
        }
    }

    @Override
    protected void onPause() {
        inForeground = false;
        unregisterReceiver(takeOffReceiver);
        super.onPause();
    }

    public boolean isInForeground() {
        return inForeground;
    }

    /**
     * Empty by default; screens that show take-off progress override these. They run on the main
     * thread, since the receiver is registered without a handler.
     */
    public void onActionTakeOffStatus(int yetToGo, int total) {
    }

    public void onActionTakeOffResult(boolean success) {
    }

    public void requestAccessFineLocationPermission(Permission.PermissionCallback callback) {
        permission.request(this, Manifest.permission.ACCESS_FINE_LOCATION, callback);
    }

    public boolean shouldAskForPostNotificationsPermission() {
        // True only on API 33 and later, where posting notifications is a runtime permission, and
        // only while that permission is not yet granted.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU
                && ContextCompat.checkSelfPermission(this, Manifest.permission.POST_NOTIFICATIONS)
                != PackageManager.PERMISSION_GRANTED;
    }

    public void requestPostNotificationsPermission(Permission.PermissionCallback callback) {
        permission.request(this, Manifest.permission.POST_NOTIFICATIONS, callback);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Every answer is passed to the shared Permission object after the default handling.
        permission.onRequestPermissionsResult(requestCode, grantResults);
    }

    public void showInfoDialog(String message) {
        new AlertDialog.Builder(this)
                .setMessage(message)
                .setPositiveButton(android.R.string.ok, null)
                .show();
    }

    public void showBusyDialog() {
        if (busyDialog == null) {
            busyDialog = new ProgressDialog(this);
            busyDialog.setCancelable(false);
        }
        busyDialog.show();
    }

    public void dismissBusyDialog() {
        // Does nothing if the busy dialog was never shown.
        if (busyDialog != null) {
            busyDialog.dismiss();
        }
    }

    /**
     * The share bar lies over the bottom of the screen; ShareViewScrollListener shows and hides
     * it. Each button asks onActionShareRequest for its recipient.
     */
    public void showShareView(boolean show) {
        if (shareView == null) {
            shareView = new LinearLayout(this);
            shareView.setBackgroundColor(ContextCompat.getColor(this, R.color.colorNk11));
            // Each Recipient gets one button labelled with the constant's name. A width of 0 with
            // weight 1 splits the bar into equal parts.
            for (Recipient recipient : Recipient.values()) {
                Button button = new Button(this);
                button.setText(recipient.name());
                button.setOnClickListener(v -> onActionShareRequest(recipient));
                shareView.addView(button, new LinearLayout.LayoutParams(0,
                        ViewGroup.LayoutParams.WRAP_CONTENT, 1));
            }
            ((FrameLayout) findViewById(android.R.id.content)).addView(shareView,
                    new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                            ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
        }
        // GONE rather than INVISIBLE, so a hidden bar takes no room.
        shareView.setVisibility(show ? android.view.View.VISIBLE : android.view.View.GONE);
    }

    public void onActionShareRequest(Recipient recipient) {
    }

    public void shareViaFacebook(BaseContent content, Object data) {
        // Passes the title, the body, the sharing url and the decorated url of the first image,
        // which is null when the content has no images.
        ShareUtils.shareViaFacebook(this, content.getTitle(), content.getBody(),
                content.getSharingUrl(), firstImageUrl(content));
    }

    public void shareViaTwitter(BaseContent content, Object data) {
        // The title and the sharing url are joined by one space; for example, title "Fika" and url
        // "u" give "Fika u".
        shareViaTwitter(content.getTitle() + " " + content.getSharingUrl(), firstImageUrl(content));
    }

    public void shareViaOther(BaseContent content, Object data) {
        // The body and the sharing url go on separate lines, with no image.
        ShareUtils.shareViaOther(this, content.getTitle(),
                content.getBody() + "\n" + content.getSharingUrl());
    }

    private static String firstImageUrl(BaseContent content) {
        // Only the first image is used. An empty list gives null, which shareViaTwitter treats as
        // no image.
        return content.getImages().isEmpty() ? null
                : ImgixUtils.generateDecoratedImgixUrl(content.getImages().get(0));
    }

    /**
     * The image is fetched into Glide's disk cache first, so that the FileProvider can hand it
     * on; without one the text goes alone.
     */
    protected void shareViaTwitter(String text, String imageUrl) {
        // The download runs on a worker thread so the main thread is not blocked, and the handler
        // brings the result back to the main thread to start the share.
        Handler handler = new Handler(Looper.getMainLooper());
        new Thread(() -> {
            File file = null;
            try {
                if (imageUrl != null) {
                    // submit().get() blocks this worker thread until Glide returns the cached file
                    // or fails.
                    file = Glide.with(getApplicationContext()).asFile().load(imageUrl).submit().get();
                }
            } catch (Exception e) {
                // Then the text goes alone.
            }
            File imageFile = file;
            // Posted even when the download fails, with a null file, so the text is still shared.
            handler.post(() -> ShareUtils.shareViaTwitter(this, text, imageFile));
        }).start();
    }
}

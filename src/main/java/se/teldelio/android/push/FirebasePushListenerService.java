/*
 * Receives Firebase Cloud Messaging messages and turns data payloads into system notifications.
 * onMessageReceived reads the "url" and "message" keys; only when both are present does
 * sendNotification build a notification whose tap opens PushActivity with the parsed URL. Messages
 * lacking either key are only logged. Each notification gets a time-based id and request code, so
 * separate pushes show as separate notifications.
 */
package se.teldelio.android.push;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.core.app.NotificationCompat;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import se.teldelio.android.R;
import se.teldelio.android.ui.activity.push.PushActivity;

public class FirebasePushListenerService extends FirebaseMessagingService {

    private static final String TAG = FirebasePushListenerService.class.getSimpleName();

    @Override
    public void onMessageReceived(@NonNull RemoteMessage remoteMessage) {
        super.onMessageReceived(remoteMessage);

        Log.d(TAG, "onMessageReceived from: " + remoteMessage.getFrom());

        String url = null;
        String message = null;

        // An empty data map leaves both values null, so no notification is posted.
        if (remoteMessage.getData().size() > 0) {
            url =  remoteMessage.getData().get("url");
            message = remoteMessage.getData().get("message");
        }

        if (url != null && message != null) {
            sendNotification(message, Uri.parse(url));
        }

        Log.d(TAG, "onMessageReceived url: " + url);
    }

    private void sendNotification(String message, Uri uri) {
        Intent intent = PushActivity.makeIntent(this, uri);
        // The millisecond clock cast to int keeps only its low 32 bits; it still differs between
        // calls made in different milliseconds, so each push gets its own PendingIntent rather
        // than matching an earlier one.
        int requestCode = (int) System.currentTimeMillis();

        // FLAG_IMMUTABLE is required starting with Android 12 (API 31).
        int pendingIntentFlags = PendingIntent.FLAG_ONE_SHOT;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            pendingIntentFlags |= PendingIntent.FLAG_IMMUTABLE;
        }

        PendingIntent pendingIntent = PendingIntent.getActivity(this, requestCode, intent, pendingIntentFlags);
        Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);

        // Posted under this fixed channel id; auto-cancel removes the notification when it is
        // tapped.
        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(this, "se.teldelio.android.norrbotten")
                .setContentTitle(getString(R.string.app_name))
                .setContentText(message)
                .setAutoCancel(true)
                .setSound(defaultSoundUri)
                .setContentIntent(pendingIntent);

        // API 21 and later use the dedicated push drawable as the small icon, older versions the
        // launcher mipmap.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            notificationBuilder.setSmallIcon(R.drawable.ic_launcher_push);
        } else {
            notificationBuilder.setSmallIcon(R.mipmap.ic_launcher);
        }

        NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        // The time-based id makes each push a new notification; two posted in the same millisecond
        // share an id, and the later replaces the earlier.
        notificationManager.notify((int) System.currentTimeMillis() /* ID of notification */, notificationBuilder.build());
    }
}

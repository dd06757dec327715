/*
 * Feeds data messages straight into FirebasePushListenerService and follows what happens on the
 * Robolectric NotificationManager. A message with a url and a message text posts a notification on
 * a channel that exists. Its content intent opens PushActivity, which hands over to SplashActivity
 * and finishes. Once take-off succeeds, the splash screen opens EventActivity for the event id
 * taken from the url path. A message without text posts nothing.
 */
package se.teldelio.android.push;

import static android.Manifest.permission.ACCESS_FINE_LOCATION;
import static android.Manifest.permission.POST_NOTIFICATIONS;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;

import com.google.firebase.messaging.RemoteMessage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import se.teldelio.android.ui.activity.event.EventActivity;
import se.teldelio.android.ui.activity.push.PushActivity;
import se.teldelio.android.ui.activity.splash.SplashActivity;

@RunWith(RobolectricTestRunner.class)
public class FirebasePushListenerServiceTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private final NotificationManager notificationManager =
            app.getSystemService(NotificationManager.class);

    @Test
    public void messageWithUrlPostsNotificationThatLeadsToTheEvent() {
        receive(new RemoteMessage.Builder("sender")
                .addData("url", "https://www.example.com/events/601")
                .addData("message", "Guidad tur på lördag"));

        Notification notification = shadowOf(notificationManager).getAllNotifications().get(0);
        assertNotNull(notificationManager.getNotificationChannel(notification.getChannelId()));
        // The saved intent of the pending intent is the one that the notification fires when
        // tapped.
        Intent push = shadowOf(notification.contentIntent).getSavedIntent();
        PushActivity pushActivity = Robolectric.buildActivity(PushActivity.class, push).setup().get();
        Intent splashIntent = shadowOf(pushActivity).getNextStartedActivity();
        assertEquals(SplashActivity.class.getName(), splashIntent.getComponent().getClassName());
        assertTrue(pushActivity.isFinishing());

        // Both permissions are granted ahead of time, so the splash screen can move on to the
        // event once take-off succeeds; in StartTest the splash screen asks for them first.
        shadowOf(app).grantPermissions(ACCESS_FINE_LOCATION, POST_NOTIFICATIONS);
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, splashIntent).setup().get();
        // Calls the take-off result handler directly instead of running TakeOffService.
        splash.onActionTakeOffResult(true);
        Intent event = shadowOf(splash).getNextStartedActivity();
        assertEquals(EventActivity.class.getName(), event.getComponent().getClassName());
        // 601 comes from the last path segment of the url "/events/601" sent in the message.
        assertEquals(601, event.getIntExtra("EXTRA_EVENT_ID", -1));
    }

    @Test
    public void messageWithoutTextPostsNothing() {
        // Only the "message" entry is missing, so the text is required for a notification even
        // when a url is present.
        receive(new RemoteMessage.Builder("sender").addData("url", "https://www.example.com/events/601"));

        assertTrue(shadowOf(notificationManager).getAllNotifications().isEmpty());
    }

    /**
     * Creates the service through Robolectric so it has a context, then calls onMessageReceived
     * directly, without a real Firebase delivery.
     */
    private static void receive(RemoteMessage.Builder message) {
        Robolectric.buildService(FirebasePushListenerService.class).create().get()
                .onMessageReceived(message.build());
    }
}

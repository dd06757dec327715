package se.teldelio.android;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Service;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

import se.teldelio.android.data.StandIn;
import se.teldelio.android.ui.activity.splash.SplashActivity;

/**
 * The start command (README, "Start"): the host's part of running the app. It serves the content
 * server stand-in, launches SplashActivity with the permissions granted, runs the services an
 * activity starts, follows each activity started, and at the end shows each screen behind the
 * bottom buttons. Every screen's title and visible texts are printed and its picture is saved
 * under target/screens/. Its name keeps it out of the test run.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp")
public class StartMain {

    @Rule public StandIn standIn = new StandIn();

    private final Application app = RuntimeEnvironment.getApplication();
    private int screens;

    @Test
    public void start() throws Exception {
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.POST_NOTIFICATIONS);
        Intent next = SplashActivity.makeIntent(app);
        Activity activity = null;
        while (next != null) {
            activity = Robolectric.buildActivity(classOf(next, Activity.class), next).setup().get();
            show(activity, activity.getTitle());
            next = follow(activity);
        }
        ViewGroup buttons = (ViewGroup) activity.findViewById(R.id.discover_button).getParent();
        for (int i = 0; i < buttons.getChildCount(); i++) {
            buttons.getChildAt(i).performClick();
            show(activity, ((TextView) buttons.getChildAt(i)).getText());
        }
    }

    // Runs the services the activity started; when there were any, waits for it to move on.
    private Intent follow(Activity activity) throws Exception {
        boolean working = false;
        for (Intent service; (service = shadowOf(app).getNextStartedService()) != null; working = true) {
            Robolectric.buildService(classOf(service, Service.class), service).create().startCommand(0, 1);
        }
        if (working) {
            StandIn.await(activity::isFinishing);
        }
        return shadowOf(activity).getNextStartedActivity();
    }

    private void show(Activity activity, CharSequence title) throws Exception {
        ShadowLooper.idleMainLooper();
        System.out.println("== " + activity.getClass().getSimpleName() + ": " + title);
        View root = activity.getWindow().getDecorView();
        print(root);
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File file = new File("target/screens", ++screens + "-" + title + ".png");
        file.getParentFile().mkdirs();
        try (OutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    private static void print(View view) {
        if (view.isShown() && view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("   " + ((TextView) view).getText());
        }
        if (view.isShown() && view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }

    @SuppressWarnings("unchecked")
    private static <T> Class<T> classOf(Intent intent, Class<T> type) throws ClassNotFoundException {
        return (Class<T>) Class.forName(intent.getComponent().getClassName());
    }
}

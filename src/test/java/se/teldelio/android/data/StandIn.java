package se.teldelio.android.data;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.junit.rules.ExternalResource;

import java.net.ServerSocket;
import java.util.function.BooleanSupplier;

import server.ContentServer;

/**
 * Runs the content server stand-in with fresh data on a free port and points the app at it.
 */
public class StandIn extends ExternalResource {

    @Override
    protected void before() throws Throwable {
        int port;
        try (ServerSocket socket = new ServerSocket(0)) {
            port = socket.getLocalPort();
        }
        ContentServer.start(port);
        System.setProperty("teldelio.api.url", "http://127.0.0.1:" + port + "/");
    }

    @Override
    protected void after() {
        ContentServer.stop();
    }

    /**
     * Runs the main looper until done holds, for at most 20 seconds.
     */
    public static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 1000 && !done.getAsBoolean(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(done.getAsBoolean());
    }
}

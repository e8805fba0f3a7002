package unnamed;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.util.concurrent.Callable;
import java.util.function.BooleanSupplier;

import org.junit.rules.ExternalResource;

import server.LoopbackServer;

/**
 * A test rule that starts a local server stand-in before each test and points the app's server
 * setting at it; after the test it points the setting back and stops the server. With a wait for
 * the main thread's work.
 */
public class LocalServerRule<T extends LoopbackServer> extends ExternalResource {
    private final Callable<T> start;
    public T server;

    public LocalServerRule(Callable<T> start) {
        this.start = start;
    }

    @Override
    protected void before() throws Exception {
        server = start.call();
        NetworkUtil.setServerBase(server.getBase());
    }

    @Override
    protected void after() {
        NetworkUtil.setServerBase(null);
        server.stop();
    }

    /** Stops the server and starts a fresh one in its place. */
    public void restart() throws Exception {
        server.stop();
        before();
    }

    /** Runs the main thread's work until done holds (at most 5 s). */
    public static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 400 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(25);
        }
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(done.getAsBoolean());
    }
}

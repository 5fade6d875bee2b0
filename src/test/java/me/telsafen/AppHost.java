package me.telsafen;

import android.os.Looper;

import com.google.gson.JsonObject;

import org.junit.rules.ExternalResource;

import java.time.Duration;
import java.util.concurrent.Callable;

import me.telsafen.android.fbpagefeed.sharedpref.SharedPrefSource;
import me.telsafen.android.fbpagefeed.sharedpref.provider.SharedPrefProvider;
import stubs.DeviceStandIn;
import stubs.GraphStandIn;
import stubs.SignInStandIn;

import static org.robolectric.Shadows.shadowOf;

/**
 * The host a test runs the app in: the Graph stand-in (stubs/data's world, or the one given), a
 * signed-in user, and no settings left from an earlier test.
 */
public class AppHost extends ExternalResource {

    public GraphStandIn graph;
    private final JsonObject world;

    public AppHost() {
        this(null);
    }

    public AppHost(JsonObject world) {
        this.world = world;
    }

    @Override
    protected void before() throws Throwable {
        SharedPrefSource.INSTANCE = null;
        SharedPrefProvider.INSTANCE = null;
        DeviceStandIn.withoutPlayServices();
        graph = (world == null ? GraphStandIn.fromDataFile() : new GraphStandIn(world)).start();
        SignInStandIn.signIn(graph);
    }

    @Override
    protected void after() {
        graph.stop();
    }

    /** Runs the main looper, 10 ms of its clock at a time, until the condition holds (20 s at most). */
    public static void waitFor(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 20000;
        while (!condition.call()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting");
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            Thread.sleep(5);
        }
    }

    /** Runs the main looper for a while, for what a test expects not to happen. */
    public static void settle() throws Exception {
        long end = System.currentTimeMillis() + 1000;
        waitFor(() -> System.currentTimeMillis() > end);
    }

    /** How many Graph requests so far start with the prefix, as "<id>?<fields>". */
    public int requests(String prefix) {
        int count = 0;
        for (String request : graph.requests()) {
            if (request.startsWith(prefix)) {
                count++;
            }
        }
        return count;
    }
}

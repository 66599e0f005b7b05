package testsupport;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.ly.sdk.platform.LYInitListener;
import com.ly.sdk.verify.LRealNameInfo;
import com.ly.sdk.verify.UToken;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

import org.json.JSONObject;

import standin.Servers;

/** Test helpers: the servers' stand-in, waiting on the main looper, and a game listener that records. */
public class Flow {
    /**
     * Wraps the checked exception so tests can call this without a throws clause.
     */
    public static void servers() {
        try {
            Servers.start();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** Runs the main looper until the condition holds (background work may be under way). */
    public static void waitFor(String what, BooleanSupplier condition) {
        // Ten seconds, after which fail throws an AssertionError that ends the test.
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            // Runs the posted main-thread tasks here, so the callbacks they make are seen by the
            // check just below.
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            try {
                // Gives background threads time to post more work before the next round.
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
        fail("timed out waiting for " + what);
    }

    /** Lets background work and the main looper settle for a while. */
    public static void settle() {
        // A fixed 300 ms with no condition: work still running after that is not waited for.
        long end = System.currentTimeMillis() + 300;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    /** The names of the events that the analytics server received, oldest first. */
    public static List<String> events() {
        List<String> names = new ArrayList<String>();
        for (JSONObject event : Servers.received("/analytics")) {
            names.add(event.optString("event"));
        }
        return names;
    }

    /** The last analytics event of this name, waiting for it. */
    public static JSONObject event(String name) {
        waitFor(name, () -> events().contains(name));
        // The index carries over because events() keeps one name per received event in the same
        // order: names [a, b, a] give 2 for a.
        return Servers.received("/analytics").get(events().lastIndexOf(name));
    }

    /** Records each callback as "name code" text; tokens are kept apart. */
    public static class Game implements LYInitListener {
        /**
         * Callbacks may come on other threads than the test's, hence the thread-safe list and the
         * volatile fields.
         */
        public final List<String> calls = new CopyOnWriteArrayList<String>();
        public volatile UToken token;
        public volatile LRealNameInfo realName;

        public boolean has(String call) {
            return calls.contains(call);
        }

        public Game await(String call) {
            waitFor(call, () -> has(call));
            return this;
        }

        @Override public void onExit(int code) { calls.add("exit " + code); }
        @Override public void onInitResult(int code, String msg) { calls.add("init " + code); }
        @Override public void onLoginResult(int code, UToken token) { this.token = token; calls.add("login " + code); }
        @Override public void onPayResult(int code, String msg) { calls.add("pay " + code); }
        @Override public void onLogout() { calls.add("logout"); }
        @Override public void onSwitchAccount(UToken token) { this.token = token; calls.add("switch"); }
        @Override public void onRealNameResult(LRealNameInfo info) { realName = info; calls.add("realname"); }
    }
}

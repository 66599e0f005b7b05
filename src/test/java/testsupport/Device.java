package testsupport;

import android.webkit.WebView;

import java.lang.reflect.Method;
import java.security.Permission;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowWebView;

/** The device side for runs and tests: what WebViews load, the page's bridge calls, System.exit. */
public class Device {
    /** Keeps every URL that any WebView is asked to load, javascript: calls included (loadUrl(url) comes here too). */
    @Implements(WebView.class)
    public static class RecordingWebView extends ShadowWebView {
        /**
         * Shared by all WebViews for the whole run and never cleared here; tests clear it so
         * pageCall sees only their calls.
         */
        public static final List<String> LOADED = new CopyOnWriteArrayList<String>();

        @Implementation
        @Override
        protected void loadUrl(String url, Map<String, String> headers) {
            super.loadUrl(url, headers);
            LOADED.add(url);
        }
    }

    /** The first page call of function since the list was cleared, waiting for it on the main looper. */
    public static String pageCall(String function) {
        String prefix = "javascript:" + function + "(";
        // Fails the test after ten seconds, so the get below always finds a match.
        Flow.waitFor(prefix, () -> RecordingWebView.LOADED.stream().anyMatch(url -> url.startsWith(prefix)));
        return RecordingWebView.LOADED.stream().filter(url -> url.startsWith(prefix)).findFirst().get();
    }

    /** Calls the page bridge's method (a JavascriptInterface method) as the page would. */
    public static Object call(Object bridge, String name, Object... args) throws Exception {
        for (Method method : bridge.getClass().getMethods()) {
            // Only the name and argument count are matched; among overloads with the same count,
            // getMethods order decides.
            if (method.getName().equals(name) && method.getParameterCount() == args.length) {
                // Needed when the bridge class is not public, such as an anonymous class.
                method.setAccessible(true);
                return method.invoke(bridge, args);
            }
        }
        throw new NoSuchMethodException(name + " with " + args.length + " arguments");
    }

    /** Thrown where the app calls System.exit, once guardExit is in force. */
    public static class ExitCalled extends SecurityException {
        public ExitCalled(int status) {
            super("System.exit(" + status + ")");
        }
    }

    public static void guardExit() {
        // Every other check passes and only exit throws; the manager stays in force for the rest
        // of the JVM.
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(Permission perm) {
            }

            @Override
            public void checkExit(int status) {
                throw new ExitCalled(status);
            }
        });
    }
}

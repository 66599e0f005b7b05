/*
 * Runs MainActivity under Robolectric and plays a script against it, one line at a time, printing
 * after each line what the app did. Each script line goes to play, which acts on the activity, its
 * WebView, the push client or a pending request, and returns how many milliseconds the app should
 * then run. report runs the main looper for that time and prints only what is new since the
 * previous report. The counters and the remembered requests and intent are what let report print
 * only new things. The servers start before the activity is built and stop in the finally block,
 * and a Device.ExitCalled thrown by a line ends the run early.
 */
package com.bellevel.sdk;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.xiaomi.mipush.sdk.MiPushClient;
import com.xiaomi.mipush.sdk.MiPushMessage;

import java.io.OutputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import standin.Servers;
import testsupport.Device;

/**
 * The start: runs the app in its host, Robolectric, and plays the page and the device from a
 * script (-Dscript=FILE, default scripts/example.txt), printing after each line what the app did.
 * Run with: mvn -q test -Dtest=Start [-Dscript=FILE]
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = Device.RecordingWebView.class)
public class Start {
    private final Application app = RuntimeEnvironment.getApplication();
    private ActivityController<MainActivity> controller;
    /**
     * loaded, toasts, dialogs and served each hold the index of the next entry report has not
     * printed yet in its log.
     */
    private int loaded;
    private int toasts;
    private int dialogs;
    private int served;
    /**
     * The screen's text as last printed, so it is printed again only when it changes.
     */
    private String screen = "";
    /**
     * The permission request that result last answered, so it is neither answered twice nor
     * reported again as asked.
     */
    private ShadowActivity.PermissionsRequest permissions;
    /**
     * The permission request report last printed as asked.
     */
    private ShadowActivity.PermissionsRequest asked;
    /**
     * The last activity intent the app started; result reads its EXTRA_OUTPUT uri.
     */
    private Intent lastStarted;

    @Test
    public void run() throws Exception {
        String script = System.getProperty("script", "scripts/example.txt");
        Servers.start();
        Device.guardExit();
        try {
            // The normal permissions that install grants.
            shadowOf(app).grantPermissions(Manifest.permission.INTERNET, Manifest.permission.ACCESS_NETWORK_STATE);
            System.out.println("> start");
            // setup() takes the activity through create, start and resume, and report(1500) then
            // lets the startup work run.
            controller = Robolectric.buildActivity(MainActivity.class).setup();
            report(1500);
            // Blank lines and lines starting with # are skipped; every other line is echoed with
            // "> " before it is played.
            for (String line : Files.readAllLines(Paths.get(script))) {
                line = line.trim();
                if (line.isEmpty() || line.startsWith("#")) {
                    continue;
                }
                System.out.println("> " + line);
                try {
                    report(play(line));
                } catch (Device.ExitCalled e) {
                    report(0);
                    System.out.println("  app called " + e.getMessage() + "; the run ends");
                    break;
                }
            }
        } finally {
            // Removes any security manager so none is left installed after the run.
            System.setSecurityManager(null);
            Servers.stop();
        }
    }

    /**
     * Reads MainActivity's private webview field by reflection; the name must match the field
     * exactly or getDeclaredField throws.
     */
    private WebView gameView() throws Exception {
        Field field = MainActivity.class.getDeclaredField("webview");
        field.setAccessible(true);
        return (WebView) field.get(controller.get());
    }

    /** Does what the line says; gives how long to let the app work afterwards (ms). */
    private long play(String line) throws Exception {
        // A limit of 3 keeps any spaces in the last part, e.g. "push arrived {"title": "a b"}"
        // gives "push", "arrived" and the whole JSON text.
        String[] words = line.split("\\s+", 3);
        Activity activity = controller.get();
        switch (words[0]) {
            case "click": {
                View view = find(words[1]);
                if (view == null) {
                    System.out.println("  no view " + words[1] + " on screen");
                } else {
                    view.performClick();
                }
                return 800;
            }
            case "page-loaded": {
                WebView webView = gameView();
                // Tells the page client that loading finished, passing the URL the WebView last
                // loaded.
                shadowOf(webView).getWebViewClient().onPageFinished(webView, shadowOf(webView).getLastLoadedUrl());
                return 300;
            }
            case "js": {
                // words[1] is "interface.method", split at the first dot; the arguments are a JSON
                // array and default to [].
                int dot = words[1].indexOf('.');
                Object bridge = shadowOf(gameView()).getJavascriptInterface(words[1].substring(0, dot));
                callBridge(bridge, words[1].substring(dot + 1), new JSONArray(words.length > 2 ? words[2] : "[]"));
                return 1200;
            }
            case "back":
                activity.onBackPressed();
                return 800;
            case "pause":
                controller.pause();
                return 300;
            case "resume":
                controller.resume();
                return 300;
            case "screen-off":
                app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
                return 300;
            case "push": {
                MiPushMessage message = message(new JSONObject(words[2]));
                // Only "clicked" counts as a click; any other word delivers the message as
                // arrived.
                if ("clicked".equals(words[1])) {
                    MiPushClient.click(app, message);
                } else {
                    MiPushClient.arrive(app, message);
                }
                return 300;
            }
            case "result":
                result(Integer.parseInt(words[1]), words[2]);
                return 1000;
            case "wait":
                // Only lets the app run for 3 s.
                return 3000;
            default:
                System.out.println("  unknown line");
                // Returning 0 makes report print without running the looper.
                return 0;
        }
    }

    /**
     * Builds a push message from JSON keys title, desc and ext; a missing ext gives an empty extra
     * map, and nanoTime makes message ids differ within a run.
     */
    private static MiPushMessage message(JSONObject json) throws Exception {
        MiPushMessage message = new MiPushMessage();
        message.setMessageId(String.valueOf(System.nanoTime()));
        message.setTitle(json.optString("title"));
        message.setDescription(json.optString("desc"));
        Map<String, String> extra = new HashMap<String, String>();
        JSONObject ext = json.optJSONObject("ext");
        for (Iterator<String> keys = ext == null ? new ArrayList<String>().iterator() : ext.keys(); keys.hasNext();) {
            String key = keys.next();
            extra.put(key, ext.getString(key));
        }
        message.setExtra(extra);
        return message;
    }

    /**
     * Calls the first public method found with this name and argument count. int and boolean
     * parameters are read as such, JSON null becomes null, and anything else becomes its string,
     * e.g. [5, {"a":1}] for (int, String) gives 5 and the text {"a":1}.
     */
    private void callBridge(Object bridge, String name, JSONArray args) throws Exception {
        for (Method method : bridge.getClass().getMethods()) {
            if (!method.getName().equals(name) || method.getParameterCount() != args.length()) {
                continue;
            }
            Object[] values = new Object[args.length()];
            Class<?>[] types = method.getParameterTypes();
            for (int i = 0; i < values.length; i++) {
                values[i] = types[i] == int.class ? args.getInt(i)
                        : types[i] == boolean.class ? args.getBoolean(i)
                        : args.isNull(i) ? null : args.get(i).toString();
            }
            Object answer = Device.call(bridge, name, values);
            // The answer is printed only for methods that return something.
            if (method.getReturnType() != void.class) {
                System.out.println("  page got: " + answer);
            }
            return;
        }
        System.out.println("  no bridge method " + name + " with " + args.length() + " arguments");
    }

    /**
     * The device answers the app's last request with this code: a pending permission request is
     * granted or refused; else the activity started for a result finishes (ok or cancel). A camera
     * or cropper that finishes ok writes a picture where the app asked; a picker gives the uri.
     */
    private void result(int code, String rest) throws Exception {
        // rest is "ok" or anything else for a refusal or cancel, optionally followed by a uri.
        String[] words = rest.split("\\s+");
        boolean ok = words[0].equals("ok");
        ShadowActivity.PermissionsRequest request = shadowOf(controller.get()).getLastRequestedPermission();
        // Answers the permission request only if it has this code and was not answered before;
        // otherwise the code goes to onActivityResult. grants starts all 0 (PERMISSION_GRANTED),
        // and a refusal fills it with -1 (PERMISSION_DENIED).
        if (request != null && request.requestCode == code && request != permissions) {
            permissions = request;
            int[] grants = new int[request.requestedPermissions.length];
            if (ok) {
                // Also grants them on the application, so later permission checks see them as
                // held.
                shadowOf(app).grantPermissions(request.requestedPermissions);
            } else {
                java.util.Arrays.fill(grants, -1);
            }
            controller.get().onRequestPermissionsResult(code, request.requestedPermissions, grants);
            return;
        }
        Intent data = new Intent();
        // When the last started intent named an output uri, a blank 300×300 JPEG at quality 80 is
        // written there, as a camera would.
        if (ok && lastStarted != null && lastStarted.getParcelableExtra(MediaStore.EXTRA_OUTPUT) != null) {
            Uri output = lastStarted.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
            try (OutputStream out = app.getContentResolver().openOutputStream(output)) {
                Bitmap.createBitmap(300, 300, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 80, out);
            }
        }
        // A second word becomes the result's data uri, e.g. a picker's chosen item.
        if (words.length > 1) {
            data.setData(Uri.parse(words[1]));
        }
        controller.get().onActivityResult(code, ok ? Activity.RESULT_OK : Activity.RESULT_CANCELED, data);
    }

    /** The view with this id name in a showing dialog, else on the activity's screen ("button1" is a dialog's OK). */
    private View find(String name) {
        // Looks the id name up in the app's package first, then in android's, so "button1" finds
        // android.R.id.button1; an unknown name leaves id 0.
        int id = app.getResources().getIdentifier(name, "id", app.getPackageName());
        if (id == 0) {
            id = app.getResources().getIdentifier(name, "id", "android");
        }
        List<Dialog> shown = ShadowDialog.getShownDialogs();
        // Newest dialog first, and only dialogs still showing.
        for (int i = shown.size() - 1; i >= 0; i--) {
            if (shown.get(i).isShowing() && shown.get(i).findViewById(id) != null) {
                return shown.get(i).findViewById(id);
            }
        }
        // Falls back to the activity's window; gives null when the view is not there.
        return controller.get().getWindow().getDecorView().findViewById(id);
    }

    /**
     * Runs the main looper every 20 ms for the given wall-clock time, so work posted from other
     * threads also gets run; 0 runs nothing.
     */
    private void settle(long millis) throws InterruptedException {
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    private static String cut(String text) {
        // Long text is shortened, e.g. 200 chars become the first 160 followed by "…(200 chars)".
        return text.length() > 160 ? text.substring(0, 160) + "…(" + text.length() + " chars)" : text;
    }

    /**
     * Collects non-empty TextView text (buttons included) depth first, skipping invisible views
     * and everything under them.
     */
    private static void texts(View view, List<String> out) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }

    /** Lets the app work, then prints what it did. */
    private void report(long millis) throws Exception {
        settle(millis);
        List<String> urls = Device.RecordingWebView.LOADED;
        for (; loaded < urls.size(); loaded++) {
            System.out.println((urls.get(loaded).startsWith("javascript:") ? "  page call: " : "  page load: ") + cut(urls.get(loaded)));
        }
        // Only the latest toast's text is printed, even if several were shown since the last
        // report.
        if (ShadowToast.shownToastCount() > toasts) {
            toasts = ShadowToast.shownToastCount();
            System.out.println("  toast: " + ShadowToast.getTextOfLatestToast());
        }
        List<Dialog> shown = ShadowDialog.getShownDialogs();
        for (; dialogs < shown.size(); dialogs++) {
            Dialog dialog = shown.get(dialogs);
            List<String> words = new ArrayList<String>();
            if (dialog instanceof AlertDialog) {
                // Title and message go first and become "null" when absent; the dialog's visible
                // texts follow.
                words.add(String.valueOf(shadowOf((AlertDialog) dialog).getTitle()));
                words.add(String.valueOf(shadowOf((AlertDialog) dialog).getMessage()));
            }
            texts(dialog.getWindow().getDecorView(), words);
            System.out.println("  dialog: " + words);
        }
        Intent started;
        // Drains the started-activity queue; each entry prints its component's short class name,
        // or else its action, plus its data and any "url" extra.
        while ((started = shadowOf(app).getNextStartedActivity()) != null) {
            lastStarted = started;
            System.out.println("  started: " + (started.getComponent() != null ? started.getComponent().getShortClassName()
                    : started.getAction()) + (started.getDataString() != null ? " " + started.getDataString() : "")
                    + (started.getStringExtra("url") != null ? " url=" + started.getStringExtra("url") : ""));
        }
        ShadowActivity.PermissionsRequest request = shadowOf(controller.get()).getLastRequestedPermission();
        // Printed once per request, and not at all if result already answered it.
        if (request != null && request != permissions && request != asked) {
            asked = request;
            System.out.println("  asks permission " + java.util.Arrays.toString(request.requestedPermissions)
                    + " (code " + request.requestCode + ")");
        }
        List<String> words = new ArrayList<String>();
        texts(controller.get().getWindow().getDecorView(), words);
        if (!words.toString().equals(screen)) {
            screen = words.toString();
            System.out.println("  screen: " + screen);
        }
        List<String> log = Servers.log();
        for (; served < log.size(); served++) {
            System.out.println("  server got: " + cut(log.get(served)));
        }
        // Printed on every report while the activity is finishing.
        if (controller.get().isFinishing()) {
            System.out.println("  activity finishing");
        }
    }
}

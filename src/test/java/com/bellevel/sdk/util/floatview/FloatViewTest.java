/*
 * Checks two floating button views that are added to the window manager over a plain activity.
 * touch feeds each one a down, move and up sequence, and the main looper is advanced by hand to
 * reach the timed fold. The tests check where a drag leaves the view, that it folds to a
 * half-hidden icon after idling, and what a tap does. Flow.servers runs before each test.
 */
package com.bellevel.sdk.util.floatview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebView;

import com.ly.sdk.LYUserAdapter;
import com.ly.sdk.platform.LYPlatform;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import testsupport.Device;
import testsupport.Flow;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = Device.RecordingWebView.class)
public class FloatViewTest {
    private Activity activity;

    /** A channel that has an account center. */
    public static class CenterUser extends LYUserAdapter {
        static int opened;

        @Override
        public boolean isSupportMethod(String methodName) {
            return "showAccountCenter".equals(methodName);
        }

        @Override
        public void showAccountCenter() {
            opened++;
        }
    }

    @Before
    public void start() {
        Flow.servers();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    /**
     * Down at (x1, y1), then move and up at (x2, y2) at 0, 10 and 20 ms; equal points make a tap.
     */
    private static void touch(View view, float x1, float y1, float x2, float y2) {
        view.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x1, y1, 0));
        view.onTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, x2, y2, 0));
        view.onTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_UP, x2, y2, 0));
    }

    /**
     * Finds a child view by its id name in the app's package.
     */
    private static View image(View view, String name) {
        return view.findViewById(view.getResources().getIdentifier(name, "id", view.getContext().getPackageName()));
    }

    @Test
    public void dragonSnapsToAnEdgeFoldsAfter5sAndATapOpensTheAccountCenter() {
        // The class loader hands back CenterUser for any class name ending in CSSuperSDKUser and
        // loads all other names normally.
        LYPlatform.getInstance().init(activity, new Flow.Game(),
                name -> name.endsWith("CSSuperSDKUser") ? CenterUser.class : Class.forName(name));
        DragonControllerView dragon = DragonControllerView.getInstance(activity);
        dragon.showDragon(0, 100);
        WindowManager wm = (WindowManager) activity.getSystemService(Activity.WINDOW_SERVICE);
        assertTrue(((ShadowWindowManagerImpl) Shadow.extract(wm)).getViews().contains(dragon));
        int width = dragon.getWindow_width();

        touch(dragon, 20, 200, 250, 230);
        // A drag ending toward the right leaves x at width − 50, and this drag leaves y at 30.
        assertEquals(width - 50, dragon.getWMParams().x);
        assertEquals(30, dragon.getWMParams().y);

        // After 6 s of idle the icon folds and sits half off the edge at width − 25.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        assertEquals(View.VISIBLE, image(dragon, "abc_dragon_icon_hide").getVisibility());
        assertEquals(width - 25, dragon.getWMParams().x);

        // The first tap only unfolds the view back to width − 50; the second opens the account
        // center, which is counted only after Flow.settle.
        touch(dragon, 300, 40, 300, 40);
        assertEquals(View.GONE, image(dragon, "abc_dragon_icon_hide").getVisibility());
        assertEquals(width - 50, dragon.getWMParams().x);
        assertEquals(0, CenterUser.opened);
        touch(dragon, 300, 40, 300, 40);
        Flow.settle();
        assertEquals(1, CenterUser.opened);

        // A drag ending toward the left snaps the view to x 0.
        touch(dragon, 250, 100, 30, 120);
        assertEquals(0, dragon.getWMParams().x);
    }

    @Test
    public void redPacketDragonTapAsksThePageForTheRedPacketPage() {
        DragonControllerView2 dragon = DragonControllerView2.getInstance(activity);
        WebView page = new WebView(activity);
        activity.setContentView(page);
        dragon.setWebView(page);
        dragon.showDragon(0, 100);
        // A tap asks the attached WebView to run openredpackurl with the asserted argument.
        touch(dragon, 10, 120, 10, 120);
        assertEquals("javascript:openredpackurl(\"11111\")", Device.pageCall("openredpackurl"));

        touch(dragon, 10, 120, 260, 150);
        assertEquals(dragon.getWindow_width() - 50, dragon.getWMParams().x);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        assertEquals(View.VISIBLE, image(dragon, "abc_dragon_icon_hide").getVisibility());

        // After the first activity finishes, getInstance for a new activity shows the view with
        // the new window's token.
        activity.finish();
        Activity next = Robolectric.buildActivity(Activity.class).setup().get();
        DragonControllerView2 shown = DragonControllerView2.getInstance(next);
        shown.showDragon(0, 100);
        assertEquals(next.getWindow().getDecorView().getWindowToken(), shown.getWMParams().token);
    }
}

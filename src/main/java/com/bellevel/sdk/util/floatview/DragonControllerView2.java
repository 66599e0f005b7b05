/*
 * Shows a draggable floating icon as its own window through the WindowManager, with one shared
 * instance at a time. showDragon or showredpack call addToWindow, which picks a window type by
 * platform level and permission, attaches the view and starts a five-second timer that tucks the
 * icon half off the nearest screen edge. onTouchEvent drags the window by rewriting params.x and
 * params.y and snaps it to the left or right edge on release. A short tap either restores a tucked
 * icon or passes the stored WebView to ResponseAction. When shaking is enabled before showDragon,
 * an accelerometer listener flips the view's visibility on strong shakes; hideDragon detaches the
 * window and unregisters that listener.
 */
package com.bellevel.sdk.util.floatview;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Canvas;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Binder;
import android.os.Build;
import android.os.CountDownTimer;
import android.support.v4.app.ActivityCompat;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.bellevel.sdk.ResponseAction;
import com.bellevel.sdk.util.Logger;
import com.ly.sdk.utils.DimensionUtil;

import java.lang.reflect.Field;

public class DragonControllerView2 extends FrameLayout {

    /**
     * Read only in showDragon when it attaches the view: if true at that moment, the accelerometer
     * listener is registered, so setIsshake must be called before showDragon.
     */
    private static boolean isshake = false;
    private static DragonControllerView2 instance = null;
    /**
     * Accepts a sample only when more than 500 ms have passed since the last accepted one, and
     * sums the absolute change of x, y and z across that gap. Example: previous (0.5, 9.8, 0.2)
     * and current (10, 2, 5) give 9.5 + 7.8 + 4.8 = 22.1, which is above 15, so visibility flips
     * if more than 2000 ms have passed since lastShakeTime.
     */
    public final SensorEventListener mySensorEventListener = new SensorEventListener() {
        float shake;
        long curTime = 0, lastTime = 0;
        float last_x = 0F;
        float last_y = 0F;
        float last_z = 0F;

        @Override
        public void onSensorChanged(SensorEvent sensorEvent) {
            if (sensorEvent.sensor.getType() == Sensor.TYPE_ACCELEROMETER) {

                float x = sensorEvent.values[0];
                float y = sensorEvent.values[1];
                float z = sensorEvent.values[2];

                curTime = System.currentTimeMillis();
                Logger.e("Test","当前时间===="+"curTime:"+curTime+"+==上次时间："+lastTime+"==上次摇动时间："+lastShakeTime);
                // Samples inside the 500 ms window are dropped entirely and do not update last_x,
                // last_y or last_z, so each difference spans at least that gap.
                if ((curTime - lastTime) > 500) {
                    // All-zero previous values mean no sample has been accepted yet, so the first
                    // accepted reading counts as no shake.
                    if (last_x == 0.0f && last_y == 0.0f
                            && last_z == 0.0f) {
                        shake = 0;
                    } else {
                        shake = Math.abs(x - last_x) + Math.abs(y - last_y) + Math.abs(z - last_z);
                        Logger.e("Test","晃动幅度===="+"shake:"+shake);
                    }

                    if (shake > 15.0f) {
                        Logger.e("Test","当前时间===="+"curTime:"+curTime+"+==上次时间："+lastTime+"==上次摇动时间："+lastShakeTime);
                        if ((curTime - lastShakeTime) > 2000){
                            // Acts on whatever getInstance returns for this view's context; any
                            // state other than GONE, INVISIBLE included, is switched to GONE.
                            if (getInstance(getContext()).getVisibility() == View.GONE){
                                getInstance(getContext()).setVisibility(VISIBLE);
                            }else {
                                getInstance(getContext()).setVisibility(GONE);
                            }

                            Logger.e("Test","晃动幅度===="+"shake:"+shake);
                            Logger.e("Test","==========摇动===========");
                            lastShakeTime = curTime;
                        }
                    }

                    last_x = x;
                    last_y = y;
                    last_z = z;
                    lastTime = curTime;

                }
            }
        }

        @Override
        public void onAccuracyChanged(Sensor sensor, int i) {

        }
    };
    /**
     * Pending tuck timer; each showhideDragon call cancels it and replaces it.
     */
    private CountDownTimer countDownTimer;
    /**
     * Set only by showDragon when shaking is enabled, so it stays null otherwise, and hideDragon
     * checks for that.
     */
    private SensorManager sm;
    /**
     * Handed to ResponseAction.openredpackurl on a tap of the full icon; it stays null until
     * setWebView is called.
     */
    private WebView webview = null;
    /**
     * Icon width in dp used for edge snapping: in pixels it is the offset from the right edge, and
     * half of it is what stays on screen when the icon is tucked on the right.
     */
    private int vWidthInDip = 50;
    private int vHeightInDip = 50;
    /**
     * Static, so the 2000 ms shake cooldown is shared by every instance's listener.
     */
    static long lastShakeTime = 0;
    /**
     * Top of the visible display frame, refreshed on every touch event and subtracted from each
     * raw y.
     */
    private int tool_bar_high = 0;
    private TextView messageLeftTv;
    private TextView messageRightTv;
    /**
     * Window params shared by addToWindow, the tuck timer, dragging and snapping; setWMParams can
     * replace the whole object.
     */
    private WindowManager.LayoutParams params = null;
    WindowManager wm;
    /**
     * Latest raw touch position in pixels, with tool_bar_high taken off y.
     */
    private int x, y;
    /**
     * Touch point inside the view at ACTION_DOWN; subtracting it from the raw position keeps the
     * grab point under the finger while dragging.
     */
    private int startX = 0, startY = 0;
    /**
     * Raw position at ACTION_DOWN; a release within 10 px of it on both axes counts as a tap.
     */
    private int orignalX = 0, orignalY = 0;
    /**
     * Refreshed from the default display on every draw and before each tuck, so the edge math
     * follows the current orientation.
     */
    private int window_width, window_height;       // 宽度和高度
    /**
     * True only after a successful addView; removeControllerView clears it, and the tuck timer
     * checks it.
     */
    private boolean isExist = false;
    /**
     * False from ACTION_DOWN until ACTION_UP, so a timer that finishes in the middle of a touch
     * does not tuck the icon.
     */
    private boolean isHide = true;
    /**
     * True while the icon is tucked at an edge; dragging is ignored then, and a tap restores the
     * full icon.
     */
    private boolean hideDragon = false;
    /**
     * Set only when the constructor gets an Activity; the window is then added on that activity's
     * token, and getInstance rebuilds the instance once the activity finishes or is destroyed.
     */
    Activity mActivity;
    private View dragonIconLayout = null;
    private View dragonIconRed = null;
    private View dragonIconAcc = null;
    private ImageView dragonVipIcon = null;
    private ImageView dragonHideImg = null;
    View mainView;

    private DragonControllerView2(Context context) {
        super(context);
        // Overwrites the shared static value each time an instance is built.
        Global.REDPAPERURL = "11111";
        Logger.print_red("DragonControllerView is Created.");
        // wm must be assigned before init runs, because init reads the display size through it.
        wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        params = new WindowManager.LayoutParams();
        // Integer.MIN_VALUE marks an unplaced window: addToWindow applies its initial coordinates
        // only while these markers remain.
        params.x = Integer.MIN_VALUE;
        params.y = Integer.MIN_VALUE;
        Logger.print_red("ControllerMenu instance is Created.");
        if (context instanceof Activity) {
            mActivity = (Activity) context;
        }
        init();
    }

    /**
     * One instance per process; the context passed on the first call is kept until its activity
     * finishes, and then the next caller's context gets a new instance.
     */
    public synchronized static DragonControllerView2 getInstance(Context context){
        // A context that is not an Activity leaves mActivity null, so that instance is never
        // replaced.
        if (instance == null || (instance.mActivity != null
                && (instance.mActivity.isFinishing() || instance.mActivity.isDestroyed()))) {
            instance = new DragonControllerView2(context);
        }
        return instance;
    }

    private void init() {
        initWindowWidth();
        // The layout and view IDs are looked up by name at run time through ResUtil.
        mainView = LayoutInflater.from(getContext()).inflate(ResUtil.getLayoutId(getContext(), "abc_dragon_controller2"), null);
        Logger.print_red("mainView = " + mainView);
        dragonIconLayout = mainView.findViewById(ResUtil.getId(getContext(), "abc_dragon_icon_layout"));
        dragonIconRed = mainView.findViewById(ResUtil.getId(getContext(), "abc_dragon_icon_red"));
        dragonIconAcc = mainView.findViewById(ResUtil.getId(getContext(), "abc_dragon_icon_acc"));
        dragonIconRed = (ImageView) mainView.findViewById(ResUtil.getId(getContext(), "abc_dragon_icon_red"));
        // The name is rewritten before lookup, so "abc_dragon_img" resolves to the drawable
        // "abc_dragon_redpackage_img".
        dragonIconRed.setBackgroundResource(ResUtil.getDragonImageWithRedPackage2(getContext(), "abc_dragon_img"));
        dragonHideImg = (ImageView) mainView.findViewById(ResUtil.getId(getContext(), "abc_dragon_icon_hide"));
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        addView(mainView, layoutParams);
    }


    private void initWindowWidth() {
        DisplayMetrics outMetrics = new DisplayMetrics();
        // Pixel size of the default display, used for every half-width test and edge position.
        wm.getDefaultDisplay().getMetrics(outMetrics);
        window_width = outMetrics.widthPixels;
        window_height = outMetrics.heightPixels;
    }

    private void isShowMsgTip(int where) {
    }

    /**
     * Affects only later showDragon calls that actually attach the view.
     */
    public static void setIsshake(boolean ischeck){
        isshake = ischeck;
    }

    //添加悬浮框
    public void addToWindow(int initialX, int initialY) {
        // On API 26 and above the overlay type is used. On API 23 to 24 the phone type is used
        // when the permission check passes; otherwise the toast type is used, raised to the phone
        // type if a reflective app-ops check reports allowed. Every other level uses the phone
        // type. An activity context later overrides all of these.
        Logger.print_red("DragonControllerView - addToWindow(" + initialX + "," + initialY + ") called");
        params.width = ViewGroup.LayoutParams.WRAP_CONTENT;
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            params.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_DEFAULT;
        }
        Logger.print_red("DragonControllerView - 1");
        //设置window type
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            params.type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
        } else if ((Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) && (Build.VERSION.SDK_INT < Build.VERSION_CODES.N_MR1)) {
            if (ActivityCompat.checkSelfPermission(getContext(), Manifest.permission.SYSTEM_ALERT_WINDOW) == PackageManager.PERMISSION_GRANTED) {
                params.type = WindowManager.LayoutParams.TYPE_PHONE;
            } else {
                params.type = WindowManager.LayoutParams.TYPE_TOAST;
                // Reads Context.APP_OPS_SERVICE and AppOpsManager.MODE_ALLOWED by reflection and
                // calls checkOp for the calling uid and package; any exception leaves the toast
                // type in place.
                try {
                    Class<?> cls = Class.forName("android.content.Context");
                    Field declaredField = cls.getDeclaredField("APP_OPS_SERVICE");
                    declaredField.setAccessible(true);
                    Object obj = declaredField.get(cls);
                    if (!(obj instanceof String)) {
                        params.type = WindowManager.LayoutParams.TYPE_TOAST;
                    }
                    String serviceName = (String) obj;
                    obj = cls.getMethod("getSystemService", String.class).invoke(getContext(), serviceName);
                    cls = Class.forName("android.app.AppOpsManager");
                    Field declaredField2 = cls.getDeclaredField("MODE_ALLOWED");
                    declaredField2.setAccessible(true);
                    if ((int) cls.getMethod("checkOp", int.class, int.class, String.class).invoke(obj, 24, Binder.getCallingUid(), getContext().getPackageName()) == declaredField2.getInt(cls)) {
                        params.type = WindowManager.LayoutParams.TYPE_PHONE;
                    }
                } catch (Exception e) {
                }
            }
        } else{
            params.type = WindowManager.LayoutParams.TYPE_PHONE;
        }
        // Neither focusable nor touch-modal, so touches outside the icon, and key input, still
        // reach the window beneath.
        params.flags = WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL |
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
        Logger.print_red("DragonControllerView - 2");
        // Top-left gravity makes params.x and params.y pixel offsets from the top-left corner,
        // which the drag and snap arithmetic assumes.
        params.gravity = Gravity.LEFT | Gravity.TOP;
        params.format = PixelFormat.RGBA_8888;
        Logger.print_red("DragonControllerView - 3");
        // Example: a first call with (0, 300) places the window there; after a drag, a later call
        // with other coordinates keeps the dragged position.
        if (params.x == Integer.MIN_VALUE) {
            params.x = initialX;
        }
        if (params.y == Integer.MIN_VALUE) {
            params.y = initialY;
        }
        Logger.print_red("DragonControllerView - 4");
        try {
            // Any exception from attaching returns early with isExist still false, so no tuck
            // timer starts.
            if (mActivity != null) {
                // 挂在当前Activity的窗口上
                params.type = WindowManager.LayoutParams.FIRST_SUB_WINDOW;
                params.token = mActivity.getWindow().getDecorView().getWindowToken();
            }
            // A view still attached is removed first, so that it can be added again.
            removeControllerView();
            wm.addView(this, params);
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }
        isExist = true;
        Logger.print_red("isExist is now equals to true");

        // The tuck countdown starts only after a successful attach.
        showhideDragon();

        if (params.x > window_width / 2)
            isShowMsgTip(0);
        else
            isShowMsgTip(1);
    }

    private void showhideDragon() {
        // Five seconds after show or after a touch ends, the icon is tucked half off the nearest
        // edge unless a touch is under way (isHide false) or the view was removed. An earlier
        // timer is cancelled, so the five seconds count from the latest release.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        // Five-second countdown with one-second ticks; only onFinish does any work.
        countDownTimer = new CountDownTimer(5000, 1000) {
            @Override
            public void onTick(long l) {

            }

            @Override
            public void onFinish() {
                if (isHide && isExist) {
                    hideDragon = true;
                    dragonIconLayout.setVisibility(View.GONE);
                    dragonHideImg.setVisibility(View.VISIBLE);
                    initWindowWidth();
                    // Example: a width of 1080 and 50 dp at density 3 give 150 px; a window at x
                    // 700 moves to 1080 - 75 = 1005, and one at x 200 moves to 0.
                    if (params.x > window_width / 2) {
                        dragonHideImg.setBackgroundResource(ResUtil.getDragonImageWithRedPackage2(getContext(), "abc_dragon_img_hide_left"));
                        params.x = window_width - (int) (DimensionUtil.dip2px(getContext(), vWidthInDip) * 0.5);
                    } else {
                        dragonHideImg.setBackgroundResource(ResUtil.getDragonImageWithRedPackage2(getContext(), "abc_dragon_img_hide_right"));
                        params.x = 0;
                    }
                    try {
                        // Any failure to update the layout is ignored.
                        wm.updateViewLayout(DragonControllerView2.this, params);
                    } catch (Exception e) {

                    }
                }
            }
        };
        countDownTimer.start();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // Re-reads the display size before each draw so that later snaps use the current width.
        initWindowWidth();
        super.dispatchDraw(canvas);
    }

    public WindowManager.LayoutParams getWMParams() {
        // Returns the field itself; changes to it only take effect on the next layout update.
        return params;
    }

    public int getWindow_width() {
        return window_width;
    }

    public synchronized void hideDragon() {
        // Does nothing while the view is not attached.
        if (isExist) {
            removeControllerView();
            if (sm != null) {
                sm.unregisterListener(mySensorEventListener);
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {

        // Every event returns true, so this view receives the whole gesture from down to up.
        Rect frame = new Rect();
        getWindowVisibleDisplayFrame(frame);
        tool_bar_high = frame.top;  // 状态栏的高度
        x = (int) event.getRawX();
        y = (int) (event.getRawY() - tool_bar_high);
        Logger.e("当前x坐标："+x+"=========当前y坐标:"+y );
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                Logger.e("===========按下============" );
                isHide = false;
                orignalX = (int) event.getRawX();
                orignalY = (int) (event.getRawY() - tool_bar_high);     //初始y减去状态栏的高度
                // getX and getY are relative to this view, so they give the grab offset inside the
                // icon.
                startX = (int) event.getX();
                startY = (int) event.getY();
                break;

            case MotionEvent.ACTION_MOVE:
                Logger.e("===========拖动============" );
                // A tucked icon does not follow the finger.
                if (!hideDragon)
                    updatePosition();
                break;

            case MotionEvent.ACTION_UP:
                Logger.e("===========取消点击============" );
                // Example: down at (500, 800) and up at (505, 796) is a tap; up at (520, 800) is a
                // drag.
                if (Math.abs(orignalX - x) < 10 && Math.abs(orignalY - y) < 10) {
                    // A tucked icon is restored: on the right half it moves in by the full icon
                    // width so that the whole icon shows, and on the left it stays at x 0.
                    if (hideDragon) {
                        dragonIconLayout.setVisibility(View.VISIBLE);
                        dragonHideImg.setVisibility(View.GONE);
                        if (x > window_width / 2)
                            params.x = window_width - DimensionUtil.dip2px(getContext(), vWidthInDip);
                        wm.updateViewLayout(this, params);
                        hideDragon = false;
                    } else {
                        if (x > window_width / 2)
                            isShowMsgTip(0);
                        else
                            isShowMsgTip(1);
                        Logger.d("H5GAME", "event x  " + event.getX());
                        Logger.d("H5GAME", "dragonIconLayout getWidth " + dragonIconLayout.getWidth());
                        ResponseAction.openredpackurl(webview);
                    }
                    x = orignalX;
                    y = orignalY;     // 恢复原位置
                } else {
                    if (!hideDragon) {
                        // After a drag, y keeps the finger position minus the grab offset, and x
                        // snaps to 0 on the left half or to the width minus the icon width on the
                        // right. Example: width 1080, icon 150 px, release at x 700 gives params.x
                        // 930.
                        int EndX = x - startX, EndY = y - startY;
                        if (x < (window_width / 2))
                            EndX = 0;
                        else
                            EndX = window_width - DimensionUtil.dip2px(getContext(), vWidthInDip);
                        params.x = EndX;
                        params.y = EndY;
                        wm.updateViewLayout(this, params);
                        if (EndX == 0)
                            isShowMsgTip(1);
                        else
                            isShowMsgTip(0);
                    }
                }
                // Clears the gesture state and restarts the five-second tuck countdown from this
                // release.
                orignalX = orignalY = startX = startY = 0;
                isHide = true;
                showhideDragon();
                break;
        }
        return true;
    }

    public void removeControllerView() {
        // isExist is cleared even when removeView throws, so the view counts as detached either
        // way, and the next addToWindow makes a fresh add.
        if (!isExist) {
            return;
        }
        Logger.print_red("removeControllerView()- now remove dragon");
        try {
            wm.removeView(this);
            isExist = false;
        } catch (Exception e) {
            isExist = false;
        }
    }

    /**
     * Call only while attached, since the new params are applied straight to the attached view.
     */
    public void setWMParams(WindowManager.LayoutParams wmParams) {
        params = wmParams;
        wm.updateViewLayout(this, params);
    }

    public void setWebView(WebView webView) {
        this.webview = webView;
    }

    /**
     * Refreshes the red icon image on every call, but attaches the view and registers the shake
     * listener only while it is not attached.
     */
    public synchronized void showDragon(int x, int y) {
        if (dragonIconRed != null)
        dragonIconRed.setBackgroundResource(ResUtil.getDragonImageWithRedPackage2(getContext(), "abc_dragon_img"));
        if (!isExist) {
            Logger.print_red("Dragon is going to be attached to window");
            addToWindow(x, y);
            if (isshake){
                // Registered at the fastest rate; the listener itself throttles to one accepted
                // sample per 500 ms.
                sm = (SensorManager) getContext().getSystemService(Context.SENSOR_SERVICE);
                Logger.print_red("==================" + sm.registerListener(mySensorEventListener ,
                        sm.getDefaultSensor(Sensor.TYPE_ACCELEROMETER), SensorManager.SENSOR_DELAY_FASTEST));
            }
        }
    }
    /**
     * 让悬浮框弹起窗口
     */

    public synchronized void showredpack(int x, int y) {
        // Always re-attaches, because addToWindow removes the view first, and never registers the
        // shake listener; once the window has been placed, the coordinates passed here are
        // ignored.
        addToWindow(x, y);
    }



    /**
     * 更新窗口的位置
     */
    public void updatePosition() {

        // Uses the current gesture's x, y, startX and startY, so it makes sense only after an
        // ACTION_DOWN. Example: a finger at (600, 900) grabbing 40, 30 into the icon puts the
        // window at (560, 870).
        params.x = x - startX;
        params.y = y - startY;
        wm.updateViewLayout(this, params);
    }


}

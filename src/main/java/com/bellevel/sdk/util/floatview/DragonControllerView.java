/*
 * Shows a small floating icon in its own window through the WindowManager, lets the user drag it,
 * snaps it to the nearest side edge on release, and opens the account center on a tap. One shared
 * instance keeps a single LayoutParams object: addToWindow fills it, the touch handler and timer
 * change it, and WindowManager applies it. Five seconds after each release, a timer swaps the icon
 * for a half-hidden edge image unless a touch is in progress, and a tap on that image brings the
 * icon back. When the static shake flag is set, showDragon also registers an accelerometer
 * listener that toggles the view's visibility on a strong shake; hideDragon removes the view and
 * unregisters that listener.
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
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.bellevel.sdk.util.Logger;
import com.ly.sdk.platform.LYPlatform;
import com.ly.sdk.utils.DimensionUtil;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

public class DragonControllerView extends FrameLayout {
    /**
     * Shared instance, replaced by getInstance once its activity is finishing or destroyed.
     */
    private static DragonControllerView instance = null;

    WindowManager wm = null;

    View mainView = null;

    private CountDownTimer countDownTimer;
    private int vWidthInDip = 50;
    private int vHeightInDip = 50;
    /**
     * Top of the visible display frame, read on every touch and subtracted from raw Y.
     */
    private int tool_bar_high = 0;
    /**
     * Last touch position in screen pixels, with Y measured from the top of the visible display
     * frame.
     */
    private int x;
    private int y;
    private WindowManager.LayoutParams params = null;
    /**
     * Touch offset inside the view at ACTION_DOWN, subtracted from the finger position so the view
     * does not jump under the finger.
     */
    private int startX = 0;
    private int startY = 0;

    /**
     * Touch position at ACTION_DOWN, compared with the release point to tell a tap (under 10 px on
     * both axes) from a drag.
     */
    private int orignalX;
    private int orignalY;

    /**
     * True only between a successful wm.addView and removeControllerView; it guards removal and
     * the hide timer.
     */
    private boolean isExist = false;
    /**
     * False while a finger is down, so a timer that finishes mid-touch does not hide the icon.
     */
    private boolean isHide = true;
    /**
     * True while the half-hidden edge image is shown; dragging is then disabled and a tap restores
     * the icon.
     */
    private boolean hideDragon = false;
    private int window_width;
    private int window_height;
    private View dragonIconLayout = null;
    private ImageView dragonImg = null;
    private ImageView dragonVipIcon = null;
    private ImageView dragonHideImg = null;
    Activity mActivity;

    private TextView messageLeftTv, messageRightTv;

    /**
     * Read only in showDragon, so it must be set before the view is attached to take effect.
     */
    private static boolean isshake=false;

    public static void setIsshake(boolean ischeck){
        isshake=ischeck;
    }

    private void isShowMsgTip(int type) {
    }

    private DragonControllerView(Context context) {
        super(context);
        Logger.print_red("DragonControllerView is Created.");
        wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        params = new WindowManager.LayoutParams();
        // Integer.MIN_VALUE marks the position as unset, so the first addToWindow takes the
        // caller's coordinates and later calls keep the last position.
        params.x = Integer.MIN_VALUE;
        params.y = Integer.MIN_VALUE;
        Logger.print_red("ControllerMenu instance is Created.");

        // For a non-Activity context mActivity stays null; getInstance then never replaces the
        // instance, and addToWindow keeps the overlay window type it chose.
        if (context instanceof Activity) {
            mActivity = (Activity) context;
        }

        init();
    }

    /**
     * The first Context passed here is used until its activity finishes, and mActivity is set only
     * if that Context is an Activity; after that, the next caller's Context gets a new view.
     */
    public static synchronized DragonControllerView getInstance(Context context) {
        if (instance == null || (instance.mActivity != null
                && (instance.mActivity.isFinishing() || instance.mActivity.isDestroyed()))) {
            instance = new DragonControllerView(context);
        }
        return instance;
    }

    /**
     * Views are found by resource name through ResUtil; the timer and touch handler later toggle
     * dragonIconLayout and dragonHideImg, so those ids must exist in the inflated layout.
     */
    private void init() {
        initWindowWidth();
        mainView = LayoutInflater.from(getContext()).inflate(
                ResUtil.getLayoutId(getContext(), "abc_dragon_controller"),
                null);
        Logger.print_red("mainView = " + mainView);
        dragonIconLayout = mainView.findViewById(ResUtil.getId(getContext(),
                "abc_dragon_icon_layout"));
        dragonImg = (ImageView) mainView.findViewById(ResUtil.getId(
                getContext(), "abc_dragon_icon"));
        dragonImg.setBackgroundResource(ResUtil.getDragonImageWithRedPackage(getContext(), "abc_dragon_img"));
        dragonHideImg = (ImageView) mainView.findViewById(ResUtil.getId(
                getContext(), "abc_dragon_icon_hide"));
        addView(mainView,
                new LayoutParams(LayoutParams.WRAP_CONTENT,
                        LayoutParams.WRAP_CONTENT));
    }

    /**
     * Screen size is re-read from the timer and from dispatchDraw, so edge snapping follows
     * rotation.
     */
    private void initWindowWidth() {
        DisplayMetrics dm = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(dm);
        window_width = dm.widthPixels;
        window_height = dm.heightPixels;
    }

    private void showhideDragon() {
        // An earlier timer is cancelled, so the five seconds count from the latest release.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        // Five-second countdown with one-second ticks; only onFinish does any work.
        countDownTimer = new CountDownTimer(5 * 1000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {

            }

            @Override
            public void onFinish() {
                // Skipped when a touch is in progress or the view has been removed in the
                // meantime.
                if (isHide && isExist ) {
                    hideDragon = true;
                    dragonIconLayout.setVisibility(View.GONE);
                    dragonHideImg.setVisibility(View.VISIBLE);
                    initWindowWidth();
                    // Example: window_width 1080 and params.x 900 put the icon on the right half;
                    // with 50 dp at density 3 (150 px), x becomes 1080 - 75 = 1005, half an icon
                    // width from the right edge.
                    if (params.x > window_width / 2) {
                        dragonHideImg
                                .setBackgroundResource(ResUtil
                                        .getDragonImageWithRedPackage(
                                                getContext(),
                                                "abc_dragon_img_hide_left"));

                        params.x = window_width
                                - (int) (0.5 * DimensionUtil.dip2px(
                                getContext(), vWidthInDip));
                    } else {
                        dragonHideImg
                                .setBackgroundResource(ResUtil
                                        .getDragonImageWithRedPackage(
                                                getContext(),
                                                "abc_dragon_img_hide_right"));
                        params.x = 0;
                    }
                    // updateViewLayout throws if the view is no longer attached; that exception is
                    // ignored.
                    try {
                        wm.updateViewLayout(DragonControllerView.this, params);
                    } catch (Exception e) {

                    }
                }
            }
        };
        countDownTimer.start();
    }

    /**
     * Fills the shared params, picks a window type by API level and permission, then attaches the
     * view again and starts the hide timer; x and y are used only when no position has been set
     * yet.
     */
    public void addToWindow(int x, int y) {
        Logger.print_red("DragonControllerView - addToWindow(" + x + "," + y
                + ") called");

        params.width = LayoutParams.WRAP_CONTENT;
        params.height = LayoutParams.WRAP_CONTENT;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            params.layoutInDisplayCutoutMode = WindowManager.
                    LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_DEFAULT;
        }
        Logger.print_red("DragonControllerView - 1");

        // From API 26 the overlay type is used; API 23 and 24 choose by permission; all other
        // levels use TYPE_PHONE.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            params.type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && Build.VERSION.SDK_INT < Build.VERSION_CODES.N_MR1) {
            if (ActivityCompat.checkSelfPermission(getContext(), Manifest.permission.SYSTEM_ALERT_WINDOW) == PackageManager.PERMISSION_GRANTED) {
                params.type = WindowManager.LayoutParams.TYPE_PHONE;
            } else {
                // Starts as TYPE_TOAST and switches to TYPE_PHONE only when AppOpsManager.checkOp,
                // reached by reflection, returns MODE_ALLOWED for this package; any reflection
                // failure leaves TYPE_TOAST.
                params.type = WindowManager.LayoutParams.TYPE_TOAST;
                try {
                    Class<?> clazz = Class.forName("android.content.Context");
                    Field field = clazz.getDeclaredField("APP_OPS_SERVICE");
                    field.setAccessible(true);
                    Object value = field.get(clazz);
                    if (!(value instanceof String)) {
                        params.type = WindowManager.LayoutParams.TYPE_TOAST;
                    }
                    String str = (String) value;
                    final Object obj =
                            clazz.getMethod("getSystemService", String.class).invoke(getContext(), str);
                    clazz = Class.forName("android.app.AppOpsManager");
                    field = clazz.getDeclaredField("MODE_ALLOWED");
                    field.setAccessible(true);
                    Method method = clazz.getMethod("checkOp", int.class, int.class, String.class);
                    int result = (int) method.invoke(obj, 24, Binder.getCallingUid(), getContext().getPackageName());
                    int value1 = field.getInt(clazz);
                    if (result == value1) {
                        params.type = WindowManager.LayoutParams.TYPE_PHONE;
                    }
                } catch (Exception e) {
                }
            }
        } else {
            params.type = WindowManager.LayoutParams.TYPE_PHONE;
        }

        params.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL;
        Logger.print_red("DragonControllerView - 2");

        params.gravity = Gravity.TOP | Gravity.LEFT;
        params.format = PixelFormat.RGBA_8888;
        Logger.print_red("DragonControllerView - 3");

        // Once set, a later call keeps the current, possibly dragged, position instead of the
        // arguments.
        if (params.x == Integer.MIN_VALUE) {
            params.x = x;
        }

        if (params.y == Integer.MIN_VALUE) {
            params.y = y;
        }
        Logger.print_red("DragonControllerView - 4");

        try {
            // With an Activity, the view becomes a sub-window on the activity's decor view token,
            // overriding the type chosen above; if addView then fails, the catch below returns
            // before isExist is set.
            if (mActivity != null) {
                params.type = WindowManager.LayoutParams.FIRST_SUB_WINDOW;
                params.token = mActivity.getWindow().getDecorView().getWindowToken();
            }
            // A view still attached is removed first, so that it can be added again. If addView
            // throws, isExist stays false and no hide timer is started.
            removeControllerView();
            wm.addView(this, params);
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }

        isExist = true;
        Logger.print_red("isExist is now equals to true");
        showhideDragon();
        if (params.x > window_width / 2) {
            isShowMsgTip(0);
        } else {
            isShowMsgTip(1);
        }

    }

    /**
     * Refreshes the screen size on each draw pass so the half-width comparisons use the current
     * orientation.
     */
    @Override
    protected void dispatchDraw(Canvas canvas) {
        initWindowWidth();
        super.dispatchDraw(canvas);
    }

    public WindowManager.LayoutParams getWMParams() {
        return params;
    }

    public int getWindow_width() {
        return window_width;
    }

    /**
     * Does nothing unless the view is attached; sm is non-null only after showDragon registered
     * the shake listener.
     */
    public synchronized void hideDragon() {
        if (isExist) {
            removeControllerView();
            if (sm != null) {
                sm.unregisterListener(mySensorEventListener);
            }
        }
    }

    /**
     * DOWN records the starting points, MOVE follows the finger unless the icon is half-hidden,
     * and UP decides between tap and drag and restarts the hide timer. Returning true consumes
     * every event.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        Rect rect = new Rect();
        getWindowVisibleDisplayFrame(rect);
        tool_bar_high = rect.top;
        x = (int) event.getRawX();
        y = (int) (event.getRawY() - tool_bar_high);
        Logger.e("当前x坐标：" + x + "=========当前y坐标:" + y);
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                Logger.e("===========按下============");
                isHide = false;
                orignalX = (int) event.getRawX();
                orignalY = (int) (event.getRawY() - tool_bar_high);
                startX = (int) event.getX();
                startY = (int) event.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                Logger.e("===========拖动============");
                if (!hideDragon) {
                    updatePosition();
                }
                break;
            case MotionEvent.ACTION_UP:
                Logger.e("===========取消点击============");
                // Example: down at (500, 300) and up at (505, 308) is a tap; up at (520, 300) is a
                // drag, since 20 is not under 10.
                if (Math.abs(orignalX - x) < 10
                        && Math.abs(orignalY - y) < 10) {
                    if (hideDragon) {
                        dragonIconLayout.setVisibility(View.VISIBLE);
                        dragonHideImg.setVisibility(View.GONE);

                        // On the right, the icon moves a full icon width inside the screen; on the
                        // left, params.x is already 0 from the hide step.
                        if (x > window_width / 2) {
                            params.x = window_width
                                    - DimensionUtil
                                    .dip2px(getContext(), vWidthInDip);
                        }
                        wm.updateViewLayout(this, params);
                        hideDragon = false;
                    } else {
                        if (x > window_width / 2) {
                            isShowMsgTip(0);
                        } else {
                            isShowMsgTip(1);
                        }
                        // 点击打开UC中心
                        LYPlatform.getInstance().showAccountCenter();
                    }
                    x = orignalX;
                    y = orignalY;
                } else {
                    // On a drag release, y keeps the finger offset and x snaps by the finger's
                    // half of the screen. Example: width 1080, icon 150 px, release at x 700 gives
                    // params.x 930.
                    if (!hideDragon) {
                        int newx = x - startX;
                        int newy = y - startY;
                        if (x < window_width / 2) {
                            newx = 0;
                        } else {
                            newx = window_width
                                    - DimensionUtil
                                    .dip2px(getContext(), vWidthInDip);
                        }
                        params.x = newx;
                        params.y = newy;
                        wm.updateViewLayout(this, params);
                        if (newx == 0) {
                            isShowMsgTip(1);
                        } else {
                            isShowMsgTip(0);
                        }
                    }
                }
                // Clears the touch state and sets isHide, so the restarted timer can hide the icon
                // five seconds after this release.
                orignalX = orignalY = 0;
                startY = startX = 0;
                isHide = true;
                showhideDragon();
                break;
            default:
                break;
        }
        return true;
    }

    /**
     * Acts only while attached; a failing removeView is ignored and isExist is still cleared, so a
     * later addToWindow can attach the view again.
     */
    public void removeControllerView() {
        if (isExist) {
            Logger.print_red("removeControllerView()- now remove dragon");
            try {
                wm.removeView(this);
            } catch (Exception e) {
            }
            isExist = false;
        }

    }

    /**
     * Replaces the shared params object; updateViewLayout throws if the view is not attached.
     */
    public void setWMParams(WindowManager.LayoutParams wmParams) {
        this.params = wmParams;
        wm.updateViewLayout(this, wmParams);
    }

    /**
     * Refreshes the icon image, then attaches the view only if it is not attached yet. The
     * listener is registered at the fastest rate, and sm is kept so hideDragon can unregister it.
     */
    public synchronized void showDragon(int newx, int newy) {
        if (dragonImg != null) {
            dragonImg.setBackgroundResource(ResUtil.getDragonImageWithRedPackage(getContext(), "abc_dragon_img"));
        }
        if (!isExist) {
            Logger.print_red("Dragon is going to be attached to window");
            addToWindow(newx, newy);
            if (isshake){
                SensorManager sm=(SensorManager) getContext().getSystemService(Context.SENSOR_SERVICE);
                this.sm=sm;
                Logger.print_red("=================="+sm.registerListener(mySensorEventListener,
                        sm.getDefaultSensor(Sensor.TYPE_ACCELEROMETER),
                        sm.SENSOR_DELAY_FASTEST));
            }
        }
    }

    /**
     * Calls addToWindow with no isExist check, so an attached view is removed, added again and
     * given a new hide timer.
     */
    public synchronized void showredpack(int newx, int newy) {

        addToWindow(newx, newy);

    }

    /**
     * Keeps the point grabbed at ACTION_DOWN under the finger; for example, grabbed at (20, 30)
     * with the finger at (400, 600), the window moves to (380, 570).
     */
    public void updatePosition() {
        int newx;
        int newy;
        newx = x - startX;
        newy = y - startY;
        params.x = newx;
        params.y = newy;
        wm.updateViewLayout(this, params);

    }
    private SensorManager sm;

    /**
     * Samples at most every 500 ms. A summed absolute change over 15 across the three axes since
     * the last sample counts as a shake, and shakes within 2 s of the last one are ignored.
     */
    public final SensorEventListener mySensorEventListener = new SensorEventListener() {
        float last_x = 0.0f;

        float last_y = 0.0f;

        float last_z = 0.0f;

        long lastTime = 0;

        long curTime = 0;

        float shake = 0.0f;

        public void onAccuracyChanged(Sensor sensor, int accuracy) {
        }

        public void onSensorChanged(SensorEvent event) {
//            判断当前要执行的操作
            if(event.sensor.getType() == Sensor.TYPE_ACCELEROMETER) {
                float x = event.values[0];
                float y=event.values[1];
                float z=event.values[2];
                //当前时间离上次工作时间已经大于500毫秒
                curTime = System.currentTimeMillis();
                Logger.e("Test","当前时间====curTime:" +curTime +"+==上次时间："+lastTime +"==上次摇动时间："+lastShakeTime);
                if(curTime - lastTime > 500)
                {

                    // The first sample, with all stored values zero, only seeds the last values
                    // and gives shake 0.
                    if(last_x == 0.0f && last_y == 0.0f && last_z == 0.0f)
                    {
                        shake = 0.0f;
                    }else{
                        // Example: from (0, 9.8, 0) to (8, 2, 5), shake = 8 + 7.8 + 5 = 20.8,
                        // which is over 15.
                        shake = Math.abs(x - last_x) + Math.abs(y - last_y) + Math.abs(z - last_z);
                        Logger.e("Test","晃动幅度====shake:" + shake);
                    }

                    if(shake > 15.0f)
                    {
                        Logger.e("Test","当前时间====curTime:" +curTime +"+==上次时间："+lastTime +"==上次摇动时间："+lastShakeTime);
                        if(curTime - lastShakeTime>2000){
                                // Toggles whichever instance getInstance returns now, which may be
                                // a new view if this one's activity has finished.
                                if(getInstance(getContext()).getVisibility()==View.GONE){
                                    getInstance(getContext()).setVisibility(View.VISIBLE);
                                }else{
                                    getInstance(getContext()).setVisibility(View.GONE);
                                }
                            Logger.e("Test","晃动幅度====shake:" + shake);
                            Logger.e("Test","==========摇动===========");
                            lastShakeTime=curTime;
                        }

                    }

                    //将当前值赋值给此前值
                    last_x = x;
                    last_y =y;
                    last_z = z;
                    lastTime = curTime;
                }
            }
        }
    };

    /**
     * Static, so the 2-second gap between toggles holds across recreated views and their
     * listeners.
     */
    static long lastShakeTime=0;



}

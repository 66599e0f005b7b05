/*
 * Stand-in for the vivo union SDK (vivo sign-in, billing and channel service), which no registry
 * serves. It holds one local vivo account and answers from it on the main thread: login gives
 * the account with a fresh auth token, pay answers unpaid, exit confirms, real-name gives the
 * account's state and age. Only a test's own call may change the account, cancel the next login,
 * or make payments succeed.
 */
package com.vivo.unionsdk.open;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.vivo.unionsdk.channel.ChannelInfoManager;
import com.vivo.unionsdk.core.UnionManager;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;

public class VivoUnionSDK {
    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    private static String userName = "vivo_player";
    private static String openId = "a1b2c3d4e5f60718";
    private static boolean realName = true;
    private static int age = 20;
    private static boolean cancelLogin;
    private static boolean paid;
    private static VivoAccountCallback accountCallback;
    private static MissOrderEventHandler missOrderEventHandler;
    private static VivoRoleInfo reportedRoleInfo;
    private static final List<OrderResultInfo> UNFINISHED_ORDERS = new CopyOnWriteArrayList<OrderResultInfo>();
    private static final List<String> COMPLETED_ORDERS = new CopyOnWriteArrayList<String>();

    /** For tests: the local account. */
    public static void setAccount(String name, String id, boolean isRealName, int accountAge) {
        userName = name;
        openId = id;
        realName = isRealName;
        age = accountAge;
    }

    /** For tests: the next logins are cancelled. */
    public static void setLoginCancelled(boolean cancelled) {
        cancelLogin = cancelled;
    }

    /** For tests: payments succeed. */
    public static void setPaid(boolean isPaid) {
        paid = isPaid;
    }

    /** For tests: a paid order of the account that the game has not reported complete. */
    public static void addUnfinishedOrder(OrderResultInfo order) {
        UNFINISHED_ORDERS.add(order);
    }

    public static List<String> getCompletedOrders() {
        return new ArrayList<String>(COMPLETED_ORDERS);
    }

    public static VivoRoleInfo getReportedRoleInfo() {
        return reportedRoleInfo;
    }

    public static void initSdk(Context context, String appId, boolean debug) {
        ChannelInfoManager.getInstance().init(context);
        UnionManager.getInstance().init();
    }

    public static void onPrivacyAgreed(Context context) {
    }

    public static void registerAccountCallback(Activity activity, VivoAccountCallback callback) {
        accountCallback = callback;
    }

    public static void login(Activity activity) {
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                if (cancelLogin) {
                    accountCallback.onVivoAccountLoginCancel();
                    return;
                }
                UnionManager.getInstance().startSession();
                accountCallback.onVivoAccountLogin(userName, openId, UUID.randomUUID().toString().replace("-", ""));
            }
        });
    }

    public static void reportRoleInfo(VivoRoleInfo roleInfo) {
        reportedRoleInfo = roleInfo;
    }

    public static void getChannelInfo(ChannelInfoCallback callback) {
        ChannelInfoManager.getInstance().requestChannelInfo(callback);
    }

    public static void payV2(Activity activity, final VivoPayInfo payInfo, final VivoPayCallback callback) {
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                String cpOrderNumber = payInfo.fields.get("cpOrderNumber");
                String amount = payInfo.fields.get("orderAmount");
                if (!paid) {
                    callback.onVivoPayResult(-1, new OrderResultInfo(cpOrderNumber, null, amount));
                    return;
                }
                OrderResultInfo order = new OrderResultInfo(cpOrderNumber, "vivo" + System.nanoTime(), amount);
                UNFINISHED_ORDERS.add(order);
                callback.onVivoPayResult(0, order);
            }
        });
    }

    /** Hands the account's paid but unfinished orders to the registered handler. */
    public static void queryMissOrderResult(String accountOpenId) {
        if (missOrderEventHandler == null || !openId.equals(accountOpenId)) {
            return;
        }
        final List<OrderResultInfo> orders = new ArrayList<OrderResultInfo>(UNFINISHED_ORDERS);
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                missOrderEventHandler.process(orders);
            }
        });
    }

    public static void registerMissOrderEventHandler(Context context, MissOrderEventHandler handler) {
        missOrderEventHandler = handler;
    }

    /** The game has delivered the order: it is no longer unfinished. */
    public static void reportOrderComplete(String transNo, boolean isReOrder) {
        UNFINISHED_ORDERS.removeIf(order -> transNo.equals(order.getTransNo()));
        COMPLETED_ORDERS.add(transNo);
    }

    public static void exit(Activity activity, final VivoExitCallback callback) {
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                callback.onExitConfirm();
            }
        });
    }

    public static void getRealNameInfo(Activity activity, final VivoRealNameInfoCallback callback) {
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                callback.onGetRealNameInfoSucc(realName, age);
            }
        });
    }
}

/*
 * Turns calls from the page's JavaScript into messages on a Handler, so each request is handled on
 * that Handler's looper thread rather than on the thread that runs these bridge methods. Each
 * bridge method posts one message whose what is its JS_MSG_TYPE value. A string argument goes in
 * obj and an integer argument in arg1, and the unused slot is null or 0. The handler must decode
 * messages with the same numbering, so a change to these values must be made on both sides
 * together.
 */
package com.bellevel.sdk;

import android.app.Activity;
import android.os.Handler;
import android.webkit.JavascriptInterface;

/**
 * The page's bridge (window.CmgeH5gameandroidsdk): each call becomes a message for MainActivity's
 * handler, whose what is the call's JS_MSG_TYPE value; text payloads go in obj, numbers in arg1.
 */
public class ActionCbJsInterface {
    private final Handler handler;

    /**
     * These numbers are the Message.what codes the handler switches on. The enum's order is never
     * sent, so changing or reusing a number is what breaks the mapping.
     */
    public enum JS_MSG_TYPE {
        userLogin(1), pay(2), exit(3), submitRoleInfo(4), logout(5), switchAccount(6), queryAntiAddiction(7),
        realNameRegister(8), openCLServer(9), showBannerAd(10), showPopAd(11), loadRewardVideoAd(12),
        showRewardVideoAd(13), hideBannerAd(14), openAlbumAndCamera(15), showAccountCenter(16), callThirdAuth(17),
        openNewWeb(18);

        private final int value;

        JS_MSG_TYPE(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }

    /**
     * The activity argument is not kept; only the handler is used.
     */
    public ActionCbJsInterface(Activity activity, Handler handler) {
        this.handler = handler;
    }

    /**
     * obtainMessage(what, arg1, arg2, obj) takes a pooled Message, and arg2 is always 0. For
     * example, showBannerAd(3) sends what 10, arg1 3 and obj null.
     */
    private void send(JS_MSG_TYPE type, Object obj, int arg1) {
        handler.sendMessage(handler.obtainMessage(type.getValue(), arg1, 0, obj));
    }

    @JavascriptInterface
    public void userLogin() {
        send(JS_MSG_TYPE.userLogin, null, 0);
    }

    @JavascriptInterface
    public void pay(String orderJson) {
        send(JS_MSG_TYPE.pay, orderJson, 0);
    }

    @JavascriptInterface
    public void exit() {
        send(JS_MSG_TYPE.exit, null, 0);
    }

    @JavascriptInterface
    public void submitRoleInfo(String roleJson) {
        send(JS_MSG_TYPE.submitRoleInfo, roleJson, 0);
    }

    @JavascriptInterface
    public void logout(String text) {
        send(JS_MSG_TYPE.logout, text, 0);
    }

    @JavascriptInterface
    public void switchAccount(String text) {
        send(JS_MSG_TYPE.switchAccount, text, 0);
    }

    @JavascriptInterface
    public void queryAntiAddiction() {
        send(JS_MSG_TYPE.queryAntiAddiction, null, 0);
    }

    @JavascriptInterface
    public void realNameRegister() {
        send(JS_MSG_TYPE.realNameRegister, null, 0);
    }

    @JavascriptInterface
    public void openCLServer() {
        send(JS_MSG_TYPE.openCLServer, null, 0);
    }

    @JavascriptInterface
    public void showBannerAd(int bannerId) {
        send(JS_MSG_TYPE.showBannerAd, null, bannerId);
    }

    @JavascriptInterface
    public void showPopAd() {
        send(JS_MSG_TYPE.showPopAd, null, 0);
    }

    @JavascriptInterface
    public void loadRewardVideoAd() {
        send(JS_MSG_TYPE.loadRewardVideoAd, null, 0);
    }

    @JavascriptInterface
    public void showRewardVideoAd() {
        send(JS_MSG_TYPE.showRewardVideoAd, null, 0);
    }

    @JavascriptInterface
    public void hideBannerAd() {
        send(JS_MSG_TYPE.hideBannerAd, null, 0);
    }

    @JavascriptInterface
    public void openAlbumAndCamera() {
        send(JS_MSG_TYPE.openAlbumAndCamera, null, 0);
    }

    @JavascriptInterface
    public void showAccountCenter() {
        send(JS_MSG_TYPE.showAccountCenter, null, 0);
    }

    /**
     * callThirdAuth(2) sends what 17 with arg1 2; what the type number means is left to the
     * handler.
     */
    @JavascriptInterface
    public void callThirdAuth(int type) {
        send(JS_MSG_TYPE.callThirdAuth, null, type);
    }

    @JavascriptInterface
    public void openNewWeb(String url) {
        send(JS_MSG_TYPE.openNewWeb, url, 0);
    }
}

/*
 * Adapts the LY user interface to the vivo manager singleton. Constructing the adapter runs the
 * manager's init, and each user call is forwarded to the manager. isSupportMethod answers from a
 * fixed list of names.
 */
package com.soldetix.supersdk;

import android.app.Activity;

import com.ly.sdk.LYUserAdapter;
import com.ly.sdk.UserExtraData;
import com.ly.sdk.utils.Arrays;

public class CSSuperSDKUser extends LYUserAdapter {
    /**
     * Matched by exact name; queryRealNameInfo and switchLogin are implemented here but are not in
     * the list.
     */
    private String[] supportedMethods = {
            "login", "submitExtraData", "exit",
            "realNameRegister", "queryAntiAddiction", "getOAIDParams"
    };

    /**
     * The context argument is unused, since the manager takes its context from LYSDK.
     */
    public CSSuperSDKUser(Activity context) {
        CSSuperSDKManager.getInstance().init();
    }

    @Override
    public boolean isSupportMethod(String methodName) {
        return Arrays.contain(supportedMethods, methodName);
    }

    @Override
    public void login() {
        CSSuperSDKManager.getInstance().login();
    }

    @Override
    public void switchLogin() {

    }

    @Override
    public void submitExtraData(UserExtraData extraData) {
        CSSuperSDKManager.getInstance().submitExtraData(extraData);
    }

    @Override
    public void exit() {
        CSSuperSDKManager.getInstance().exit();
    }

    @Override
    public void queryAntiAddiction() {
        // All three real-name calls go to the same vivo real-name query and get their result
        // through onRealNameResult.
        CSSuperSDKManager.getInstance().checkRealName();
    }

    @Override
    public void realNameRegister() {
        CSSuperSDKManager.getInstance().checkRealName();
    }

    @Override
    public void queryRealNameInfo() {
        CSSuperSDKManager.getInstance().checkRealName();
    }

    @Override
    public int supportGameLimmitType() {
        return 2;
    }

    @Override
    public String getOAIDParams() {
        return null;
    }
}

/*
 * Builds a user log on the caller's thread from the current login token and the role data, then
 * queues it on a single background thread that posts it through UDManager together with the server
 * URL and the app key. Because there is one worker, reports leave in the order they were
 * submitted, and a slow request delays the ones queued behind it.
 */
package com.ly.sdk.analytics;

import android.app.Activity;
import android.content.Context;

import com.ly.sdk.LYSDK;
import com.ly.sdk.UserExtraData;
import com.ly.sdk.verify.LYProxy;
import com.ly.sdk.verify.UToken;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/** Sends role reports to the LY server's user log, one at a time in the background. */
public class UDAgent {
    private static UDAgent instance;
    private final ExecutorService executor = Executors.newSingleThreadExecutor();
    private Context context;

    interface ISubmitListener {
        void run();
    }

    public static synchronized UDAgent getInstance() {
        if (instance == null) {
            instance = new UDAgent();
        }
        return instance;
    }

    /**
     * Optional; without it the package name is taken from the activity passed to submitUserInfo.
     */
    public void init(Context context) {
        this.context = context;
    }

    public void submitUserInfo(Activity activity, UserExtraData data) {
        UToken token = LYSDK.getInstance().getUToken();
        UUserLog log = new UUserLog();
        // With no login token the userID is sent as an empty string rather than being left out.
        log.put("userID", token == null ? "" : token.getUserID());
        // UUserLog.put stores numbers as text and turns null values into empty strings.
        log.put("opType", data.getDataType());
        log.put("roleID", data.getRoleID());
        log.put("roleName", data.getRoleName());
        log.put("roleLevel", data.getRoleLevel());
        log.put("serverID", data.getServerID());
        log.put("serverName", data.getServerName());
        log.put("money", data.getMoneyNum());
        log.put("packageName", context == null ? activity.getPackageName() : context.getPackageName());
        final ISubmitListener listener = new UserLogSubmitter(this, activity, log);
        executor.execute(listener::run);
    }

    /**
     * The log is complete before it is queued, so later changes to the token or role data do not
     * alter a waiting report, while the server URL and app key are read only when the task runs.
     */
    static class UserLogSubmitter implements ISubmitListener {
        final UDAgent agent;
        private final Activity context;
        private final UUserLog log;

        UserLogSubmitter(UDAgent agent, Activity context, UUserLog log) {
            this.agent = agent;
            this.context = context;
            this.log = log;
        }

        public void run() {
            UDManager.getInstance().submitUserInfo(this.context, LYProxy.getLYServerUrl(), LYSDK.getInstance().getAppKey(), this.log);
        }
    }
}

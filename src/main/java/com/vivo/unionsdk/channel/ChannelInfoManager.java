/*
 * Keeps one process-wide channel string and answers callers with it after it has been verified.
 * init must run first: it restores a stored channel and its state from ConfigManager, or starts
 * ChannelInfoLoader, which reports back through onReadResult. requestChannelInfo queues callbacks.
 * These are answered at once when the state is 1; otherwise they wait for ChannelInfoReader and
 * ChannelVerifyHandler. Every answer is posted to the main thread through notifyCallbacks.
 */
package com.vivo.unionsdk.channel;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.vivo.unionsdk.ConfigManager;
import com.vivo.unionsdk.cmd.CommandClient;
import com.vivo.unionsdk.cmd.SendChannelInfoCommand;
import com.vivo.unionsdk.core.SessionManager;
import com.vivo.unionsdk.open.ChannelInfoCallback;
import com.vivo.unionsdk.utils.LogUtil;

import java.util.List;
import java.util.Vector;
import java.util.concurrent.atomic.AtomicBoolean;

public class ChannelInfoManager implements ChannelInfoCallback {

    /**
     * The JVM initialises this nested class on the first getInstance call, so the single instance
     * is created lazily and exactly once without locking.
     */
    private static class Holder {
        private static final ChannelInfoManager INSTANCE = new ChannelInfoManager();
    }

    public static ChannelInfoManager getInstance() {
        return Holder.INSTANCE;
    }

    private ChannelInfoManager() {
    }

    /**
     * init sets this, and every later step that reads config or the package name depends on it.
     */
    Context appContext;
    String channelInfo;
    /**
     * Becomes true once a channel string is known, whether from stored config or the first
     * onReadResult, and stops later read results from replacing it.
     */
    private AtomicBoolean initialized = new AtomicBoolean(false);
    // 1 once the channel info has been verified
    int channelState = 0;
    /**
     * Bound to the main looper, so callbacks run on the UI thread whichever thread finished the
     * verification.
     */
    private Handler mainHandler = new Handler(Looper.getMainLooper());

    public void init(Context context) {
        appContext = context.getApplicationContext();
        channelInfo = ConfigManager.getInstance(appContext).getChannelInfo();
        if (TextUtils.isEmpty(channelInfo)) {
            // The loader hands its result to onReadResult on this instance.
            ChannelInfoLoader.load(appContext, this);
        } else {
            LogUtil.i("ChannelInfoManager", "init, has ever set channel info..");
            initialized.set(true);
            // A stored state of 1 lets requestChannelInfo answer from cache without verifying
            // again.
            channelState = ConfigManager.getInstance(appContext).getChannelState();
        }
    }

    public String getChannelInfo() {
        return channelInfo;
    }

    /**
     * Vector's synchronized add lets callers register from any thread while verification results
     * arrive on another.
     */
    List<ChannelInfoCallback> callbacks = new Vector<ChannelInfoCallback>();

    public void requestChannelInfo(ChannelInfoCallback callback) {
        // The callback is queued before the check, so a pending onReadResult sees a non-empty list
        // and starts verification.
        callbacks.add(callback);
        if (!initialized.get()) {
            LogUtil.i("ChannelInfoManager", "getCpChannelInfo, wait for channel read result");
        } else {
            // State 1 answers with the verified channelInfo without verifying again; any other
            // state triggers a fresh verification.
            if (channelState == 1) {
                notifyCallbacks(channelInfo);
            } else {
                readChannelInfo();
            }
        }
    }

    @Override
    public void onReadResult(String channel) {
        LogUtil.i("ChannelInfoManager", "onReadResult, need verify=" + callbacks.size());
        if (initialized.get()) {
            LogUtil.i("ChannelInfoManager", "onReadResult, already set channel info!");
            return;
        }
        initialized.set(true);
        channelInfo = channel;
        ConfigManager.getInstance(appContext).setChannelInfo(channel);
        sendChannelInfoToApk();
        if (callbacks.size() > 0) {
            readChannelInfo();
        }
    }

    private void sendChannelInfoToApk() {
        if (!TextUtils.isEmpty(channelInfo)) {
            if (!SessionManager.getInstance().isSessionValid()) {
                SendChannelInfoCommand channelInfoCommand = new SendChannelInfoCommand();
                channelInfoCommand.setParams(channelInfo);
                CommandClient.getInstance().sendCommandToServer(appContext.getPackageName(), channelInfoCommand);
                LogUtil.i("ChannelInfoManager", "callbackToApk, channelInfo=" + channelInfo);
            }
        }
    }

    /**
     * An empty channel is answered with null at once; otherwise the reader verifies it against
     * this package and reports to a new ChannelVerifyHandler.
     */
    private void readChannelInfo() {
        if (TextUtils.isEmpty(channelInfo)) {
            notifyCallbacks(null);
        } else {
            ChannelInfoReader.read(appContext.getPackageName(),
                    channelInfo, new ChannelVerifyHandler(this));
        }
    }

    void notifyCallbacks(String channel) {
        if (callbacks.size() == 0) {
            return;
        }
        // With no waiting callbacks nothing is posted; otherwise one CallbackNotifier carrying the
        // channel runs on the main thread.
        mainHandler.post(new CallbackNotifier(this, channel));
    }

    public interface VerifyCallback {
        void onVerifyResult(int validState, String channel);
    }
}

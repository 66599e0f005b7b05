/* Stand-in for the vivo union SDK (vivo sign-in, billing and channel service), which no registry serves. */
package com.vivo.unionsdk.core;

import com.vivo.unionsdk.utils.LogUtil;

import java.util.UUID;

/** The signed-in session; a JVM exit hook ends it when the process goes. */
public class UnionManager {
    private static final UnionManager INSTANCE = new UnionManager();
    String sessionId;
    private boolean hooked;

    public static UnionManager getInstance() {
        return INSTANCE;
    }

    public synchronized void init() {
        if (!hooked) {
            Runtime.getRuntime().addShutdownHook(new Thread(new JvmExitHook(this)));
            hooked = true;
        }
    }

    public void startSession() {
        sessionId = UUID.randomUUID().toString();
    }

    void exitSession(String sessionId, long code, String reason) {
        LogUtil.d("UnionManager", "exit session " + sessionId + " code " + code + " " + reason);
        if (sessionId != null && sessionId.equals(this.sessionId)) {
            this.sessionId = null;
        }
    }
}

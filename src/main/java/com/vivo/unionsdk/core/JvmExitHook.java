/*
 * Runnable that logs a system exit and ends the manager's session current at run time, with code 0
 * and reason "[JVM Exit]".
 */
package com.vivo.unionsdk.core;

import com.vivo.unionsdk.utils.LogUtil;

class JvmExitHook implements Runnable {

    final UnionManager manager;

    JvmExitHook(UnionManager unionManager) {
        this.manager = unionManager;
    }

    @Override
    public void run() {
        LogUtil.d("UnionManager", "HookThread: system exit!");
        manager.exitSession(manager.sessionId, 0, "[JVM Exit]");
    }
}

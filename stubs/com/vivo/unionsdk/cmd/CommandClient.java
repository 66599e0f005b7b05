/* Stand-in for the vivo union SDK (vivo sign-in, billing and channel service), which no registry serves. */
package com.vivo.unionsdk.cmd;

import com.vivo.unionsdk.utils.LogUtil;

/** The link to the vivo service app, which this machine does not have; commands are logged. */
public class CommandClient {
    private static final CommandClient INSTANCE = new CommandClient();

    public static CommandClient getInstance() {
        return INSTANCE;
    }

    public void sendCommandToServer(String packageName, BaseCommand command) {
        LogUtil.i("CommandClient", "to vivo service for " + packageName + ": " + command);
    }
}

/* Stand-in for Xiaomi push (MiPush), a vendor push service that no registry serves. */
package com.xiaomi.mipush.sdk;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/** The app's push receiver: MiPushClient's deliveries become the matching callback. */
public abstract class PushMessageReceiver extends BroadcastReceiver {
    /**
     * Every callback here runs directly inside onReceive, on the broadcast's thread (the main
     * thread by default), whereas the real SDK calls these callbacks on a non-UI thread.
     */
    @Override
    public void onReceive(Context context, Intent intent) {
        String type = intent.getStringExtra(MiPushClient.EXTRA_TYPE);
        if (MiPushClient.TYPE_COMMAND.equals(type)) {
            MiPushCommandMessage command = (MiPushCommandMessage) intent.getSerializableExtra(MiPushClient.EXTRA_COMMAND);
            onCommandResult(context, command);
            if (MiPushClient.COMMAND_REGISTER.equals(command.getCommand())) {
                onReceiveRegisterResult(context, command);
            }
            return;
        }
        MiPushMessage message = (MiPushMessage) intent.getSerializableExtra(MiPushClient.EXTRA_MESSAGE);
        if (MiPushClient.TYPE_ARRIVED.equals(type)) {
            onNotificationMessageArrived(context, message);
        } else if (MiPushClient.TYPE_CLICKED.equals(type)) {
            onNotificationMessageClicked(context, message);
        } else if (MiPushClient.TYPE_PASS_THROUGH.equals(type)) {
            onReceivePassThroughMessage(context, message);
        }
    }

    public void onCommandResult(Context context, MiPushCommandMessage message) {
    }

    public void onReceiveRegisterResult(Context context, MiPushCommandMessage message) {
    }

    public void onNotificationMessageArrived(Context context, MiPushMessage message) {
    }

    public void onNotificationMessageClicked(Context context, MiPushMessage message) {
    }

    public void onReceivePassThroughMessage(Context context, MiPushMessage message) {
    }
}

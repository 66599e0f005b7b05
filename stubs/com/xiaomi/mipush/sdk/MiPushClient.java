/*
 * Stand-in for Xiaomi push (MiPush), a vendor push service that no registry serves. Commands are
 * answered at once, as the push service would, by a broadcast to the app's PushMessageReceiver
 * (action com.xiaomi.mipush.RECEIVE_MESSAGE): register gives a generated reg id, subscribe and
 * unsubscribe give their topic. Notices reach the receiver through arrive and click, which stand
 * for the push service and are called only by tests and runs.
 */
package com.xiaomi.mipush.sdk;

import android.content.Context;
import android.content.Intent;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;

public class MiPushClient {
    public static final String COMMAND_REGISTER = "register";
    static final String ACTION = "com.xiaomi.mipush.RECEIVE_MESSAGE";
    static final String EXTRA_TYPE = "message_type";
    static final String EXTRA_COMMAND = "key_command";
    static final String EXTRA_MESSAGE = "key_message";
    static final String TYPE_COMMAND = "command";
    static final String TYPE_ARRIVED = "notification_arrived";
    static final String TYPE_CLICKED = "notification_clicked";
    static final String TYPE_PASS_THROUGH = "pass_through";
    private static final List<String> TOPICS = new CopyOnWriteArrayList<String>();
    private static String regId;

    private static void deliver(Context context, Intent intent) {
        context.sendBroadcast(intent.setAction(ACTION).setPackage(context.getPackageName()));
    }

    private static void command(Context context, String command, String argument, long code) {
        Logger.log(command + " " + argument + " -> " + code);
        deliver(context, new Intent().putExtra(EXTRA_TYPE, TYPE_COMMAND)
                .putExtra(EXTRA_COMMAND, new MiPushCommandMessage(command, new ArrayList<String>(Arrays.asList(argument)), code)));
    }

    public static void registerPush(Context context, String appId, String appKey) {
        boolean ok = appId != null && !appId.isEmpty() && appKey != null && !appKey.isEmpty();
        if (ok && regId == null) {
            regId = UUID.randomUUID().toString().replace("-", "");
        }
        command(context, COMMAND_REGISTER, ok ? regId : null, ok ? 0 : 70000001);
    }

    public static void subscribe(Context context, String topic, String category) {
        if (!TOPICS.contains(topic)) {
            TOPICS.add(topic);
        }
        command(context, "subscribe-topic", topic, 0);
    }

    public static void unsubscribe(Context context, String topic, String category) {
        TOPICS.remove(topic);
        command(context, "unsubscibe-topic", topic, 0);
    }

    public static List<String> getAllTopic(Context context) {
        return new ArrayList<String>(TOPICS);
    }

    /** For tests and runs: a notice arrives on the device. */
    public static void arrive(Context context, MiPushMessage message) {
        deliver(context, new Intent().putExtra(EXTRA_TYPE, TYPE_ARRIVED).putExtra(EXTRA_MESSAGE, message));
    }

    /** For tests and runs: the user taps a notice. */
    public static void click(Context context, MiPushMessage message) {
        deliver(context, new Intent().putExtra(EXTRA_TYPE, TYPE_CLICKED).putExtra(EXTRA_MESSAGE, message));
    }
}

/* Stand-in for Huawei push (HMS and AppGallery Connect), a vendor push service that no registry serves. */
package com.huawei.hms.push;

import android.content.Context;

import com.huawei.hmf.tasks.Task;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** Topic subscriptions and turning push on; each task completes successfully. */
public class HmsMessaging {
    private static final HmsMessaging INSTANCE = new HmsMessaging();
    private final List<String> topics = new CopyOnWriteArrayList<String>();

    public static HmsMessaging getInstance(Context context) {
        return INSTANCE;
    }

    public Task<Void> subscribe(String topic) {
        if (!topics.contains(topic)) {
            topics.add(topic);
        }
        return new Task<Void>(null);
    }

    public Task<Void> unsubscribe(String topic) {
        topics.remove(topic);
        return new Task<Void>(null);
    }

    public Task<Void> turnOnPush() {
        return new Task<Void>(null);
    }

    /** For tests: the subscribed topics. */
    public List<String> getSubscribedTopics() {
        return new ArrayList<String>(topics);
    }
}

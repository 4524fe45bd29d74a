// Stand-in for MagicMessenger (cn.leo.messenger), a cross-process message bus that no registry
// serves: here within the process, post hands a Bundle to the callbacks subscribed to its channel.
package cn.leo.messenger;

import android.os.Bundle;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public class MagicMessenger {
    private static final Map<String, List<MessageCallback>> SUBSCRIBERS = new ConcurrentHashMap<>();

    public static void subscribe(String channel, MessageCallback callback) {
        SUBSCRIBERS.computeIfAbsent(channel, c -> new CopyOnWriteArrayList<>()).add(callback);
    }

    public static void post(String channel, Bundle bundle) {
        for (MessageCallback callback : SUBSCRIBERS.getOrDefault(channel, new CopyOnWriteArrayList<>())) {
            callback.onMsgCallBack(bundle);
        }
    }
}

// Stand-in for MagicMessenger (cn.leo.messenger, not served by any registry), a message channel
// between apps: here in process. Each Bundle posted under a key reaches that key's subscribers on the
// main thread.
package cn.leo.messenger;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public class MagicMessenger {
    private static final Map<String, List<MessageCallback>> SUBSCRIBERS = new ConcurrentHashMap<>();

    public static void subscribe(String key, MessageCallback callback) {
        SUBSCRIBERS.computeIfAbsent(key, k -> new CopyOnWriteArrayList<>()).add(callback);
    }

    public static void unsubscribe(String key) {
        SUBSCRIBERS.remove(key);
    }

    public static void post(String key, Bundle bundle) {
        List<MessageCallback> callbacks = SUBSCRIBERS.get(key);
        if (callbacks != null) {
            for (MessageCallback callback : callbacks) {
                new Handler(Looper.getMainLooper()).post(() -> callback.onMsgCallBack(bundle));
            }
        }
    }
}

// Stand-in for the Umeng push SDK (not served by any registry): a plain in-process push service. The
// app gets a registration id; a custom message sent to that id (by a test, a try or the stand-in
// server) reaches the app's message handler on the main thread.
package com.umeng.message;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.umeng.message.entity.UMessage;

import java.util.UUID;

public class PushAgent {
    private static PushAgent instance;
    private final Context context;
    private final String registrationId = UUID.randomUUID().toString().replace("-", "");
    private UmengMessageHandler messageHandler;

    private PushAgent(Context context) {
        this.context = context;
    }

    public static synchronized PushAgent getInstance(Context context) {
        Context app = context.getApplicationContext();
        if (instance == null || instance.context != app) {
            instance = new PushAgent(app);
        }
        return instance;
    }

    public String getRegistrationId() {
        return registrationId;
    }

    public void setMessageHandler(UmengMessageHandler handler) {
        messageHandler = handler;
    }

    /** Pushes a custom message to the app of this registration id; false when there is none. */
    public static synchronized boolean send(String registrationId, String custom) {
        PushAgent agent = instance;
        if (agent == null || !agent.registrationId.equals(registrationId)) {
            return false;
        }
        new Handler(Looper.getMainLooper()).post(() -> {
            if (agent.messageHandler != null) {
                agent.messageHandler.dealWithCustomMessage(agent.context, new UMessage(custom));
            }
        });
        return true;
    }
}

// Stand-in for the Umeng push agent, which no registry serves. No push service stands behind it:
// it keeps the app's message handler, and deliver() hands it a message as the service would.
package com.umeng.message;

import android.app.NotificationManager;
import android.content.Context;

import com.umeng.message.entity.UMessage;

public class PushAgent {

    private static PushAgent instance;

    private Context context;
    private UmengMessageHandler messageHandler;
    private int notificationId;

    /**
     * One agent, which works with the application of the latest call.
     */
    public static synchronized PushAgent getInstance(Context context) {
        if (instance == null) {
            instance = new PushAgent();
        }
        instance.context = context.getApplicationContext();
        return instance;
    }

    public void setAppkeyAndSecret(String appKey, String secret) {
    }

    public void setMessageChannel(String channel) {
    }

    public void setMessageHandler(UmengMessageHandler handler) {
        this.messageHandler = handler;
    }

    /**
     * An arriving message: the handler builds its notification, which is then shown. With no
     * handler set, the message is dropped.
     */
    public void deliver(UMessage msg) {
        if (messageHandler != null) {
            NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            manager.notify(++notificationId, messageHandler.getNotification(context, msg));
        }
    }
}

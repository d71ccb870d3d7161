// Stand-in for the push registration library, which can't be had here. No push service stands
// behind it, so nothing is registered under the project number, user or platform; the handler goes
// to the push agent, which hands it each arriving message.
package push;

import android.app.Application;

import com.umeng.message.PushAgent;
import com.umeng.message.UmengMessageHandler;

public class PushRegistrar {
    public static void register(Application application, String projectNumber, String userId, String platform,
                                UmengMessageHandler handler, Object callback) {
        PushAgent.getInstance(application).setMessageHandler(handler);
    }
}

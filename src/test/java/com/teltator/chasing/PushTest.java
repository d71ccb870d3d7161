/*
 * Drives the app's push handling end to end under Robolectric. push builds a message and hands it
 * to the push agent, then runs the main looper, so that broadcasts and activity starts have
 * happened before the assertions. Order-finished pushes are matched by transaction id against
 * receipts saved just before. Each such push must broadcast an arrival and open the result screen.
 * Coin pushes must update AppState.user, the open screen's counter and a snackbar; openScreen must
 * come first in those tests, since it waits for the account.
 */
package com.teltator.chasing;

import android.app.Application;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.support.v4.content.LocalBroadcastManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.powerad.tags.R;
import com.teltator.chasing.animation.TaskRecordManager;
import com.teltator.chasing.buy.PushInfo;
import com.teltator.chasing.login.AdAfterResuleActivity;
import com.teltator.chasing.login.AppState;
import com.teltator.chasing.util.BuyChooseActivity;
import com.tornedex.getxapi.ReceiptManager;
import com.tornedex.getxapi.models.GxResource;
import com.tornedex.getxapi.models.GxService;
import com.tornedex.getxapi.models.GxTask;
import com.tornedex.getxapi.models.ReceiptData;
import com.umeng.message.PushAgent;
import com.umeng.message.entity.UMessage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import static com.teltator.chasing.Screens.await;
import static com.teltator.chasing.Screens.loadProfile;
import static com.teltator.chasing.Screens.snackbar;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(application = BoosterApp.class)
public class PushTest {

    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * extra holds keys and values in turn, so its length must be even: "type", "offerwall" puts
     * offerwall under type. An odd length reads past the end and throws.
     */
    private void push(String text, String... extra) {
        UMessage message = new UMessage();
        message.text = text;
        for (int i = 0; i < extra.length; i += 2) {
            message.extra.put(extra[i], extra[i + 1]);
        }
        PushAgent.getInstance(app).deliver(message);
        // Idling runs everything the delivery posted, so the broadcast and any started activity
        // exist when push returns.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private ActivityController<BuyChooseActivity> openScreen() throws Exception {
        // Waits until AppState reports a refresh with a user set, then loads the profile, so the
        // activity is created with an account in place.
        await(() -> AppState.isRefreshing ? AppState.user : null);
        loadProfile("sunny_day");
        return Robolectric.buildActivity(BuyChooseActivity.class, new Intent()).setup();
    }

    private static String counter(BuyChooseActivity activity) {
        // The counter is changed by posted work, so a second of looper time passes before the text
        // is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        return ((TextView) activity.findViewById(R.id.tv_coin_amount)).getText().toString();
    }

    private AdAfterResuleActivity resultScreen(int payType, int num) {
        // Each call consumes the next started activity, so it must be called once per push that
        // opens a screen.
        Intent opened = shadowOf(app).getNextStartedActivity();
        assertEquals(AdAfterResuleActivity.class.getName(), opened.getComponent().getClassName());
        // The fallback 9 matches none of the expected pay types (-1 to 3), so a missing extra
        // fails instead of passing by default.
        assertEquals(payType, opened.getIntExtra("PayType", 9));
        assertEquals(num, opened.getIntExtra("num", 0));
        AdAfterResuleActivity screen = Robolectric.buildActivity(AdAfterResuleActivity.class, opened).setup().get();
        // The count must also show on the screen, e.g. num 23 as "x 23".
        assertEquals("x " + num, ((TextView) screen.findViewById(R.id.amount_Tv)).getText().toString());
        return screen;
    }

    @Test
    public void finishedOrderOpensTheResultOfItsKind() {
        List<PushInfo> arrivals = new ArrayList<>();
        // Collects every arrival broadcast in order, so arrivals.get(i) belongs to the i-th push.
        LocalBroadcastManager.getInstance(app).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                arrivals.add(intent.getParcelableExtra("EXTRA_PUSH_INFO"));
            }
        }, new IntentFilter("ACTION_ARRIVAL"));
        String[] services = {"follower", "golden_follower", "like", "like", "view"};
        PushInfo.ArrivalType[] types = {PushInfo.ArrivalType.TYPE_FOLLOWER, PushInfo.ArrivalType.TYPE_GOLDEN_FOLLOWER,
                PushInfo.ArrivalType.TYPE_LIKE_IMAGE, PushInfo.ArrivalType.TYPE_LIKE_VIDEO, PushInfo.ArrivalType.TYPE_VIEW};
        int[] payTypes = {0, 1, 2, 2, 3};
        for (int i = 0; i < services.length; i++) {
            ReceiptData receipt = new ReceiptData();
            receipt.transactionId = "order" + i;
            receipt.service = new GxService();
            receipt.service.service = services[i];
            receipt.resource = new GxResource();
            // Only index 3 gets media type 2; with service "like" at both 2 and 3, this is what
            // must separate TYPE_LIKE_IMAGE from TYPE_LIKE_VIDEO.
            receipt.resource.mediaType = i == 3 ? 2 : 1;
            ReceiptManager.saveReceipt(receipt);

            // finish_number is "2" followed by the index, so order3 finishes with "23" and its
            // result screen must show 23 with pay type 2.
            push("Your order is done", "type", "order_finished", "transaction_id", "order" + i, "finish_number", "2" + i);
            assertEquals(types[i], arrivals.get(i).type);
            resultScreen(payTypes[i], 20 + i);
        }
        // At least one notification must have been posted, and only the first one's title is
        // checked against the app name.
        NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        assertEquals(app.getString(R.string.app_name),
                shadowOf(shadowOf(notifications).getAllNotifications().get(0)).getContentTitle());
    }

    @Test
    public void offerWallPushSetsTheCoinsOfTheOpenScreen() throws Exception {
        BuyChooseActivity activity = openScreen().get();
        // The push carries the new total (777) and the reward (50): the total replaces the user's
        // count, while the reward is what the result screen shows, with PayType -1 and the coin
        // icon.
        push("You earned 50 coins", "type", "offerwall", "coins", "777", "reward", "50");

        assertEquals(777, AppState.user.coinCount);
        assertEquals("777", counter(activity));
        assertEquals("You earned 50 coins", snackbar(activity));
        ImageView icon = resultScreen(-1, 50).findViewById(R.id.Type_icon);
        assertEquals(R.mipmap.title_coin, shadowOf(icon.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void rewardedTaskUpdatesTheCounterAndShowsItsAlert() throws Exception {
        ActivityController<BuyChooseActivity> screen = openScreen();
        BuyChooseActivity activity = screen.get();
        int coins = AppState.user.coinCount;
        // Waits for the offer list to load, then takes its last offer.
        GxTask task = await(() -> AppState.offers == null || AppState.offers.isEmpty() ? null : AppState.offers.get(AppState.offers.size() - 1));
        PackageInfo installed = new PackageInfo();
        installed.packageName = task.packageName;
        // The offer's package is registered as installed before the offer is opened; the reward
        // checks below depend on it.
        shadowOf(app.getPackageManager()).installPackage(installed);
        TaskRecordManager.getInstance(activity).openOffer(activity, task);

        // Pausing and resuming plays leaving for the offer and coming back, after which the reward
        // must show.
        screen.pause().resume();
        assertEquals(String.format(activity.getString(R.string.msg_task_reward), task.reward), await(() -> snackbar(activity)));
        // For example, 100 coins and a reward of 30 must show "130".
        assertEquals(String.valueOf(coins + task.reward), counter(activity));
    }
}

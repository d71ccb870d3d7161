/*
 * Calls the GetXApi client against a local backend server started before each test. Reflection
 * clears the client's singletons so each test begins as a new process would. Outcome records
 * whichever callback fired. await polls for up to 10 s while idling the main looper, so callbacks
 * posted there can run. login() creates a fresh user for tests that need one. The tests cover
 * bundled and fetched settings, signed orders and receipts, task filtering and rewards, error
 * reporting and device-id caching.
 */
package com.tornedex.getxapi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.provider.Settings;

import com.teltator.follower.BuildConfig;
import com.tornedex.getxapi.device.DeviceIdProvider;
import com.tornedex.getxapi.models.ApiResult;
import com.tornedex.getxapi.models.GxResourceUser;
import com.tornedex.getxapi.models.GxService;
import com.tornedex.getxapi.models.GxTask;
import com.tornedex.getxapi.models.GxUserBrief;
import com.tornedex.getxapi.models.ReceiptData;
import com.tornedex.getxapi.models.response.ResponseGetTask;
import com.tornedex.getxapi.models.response.ResponseLogin;
import com.tornedex.getxapi.models.response.ResponseOffer;
import com.tornedex.getxapi.models.response.ResponseRate;
import com.tornedex.getxapi.models.response.ResponseSetting;
import com.tornedex.getxapi.net.ResponseCallback;
import com.tornedex.getxapi.net.ResultBase;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.lang.reflect.Field;
import java.net.ServerSocket;
import java.util.UUID;

import standin.backend.BackendServer;

/**
 * The backend client against the backend server stand-in, started as AppInitializer starts it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class GetXApiTest {

    /**
     * What one call reported: the answer or the error.
     */
    private static class Outcome<T> implements ResponseCallback<T> {
        /**
         * Left null until a callback fires, and await stops as soon as either field is set.
         */
        T answer;
        ApiResult error;

        @Override
        public void onSuccess(T t, ResultBase userdata) {
            answer = t;
        }

        @Override
        public void onError(ApiResult err, ResultBase userdata) {
            error = err;
        }
    }

    private Application app;

    @Before
    public void setUp() throws Exception {
        // Started before the client is configured, so the first request finds the server
        // listening.
        BackendServer.start(BackendServer.DEFAULT_PORT, BackendServer.DEFAULT_DATA_FILE);
        app = RuntimeEnvironment.getApplication();
        // A device has an Android id, which fetchSettings sends; Robolectric's has none.
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "android-id");
        // Each test begins with a newly built client on this test's application.
        start(BuildConfig.GETX_HOST_URL);
    }

    /**
     * Leaves the client as the app starts it, for the tests that come after.
     */
    @After
    public void tearDown() throws Exception {
        // Restores the normal host, since errorsReachOnError points the client at a closed port.
        start(BuildConfig.GETX_HOST_URL);
    }

    /**
     * Starts the client afresh on this test's application, as a new process of the app would.
     */
    private void start(String url) throws Exception {
        // Each class must keep a private static field named "instance". Otherwise getDeclaredField
        // throws and every test fails in setUp. The fields are cleared before configure so the
        // next getInstance builds from the new URL.
        for (Class<?> singleton : new Class<?>[]{GetXApi.class, SettingManager.class, RecordTaskManager.class}) {
            Field instance = singleton.getDeclaredField("instance");
            instance.setAccessible(true);
            instance.set(null, null);
        }
        GetXApi.configure(url, BuildConfig.GETX_PLATFORM, false);
    }

    private GetXApi api() {
        return GetXApi.getInstance(app);
    }

    private static <T> Outcome<T> await(Outcome<T> outcome) throws InterruptedException {
        // 500 tries of 20 ms cap the wait at about 10 s. If nothing arrives, the outcome returns
        // empty and the caller's dereference fails instead of hanging.
        for (int i = 0; i < 500 && outcome.answer == null && outcome.error == null; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return outcome;
    }

    /**
     * Logs a new user in and returns its id.
     */
    private String login() throws InterruptedException {
        GxUserBrief brief = new GxUserBrief();
        brief.userId = UUID.randomUUID().toString();
        brief.masterId = brief.userId;
        brief.username = "tester";
        Outcome<ResponseLogin> login = new Outcome<>();
        // A random id keeps every login a new user, so coin counts always start from the same
        // value.
        api().login(brief.userId, "", brief, login);
        assertTrue(await(login).answer.isSuccess());
        // A new user starts with 200 coins, and the arithmetic in later tests counts from this
        // value.
        assertEquals(200, login.answer.gsUser.coinCount);
        return brief.userId;
    }

    private static GxResourceUser resource(String userId) {
        GxResourceUser resource = new GxResourceUser();
        resource.userId = userId;
        resource.username = "tester";
        resource.initialCount = "12";
        return resource;
    }

    private GxService offer(String id) {
        // Searches the settings the client holds now. An unknown id fails the test with that id as
        // the message.
        for (GxService service : SettingManager.getInstance(app).getSetting().offers) {
            if (service.id.equals(id)) {
                return service;
            }
        }
        throw new AssertionError(id);
    }

    @Test
    public void settingsComeFromTheServerAndDefaultFromTheAssets() throws Exception {
        SettingManager settings = SettingManager.getInstance(app);
        // No fetch has happened yet, so these values come from the bundled defaults: a rate-us
        // config, one active offer that needs a purchase, and two inactive ones.
        assertEquals("rate_us", settings.getRateConfig().id);
        assertEquals(1, settings.getActiveOffers().size());
        assertTrue(settings.getActiveOffers().get(0).needsPurchase());
        assertEquals(2, settings.getInactiveOffers().size());

        Outcome<ResponseSetting> fetched = new Outcome<>();
        api().fetchSettings(null, fetched);
        await(fetched);
        assertEquals(200, fetched.answer.meta.code);
        // The server's settings list seven offer entries, with rate-us first.
        assertEquals(7, fetched.answer.gxSetting.offerEntries.size());
        assertTrue(fetched.answer.gxSetting.offerEntries.get(0).isRateUs());
    }

    @Test
    public void loginStoresTheCredentialForSignedOrders() throws Exception {
        String userId = login();
        // Rebuilding the client after login checks that the credential for signing orders was
        // stored, not just held in memory.
        start(BuildConfig.GETX_HOST_URL);

        Outcome<ResponseOffer> order = new Outcome<>();
        assertNotNull(api().requestOffer(offer("followers_coin_20"), resource(userId), null, order));
        // 200 coins drop to 100, so this offer costs 100 coins and queues 20 followers.
        assertEquals(100, await(order).answer.data.userInfo.coinCount);
        assertEquals(20, order.answer.data.userInfo.pendingFollowers);

        // The receipt for the order is kept locally and found by its transaction id.
        ReceiptData receipt = ReceiptManager.getReceipt(order.answer.data.receiptData.transactionId);
        assertTrue(receipt.isFollower());
        assertEquals(userId, receipt.resource.userId);
    }

    @Test
    public void tasksOfInstalledAppsAreDroppedAndDoneTasksRewarded() throws Exception {
        String userId = login();
        PackageInfo installed = new PackageInfo();
        installed.packageName = "com.example.tagcamera";
        installed.applicationInfo = new ApplicationInfo();
        installed.applicationInfo.packageName = installed.packageName;
        // With this package installed, the client drops the server's task for that app, leaving
        // only "tag_notes".
        shadowOf(app.getPackageManager()).installPackage(installed);

        Outcome<ResponseGetTask> tasks = new Outcome<>();
        api().fetchTasks(userId, tasks);
        assertEquals(1, await(tasks).answer.gxTasks.size());
        GxTask task = tasks.answer.gxTasks.get(0);
        assertEquals("tag_notes", task.id);

        Outcome<ResponseRate> rated = new Outcome<>();
        api().submitRate(task, resource(userId), rated);
        // 200 + 50 = 250: finishing the task pays 50, but it is not the rate-us task, so rate-us
        // stays not done.
        assertEquals(250, await(rated).answer.gxUser.coinCount);
        assertFalse(SettingManager.getInstance(app).isRateUsDone(userId));

        rated = new Outcome<>();
        // Rating with the rate-us config adds 10 coins (250 to 260) and 20 pending followers, and
        // marks rate-us done for this user.
        api().submitRate(SettingManager.getInstance(app).getRateConfig(), resource(userId), rated);
        assertEquals(260, await(rated).answer.gxUser.coinCount);
        assertEquals(20, rated.answer.gxUser.pendingFollowers);
        assertTrue(SettingManager.getInstance(app).isRateUsDone(userId));

        tasks = new Outcome<>();
        api().fetchTasks(userId, tasks);
        // With both done, the server offers no tasks at all.
        assertEquals(0, await(tasks).answer.gxTasks.size());
    }

    @Test
    public void errorsReachOnError() throws Exception {
        String userId = login();
        Outcome<ResponseOffer> order = new Outcome<>();
        // This offer costs more than the user's 200 coins, so the server answers 402. The error
        // type and message reach onError.
        api().requestOffer(offer("followers_coin_100"), resource(userId), null, order);
        assertEquals(402, await(order).error.code);
        assertEquals("not_enough_coins", order.error.errorType);
        assertEquals("Not enough coins", order.error.message);

        Outcome<ResponseGetTask> tasks = new Outcome<>();
        api().fetchTasks("nobody", tasks);
        assertEquals("unknown_user", await(tasks).error.errorType);

        int closedPort;
        // Binding port 0 picks a free port, and closing the socket leaves nothing listening there.
        // The request then fails to connect, giving CODE_REQUEST_FAILED.
        try (ServerSocket socket = new ServerSocket(0)) {
            closedPort = socket.getLocalPort();
        }
        start("http://localhost:" + closedPort);
        Outcome<ResponseSetting> fetched = new Outcome<>();
        api().fetchSettings("", fetched);
        assertEquals(ApiResult.CODE_REQUEST_FAILED, await(fetched).error.code);
    }

    @Test
    public void deviceIdIsCached() {
        String id = DeviceIdProvider.create(app).getDeviceId();
        // Changing the Android id after the first read leaves the id unchanged, even with a new
        // provider. So the cache outlives the instance.
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "other-android-id");
        assertEquals(id, DeviceIdProvider.create(app).getDeviceId());
        assertNotEquals("", id);
    }
}

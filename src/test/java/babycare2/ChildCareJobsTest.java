package babycare2;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;

import com.sun.net.httpserver.HttpServer;
import com.vivo.familycare.local.gaze.AppGazeMonitor;
import com.vivo.garrivik.local.bean.AppSettings;
import com.vivo.garrivik.local.common.ServerConfig;
import com.vivo.garrivik.local.utils.TimeManagerDateUtils;
import com.vivo.garrivik.local.utils.TimeManagerPrefs;
import com.vivo.garrivik.local.utils.TimeManagerUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.util.ReflectionHelpers;

import java.net.InetSocketAddress;
import java.util.Date;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import app.monitor.DeviceUsageUploadManager;
import app.remind.RemindManager;
import app.timemanager.AppSettingsManager;

/** The child's daily usage upload and a settings change reaching the reminders. */
@RunWith(RobolectricTestRunner.class)
public class ChildCareJobsTest {

    @Test
    public void unlockingWithAnUploadDuePostsTheDaysUsage() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Settings.Secure.putInt(app.getContentResolver(), "key_time_manager_role", 2);
        Settings.Secure.putInt(app.getContentResolver(), "key_time_manager_function_switch", 1);
        // A server on this machine in place of the guard server: it keeps the stats posts.
        BlockingQueue<String> stats = new LinkedBlockingQueue<>();
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            String body = new String(exchange.getRequestBody().readAllBytes(), UTF_8);
            if (body.contains("\"stats\":")) {
                stats.add(body);
            }
            byte[] reply = "{\"code\":0,\"msg\":\"\"}".getBytes(UTF_8);
            exchange.sendResponseHeaders(200, reply.length);
            exchange.getResponseBody().write(reply);
            exchange.close();
        });
        server.start();
        String base = ServerConfig.guardChildBaseUrl;
        ServerConfig.guardChildBaseUrl = "http://127.0.0.1:" + server.getAddress().getPort();
        try {
            // The child features run (BabyCareHelper starts both), then the child unlocks.
            DeviceUsageUploadManager.getInstance().init();
            RemindManager.getInstance().init(app);
            assertTrue(TimeManagerUtils.needChildUsageUpload());
            RemindManager.getInstance().onBroadcastAction(Intent.ACTION_USER_PRESENT);
            shadowOf(Looper.getMainLooper()).idle();

            String body = stats.poll(10, TimeUnit.SECONDS);
            assertNotNull(body);
            String today = TimeManagerDateUtils.formatIsoDateOffset(new Date(), 0);
            assertTrue(body, body.contains("\"date\":\"" + today + "\""));
            assertTrue(body, body.contains("\"totalUseTimeStat\"") && body.contains("\"appUseTimeRank\""));
            await(() -> !TimeManagerUtils.needChildUsageUpload());
            // Uploaded for today: the next unlock posts nothing.
            DeviceUsageUploadManager.getInstance().checkUpload();
            assertEquals(null, stats.poll(500, TimeUnit.MILLISECONDS));
        } finally {
            ServerConfig.guardChildBaseUrl = base;
            server.stop(0);
        }
    }

    @Test
    public void alwaysAllowedAppsChangeReachesTheReminders() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Settings.Secure.putInt(app.getContentResolver(), "key_time_manager_role", 2);
        RemindManager.getInstance().init(app);
        TimeManagerPrefs.setHealthSettingSet(app, true);
        String pkg = "com.example.settingschange";
        AppGazeMonitor monitor = AppGazeMonitor.getInstance();
        monitor.setCurrentPackage(pkg);
        assertFalse(monitor.currentAppIsAlwaysAllowApp());

        // What the always-allowed screen stores, then tells the care service.
        AppSettings settings = new AppSettings();
        settings.setPackageName(pkg);
        AppSettingsManager.addAlwaysAllow(app, settings);
        new BabyCarePhoneServiceImpl().notifySettingsChanged();
        // The reminders re-checked their sensors (the gaze monitor took the top app); the child
        // opens the app again: the rest reminder skips it as always allowed.
        monitor.setCurrentPackage(pkg);
        await(monitor::currentAppIsAlwaysAllowApp);
    }

    private static void await(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 100 && !condition.getAsBoolean(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(condition.getAsBoolean());
    }

    @Test
    public void stopMonitorUnregistersWhatStartMonitorRegistered() {
        Application app = RuntimeEnvironment.getApplication();
        ReflectionHelpers.setStaticField(RemindManager.class, "instance", null); // none kept from an earlier test
        RemindManager.getInstance().init(app);
        BabyCarePhoneServiceImpl service = new BabyCarePhoneServiceImpl();
        service.startMonitor();
        assertTrue(hasReceiverFor(app, "com.vivo.familycare.local.REST_REMINDER"));

        service.stopMonitor(app);
        assertFalse(hasReceiverFor(app, "com.vivo.familycare.local.REST_REMINDER"));
    }

    private static boolean hasReceiverFor(Application app, String action) {
        for (ShadowApplication.Wrapper wrapper : shadowOf(app).getRegisteredReceivers()) {
            if (wrapper.getIntentFilter().hasAction(action)) {
                return true;
            }
        }
        return false;
    }
}

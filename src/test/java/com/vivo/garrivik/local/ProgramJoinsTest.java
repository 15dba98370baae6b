package com.vivo.garrivik.local;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.usage.UsageEvents;
import android.app.usage.UsageStatsManager;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.provider.Settings;
import android.widget.TextView;

import com.evmerel.account.base.passport.activity.LoginMsgVerifyActivity;
import com.evmerel.cloud.backupsdk.open.BBKCloudBackupSDK;
import com.evmerel.cloud.backupsdk.open.IBackupRestoreHandler;
import com.vivo.easyshare.GarriVikLocalBackupDataManager;
import com.vivo.easyshare.GarriVikLocalDataTransferProxy;
import com.vivo.easytransfer.chunk.ProgressCallBack;
import com.vivo.familycare.local.gaze.AppGazeMonitor;
import com.vivo.garrivik.local.bean.AppSettings;
import com.vivo.garrivik.local.fence.FenceBroadcastReceiver;
import com.vivo.garrivik.local.fence.data.PendingIntentWrapper;
import com.vivo.garrivik.local.utils.GarriVikAccountManager;
import com.vivo.garrivik.local.view.BabyCareActivity;
import com.vivo.garrivik.local.view.RemindActivity;
import com.vivo.garrivik.local.view.SelectRoleActivity;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.util.ReflectionHelpers;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.time.Duration;
import java.util.Collections;
import java.util.zip.CRC32;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import app.remind.RemindManager;
import app.tracking.HealthRemindManager;
import app.timemanager.AppSettingsManager;
import babycare2.TimeStatsHelperFactory;
import com.vivo.garrivik.local.bean.dto.RestTimeSettingDTO;
import rest.RestRecordManager;
import zip.FileZipper;
import zip.SafeZipInputStream;

/** Joins of the running program: the Application's account and backup joins, reminders, phone clone. */
@RunWith(RobolectricTestRunner.class)
public class ProgramJoinsTest {

    @Test
    public void aSignInIsHeardByRoleSelection() {
        Application app = RuntimeEnvironment.getApplication();
        Activity role = Robolectric.buildActivity(SelectRoleActivity.class).setup().get();
        GarriVikAccountManager.getInstance().login(role);
        Intent loginIntent = shadowOf(role).getNextStartedActivity();
        Activity login = Robolectric.buildActivity(LoginMsgVerifyActivity.class, loginIntent).setup().get();

        // A new account made on the registration page comes back with its openid and token.
        login.findViewById(com.vivo.garrivik.local.R.id.btn_register).performClick();
        ShadowActivity.IntentForResult register = shadowOf(login).getNextStartedActivityForResult();
        shadowOf(login).receiveResult(register.intent, Activity.RESULT_OK,
                new Intent().putExtra("openid", "open-1").putExtra("vivotoken", "token-1"));
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(GarriVikAccountManager.getInstance().isLogin());
        assertEquals(BabyCareActivity.class.getName(), shadowOf(role).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void theCloudBackupReachesTheRegisteredHandler() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Settings.Secure.putInt(app.getContentResolver(), "key_time_manager_function_switch", 1);
        IBackupRestoreHandler handler = BBKCloudBackupSDK.getInstance().getDataHandler();
        handler.onInitBackup(121401, result -> assertEquals(1, result));
        byte[] buff = new byte[4096];
        String backup = new String(buff, 0, handler.onBackup(121401, buff), "UTF-8");
        assertTrue(backup, backup.contains("\"isTimeManagerOpen\":true"));
    }

    @Test
    public void anAppOpenedDuringTheRestShowsTheRestReminder() {
        Application app = RuntimeEnvironment.getApplication();
        Settings.Secure.putInt(app.getContentResolver(), "key_time_manager_role", 2);
        com.vivo.garrivik.local.remind.RemindManager.getInstance().resetRemindState();
        RemindManager.getInstance().setCurrentRemindType(-1); // no reminder kept from an earlier test
        AppGazeMonitor.getInstance().replaceAlwaysAllowAppList(Collections.emptyList()); // none kept from an earlier test
        RestRecordManager.getInstance().isRecordResetTime = true;

        // The system reports a game coming to the foreground while the child should rest.
        AppGazeMonitor.getInstance().onForegroundChanged(1, 10001, "com.example.game", true);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));

        Intent remind = shadowOf(app).getNextStartedActivity();
        assertEquals(RemindActivity.class.getName(), remind.getComponent().getClassName());
        RemindActivity activity = Robolectric.buildActivity(RemindActivity.class, remind).setup().get();
        assertFalse(activity.isFinishing());
        assertEquals(app.getString(R.string.remind_have_rest),
                ((TextView) activity.findViewById(R.id.tv_remind_desc)).getText().toString());
    }

    /** The forced rest screen on a phone of the given role, opened as the rest timer's broadcast opens it. */
    private static ActivityController<RemindActivity> restScreen(Application app, int role) {
        Settings.Secure.putInt(app.getContentResolver(), "key_time_manager_role", role);
        Settings.Secure.putInt(app.getContentResolver(), "key_time_manager_function_switch", 1);
        com.vivo.garrivik.local.remind.RemindManager.getInstance().resetRemindState();
        AppGazeMonitor.getInstance().replaceAlwaysAllowAppList(Collections.emptyList()); // none kept from an earlier test
        // A rest due after one minute of screen time; the screen has been on for five.
        RestTimeSettingDTO rest = new RestTimeSettingDTO();
        rest.isOpened = true;
        rest.restRemindValue = 1;
        RestRecordManager.getInstance().initRestRecord(app);
        RestRecordManager.getInstance().setRestTimeSetting(rest);
        RestRecordManager.getInstance().releaseRestRecord();
        shadowOf(app.getSystemService(UsageStatsManager.class)).addEvent("android",
                System.currentTimeMillis() - 5 * 60_000L, UsageEvents.Event.SCREEN_INTERACTIVE);
        // no network time here: the day's use is read up to the device clock
        ShadowSystemClock.setNetworkTimeAvailable(false);
        TimeStatsHelperFactory.notifyTodayDataChange();
        AppGazeMonitor.getInstance().onForegroundChanged(1, 10001, "com.example.game", true);
        RemindManager reminders = RemindManager.getInstance();
        reminders.attachContext(app);
        reminders.setCurrentRemindType(-1);

        // As the rest timer runs out: the rest begins and its broadcast opens the forced rest screen.
        RestRecordManager.getInstance().isRecordResetTime = true;
        assertTrue(reminders.showRemindView(10, true));
        Intent remind = shadowOf(app).getNextStartedActivity();
        assertEquals(RemindActivity.class.getName(), remind.getComponent().getClassName());
        return Robolectric.buildActivity(RemindActivity.class, remind).setup();
    }

    @Test
    public void aClosedRestReminderNoLongerHoldsBackTheOtherReminders() {
        RemindManager reminders = RemindManager.getInstance();
        ActivityController<RemindActivity> screen = restScreen(RuntimeEnvironment.getApplication(), 2);
        assertEquals(10, reminders.getCurrentRemindType());
        screen.destroy();
        assertEquals(-1, reminders.getCurrentRemindType());
    }

    @Test
    public void onAPhoneSetUpFromTheMainScreenTheRestScreenShowsAndALightReminderFollows() {
        HealthRemindManager.getInstance().setLightRemindOn(true);
        ActivityController<RemindActivity> screen = restScreen(RuntimeEnvironment.getApplication(), 0);
        assertFalse(screen.get().isFinishing());
        screen.destroy();
        assertTrue(RemindManager.getInstance().showRemindView(70, false));
    }

    @Test
    public void afterTheRestScreenClosesTheNextRestReminderComesAfterAnotherFullInterval() {
        Application app = RuntimeEnvironment.getApplication();
        restScreen(app, 2).destroy();
        shadowOf(app).clearBroadcastIntents();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(59));
        assertFalse(restReminderSent(app));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertTrue(restReminderSent(app));
    }

    private static boolean restReminderSent(Application app) {
        for (Intent sent : shadowOf(app).getBroadcastIntents()) {
            if (RestRecordManager.ACTION_REST_REMINDER.equals(sent.getAction())) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void aPhoneCloneRestoreBringsBackTheSwitchAndTheAlwaysAllowedApps() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        com.vivo.garrivik.local.provider.TimeManagerTables.clear(app);
        shadowOf(app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        Settings.Secure.putInt(app.getContentResolver(), "key_time_manager_function_switch", 1);
        AppSettings reader = new AppSettings();
        reader.setPackageName("com.example.reader");
        AppSettingsManager.addAlwaysAllow(app, reader);

        // The old phone: the clone app backs the data up and reads it out.
        GarriVikLocalDataTransferProxy backup = new GarriVikLocalDataTransferProxy();
        backup.onInit(app, 2);
        backup.onInit(app, 4);
        assertTrue(backup.onBackup(new Progress()));
        ByteArrayOutputStream sent = new ByteArrayOutputStream();
        byte[] buff = new byte[64 * 1024];
        for (int n = backup.onRead(buff); n > 0; n = backup.onRead(buff)) {
            sent.write(buff, 0, n);
        }
        backup.onReadFinish(0);
        backup.onClose();

        // The new phone: nothing set yet.
        Settings.Secure.putInt(app.getContentResolver(), "key_time_manager_function_switch", 0);
        AppSettingsManager.clearAppSettings(app);
        GarriVikLocalDataTransferProxy restore = new GarriVikLocalDataTransferProxy();
        restore.onInit(app, 5);
        byte[] data = sent.toByteArray();
        restore.onWrite(data, 0, data.length);
        restore.onWriteFinish(0);
        for (int i = 0; i < 100 && FileZipper.getInstance().getFileList().size() < 4; i++) {
            Thread.sleep(20);
        }
        assertTrue(restore.onRestore(new Progress()));

        assertEquals(1, Settings.Secure.getInt(app.getContentResolver(), "key_time_manager_function_switch", 0));
        assertEquals(Collections.singleton("com.example.reader"), AppSettingsManager.getWhiteListPackages(app));
        assertTrue(AppSettingsManager.getAlwaysAllowSet(app).get("com.example.reader").isNeverLimitSwitchOpened());
    }

    @Test
    public void aPhoneCloneCutOffMidFileKeepsOnlyTheBytesThatCame() throws Exception {
        // The clone stream of one stored 10-byte file, cut off after 4 of its bytes.
        ByteArrayOutputStream zip = new ByteArrayOutputStream();
        ZipOutputStream out = new ZipOutputStream(zip);
        putStored(out, "a", "0123456789");
        out.close();
        SafeZipInputStream in = new SafeZipInputStream(new ByteArrayInputStream(zip.toByteArray(), 0, 30 + 1 + 4));
        in.getNextEntry();
        ByteArrayOutputStream got = new ByteArrayOutputStream();
        byte[] buff = new byte[64];
        for (int n = in.read(buff); n != -1; n = in.read(buff)) {
            got.write(buff, 0, n);
        }
        assertEquals("0123", got.toString("UTF-8"));
    }

    /** Writes one uncompressed entry, as the clone stream holds them. */
    private static void putStored(ZipOutputStream out, String name, String text) throws Exception {
        byte[] bytes = text.getBytes("UTF-8");
        ZipEntry entry = new ZipEntry(name);
        entry.setMethod(ZipEntry.STORED);
        entry.setSize(bytes.length);
        CRC32 crc = new CRC32();
        crc.update(bytes);
        entry.setCrc(crc.getValue());
        out.putNextEntry(entry);
        out.write(bytes);
    }

    private static class Progress implements ProgressCallBack {
        @Override
        public void onStart(int code) {
        }

        @Override
        public void onProgressCount(long total, long done) {
        }

        @Override
        public void onProgressSize(long total, long done) {
        }

        @Override
        public void onFinish(int code) {
        }
    }

    @Test
    public void aPhoneCloneRestoreWritesOnlyIntoTheBackupFolder() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        File outside = new File(app.getFilesDir(), "notes.txt");
        File inside = new File(GarriVikLocalBackupDataManager.BACKUP_DIR, "switch.json");
        // A clone stream with a file of the data folder beside the backup's own file.
        ByteArrayOutputStream zip = new ByteArrayOutputStream();
        ZipOutputStream out = new ZipOutputStream(zip);
        for (File file : new File[]{outside, inside}) {
            putStored(out, file.getAbsolutePath(), "true");
        }
        out.close();

        GarriVikLocalDataTransferProxy restore = new GarriVikLocalDataTransferProxy();
        restore.onInit(app, 5);
        byte[] data = zip.toByteArray();
        restore.onWrite(data, 0, data.length);
        restore.onWriteFinish(0);
        for (int i = 0; i < 100 && !FileZipper.getInstance().getFileList().contains(inside.getAbsolutePath()); i++) {
            Thread.sleep(20);
        }
        // the next transfer gets a fresh FileZipper (onClose's pipe close needs java.io opened to Robolectric)
        ReflectionHelpers.setStaticField(FileZipper.class, "instance", null);

        assertTrue(inside.exists());
        assertFalse(outside.exists());
    }

    @Test
    public void theFenceWrapperHandsItsBroadcastIntentToTheGeofenceProtocol() throws Exception {
        // The wrapper the geofence request carries, aimed at the app's own fence receiver.
        PendingIntentWrapper wrapper = new PendingIntentWrapper().createIntentWrapper();
        JSONArray intents = new JSONObject(wrapper.toPendingIntentStr()).getJSONArray("intents");

        assertEquals(1, intents.length());
        assertEquals("com.vivo.garrivik.local", intents.getJSONObject(0).getString("package"));
        assertEquals(FenceBroadcastReceiver.FENCE_BROADCAST_ACTION, intents.getJSONObject(0).getString("action"));
    }
}

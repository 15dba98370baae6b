package com.vivo.garrivik.local.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.Application;
import android.app.IVivoProcessObserver;
import android.app.usage.UsageEvents;
import android.app.usage.UsageStatsManager;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.net.ConnectivityManager;
import android.provider.Settings;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.restrict.TimeManagerServer;
import app.timemanager.AppSettingsManager;
import app.timelimit.ui.TimePickerDialog;
import app.timemanager2.TimeManager;

import babycare2.DeviceStatsFlags;
import babycare2.TimeStatsHelperFactory;
import babycare2.UsageStatsTest;

import com.google.gson.Gson;

import com.vivo.familycare.local.receiver.ProcessObserverHelper;
import com.vivo.familycare.local.timecontrol.AppTimeServer;
import com.vivo.garrivik.local.R;
import com.vivo.garrivik.local.bean.AppState;
import com.vivo.garrivik.local.bean.ConfigData;
import com.vivo.garrivik.local.bean.SleepTimeItem;
import com.vivo.garrivik.local.bean.faq.FaqTimeStatsDTO;
import com.vivo.garrivik.local.common.IqooSecureToolbar;
import com.vivo.garrivik.local.utils.TimeManageCommonUtils;
import com.vivo.garrivik.local.utils.TimeManagerPrefs;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.ShadowUsageStatsManager;
import org.robolectric.util.ReflectionHelpers;

import java.util.Calendar;
import java.util.Collections;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;
import java.util.function.Supplier;

/** Enforcement: the app in front is blocked in downtime and past its limit (minors mode). */
@RunWith(RobolectricTestRunner.class)
public class EnforcementTest {
    private static final String GAME = "com.example.game";
    private Application app;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // A device with no network (and so no network time).
        shadowOf(app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        ShadowSystemClock.setNetworkTimeAvailable(false);
        // The servers are singletons that an earlier test may have started on its Application.
        TimeManagerServer.getInstance().destroy();
        ReflectionHelpers.setStaticField(AppTimeServer.class, "sInstance", null);
        ReflectionHelpers.setStaticField(TimeManager.class, "mInstance", null);
        AppSettingsManager.saveConfigData(app, new ConfigData());
        PackageInfo game = new PackageInfo();
        game.packageName = GAME;
        game.applicationInfo = new ApplicationInfo();
        game.applicationInfo.packageName = GAME;
        shadowOf(app.getPackageManager()).installPackage(game);
        UsageStatsTest.installLauncherApp(app, GAME, GAME);
        // In minors mode this program blocks the app in front itself.
        TimeManageCommonUtils.setMinorModeEnabled(app, true);
    }

    /** The main screen's button turns time management on. */
    private ActivityController<TimeManagerActivity> turnOn() throws Exception {
        ActivityController<TimeManagerActivity> main = Robolectric.buildActivity(TimeManagerActivity.class).setup();
        View open = main.get().findViewById(R.id.tv_open_time_manager);
        waitFor(open::isShown);
        open.performClick();
        waitFor(() -> AppTimeServer.getInstance().isServerRunning());
        return main;
    }

    @Test
    public void aDowntimePeriodHoldingNowBlocksTheAppInFrontUntilDowntimeIsTurnedOff() throws Exception {
        ActivityController<TimeManagerActivity> main = turnOn();
        // The stop-use period made at start (23:00-07:00) is moved to hold now: (h-1):01-(h+1):01.
        waitFor(() -> AppSettingsManager.getConfigData(app).getSleepTime().getBanTimeSectionList().size() == 1);
        SleepTimeItem period = AppSettingsManager.getConfigData(app).getSleepTime().getBanTimeSectionList().get(0);
        Intent intent = new Intent(app, StopTimeConfigActivity.class).putExtra("stop_time_set", period);
        main.pause();
        StopTimeConfigActivity config = Robolectric.buildActivity(StopTimeConfigActivity.class, intent).setup().get();
        waitFor(() -> config.findViewById(R.id.stop_time_start_pv).hasOnClickListeners());
        int hour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
        pickTime(config.findViewById(R.id.stop_time_start_pv), hour - 1, 1);
        pickTime(config.findViewById(R.id.stop_time_end_pv), hour + 1, 1);
        ((IqooSecureToolbar) config.findViewById(R.id.time_manager_title)).getRightView().performClick();
        waitFor(config::isFinishing);
        main.resume();
        // The main screen's Downtime row opens the list of periods, whose switch turns it on.
        TimeManagerActivity.passwordVerified = true;
        main.get().findViewById(R.id.stop_time).performClick();
        Intent list = shadowOf(main.get()).getNextStartedActivity();
        Activity stop = Robolectric.buildActivity(com.vivo.familycare.local.view.StopTimeActivity.class, list).setup().get();
        // The list is set up once the config has loaded.
        waitFor(() -> ((RecyclerView) stop.findViewById(R.id.mStopRecyclerView)).getAdapter() != null);
        LimitJobsTest.SwitchPreferenceViewHolder.click(stop.findViewById(R.id.sleep_time_switch_view));
        waitFor(() -> AppSettingsManager.getGlobalState(app).getmSleepModeAndLimitApp() == 1);
        // Back on the main screen, the Downtime row shows the list's period.
        main.pause().resume();
        TextView summary = main.get().findViewById(R.id.stop_time).findViewById(R.id.preference_summary);
        waitFor(() -> String.format("%02d:01-%02d:01", (hour + 23) % 24, (hour + 1) % 24).equals(summary.getText().toString()));

        bringToFront(GAME);
        Intent blocked = blockedScreenStarted();
        assertEquals(GAME, blocked.getStringExtra("packagename"));

        // Downtime switched off in the list (the server has read the stored flag): the same app opens.
        LimitJobsTest.SwitchPreferenceViewHolder.click(stop.findViewById(R.id.sleep_time_switch_view));
        waitFor(() -> !DeviceStatsFlags.isSleepModeAndAppForbid());
        shadowOf(app).clearNextStartedActivities();
        bringToFront(GAME);
        waitFor(() -> !AppSettingsManager.getForbidPackages(app).contains(GAME));
        for (Intent started; (started = shadowOf(app).getNextStartedActivity()) != null; ) {
            assertFalse(isBlockedScreen(started));
        }
    }

    @Test
    public void anAppPastItsLimitIsBlockedAndAfterMoreTimeIsLetThroughForTheGrantedMinutes() throws Exception {
        turnOn();
        // Switched on an hour ago, since when the game has been played for three minutes.
        long now = System.currentTimeMillis();
        TimeManagerPrefs.setFunctionOpenTime(app, now - 3_600_000L, true);
        ShadowUsageStatsManager usage = shadowOf(app.getSystemService(UsageStatsManager.class));
        usage.addEvent(GAME, now - 240_000L, UsageEvents.Event.ACTIVITY_RESUMED);
        usage.addEvent(GAME, now - 60_000L, UsageEvents.Event.ACTIVITY_PAUSED);
        TimeManagerPrefs.saveProblemAnswerAndPassword(app, "Pet?", "Rex", "1234", true);
        ConfigData config = AppSettingsManager.getConfigData(app);
        config.getAppLimit().setOpened(true);
        AppSettingsManager.saveConfigData(app, config);
        // A one-minute limit on the game, set on its screen.
        AppLimitConfigActivity limitScreen = LimitJobsTest.openNewLimit(app, GAME, 60_000L);
        ((IqooSecureToolbar) limitScreen.findViewById(R.id.time_manager_title)).getRightView().performClick();
        waitFor(limitScreen::isFinishing);
        Thread.sleep(3100); // today's usage is read again once its cached copy is 3 s old

        bringToFront(GAME);
        Intent blocked = blockedScreenStarted();
        assertEquals(GAME, blocked.getStringExtra("packagename"));
        // More time: the password, then 15 minutes.
        AppTimeControlActivity screen = Robolectric.buildActivity(AppTimeControlActivity.class, blocked).setup().get();
        screen.findViewById(R.id.delay_use).performClick();
        Intent verify = shadowOf(screen).getNextStartedActivityForResult().intent;
        assertEquals(VertifyPasswordActivity.class.getName(), verify.getComponent().getClassName());
        shadowOf(screen).receiveResult(verify, Activity.RESULT_OK, null);
        shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(0);
        waitFor(() -> !AppSettingsManager.getForbidPackages(app).contains(GAME));
        AppState state = AppSettingsManager.getAppState(app, GAME);
        assertEquals(AppState.STATE_IN_DELAY, state.state);
        assertEquals(15 * 60_000L, state.delayAvailableTime);

        // Back in front, the game runs and its 15 minutes are counted down. The starts made for the
        // block itself (the foreground change and the out-of-time list each check the app in front)
        // are passed over.
        shadowOf(app).clearNextStartedActivities();
        bringToFront(GAME);
        waitFor(() -> AppTimeServer.getInstance().mAppTimeManager.isCounting(GAME));
        for (int i = 0; i < 20; i++) {
            tick();
        }
        for (Intent started; (started = shadowOf(app).getNextStartedActivity()) != null; ) {
            assertFalse(isBlockedScreen(started));
        }
    }

    @Test
    public void fiveMinutesBeforeAnAppsStopWindowTheAppInFrontIsWarnedOf() throws Exception {
        turnOn();
        TimeManagerPrefs.saveProblemAnswerAndPassword(app, "Pet?", "Rex", "1234", true);
        ConfigData config = AppSettingsManager.getConfigData(app);
        config.getAppLimit().setOpened(true);
        AppSettingsManager.saveConfigData(app, config);
        // The game's limit gets a stop window from seven minutes on, set on its screen.
        AppLimitConfigActivity limitScreen = LimitJobsTest.openNewLimit(app, GAME, 3_600_000L);
        LimitJobsTest.SwitchPreferenceViewHolder.click(limitScreen.findViewById(R.id.sleep_time_switch_view));
        Calendar start = Calendar.getInstance();
        start.add(Calendar.MINUTE, 7);
        pickTime(limitScreen.findViewById(R.id.start_time_view), start.get(Calendar.HOUR_OF_DAY), start.get(Calendar.MINUTE));
        pickTime(limitScreen.findViewById(R.id.end_time_view), start.get(Calendar.HOUR_OF_DAY) + 1, start.get(Calendar.MINUTE));
        ((IqooSecureToolbar) limitScreen.findViewById(R.id.time_manager_title)).getRightView().performClick();
        waitFor(limitScreen::isFinishing);

        bringToFront(GAME);
        // The system fires the warning's alarm (the window is then five minutes away).
        ShadowAlarmManager alarms = shadowOf(app.getSystemService(AlarmManager.class));
        Supplier<ShadowAlarmManager.ScheduledAlarm> warning = () -> alarms.getScheduledAlarms().stream()
                .filter(alarm -> "com.vivo.garrivik.local.APP_STOP_TIME_NOTIFY_5_MIN".equals(shadowOf(alarm.operation).getSavedIntent().getAction()))
                .findFirst().orElse(null);
        waitFor(() -> warning.get() != null);
        alarms.fireAlarm(warning.get());
        // The game's warning goes to TimeManagerServer, which posts it as notice 10004.
        waitFor(() -> shadowOf(app).getBroadcastIntents().stream().anyMatch(sent -> "vivo.local.intent.action.SECURE_SINGLE_APP_TIMEOUT"
                .equals(sent.getAction()) && GAME.equals(sent.getStringExtra("pkgname"))));
    }

    @Test
    public void aChildsHourlyRecordHoldsItsStartBeforeItsEndAndTheForegroundTime() throws Exception {
        // A paired child's phone (the role and switch as pairing and the parent's set-up store
        // them), on for an hour, where the game was played for three minutes.
        Settings.Secure.putInt(app.getContentResolver(), "key_time_manager_role", 2);
        Settings.Secure.putInt(app.getContentResolver(), "key_time_manager_function_switch", 1);
        long now = System.currentTimeMillis();
        TimeManagerPrefs.setFunctionOpenTime(app, now - 3_600_000L, true);
        ShadowUsageStatsManager usage = shadowOf(app.getSystemService(UsageStatsManager.class));
        usage.addEvent(GAME, now - 240_000L, UsageEvents.Event.ACTIVITY_RESUMED);
        usage.addEvent(GAME, now - 60_000L, UsageEvents.Event.ACTIVITY_PAUSED);
        TimeStatsHelperFactory.notifyTodayDataChange();

        // The server's start runs the hour's task, which stores the record from 06:00 on: the
        // phone is in a zone where it is noon.
        TimeZone zone = TimeZone.getDefault();
        int utcHour = Calendar.getInstance(TimeZone.getTimeZone("UTC")).get(Calendar.HOUR_OF_DAY);
        TimeZone.setDefault(TimeZone.getTimeZone(String.format("GMT%+d", 12 - utcHour)));
        try {
            TimeManagerServer.getInstance().start();
            waitFor(() -> !AppSettingsManager.getDataRecordsSince(app, 0).isEmpty());
        } finally {
            TimeZone.setDefault(zone);
        }
        FaqTimeStatsDTO record = new Gson().fromJson(AppSettingsManager.getDataRecordsSince(app, 0).get(0).getRecordContent(), FaqTimeStatsDTO.class);
        assertTrue(record.getStartTime() + " - " + record.getEndTime(),
                record.getEndTime() != null && record.getStartTime().compareTo(record.getEndTime()) < 0);
        assertEquals("3 minutes", record.getAppTimeUsageStatsList().get(0).getTotalTimeInForeground());
    }

    /** Taps a time row and picks hour:minute (a click more than 500 ms after the last one counts). */
    private static void pickTime(View row, int hour, int minute) throws Exception {
        Thread.sleep(600);
        row.performClick();
        TimePickerDialog dialog = (TimePickerDialog) ShadowDialog.getLatestDialog();
        dialog.getTimePicker().setCurrentHour((hour + 24) % 24);
        dialog.getTimePicker().setCurrentMinute(minute);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Thread.sleep(600);
    }

    /** The system reports the app's activities in front, as the maker's process observer does. */
    private void bringToFront(String pkg) throws Exception {
        ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
        task.topActivity = new ComponentName(pkg, pkg + ".Main");
        shadowOf(app.getSystemService(ActivityManager.class)).setTasks(Collections.singletonList(task));
        IVivoProcessObserver observer = ReflectionHelpers.getField(ProcessObserverHelper.getInstance(app), "vivoObserver");
        observer.onForegroundActivitiesChanged(4242, 10042, true, pkg, pkg, task.topActivity);
    }

    /** The next start of the blocked-app screen (other screens started meanwhile are passed over). */
    private Intent blockedScreenStarted() throws Exception {
        Intent[] started = new Intent[1];
        waitFor(() -> isBlockedScreen(started[0] = shadowOf(app).getNextStartedActivity()));
        return started[0];
    }

    private static boolean isBlockedScreen(Intent intent) {
        return intent != null && intent.getComponent() != null
                && AppTimeControlActivity.class.getName().equals(intent.getComponent().getClassName());
    }

    /** Lets time pass (the servers' work runs after short delays) until the condition holds. */
    private static void waitFor(BooleanSupplier condition) throws Exception {
        boolean met = condition.getAsBoolean();
        for (int i = 0; i < 100 && !met; i++) {
            tick();
            met = condition.getAsBoolean();
        }
        assertTrue(met);
    }

    /** 100 ms pass on the main looper's clock while the servers' threads go on. */
    private static void tick() throws InterruptedException {
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        Thread.sleep(20);
    }
}

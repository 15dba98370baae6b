package com.vivo.garrivik.local.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CompoundButton;

import app.guard.adapter.ApplimitConfigRvAdapter;
import app.model2.LimitContentHolder;
import app.timemanager.AppSettingsManager;
import babycare2.UsageStatsTest;

import com.google.gson.Gson;
import com.torviria.widget.timepicker.TimePickerDialog;
import com.vivo.common.widget.BBKTimePicker;
import com.vivo.garrivik.local.R;
import com.vivo.garrivik.local.bean.AppLimitSetData;
import com.vivo.garrivik.local.bean.AppSettings;
import com.vivo.garrivik.local.bean.ConfigData;
import com.vivo.garrivik.local.bean.LimitContentData;
import com.vivo.garrivik.local.common.IqooSecureToolbar;
import com.vivo.garrivik.local.bean.SleepTime;
import com.vivo.garrivik.local.bean.SleepTimeItem;
import com.vivo.garrivik.local.provider.TimeManageDBUtils;

import com.vivo.garrivik.local.provider.TimeManagerTables;
import com.vivo.garrivik.local.widget.ListContent;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.function.BooleanSupplier;

/** Jobs 4-7: stop-use periods, daily device time, app limits, always-allowed apps. */
@RunWith(RobolectricTestRunner.class)
public class LimitJobsTest {

    @Before
    public void setUp() {
        TimeManagerTables.clear(RuntimeEnvironment.getApplication());
    }

    @Test
    public void stopUseSwitchTurnsTheStoredSleepPeriodOff() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ConfigData config = new ConfigData();
        SleepTime sleep = new SleepTime();
        sleep.setOpened(true);
        sleep.setStartTime(22 * 3600000L);
        config.setSleepTime(sleep);
        TimeManageDBUtils.saveConfig(app, new Gson().toJson(config));

        StopTimeActivity screen = Robolectric.buildActivity(StopTimeActivity.class).setup().get();
        waitFor(() -> screen.sleepSetView != null);
        shadowOf(Looper.getMainLooper()).idle();
        SwitchPreferenceViewHolder.click(screen.findViewById(R.id.sleep_time_switch_view));
        waitFor(() -> !TimeManageDBUtils.queryConfig(app).getSleepTime().isOpened());

        SleepTime stored = TimeManageDBUtils.queryConfig(app).getSleepTime();
        assertFalse(stored.isOpened());
        assertFalse(stored.isNeverSaveData());
        assertEquals(22 * 3600000L, stored.getStartTime());
        assertEquals(View.GONE, screen.findViewById(R.id.sleep_set_view).getVisibility());

        // A start equal to the end (07:00) is refused with a tip and the dialog stays open.
        screen.findViewById(R.id.start_time_view).performClick();
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        BBKTimePicker picker = find(dialog.getWindow().getDecorView(), BBKTimePicker.class);
        picker.setCurrentHour(7);
        picker.setCurrentMinute(0);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(app.getString(com.vivo.garrivik.R.string.time_manager_sleep_time_same_time),
                ShadowToast.getTextOfLatestToast());
        assertTrue(dialog.isShowing());
        // Another start is kept and saved.
        picker.setCurrentHour(21);
        picker.setCurrentMinute(30);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());
        waitFor(() -> TimeManageDBUtils.queryConfig(app).getSleepTime().getStartTime() == 21 * 3600000L + 1800000L);
    }

    @Test
    public void dailyDeviceTimeSwitchAsksForThePasswordThenStoresTheLimitOpened() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        AppSettingsManager.saveConfigData(app, new ConfigData());
        TimeManagerActivity.passwordVerified = false;
        ActivityController<AvailableTimeActivity> controller =
                Robolectric.buildActivity(AvailableTimeActivity.class).setup();
        AvailableTimeActivity screen = controller.get();
        View row = screen.findViewById(R.id.total_time_available_switch);
        // The stored week is loaded in the background, then the mode radios are checked.
        CompoundButton everyDay = screen.findViewById(R.id.cb_every);
        waitFor(everyDay::isChecked);

        CompoundButton toggle = SwitchPreferenceViewHolder.find(row);
        // A cancelled password check turns the switch back.
        SwitchPreferenceViewHolder.click(row);
        Intent verify = shadowOf(screen).getNextStartedActivityForResult().intent;
        assertEquals(VertifyPasswordActivity.class.getName(), verify.getComponent().getClassName());
        shadowOf(screen).receiveResult(verify, Activity.RESULT_CANCELED, null);
        assertFalse(toggle.isChecked());
        assertFalse(TimeManagerActivity.passwordVerified);
        // A passed check applies it.
        SwitchPreferenceViewHolder.click(row);
        verify = shadowOf(screen).getNextStartedActivityForResult().intent;
        shadowOf(screen).receiveResult(verify, Activity.RESULT_OK, null);
        assertTrue(TimeManagerActivity.passwordVerified);

        controller.pause();
        waitFor(() -> AppSettingsManager.getConfigData(app).getWeekDayTime().isOpened());
        assertEquals(10800000L, AppSettingsManager.getConfigData(app).getWeekDayTime().getTodayLimitLength());
    }

    @Test
    public void dailyTimeOfEveryDayIsOpenedForEditOnlyAfterThePassword() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Settings.Secure.putInt(app.getContentResolver(), "key_time_manager_function_switch", 1);
        AppSettingsManager.saveConfigData(app, new ConfigData());
        TimeManagerActivity.passwordVerified = false;
        AvailableTimeActivity screen = Robolectric.buildActivity(AvailableTimeActivity.class).setup().get();
        CompoundButton everyDay = screen.findViewById(R.id.cb_every);
        waitFor(everyDay::isChecked);

        screen.findViewById(R.id.everyday_list_layout).performClick();
        Intent verify = shadowOf(screen).getNextStartedActivity();
        assertNotNull(verify);
        assertEquals(VertifyPasswordActivity.class.getName(), verify.getComponent().getClassName());
    }

    @Test
    public void reopeningTheAvailableTimePickerStartsAtTheTimeJustChosen() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        AppSettingsManager.saveConfigData(app, new ConfigData()); // 3 hours every day
        AvailableTimeConfigActivity screen = Robolectric.buildActivity(AvailableTimeConfigActivity.class).setup().get();
        View row = screen.findViewById(R.id.stop_time_start_pv);
        waitFor(row::hasOnClickListeners);

        // 2 hours is chosen, then the picker is opened again and confirmed as it stands.
        Thread.sleep(600); // a tap within 500 ms of the last one is ignored
        row.performClick();
        TimePickerDialog picker = (TimePickerDialog) ShadowAlertDialog.getLatestDialog();
        picker.getTimePicker().setCurrentHour(2);
        picker.getTimePicker().setCurrentMinute(0);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Thread.sleep(600);
        row.performClick();
        picker = (TimePickerDialog) ShadowAlertDialog.getLatestDialog();
        assertEquals(2, (int) picker.getTimePicker().getCurrentHour());
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Thread.sleep(600);
        ((IqooSecureToolbar) screen.findViewById(R.id.time_manager_title)).getRightView().performClick();
        waitFor(screen::isFinishing);
        waitFor(() -> AppSettingsManager.getConfigData(app).getWeekDayTime().getEveryDayCanUseTime() == 7200000L);
    }

    @Test
    public void newAppLimitIsStoredWhenCompleteIsTapped() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        AppLimitConfigActivity screen = openNewLimit(app, "com.example.game", 3600000L);

        IqooSecureToolbar toolbar = screen.findViewById(R.id.time_manager_title);
        toolbar.getRightView().performClick();
        waitFor(screen::isFinishing);

        List<AppLimitSetData> stored = AppSettingsManager.getLimitSetDataList(app, true);
        assertEquals(1, stored.size());
        assertTrue(stored.get(0).containsPkg("com.example.game"));
        assertEquals(1, stored.get(0).limitSwitch);
        assertEquals(3600000L, stored.get(0).limitTime);
        assertTrue(stored.get(0).getId() > 0);
    }

    @Test
    public void limitOnAnAlwaysAllowedAppIsSavedOnlyAfterTheUserAgreesToTakeItOffTheList() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        String game = "com.example.game";
        UsageStatsTest.installLauncherApp(app, game, game);
        AppSettings allowed = new AppSettings();
        allowed.setPackageName(game);
        AppSettingsManager.addAlwaysAllow(app, allowed);
        AppLimitConfigActivity screen = openNewLimit(app, game, 3600000L);

        IqooSecureToolbar toolbar = screen.findViewById(R.id.time_manager_title);
        toolbar.getRightView().performClick();
        waitFor(() -> ShadowAlertDialog.getLatestDialog() != null);
        assertTrue(AppSettingsManager.getLimitSetDataList(app, true).isEmpty());

        android.app.Dialog dialog = ShadowAlertDialog.getLatestDialog();
        Button setLimit = find(dialog.getWindow().getDecorView(), Button.class,
                app.getString(R.string.time_manager_set_limit));
        setLimit.performClick();
        waitFor(screen::isFinishing);
        assertEquals(1, AppSettingsManager.getLimitSetDataList(app, true).size());
        assertFalse(AppSettingsManager.getAppSettingsMap(app).containsKey(game));
    }

    @Test
    public void aStopPeriodClashingWithAStoredOneIsRefusedAndAFreeOneIsAdded() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ConfigData config = new ConfigData();
        SleepTimeItem night = new SleepTimeItem();
        night.setId("night");
        config.getSleepTime().addStopTime(night); // 23:00-07:00 every day
        AppSettingsManager.saveConfigData(app, config);

        SleepTimeItem clash = new SleepTimeItem();
        clash.setPeriod("1");
        clash.setStartTime(5 * 3600000L);
        clash.setEndTime(6 * 3600000L);
        StopTimeConfigActivity screen = openStopTimeConfig(app, clash);
        ((IqooSecureToolbar) screen.findViewById(R.id.time_manager_title)).getRightView().performClick();
        waitFor(() -> ShadowAlertDialog.getLatestDialog() != null);
        assertFalse(screen.isFinishing());
        assertEquals(1, AppSettingsManager.getConfigData(app).getSleepTime().getBanTimeSectionList().size());

        SleepTimeItem noon = new SleepTimeItem();
        noon.setPeriod("1");
        noon.setStartTime(12 * 3600000L);
        noon.setEndTime(13 * 3600000L);
        StopTimeConfigActivity second = openStopTimeConfig(app, noon);
        ((IqooSecureToolbar) second.findViewById(R.id.time_manager_title)).getRightView().performClick();
        waitFor(second::isFinishing);
        List<SleepTimeItem> stored = AppSettingsManager.getConfigData(app).getSleepTime().getBanTimeSectionList();
        assertEquals(2, stored.size());
        assertEquals(12 * 3600000L, stored.get(1).getStartTime());
        assertFalse(SleepTimeItem.DEFAULT_ID_VALUE.equals(stored.get(1).getId()));
    }

    private static StopTimeConfigActivity openStopTimeConfig(Application app, SleepTimeItem item) throws Exception {
        Intent intent = new Intent(app, StopTimeConfigActivity.class)
                .putExtra("stop_time_set", item).putExtra("stop_time_new_add", true);
        StopTimeConfigActivity screen = Robolectric.buildActivity(StopTimeConfigActivity.class, intent).setup().get();
        // The stored periods are loaded in the background, then the time rows get their listeners.
        waitFor(() -> screen.findViewById(R.id.stop_time_start_pv).hasOnClickListeners());
        return screen;
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void tappingAnAppsAddButtonStoresItAlwaysAllowed() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        String game = "com.example.game";
        UsageStatsTest.installLauncherApp(app, game, game);
        UsageStatsTest.installLauncherApp(app, "com.example.read", "com.example.read");
        TimeManagerActivity.passwordVerified = true;

        Activity screen = openAlwaysAllow(new Intent(app, AlwaysAllowAppSetActivity.class)).get();
        screen.findViewById(R.id.add_or_cut_app_img).performClick();
        waitFor(() -> {
            AppSettings settings = AppSettingsManager.getAppSettingsMap(app).get(game);
            return settings != null && settings.neverLimitSwitchOpened;
        });
        // every row's button still draws, also the other app's "+"
        layout(screen);
        ViewGroup list = find(screen.getWindow().getDecorView(), androidx.recyclerview.widget.RecyclerView.class);
        for (int i = 0; i < list.getChildCount(); i++) {
            android.widget.ImageView button = list.getChildAt(i).findViewById(R.id.add_or_cut_app_img);
            assertTrue(button == null || button.getDrawable().getAlpha() != 0);
        }
    }

    @Test
    public void cancelOnTheAlwaysAllowDialogKeepsTheAppsLimit() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        String game = "com.example.game";
        UsageStatsTest.installLauncherApp(app, game, game);
        TimeManagerActivity.passwordVerified = true;
        ((IqooSecureToolbar) openNewLimit(app, game, 3600000L).findViewById(R.id.time_manager_title)).getRightView().performClick();
        waitFor(() -> AppSettingsManager.getLimitSetDataList(app, true).size() == 1);

        ActivityController<AlwaysAllowAppSetActivity> controller = openAlwaysAllow(new Intent(app, AlwaysAllowAppSetActivity.class));
        controller.get().findViewById(R.id.add_or_cut_app_img).performClick();
        android.app.Dialog dialog = ShadowAlertDialog.getLatestDialog();
        find(dialog.getWindow().getDecorView(), Button.class, app.getString(R.string.connect_cancel)).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());
        assertEquals(1, AppSettingsManager.getLimitSetDataList(app, true).size());
        assertFalse(AppSettingsManager.getAppSettingsMap(app).containsKey(game));
        controller.pause().stop().destroy(); // the screen stops listening before the next test
    }

    /** Opens the always-allowed screen once its list shows an app's add button. */
    static ActivityController<AlwaysAllowAppSetActivity> openAlwaysAllow(Intent intent) throws Exception {
        ActivityController<AlwaysAllowAppSetActivity> controller = Robolectric.buildActivity(AlwaysAllowAppSetActivity.class, intent).setup();
        waitFor(() -> {
            layout(controller.get());
            return controller.get().findViewById(R.id.add_or_cut_app_img) != null;
        });
        return controller;
    }

    /** Opens the limit screen on a new limit of limitTime for the one app, as "Add limit" does. */
    public static AppLimitConfigActivity openNewLimit(Application app, String pkg, long limitTime) {
        return Robolectric.buildActivity(AppLimitConfigActivity.class, newLimitIntent(app, pkg, limitTime)).setup().get();
    }

    /** The limit screen's intent for a new limit of limitTime for the one app. */
    static Intent newLimitIntent(Application app, String pkg, long limitTime) {
        AppLimitSetData data = new AppLimitSetData();
        data.content = "[{\"mType\":1,\"mPkgName\":\"" + pkg + "\",\"mAppTypeId\":0}]";
        data.limitSwitch = 1;
        data.limitTime = limitTime;
        return new Intent(app, AppLimitConfigActivity.class)
                .putExtra("app_limit_set", data).putExtra("app_limit_new_add", true);
    }

    private static void layout(Activity activity) {
        View root = activity.getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2340, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 2340);
    }

    /** Clicks the switch inside a preference row as a user does. */
    static final class SwitchPreferenceViewHolder {
        static void click(View row) {
            CompoundButton button = find(row);
            assertNotNull(button);
            button.performClick();
            shadowOf(Looper.getMainLooper()).idle();
        }

        static CompoundButton find(View view) {
            if (view instanceof CompoundButton) {
                return (CompoundButton) view;
            }
            if (view instanceof ViewGroup) {
                for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                    CompoundButton found = find(((ViewGroup) view).getChildAt(i));
                    if (found != null) {
                        return found;
                    }
                }
            }
            return null;
        }
    }

    static <T> T find(View view, Class<T> type) {
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = find(((ViewGroup) view).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    static <T extends android.widget.TextView> T find(View view, Class<T> type, String text) {
        if (type.isInstance(view) && text.contentEquals(((android.widget.TextView) view).getText())) {
            return type.cast(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = find(((ViewGroup) view).getChildAt(i), type, text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 100 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        assertTrue(condition.getAsBoolean());
    }

    @Test
    public void removeOnARowMovedByAReorderedListRemovesThatRowsApp() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        UsageStatsTest.installLauncherApp(app, "com.example.game", "Game");
        UsageStatsTest.installLauncherApp(app, "com.example.read", "Read");
        AppLimitSetData data = new AppLimitSetData();
        data.content = "[{\"mType\":1,\"mPkgName\":\"com.example.game\",\"isUnSupportMinorsMode\":true},"
                + "{\"mType\":1,\"mPkgName\":\"com.example.read\",\"isUnSupportMinorsMode\":true}]";
        data.limitSwitch = 1;
        data.limitTime = 3600000L;
        AppLimitConfigActivity screen = Robolectric.buildActivity(AppLimitConfigActivity.class,
                new Intent(app, AppLimitConfigActivity.class).putExtra("app_limit_set", data)).setup().get();
        androidx.recyclerview.widget.RecyclerView list = screen.findViewById(R.id.listview_app);
        waitFor(() -> {
            layout(screen);
            return list.getChildCount() == 2;
        });

        // The edit-list screen sends the same two apps back in the other order.
        LimitContentData read = new LimitContentData();
        read.mType = 1;
        read.mPkgName = "com.example.read";
        read.isUnSupportMinorsMode = true;
        LimitContentData game = new LimitContentData();
        game.mType = 1;
        game.mPkgName = "com.example.game";
        game.isUnSupportMinorsMode = true;
        org.greenrobot.eventbus.EventBus.getDefault().post(new LimitContentHolder(new java.util.ArrayList<>(List.of(read, game))));
        ApplimitConfigRvAdapter adapter = (ApplimitConfigRvAdapter) list.getAdapter();
        waitFor(() -> {
            layout(screen);
            return "com.example.read".equals(adapter.getData().get(0).mPkgName);
        });

        // Remove is tapped on the row that shows Read and confirmed.
        View readRow = null;
        for (int i = 0; i < list.getChildCount(); i++) {
            if ("Read".contentEquals(((ListContent) list.getChildAt(i).findViewById(R.id.un_support_minor_app_item)).getTitleView().getText())) {
                readRow = list.getChildAt(i);
            }
        }
        Thread.sleep(600); // a tap within 500 ms of the last one is ignored
        find(readRow, com.torviria.widget.button.VButton.class).performClick();
        android.app.Dialog dialog = ShadowAlertDialog.getLatestDialog();
        find(dialog.getWindow().getDecorView(), Button.class, app.getString(R.string.remove_app_from_list)).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, adapter.getData().size());
        assertEquals("com.example.game", adapter.getData().get(0).mPkgName);
    }
}

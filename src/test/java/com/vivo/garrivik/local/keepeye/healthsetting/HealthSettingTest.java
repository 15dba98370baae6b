package com.vivo.garrivik.local.keepeye.healthsetting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;

import com.torviria.widget.components.switches.VLoadingMoveBoolButton;
import com.vivo.garrivik.local.bean.ConfigData;
import com.vivo.garrivik.local.heath.R;
import com.vivo.garrivik.local.widget.VSwitchListContent;

import app.timelimit.ui.TimePickerDialog;
import app.timemanager.AppSettingsManager;
import rest.RestRecordManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.Arrays;
import java.util.concurrent.TimeUnit;

/** Job 18: the health settings screen stores the reminder switches in config_settings. */
@RunWith(RobolectricTestRunner.class)
public class HealthSettingTest {

    private static void tap(HealthSettingActivity activity, int id) {
        VSwitchListContent row = activity.findViewById(id);
        ((VLoadingMoveBoolButton) row.getSwitchView()).getMoveBoolButton().performClick();
    }

    /** The screen on cleared tables, once it shows the loaded config. */
    private static ActivityController<HealthSettingActivity> open(Application app) throws Exception {
        com.vivo.garrivik.local.provider.TimeManagerTables.clear(app);
        ActivityController<HealthSettingActivity> controller =
                Robolectric.buildActivity(HealthSettingActivity.class).setup();
        View content = controller.get().findViewById(R.id.health_guardian_content_view);
        for (int i = 0; i < 100 && content.getVisibility() != View.VISIBLE; i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
        assertEquals("config never shown", View.VISIBLE, content.getVisibility());
        return controller;
    }

    @Test
    public void switchesAreSavedOnLeavingAndWalkWaitsForItsPermission() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ActivityController<HealthSettingActivity> controller = open(app);
        HealthSettingActivity activity = controller.get();
        View restValue = activity.findViewById(R.id.rest_remind_rest_value_item_view);
        assertEquals(View.GONE, restValue.getVisibility());

        tap(activity, R.id.health_light_remind_switch);
        tap(activity, R.id.health_rest_boolbutton);
        assertEquals(View.VISIBLE, restValue.getVisibility());
        tap(activity, R.id.health_walk_switch);
        String[] asked = shadowOf(activity).getLastRequestedPermission().requestedPermissions;
        assertTrue(Arrays.toString(asked), Arrays.asList(asked).contains(Manifest.permission.ACTIVITY_RECOGNITION));

        controller.pause();
        ConfigData saved = null;
        for (int i = 0; i < 100; i++) {
            saved = AppSettingsManager.loadConfigData(app);
            if (saved != null && saved.isLightRemindSwitch()) {
                break;
            }
            Thread.sleep(50);
        }
        assertNotNull(saved);
        assertTrue(saved.isLightRemindSwitch());
        assertTrue(saved.getRestTimeSetting().isOpened);
        assertFalse(saved.isWalkRemindSwitch());
    }

    @Test
    public void restTurnedOnWithTheScreenOnRemindsAfterThePickedIntervalWithoutAnUnlock() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        RestRecordManager.getInstance().initRestRecord(app);
        RestRecordManager.getInstance().releaseRestRecord(); // no count kept from an earlier test
        HealthSettingActivity activity = open(app).get();
        tap(activity, R.id.health_rest_boolbutton);
        activity.findViewById(R.id.rest_remind_rest_value_item_view).performClick();
        TimePickerDialog picker = (TimePickerDialog) ShadowDialog.getLatestDialog();
        picker.getTimePicker().setCurrentHour(0);
        picker.getTimePicker().setCurrentMinute(20); // instead of the default 45
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper(19, TimeUnit.MINUTES);
        boolean early = reminded(app);
        ShadowLooper.idleMainLooper(61, TimeUnit.SECONDS);
        boolean reminded = reminded(app);
        RestRecordManager.getInstance().releaseRestRecord();
        assertFalse(early);
        assertTrue(reminded);
    }

    @Test
    public void aRestSettingFromTheServerWithTheScreenOffStartsNoCount() {
        Application application = RuntimeEnvironment.getApplication();
        RestRecordManager.getInstance().initRestRecord(application);
        RestRecordManager.getInstance().releaseRestRecord();
        shadowOf(application.getSystemService(android.os.PowerManager.class)).setIsInteractive(false);
        com.vivo.garrivik.local.bean.EyeProtectV2DTO parents = new com.vivo.garrivik.local.bean.EyeProtectV2DTO();
        parents.getRestTimeSettingDTO().isOpened = true;
        parents.getRestTimeSettingDTO().restRemindValue = 20;
        RestRecordManager.getInstance().updateRestRecordSettings(parents); // as RemindManager.onRemindSettingChanged hands it on
        ShadowLooper.idleMainLooper(21, TimeUnit.MINUTES);
        boolean reminded = reminded(application);
        RestRecordManager.getInstance().releaseRestRecord();
        assertFalse(reminded);
    }

    private static boolean reminded(Application app) {
        boolean reminded = false;
        for (Intent sent : shadowOf(app).getBroadcastIntents()) {
            reminded |= RestRecordManager.ACTION_REST_REMINDER.equals(sent.getAction());
        }
        return reminded;
    }
}

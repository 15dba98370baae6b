package com.vivo.garrivik.local.keepeye.healthsetting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.view.View;

import com.torviria.widget.components.switches.VLoadingMoveBoolButton;
import com.vivo.garrivik.local.bean.ConfigData;
import com.vivo.garrivik.local.heath.R;
import com.vivo.garrivik.local.widget.VSwitchListContent;

import app.timemanager.AppSettingsManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.util.Arrays;

/** Job 18: the health settings screen stores the reminder switches in config_settings. */
@RunWith(RobolectricTestRunner.class)
public class HealthSettingTest {

    private static void tap(HealthSettingActivity activity, int id) {
        VSwitchListContent row = activity.findViewById(id);
        ((VLoadingMoveBoolButton) row.getSwitchView()).getMoveBoolButton().performClick();
    }

    @Test
    public void switchesAreSavedOnLeavingAndWalkWaitsForItsPermission() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        com.vivo.garrivik.local.provider.TimeManagerTables.clear(app);
        ActivityController<HealthSettingActivity> controller =
                Robolectric.buildActivity(HealthSettingActivity.class).setup();
        HealthSettingActivity activity = controller.get();
        View content = activity.findViewById(R.id.health_guardian_content_view);
        for (int i = 0; i < 100 && content.getVisibility() != View.VISIBLE; i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
        assertEquals("config never shown", View.VISIBLE, content.getVisibility());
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
}

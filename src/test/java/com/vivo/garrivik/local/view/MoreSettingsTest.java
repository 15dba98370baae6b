package com.vivo.garrivik.local.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.view.View;

import com.vivo.garrivik.local.deviceshare.DeviceShareUtils;
import com.vivo.garrivik.local.heath.R;
import com.vivo.garrivik.local.utils.TimeManagerPrefs;
import com.vivo.garrivik.local.widget.VSwitchListContent;
import com.torviria.widget.components.switches.VLoadingMoveBoolButton;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

/** Job 21: more settings (week-report switch, device sharing switch). */
@RunWith(RobolectricTestRunner.class)
public class MoreSettingsTest {

    private static void tap(VSwitchListContent row) {
        ((VLoadingMoveBoolButton) row.getSwitchView()).getMoveBoolButton().performClick();
    }

    @Test
    public void weekReportSwitchIsStoredAndDeviceShareNeedsAnAccount() {
        Context app = RuntimeEnvironment.getApplication();
        TimeManagerPrefs.setWeekReportSwitch(app, false);
        DeviceShareUtils.setShareSwitch(app, true, true);
        MoreSettingsActivity activity = Robolectric.buildActivity(MoreSettingsActivity.class).setup().get();

        VSwitchListContent week = activity.findViewById(R.id.week_report);
        assertFalse(week.getChecked());
        tap(week);
        assertTrue(TimeManagerPrefs.isWeekReportSwitchOn(app));
        tap(week);
        assertFalse(TimeManagerPrefs.isWeekReportSwitchOn(app));

        // A stored "on" without a signed-in account shows as off, with no delete entry.
        VSwitchListContent share = activity.findViewById(R.id.device_share_switch);
        assertFalse(share.getChecked());
        assertEquals(View.GONE, activity.findViewById(R.id.lc_delete_remote_data).getVisibility());
        // Turning it on asks for sign-in and flips back off; sharing is not stored as on.
        DeviceShareUtils.setShareSwitch(app, false, true);
        tap(share);
        ShadowLooper.idleMainLooper(300, TimeUnit.MILLISECONDS);
        assertFalse(share.getChecked());
        assertFalse(DeviceShareUtils.isShareSwitchOn(app, true));
    }
}

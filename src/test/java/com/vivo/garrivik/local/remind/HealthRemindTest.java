package com.vivo.garrivik.local.remind;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.Settings;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.vivo.garrivik.local.bean.ConfigFromHttpData;
import com.vivo.garrivik.local.bean.dto.RestTimeSettingDTO;
import com.vivo.garrivik.local.heath.R;
import com.vivo.garrivik.local.view.RemindActivity;
import com.vivo.garrivik.local.view.RestRemindWindow;
import com.vivo.garrivik.local.view.SmallSlideDeleteView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.time.Duration;
import java.util.List;

import app.tracking.HealthRemindManager;

/** Job 18: eye-care, health and rest reminders (RemindManager and RemindActivity). */
@RunWith(RobolectricTestRunner.class)
public class HealthRemindTest {

    @Test
    public void childGetsOneRemindAtATimeAndRestCountsDownFromFiveMinutes() {
        Application app = RuntimeEnvironment.getApplication();
        Settings.Secure.putInt(app.getContentResolver(), "key_time_manager_role", 2);
        RemindManager manager = RemindManager.getInstance();
        manager.init(app);
        manager.resetRemindState();

        manager.startRemindActivity(1);
        Intent light = shadowOf(app).getNextStartedActivity();
        assertEquals(RemindActivity.class.getName(), light.getComponent().getClassName());
        assertEquals(1, light.getIntExtra("remind_type", -1));
        // A rest remind asked for while the light remind is up waits for it to be dismissed.
        manager.startRemindActivity(3);
        assertNull(shadowOf(app).getNextStartedActivity());
        manager.dismissRemindActivity(1);
        Intent rest = shadowOf(app).getNextStartedActivity();
        assertEquals(3, rest.getIntExtra("remind_type", -1));
        assertEquals(3, manager.getShowType());

        ActivityController<RemindActivity> controller = Robolectric.buildActivity(RemindActivity.class, rest).setup();
        RemindActivity activity = controller.get();
        assertEquals(app.getString(R.string.remind_have_rest),
                ((TextView) activity.findViewById(R.id.tv_remind_desc)).getText().toString());
        TextView count = activity.findViewById(R.id.tv_rest_count);
        assertEquals(View.VISIBLE, count.getVisibility());
        assertTrue(count.getText().toString(), count.getText().toString().contains("05:00")
                || count.getText().toString().contains("04:5"));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.tv_force_stop).getVisibility());
        // Dismissing the rest remind closes the screen (and stops its countdown).
        manager.dismissRemindActivity(3);
        org.robolectric.shadows.ShadowLooper.idleMainLooper();
        assertTrue(activity.isFinishing());
        controller.pause().stop().destroy();
        assertEquals(-1, manager.getShowType());
        assertEquals(0, Settings.Secure.getInt(app.getContentResolver(), "family_care_remind_type", 0));
    }

    @Test
    public void remindScreenForAnotherTypeThanTheShownOneClosesAtOnce() {
        Application app = RuntimeEnvironment.getApplication();
        RemindManager.getInstance().init(app);
        RemindManager.getInstance().resetRemindState();
        Intent intent = new Intent(app, RemindActivity.class).putExtra("remind_type", 2);
        RemindActivity activity = Robolectric.buildActivity(RemindActivity.class, intent).create().get();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void turningRestRemindOffClosesTheRestScreen() {
        Application app = RuntimeEnvironment.getApplication();
        Settings.Secure.putInt(app.getContentResolver(), "key_time_manager_role", 2);
        RemindManager manager = RemindManager.getInstance();
        manager.init(app);
        manager.resetRemindState();
        ConfigFromHttpData config = new ConfigFromHttpData();
        config.setRestRemindSetting(new RestTimeSettingDTO(true, 45, 10));
        manager.onRemindSettingChanged(config);

        manager.startRemindActivity(3);
        Intent rest = shadowOf(app).getNextStartedActivity();
        RemindActivity activity = Robolectric.buildActivity(RemindActivity.class, rest).setup().get();
        assertTrue(!activity.isFinishing());

        config.setRestRemindSetting(new RestTimeSettingDTO(false, 45, 10));
        manager.onRemindSettingChanged(config);
        org.robolectric.shadows.ShadowLooper.idleMainLooper();
        assertEquals(-1, manager.getShowType());
        assertTrue(activity.isFinishing());
    }

    private static List<View> overlays(Application app) {
        return ((ShadowWindowManagerImpl) Shadow.extract(app.getSystemService(WindowManager.class))).getViews();
    }

    @Test
    public void aSecondPadRestTipReplacesTheFirstOne() {
        Application app = RuntimeEnvironment.getApplication();
        RestRemindWindow.getInstance().showView(app, "first", false);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        RestRemindWindow.getInstance().showView(app, "second", false);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(1, overlays(app).size());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        assertEquals(0, overlays(app).size());
    }

    @Test
    public void aPadRemindAfterAFullScreenOneLeavesTheSystemBarsShown() {
        Application app = RuntimeEnvironment.getApplication();
        ShadowSettings.setCanDrawOverlays(true);
        HealthRemindManager reminds = HealthRemindManager.getInstance();
        reminds.initHealthConfig(app);
        reminds.sendRemindType(20);
        // Unanswered for a minute, the small remind grows to full screen, which hides the bars.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        reminds.dismissRemindView();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        reminds.sendRemindType(20);
        shadowOf(Looper.getMainLooper()).idle();
        View small = overlays(app).get(0); // the remind window; its slide-away handle follows
        assertEquals(0, ((WindowManager.LayoutParams) small.getLayoutParams()).systemUiVisibility);
        reminds.dismissRemindView();
    }

    @Test
    public void aPressBesideTheSmallRemindsSlideAreaStartsNoSwipe() {
        SmallSlideDeleteView slide = new SmallSlideDeleteView(RuntimeEnvironment.getApplication());
        long now = SystemClock.uptimeMillis();
        slide.findViewById(R.id.porait_slide_view).dispatchTouchEvent(
                MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 5000f, 10f, 0));
        // A swipe held as running would keep the big remind window waiting for its end.
        assertFalse(slide.getIsHandScrollEvent());
    }

    @Test
    public void theWalkRemindGoesAwayWhenTheChildStopsWalking() {
        Application app = RuntimeEnvironment.getApplication();
        Settings.Secure.putInt(app.getContentResolver(), "key_time_manager_role", 2);
        SensorManager sensors = app.getSystemService(SensorManager.class);
        Sensor stepDetector = ShadowSensor.newInstance(Sensor.TYPE_STEP_DETECTOR);
        shadowOf(sensors).addSensor(stepDetector);
        RemindManager manager = RemindManager.getInstance();
        manager.init(app);
        manager.resetRemindState();
        ConfigFromHttpData config = new ConfigFromHttpData();
        config.setWalkRemindSwitch(true);
        manager.onRemindSettingChanged(config);

        for (int step = 0; step < 10; step++) {
            shadowOf(sensors).sendSensorEventToListeners(
                    SensorEventBuilder.newBuilder(stepDetector, new float[] {1f}).build());
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        }
        assertEquals(2, manager.getShowType());
        // The child stands still: no step comes, and the walk remind goes after the walk window.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(11));
        assertEquals(-1, manager.getShowType());
    }
}

package com.vivo.garrivik.local.gaze.gazesetting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.vivo.garrivik.local.bean.AppGazeInfoDO;
import com.vivo.garrivik.local.heath.R;
import com.vivo.garrivik.local.utils.TimeManagerPrefs;

import app.timemanager.AppSettingsManager;
import babycare2.UsageStatsTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.util.List;
import java.util.concurrent.TimeUnit;

/** Job 20: distraction (gaze) detection settings: picking the apps to watch. */
@RunWith(RobolectricTestRunner.class)
public class GazeSettingTest {

    private static AppGazeInfoDO find(List<?> items, String pkg) {
        for (Object o : items) {
            if (o instanceof AppGazeInfoDO && pkg.equals(((AppGazeInfoDO) o).pkgName)) {
                return (AppGazeInfoDO) o;
            }
        }
        return null;
    }

    @Test
    public void pickedAppIsStoredAndTurnsDetectionOn() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        UsageStatsTest.installLauncherApp(app, "com.example.game", "Game");
        ActivityController<GazeSettingActivity> controller =
                Robolectric.buildActivity(GazeSettingActivity.class).setup();
        GazeSettingActivity activity = controller.get();
        RecyclerView list = activity.findViewById(R.id.gaze_recycler_view);
        GazeSettingRecyclerViewAdapter adapter = null;
        AppGazeInfoDO game = null;
        for (int i = 0; i < 100 && game == null; i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
            adapter = (GazeSettingRecyclerViewAdapter) list.getAdapter();
            game = adapter == null ? null : find(adapter.getData(), "com.example.game");
        }
        assertNotNull("app never listed", game);
        assertEquals(0, game.appTypeId);

        activity.onAppSelected(game);
        ShadowLooper.idleMainLooper();
        assertEquals(1, game.appTypeId);
        controller.pause();
        for (int i = 0; i < 100 && find(AppSettingsManager.getGazeApps(app), "com.example.game") == null; i++) {
            Thread.sleep(50);
        }
        assertNotNull(find(AppSettingsManager.getGazeApps(app), "com.example.game"));
        assertTrue(TimeManagerPrefs.isGazeSwitchChecked(app));

        // Taking the last app off again turns detection off and empties the stored list.
        controller.resume();
        activity.onAppSelected(game);
        ShadowLooper.idleMainLooper();
        assertEquals(0, game.appTypeId);
        controller.pause();
        // The save writes the switch first and the list after it.
        for (int i = 0; i < 100 && (TimeManagerPrefs.isGazeSwitchChecked(app)
                || find(AppSettingsManager.getGazeApps(app), "com.example.game") != null); i++) {
            Thread.sleep(50);
        }
        assertFalse(TimeManagerPrefs.isGazeSwitchChecked(app));
        assertNull(find(AppSettingsManager.getGazeApps(app), "com.example.game"));
    }

    @Test
    public void closingTheGuideRedrawsItsShrinkingCircle() {
        GazeSettingActivity activity = Robolectric.buildActivity(GazeSettingActivity.class).setup().get();
        View guide = activity.findViewById(R.id.guidingViewRoot);
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals(View.VISIBLE, guide.getVisibility());

        activity.findViewById(R.id.guidingViewClose).performClick();
        shadowOf(guide).clearWasInvalidated();
        // Part way through the 400 ms close, the clip circle has moved and must be drawn again.
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        assertTrue(shadowOf(guide).wasInvalidated());
    }
}

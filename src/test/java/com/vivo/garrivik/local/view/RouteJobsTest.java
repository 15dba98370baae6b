package com.vivo.garrivik.local.view;

import static com.vivo.garrivik.local.view.LimitJobsTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.provider.Settings;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.vivo.garrivik.local.R;
import com.vivo.garrivik.local.bean.AppUsageInfo;
import com.vivo.garrivik.local.common.IqooSecureToolbar;
import com.vivo.garrivik.local.keepeye.healthsetting.HealthSettingActivity;
import com.vivo.garrivik.local.utils.ThreadUtils;
import com.vivo.garrivik.local.utils.TimeManagerPrefs;
import com.vivo.garrivik.local.utils.TimeManagerUtils;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import babycare2.MinorsModeManager;
import babycare2.UsageStatsTest;

/**
 * The screens reach the care service and each other through ARouter's route tables (registered
 * in ArouterManager.init).
 */
@RunWith(RobolectricTestRunner.class)
public class RouteJobsTest {
    private final Thread.UncaughtExceptionHandler defaultHandler = Thread.getDefaultUncaughtExceptionHandler();

    @After
    public void restoreUncaughtExceptionHandler() {
        Thread.setDefaultUncaughtExceptionHandler(defaultHandler);
    }

    @Test
    public void minorsGuideAppLimitStepLeadsToTheRestStepInGuideMode() {
        Application app = startGuide();
        Intent intent = new Intent(app, AppLimitListActivity.class).putExtra("from", 1);
        Activity limits = Robolectric.buildActivity(AppLimitListActivity.class, intent).setup().get();
        limits.findViewById(R.id.app_limit_next).performClick();

        Intent next = shadowOf(limits).getNextStartedActivity();
        assertEquals(HealthSettingActivity.class.getName(), next.getComponent().getClassName());
        Activity rest = Robolectric.buildActivity(HealthSettingActivity.class, next).setup().get();
        // "from" 1, injected by ARouter, shows the guide's last step: the rest settings only.
        assertEquals(View.GONE, rest.findViewById(R.id.health_eye_mode_switch).getVisibility());
        assertFalse(rest.isFinishing());
    }

    @Test
    public void finishingTheMinorsGuideStartsTheHealthRemindersThroughTheCareService() throws Exception {
        Application app = startGuide();
        List<Throwable> workerErrors = new CopyOnWriteArrayList<>();
        Thread.setDefaultUncaughtExceptionHandler((thread, e) -> workerErrors.add(e));
        // The guide's app-limit step stays open under the rest step.
        Robolectric.buildActivity(AppLimitListActivity.class, new Intent(app, AppLimitListActivity.class).putExtra("from", 1)).setup();
        Intent intent = new Intent(app, HealthSettingActivity.class).putExtra("from", 1);
        Activity rest = Robolectric.buildActivity(HealthSettingActivity.class, intent).setup().get();
        assertFalse(TimeManagerPrefs.isHealthSettingSet(app));
        rest.findViewById(R.id.minors_guide_done).performClick();
        assertTrue(rest.isFinishing());
        // Minor mode hands its config to /baby/care/common/module/service, which sets the
        // reminders up on first use.
        waitFor(() -> TimeManagerPrefs.isHealthSettingSet(app));
        // A cache clear (as when an app is installed) while the guide closes reloads its list on
        // the pool; the wait ends once no pool thread runs.
        TimeManagerUtils.clearCaches();
        ThreadUtils.Pool pool = ThreadUtils.getPool();
        waitFor(() -> pool.getActiveCount() == 0 && pool.getQueue().isEmpty() && Thread.getAllStackTraces().keySet()
                .stream().noneMatch(t -> t.getName().startsWith("gv-pool") && t.getState() == Thread.State.RUNNABLE));
        assertEquals(Collections.emptyList(), workerErrors);
    }

    @Test
    public void limitOnAnAppAllowedInTheGuideShowsItAddableAgainOnTheAlwaysAllowedStep() throws Exception {
        Application app = startGuide();
        UsageStatsTest.installLauncherApp(app, "com.example.game", "Game");
        ActivityController<AlwaysAllowAppSetActivity> always =
                LimitJobsTest.openAlwaysAllow(new Intent(app, AlwaysAllowAppSetActivity.class).putExtra("from", 1));
        always.get().findViewById(R.id.add_or_cut_app_img).performClick();
        waitFor(() -> MinorsModeManager.getInstance().getAlwaysAllowSet().containsKey("com.example.game"));
        always.get().findViewById(R.id.always_allow_next).performClick();
        always.pause().stop();
        // A new limit on the same app in the guide's limit step, which takes it off the list.
        Intent intent = LimitJobsTest.newLimitIntent(app, "com.example.game", 3_600_000L).putExtra("from", 1);
        AppLimitConfigActivity config = Robolectric.buildActivity(AppLimitConfigActivity.class, intent).setup().get();
        ((IqooSecureToolbar) config.findViewById(R.id.time_manager_title)).getRightView().performClick();
        waitFor(() -> ShadowAlertDialog.getLatestDialog() != null);
        LimitJobsTest.find(ShadowAlertDialog.getLatestDialog().getWindow().getDecorView(), Button.class,
                app.getString(R.string.time_manager_set_limit)).performClick();
        waitFor(config::isFinishing);

        always.restart().resume();
        waitFor(() -> {
            View row = LimitJobsTest.find(always.get().getWindow().getDecorView(), TextView.class, "Game");
            while (!(row.getTag() instanceof AppUsageInfo)) {
                row = (View) row.getParent();
            }
            return !((AppUsageInfo) row.getTag()).appSettings.neverLimitSwitchOpened;
        });
        always.pause().stop().destroy();
    }

    @Test
    public void storingTheChildRoleAgainKeepsThePassword() {
        Application app = startGuide();
        TimeManagerPrefs.setTimeManagerRole(app, 2);
        TimeManagerPrefs.saveTimeManagePassword(app, "1234", false);
        // The pairing screen stores the role each time it shows the parents: storing the same
        // role again leaves the child's data as it is.
        TimeManagerPrefs.setTimeManagerRole(app, 2);
        assertTrue(TimeManagerPrefs.hasAnyPassword(app));
    }

    /** Time management is on and the guide holds the data that its earlier steps create. */
    private static Application startGuide() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        Settings.Secure.putInt(app.getContentResolver(), "key_time_manager_function_switch", 1);
        MinorsModeManager guide = MinorsModeManager.getInstance();
        guide.initMinorModeGuideData();
        guide.initAlwaysAllowSet();
        guide.initAppLimitSetData();
        return app;
    }
}

package babycare2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.usage.UsageEvents;
import android.app.usage.UsageStatsManager;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.provider.Settings;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import androidx.viewpager.widget.ViewPager;
import android.widget.TextView;

import com.vivo.garrivik.local.bean.AppUsageInfo;
import com.vivo.garrivik.local.view.TimeManagerActivity;
import com.vivo.garrivik.local.view.TimeManagerAppDetailActivity;
import com.vivo.garrivik.local.view.TimeManagerDetailActivity;
import com.vivo.garrivik.local.widget.TimeManagerUsageView;

import com.vivo.garrivik.local.provider.TimeManagerTables;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.ShadowUsageStatsManager;

import java.util.Calendar;
import java.util.TimeZone;

/** Job 16: usage statistics built from the system's usage events. */
@RunWith(RobolectricTestRunner.class)
public class UsageStatsTest {

    @Before
    public void setUp() {
        TimeManagerTables.clear(RuntimeEnvironment.getApplication());
    }

    /** Installs an app with a launcher entry, as the package broadcast leaves it: the app lists are read anew. */
    public static void installLauncherApp(Application app, String pkg, String label) {
        ShadowPackageManager pm = shadowOf(app.getPackageManager());
        ApplicationInfo ai = new ApplicationInfo();
        ai.packageName = pkg;
        ai.nonLocalizedLabel = label;
        PackageInfo pi = new PackageInfo();
        pi.packageName = pkg;
        pi.applicationInfo = ai;
        pm.installPackage(pi);
        ComponentName main = new ComponentName(pkg, pkg + ".Main");
        pm.addActivityIfNotPresent(main);
        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(Intent.CATEGORY_LAUNCHER);
        pm.addIntentFilterForActivity(main, filter);
        // the process caches its app lists; earlier lists must not hide the new app
        com.vivo.garrivik.local.utils.TimeManagerUtils.clearCaches();
        com.vivo.garrivik.local.utils.TimeManagerUtils.launcherActivities.clear();
    }

    @Test
    public void todaysForegroundTimeIsCountedPerAppIncludingAnOpenSession() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        installLauncherApp(app, "com.example.game", "Game");
        installLauncherApp(app, "com.example.read", "Reader");
        ShadowUsageStatsManager usage = shadowOf(app.getSystemService(UsageStatsManager.class));
        long now = System.currentTimeMillis();
        long start = now - 60 * 60_000L;
        usage.addEvent("com.example.game", start + 5 * 60_000L, UsageEvents.Event.ACTIVITY_RESUMED);
        usage.addEvent("com.example.game", start + 25 * 60_000L, UsageEvents.Event.ACTIVITY_PAUSED);
        // Still in the foreground: counted up to now.
        usage.addEvent("com.example.read", now - 10 * 60_000L, UsageEvents.Event.ACTIVITY_RESUMED);

        DeviceStatsBuilder stats = new DeviceStatsBuilder(app, TimeStatsHelper.TYPE_TODAY, null, start, now);
        AppUsageInfo game = usageOf(stats, "com.example.game");
        AppUsageInfo reader = usageOf(stats, "com.example.read");
        assertNotNull(stats.getAppUsageList().toString(), game);
        assertNotNull(stats.getAppUsageList().toString(), reader);
        assertEquals(20 * 60_000L, game.foreTotalUsedTime);
        assertTrue(String.valueOf(reader.foreTotalUsedTime),
                Math.abs(reader.foreTotalUsedTime - 10 * 60_000L) < 5_000L);
        // Longest first.
        assertEquals("com.example.game", stats.getAppUsageList().get(0).packageName);
    }

    @Test
    public void anAppInFrontSinceBeforeTheRangeThatPostsANotificationIsCountedFromItsStart() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        installLauncherApp(app, "com.example.game", "Game");
        ShadowUsageStatsManager usage = shadowOf(app.getSystemService(UsageStatsManager.class));
        long now = System.currentTimeMillis();
        long start = now - 60 * 60_000L;
        // Resumed before the range; it posts a notification, then is paused.
        usage.addEvent("com.example.game", start + 5 * 60_000L, UsageEvents.Event.NOTIFICATION_INTERRUPTION);
        usage.addEvent("com.example.game", start + 25 * 60_000L, UsageEvents.Event.ACTIVITY_PAUSED);

        DeviceStatsBuilder stats = new DeviceStatsBuilder(app, TimeStatsHelper.TYPE_TODAY, null, start, now);
        AppUsageInfo game = usageOf(stats, "com.example.game");
        assertNotNull(stats.getAppUsageList().toString(), game);
        assertEquals(25 * 60_000L, game.foreTotalUsedTime);
    }

    private static AppUsageInfo usageOf(DeviceStatsBuilder stats, String pkg) {
        for (AppUsageInfo info : stats.getAppUsageList()) {
            if (pkg.equals(info.packageName)) {
                return info;
            }
        }
        return null;
    }

    /** Appends the text of every TextView under v. */
    public static void texts(View v, StringBuilder out) {
        if (v instanceof TextView) {
            out.append(((TextView) v).getText()).append('|');
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                texts(((ViewGroup) v).getChildAt(i), out);
            }
        }
    }

    @Test
    public void statisticsScreenListsTodaysAppsAndOpensAnAppsDetail() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        installLauncherApp(app, "com.example.game", "Game");
        ShadowUsageStatsManager usage = shadowOf(app.getSystemService(UsageStatsManager.class));
        long now = System.currentTimeMillis();
        usage.addEvent("com.example.game", now - 3 * 60_000L, UsageEvents.Event.ACTIVITY_RESUMED);
        usage.addEvent("com.example.game", now - 60_000L, UsageEvents.Event.ACTIVITY_PAUSED);

        TimeManagerDetailActivity activity = Robolectric.buildActivity(TimeManagerDetailActivity.class).setup().get();
        View root = activity.getWindow().getDecorView();
        StringBuilder shown = new StringBuilder();
        for (int i = 0; i < 100 && shown.indexOf("Game") < 0; i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
            root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(2400, View.MeasureSpec.EXACTLY));
            root.layout(0, 0, 1080, 2400);
            shown.setLength(0);
            texts(root, shown);
        }
        assertTrue(shown.toString(), shown.indexOf("Game") >= 0);

        // Tapping the app's row opens its detail page with the app's name as title.
        View row = find(root, "Game");
        while (row != null && !(row.getParent() instanceof ListView)) {
            row = row.getParent() instanceof View ? (View) row.getParent() : null;
        }
        assertNotNull("row not in a list", row);
        ListView rows = (ListView) row.getParent();
        int position = rows.getPositionForView(row);
        rows.performItemClick(row, position, rows.getItemIdAtPosition(position));
        Intent detail = shadowOf(activity).getNextStartedActivity();
        assertNotNull(detail);
        assertEquals(TimeManagerAppDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("com.example.game", detail.getStringExtra("package"));
        Activity page = Robolectric.buildActivity(TimeManagerAppDetailActivity.class, detail).setup().get();
        StringBuilder title = new StringBuilder();
        texts(page.getWindow().getDecorView(), title);
        assertTrue(title.toString(), title.indexOf("Game") >= 0);
    }

    @Test
    public void theMainScreensUsageCardComparesTodayWithTheSevenDayAverage() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Settings.Secure.putInt(app.getContentResolver(), "key_time_manager_function_switch", 1);
        TimeManagerUsageView.mSevenDaysAverageUsed = 0; // the statistics screen not opened yet
        // The phone is in a zone where it is noon, so today holds the 22 minutes before now at any hour.
        TimeZone zone = TimeZone.getDefault();
        TimeZone.setDefault(TimeZone.getTimeZone(String.format("GMT%+d", 12 - Calendar.getInstance(TimeZone.getTimeZone("UTC")).get(Calendar.HOUR_OF_DAY))));
        TimeStatsHelperFactory.setTimeoutMs(0); // the week is read with the events below
        ShadowSystemClock.setNetworkTimeAvailable(false); // and up to the device clock
        installLauncherApp(app, "com.example.game", "Game");
        ShadowUsageStatsManager usage = shadowOf(app.getSystemService(UsageStatsManager.class));
        long now = System.currentTimeMillis();
        // A game played 20 minutes today and 5 on each of the six days before: 7 minutes a day on average
        for (int day = 0; day < 7; day++) {
            long end = now - day * 86_400_000L - 2 * 60_000L;
            long start = end - (day == 0 ? 20 : 5) * 60_000L;
            usage.addEvent("android", start, UsageEvents.Event.SCREEN_INTERACTIVE);
            usage.addEvent("com.example.game", start, UsageEvents.Event.ACTIVITY_RESUMED);
            usage.addEvent("com.example.game", end, UsageEvents.Event.ACTIVITY_PAUSED);
            usage.addEvent("android", end, UsageEvents.Event.SCREEN_NON_INTERACTIVE);
        }

        Activity main = Robolectric.buildActivity(TimeManagerActivity.class).setup().get();
        TextView line = main.findViewById(com.vivo.garrivik.local.R.id.high_than_average_text);
        for (int i = 0; i < 100 && line.getText().length() == 0; i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
        TimeStatsHelperFactory.setTimeoutMs(3000);
        TimeZone.setDefault(zone);
        assertEquals("12 minutes more than average", line.getText().toString());
    }

    private static View find(View v, String text) {
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) {
            return v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = find(((ViewGroup) v).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void openedFromTheWeeklyNotificationTheScreenShowsTheSevenDayPage() {
        Application app = RuntimeEnvironment.getApplication();
        Intent intent = new Intent(app, TimeManagerDetailActivity.class)
                .putExtra("time_manager_start_type", "seven_days");
        ActivityController<TimeManagerDetailActivity> controller =
                Robolectric.buildActivity(TimeManagerDetailActivity.class, intent).setup();
        TimeManagerDetailActivity activity = controller.get();
        ViewPager pages = activity.findViewById(com.vivo.garrivik.local.heath.R.id.time_manager_view_pager);
        assertEquals(1, pages.getCurrentItem());
        controller.newIntent(new Intent(app, TimeManagerDetailActivity.class)
                .putExtra("time_manager_start_type", "today"));
        assertEquals(0, pages.getCurrentItem());
    }
}

package com.vivo.garrivik.local.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.usage.UsageEvents;
import android.app.usage.UsageStatsManager;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import babycare2.UsageStatsTest;

import com.vivo.garrivik.local.R;
import com.vivo.garrivik.local.bean.SleepTimeItem;
import com.vivo.garrivik.local.common.IqooSecureToolbar;
import com.vivo.garrivik.local.widget.ListContent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowUsageStatsManager;
import org.robolectric.util.ReflectionHelpers;

import java.util.Calendar;

/**
 * Screens as a user sees them: the usage screen's day arrows reload the three usage cards and
 * scale the chart to the day shown; the add-limit list draws its app rows, a tapped row is
 * selected, and its search finds an app by the end of its label; a downtime's days are named
 * without a trailing separator.
 */
@RunWith(RobolectricTestRunner.class)
public class ScreensInUseTest {

    @Test
    public void tappedAppRowOfTheAddLimitListIsSelected() throws Exception {
        String game = "com.example.game";
        UsageStatsTest.installLauncherApp(RuntimeEnvironment.getApplication(), game, game);
        AppLimitAddActivity screen = Robolectric.buildActivity(AppLimitAddActivity.class).setup().get();
        TextView[] label = new TextView[1];
        LimitJobsTest.waitFor(() -> {
            View root = screen.getWindow().getDecorView();
            root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(2340, View.MeasureSpec.EXACTLY));
            root.layout(0, 0, 1080, 2340);
            label[0] = LimitJobsTest.find(root, TextView.class, game);
            return label[0] != null;
        });
        View row = (View) label[0].getParent().getParent();
        row.performClick();
        CompoundButton box = row.findViewById(R.id.cb_select);
        assertTrue(box.isChecked());
        assertTrue(((IqooSecureToolbar) screen.findViewById(R.id.time_manager_title)).getRightButton().isEnabled());
    }

    @Test
    public void searchOfTheAddLimitListFindsALabelThatLowerCasesLonger() throws Exception {
        // "İ" lower-cases to two characters, so the match sits one further on in lower case.
        String label = "İstanbul Rehberi";
        UsageStatsTest.installLauncherApp(RuntimeEnvironment.getApplication(), "com.example.guide", label);
        AppLimitAddActivity screen = Robolectric.buildActivity(AppLimitAddActivity.class).setup().get();
        View root = screen.getWindow().getDecorView();
        LimitJobsTest.waitFor(() -> drawn(root, root, label));
        EditText search = LimitJobsTest.find(screen.findViewById(R.id.search_view), EditText.class);
        search.performClick();
        search.setText("rehberi");
        View results = screen.findViewById(R.id.search_list_view);
        LimitJobsTest.waitFor(() -> drawn(root, results, label));
    }

    private static boolean drawn(View root, View part, String text) {
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2340, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 2340);
        return LimitJobsTest.find(part, TextView.class, text) != null;
    }

    @Test
    public void previousDayArrowReloadsTheUsageOfThatDay() throws Exception {
        Activity screen = Robolectric.buildActivity(TimeManagerDetailActivity.class).setup().get();
        View[] left = new View[1];
        LimitJobsTest.waitFor(() -> (left[0] = shown(screen.getWindow().getDecorView(), R.id.img_left)) != null);
        TextView date = (TextView) ((ViewGroup) left[0].getParent()).findViewById(R.id.tv_date);
        String today = date.getText().toString();

        // The first load has inflated the notification card's app list; a reload must find its
        // place again.
        for (int day = 1; day <= 2; day++) {
            left[0].performClick();
            for (int i = 0; i < 30; i++) {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(50);
            }
        }
        assertNotEquals(today, date.getText().toString());
        View card = screen.findViewById(R.id.notification_stats_view);
        assertNotNull(card.findViewById(R.id.usageChartExtraViewStub));
    }

    @Test
    public void chartScaleFollowsTheDayGoneBackTo() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        UsageStatsTest.installLauncherApp(app, "com.example.game", "Game");
        ShadowUsageStatsManager usage = shadowOf(app.getSystemService(UsageStatsManager.class));
        // 55 minutes at 10:00 yesterday, 5 minutes at 10:00 the day before.
        Calendar day = Calendar.getInstance();
        day.set(Calendar.HOUR_OF_DAY, 10);
        day.set(Calendar.MINUTE, 0);
        for (int minutes : new int[] {55, 5}) {
            day.add(Calendar.DAY_OF_MONTH, -1);
            usage.addEvent("com.example.game", day.getTimeInMillis(), UsageEvents.Event.ACTIVITY_RESUMED);
            usage.addEvent("com.example.game", day.getTimeInMillis() + minutes * 60_000L, UsageEvents.Event.ACTIVITY_PAUSED);
        }
        Activity screen = Robolectric.buildActivity(TimeManagerDetailActivity.class).setup().get();
        View[] left = new View[1];
        LimitJobsTest.waitFor(() -> (left[0] = shown(screen.getWindow().getDecorView(), R.id.img_left)) != null);
        View page = left[0];
        while (!(page.getParent() instanceof ViewPager)) {
            page = (View) page.getParent();
        }
        View chart = page.findViewById(R.id.time_manager_usage_view_id).findViewById(R.id.usage_chart);
        left[0].performClick();
        LimitJobsTest.waitFor(() -> "60 minutes".equals(ReflectionHelpers.getField(chart, "maxLabel")));
        left[0].performClick();
        LimitJobsTest.waitFor(() -> "10 minutes".equals(ReflectionHelpers.getField(chart, "maxLabel")));
    }

    @Test
    public void downtimeOnOneDayNamesThatDayAlone() throws Exception {
        SleepTimeItem monday = new SleepTimeItem();
        monday.setPeriod("1");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), StopTimeConfigActivity.class)
                .putExtra("stop_time_set", monday);
        StopTimeConfigActivity screen = Robolectric.buildActivity(StopTimeConfigActivity.class, intent).setup().get();
        LimitJobsTest.waitFor(() -> screen.findViewById(R.id.stop_time_start_pv).hasOnClickListeners());
        ListContent days = screen.findViewById(R.id.week_days_selected);
        assertEquals("Monday", days.getSummaryView().getText().toString());
    }

    private static View shown(View view, int id) {
        if (view.getId() == id && view.isShown()) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = shown(((ViewGroup) view).getChildAt(i), id);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}

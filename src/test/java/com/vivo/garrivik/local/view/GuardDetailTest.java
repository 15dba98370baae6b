package com.vivo.garrivik.local.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.vivo.garrivik.local.bean.ConfigData;
import com.vivo.garrivik.local.bean.SleepTimeItem;
import com.vivo.garrivik.local.bean.WeekDaysTime;
import com.vivo.garrivik.local.heath.R;

import app.timemanager.AppSettingsManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

/** Job 17: guard overview reading ConfigData. */
@RunWith(RobolectricTestRunner.class)
public class GuardDetailTest {

    @Test
    public void overviewFoldsStopPeriodsAfterThreeAndMergesDaysWithEqualAllowance() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        ConfigData config = new ConfigData();
        List<SleepTimeItem> periods = new ArrayList<>();
        for (int i = 0; i < 4; i++) {
            periods.add(new SleepTimeItem());
        }
        config.getSleepTime().setBanTimeSectionList(periods);
        config.getSleepTime().setOpened(true);
        // Weekdays 2 h, weekend 4 h: Sunday and Saturday share one row, Monday to Friday another.
        WeekDaysTime week = config.getWeekDayTime();
        week.setOpened(true);
        week.setTimeMode(1);
        long two = 2 * 3600_000L;
        long four = 2 * two;
        week.setSunDayCanUseTime(four);
        week.setMonDayCanUseTime(two);
        week.setTuesDayCanUseTime(two);
        week.setWednesDayCanUseTime(two);
        week.setThursDayCanUseTime(two);
        week.setFriDayCanUseTime(two);
        week.setSaturDayCanUseTime(four);
        AppSettingsManager.saveConfigData(app, config, false);

        GuardDetailActivity activity = Robolectric.buildActivity(GuardDetailActivity.class).setup().get();
        View stop = activity.findViewById(R.id.guard_stop_time);
        RecyclerView list = stop.findViewById(R.id.guard_info_list);
        for (int i = 0; i < 100 && list.getAdapter() == null; i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
        assertNotNull("items never bound", list.getAdapter());
        assertEquals(3, list.getAdapter().getItemCount());
        View more = stop.findViewById(R.id.load_more_layout);
        assertEquals(View.VISIBLE, more.getVisibility());
        stop.findViewById(R.id.loadMore).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(4, list.getAdapter().getItemCount());
        View root = activity.getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2340, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 2340);
        // All four periods are laid out inside the expanded card, none clipped.
        assertEquals(4, list.getChildCount());
        assertTrue(list.getChildAt(3).getBottom() <= stop.findViewById(R.id.guard_container).getHeight());

        RecyclerView days = activity.findViewById(R.id.guard_available_time).findViewById(R.id.guard_info_list);
        assertEquals(2, days.getAdapter().getItemCount());
    }
}

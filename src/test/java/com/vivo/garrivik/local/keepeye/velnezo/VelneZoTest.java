package com.vivo.garrivik.local.keepeye.velnezo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.vivo.garrivik.local.heath.R;
import com.vivo.garrivik.local.provider.TimeManagerTables;
import com.vivo.garrivik.local.utils.VelneZoDataUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import android.content.Intent;

import com.vivo.garrivik.local.bean.AppGazeTimeInfoDTO;
import com.vivo.garrivik.local.utils.TimeManagerDateUtils;

import app.timemanager.ProviderUris;
import babycare2.TimeStatsHelper;
import babycare2.UsageStatsTest;
import com.vivo.garrivik.local.bean.UsageStatsHttpBean;

/** Job 19: eye-care / health reminder history. */
@RunWith(RobolectricTestRunner.class)
public class VelneZoTest {

    @Before
    public void setUp() {
        TimeManagerTables.clear(RuntimeEnvironment.getApplication());
    }

    /** The texts the record screen's list shows once its records have loaded: one row. */
    private static String shownRecords(VelneZoActivity activity) throws InterruptedException {
        RecyclerView list = activity.findViewById(R.id.remind_record_rv);
        for (int i = 0; i < 100 && list.getAdapter().getItemCount() == 0; i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
        assertEquals(1, list.getAdapter().getItemCount());
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2400, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 2400);
        StringBuilder shown = new StringBuilder();
        UsageStatsTest.texts(list, shown);
        return shown.toString();
    }

    @Test
    public void todaysRemindsAreListedAndCountedByKind() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        VelneZoDataUtils utils = VelneZoDataUtils.getInstance();
        long now = System.currentTimeMillis();
        utils.addHealthRemind(app, "distance_remind_type", now - 2000);
        utils.addHealthRemind(app, "high_light_remind_type", now - 1000);
        utils.addHealthRemind(app, "low_light_today_remind_type", now - 500);

        UsageStatsHttpBean.HealthNoticeBean today = utils.getHealthNoticeBean(app, TimeStatsHelper.TYPE_TODAY);
        assertEquals(1, today.distanceWarns);
        assertEquals(2, today.lightWarns);
        assertEquals(0, today.sitPostureWarns);
        UsageStatsHttpBean.VelneZoBean counted =
                utils.countRemindRecords(utils.getHealthRecordsByTime(app, now - 60000, now, false));
        assertEquals(1, counted.distanceRemindTimes);
        assertEquals(2, counted.lightRemindTimes);

        VelneZoActivity activity = Robolectric.buildActivity(VelneZoActivity.class).setup().get();
        String shown = shownRecords(activity);
        assertTrue(shown, shown.contains(app.getString(R.string.distance_to_remind_title)));
        assertTrue(shown, shown.contains(app.getString(R.string.light_remind_title)));
    }

    @Test
    public void firstRemindOfANewDayRestartsTheCountsAndDropsWeekOldRecords() {
        Application app = RuntimeEnvironment.getApplication();
        long now = System.currentTimeMillis();
        long day = 24 * 3600_000L;
        SharedPreferences prefs = app.getSharedPreferences("vision_protect_data_sp_name", Context.MODE_PRIVATE);
        prefs.edit().putLong("last_update_remind_db_time", now - 2 * day)
                .putInt("rest_remind_type", 5)
                .putInt("last_rest_remind_stay_time", 900).commit();
        ContentValues old = new ContentValues();
        old.put("remind_type", "walk_remind_type");
        old.put("vision_remind_time", 1);
        old.put("record_time", now - 8 * day);
        old.put("remind_sended_to_server", 0);
        app.getContentResolver().insert(ProviderUris.VISION_REMIND_TIMES_URI, old);

        VelneZoDataUtils utils = VelneZoDataUtils.getInstance();
        utils.addHealthRemind(app, "rest_remind_type", now);

        assertEquals(1, prefs.getInt("rest_remind_type", 0));
        assertEquals(900, utils.getRestRemindStayTime(app));
        assertEquals(0, utils.getHealthRecordsByTime(app, now - 9 * day, now - 7 * day, false).size());
        assertEquals(1, utils.getHealthRecordsByTime(app, now - 1000, now, false).size());
        // A second remind the same day only adds to the count.
        utils.addHealthRemind(app, "rest_remind_type", now);
        assertEquals(2, prefs.getInt("rest_remind_type", 0));
    }

    @Test
    public void gazeHistorySumsWholeMinutesPerAppForTheDay() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        long now = System.currentTimeMillis();
        AppGazeTimeInfoDTO first = new AppGazeTimeInfoDTO();
        first.packageName = "com.example.game";
        first.appName = "Game";
        first.devoteDuration = 30 * 60_000L;
        first.recordTimestamp = now - 1000;
        AppGazeTimeInfoDTO second = new AppGazeTimeInfoDTO();
        second.packageName = "com.example.game";
        second.appName = "Game";
        second.devoteDuration = 20 * 60_000L + 30_000L;
        second.recordTimestamp = now - 500;
        VelneZoDataUtils.getInstance().addGazeRecord(app, first);
        VelneZoDataUtils.getInstance().addGazeRecord(app, second);

        Intent intent = new Intent(app, VelneZoActivity.class).putExtra("remind_record_type_exr", 1);
        VelneZoActivity activity = Robolectric.buildActivity(VelneZoActivity.class, intent).setup().get();
        String shown = shownRecords(activity);
        String total = TimeManagerDateUtils.formatDuration(50 * 60_000L, activity);
        assertTrue(shown + " lacks " + total, shown.contains(total));
        assertTrue(shown, shown.contains("Game"));
    }
}

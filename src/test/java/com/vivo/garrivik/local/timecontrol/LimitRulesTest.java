package com.vivo.garrivik.local.timecontrol;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.os.Handler;
import android.os.Looper;

import app.timemanager.AppSettingsManager;
import babycare2.TimeStatsHelper;

import com.vivo.garrivik.local.bean.AppLimitSetData;
import com.vivo.garrivik.local.bean.AppSettings;
import com.vivo.garrivik.local.bean.ConfigData;
import com.vivo.garrivik.local.bean.WeekDaysTime;
import com.vivo.garrivik.local.utils.TimeManagerDateUtils;

import com.vivo.garrivik.local.provider.TimeManagerTables;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/** The rules enforcement rests on: app stop windows, app daily budgets, the device's daily limit. */
@RunWith(RobolectricTestRunner.class)
public class LimitRulesTest {

    private static final long DAY = 86400000L;
    private static final long HOUR = 3600000L;
    private static final String GAME = "com.example.game";
    private static final String READER = "com.example.reader";

    @Before
    public void setUp() {
        TimeManagerTables.clear(RuntimeEnvironment.getApplication());
        // process-wide flags that an earlier test's sleep mode or timeout may have left set
        babycare2.DeviceStatsFlags.setLocalMode(false);
        babycare2.DeviceStatsFlags.setSyncEnabled(false);
    }

    private static AppLimitSetData limit(String pkg, int limitSwitch, long limitTime, int stopSwitch, long start, long end) {
        AppLimitSetData data = new AppLimitSetData();
        data.content = "[{\"mType\":1,\"mPkgName\":\"" + pkg + "\",\"mAppTypeId\":0}]";
        data.limitSwitch = limitSwitch;
        data.limitTime = limitTime;
        data.mStopTimeSwitch = stopSwitch;
        data.mStopStartTime = start;
        data.mStopEndTime = end;
        return data;
    }

    @Test
    public void stopWindowCoversNowIncludingAcrossMidnightButNotForAlwaysAllowedApps() {
        Application app = RuntimeEnvironment.getApplication();
        long now = TimeManagerDateUtils.getMillisSinceTodayStart();
        // A window from 10 minutes ago to 10 minutes ahead; modulo a day it may cross midnight.
        AppSettingsManager.saveAppLimitSet(app, limit(GAME, 0, 0, 1, (now - 600000 + DAY) % DAY, (now + 600000) % DAY));
        // A window crossing midnight that ended an hour ago and starts again in an hour.
        AppSettingsManager.saveAppLimitSet(app, limit(READER, 0, 0, 1, (now + HOUR) % DAY, (now - HOUR + DAY) % DAY));
        List<AppLimitSetData> stored = AppSettingsManager.getLimitSetDataList(app, true);
        HashMap<String, AppSettings> settings = AppSettingsManager.getAppSettingsMap(app);

        assertTrue(AppTimeManager.isInStopTime(stored, GAME, new HashMap<>(), settings));
        assertFalse(AppTimeManager.isInStopTime(stored, READER, new HashMap<>(), settings));
        assertFalse(AppTimeManager.isInStopTime(stored, "com.example.other", new HashMap<>(), settings));

        // The window's own switch turned off.
        stored.get(0).mStopTimeSwitch = 0;
        assertFalse(AppTimeManager.isInStopTime(stored, GAME, new HashMap<>(), settings));
        stored.get(0).mStopTimeSwitch = 1;

        // Job 7: an always-allowed app is never stopped.
        AppSettings allowed = new AppSettings();
        allowed.setPackageName(GAME);
        AppSettingsManager.addAlwaysAllow(app, allowed);
        assertFalse(AppTimeManager.isInStopTime(stored, GAME, new HashMap<>(), AppSettingsManager.getAppSettingsMap(app)));
        AppSettingsManager.removeAlwaysAllow(app, GAME);
        assertTrue(AppTimeManager.isInStopTime(stored, GAME, new HashMap<>(), AppSettingsManager.getAppSettingsMap(app)));
    }

    @Test
    public void remainingTimeIsTheSmallestBudgetLeftAcrossEnabledSetsSharedByTheirApps() {
        Application app = RuntimeEnvironment.getApplication();
        Map<String, Long> used = new HashMap<>();
        used.put(GAME, 25 * 60000L);
        used.put(READER, 15 * 60000L);
        TimeStatsHelper stats = new TimeStatsHelper(app, 0L, 1L, 1L) {
            @Override
            public long getPkgTotalUsedTime(String pkgName) {
                return used.getOrDefault(pkgName, 0L);
            }
        };
        Set<String> owners = new HashSet<>(used.keySet());
        AppLimitSetData shared = limit(GAME, 1, HOUR, 0, 0, 0);
        shared.content = "[{\"mType\":1,\"mPkgName\":\"" + GAME + "\"},{\"mType\":1,\"mPkgName\":\"" + READER + "\"}]";
        AppSettingsManager.saveAppLimitSet(app, shared);
        List<AppLimitSetData> stored = AppSettingsManager.getLimitSetDataList(app, true);

        // One hour shared by both apps, 40 minutes used: 20 minutes left.
        assertEquals(20 * 60000L, AppTimeManager.calcRemainingTime(app, GAME, owners, stored, new HashMap<>(), stats));
        // A later set takes GAME over (each app is in one set); disabled, it leaves GAME unlimited
        // (minus one day), while READER keeps the rest of the first set's hour.
        AppSettingsManager.saveAppLimitSet(app, limit(GAME, 0, 60000L, 0, 0, 0));
        stored = AppSettingsManager.getLimitSetDataList(app, true);
        assertEquals(-DAY, AppTimeManager.calcRemainingTime(app, GAME, owners, stored, new HashMap<>(), stats));
        assertEquals(45 * 60000L, AppTimeManager.calcRemainingTime(app, READER, owners, stored, new HashMap<>(), stats));
        assertEquals(-DAY, AppTimeManager.calcRemainingTime(app, "com.example.other", owners, stored, new HashMap<>(), stats));
        // Enabled, its spent budget gives a negative remainder.
        for (AppLimitSetData data : stored) {
            data.limitSwitch = 1;
        }
        assertEquals(60000L - 25 * 60000L, AppTimeManager.calcRemainingTime(app, GAME, owners, stored, new HashMap<>(), stats));
        assertEquals(0L, AppTimeManager.calcRemainingTime(app, "", owners, stored, new HashMap<>(), stats));
    }

    @Test
    public void deviceDayIsFinishedOnlyWhileTheOpenedDailyLimitIsUsedUp() {
        Application app = RuntimeEnvironment.getApplication();
        DeviceTimeManager manager = new DeviceTimeManager(app, new Handler(Looper.getMainLooper()));
        ConfigData config = new ConfigData();
        WeekDaysTime week = new WeekDaysTime();
        week.setOpened(true);
        week.setEveryDayCanUseTime(0L);
        config.setWeekDayTime(week);

        manager.updateConfig(config);
        assertEquals(1, AppSettingsManager.getGlobalState(app).getmPhoneTotalTimeFinished());
        assertTrue(manager.isTimeLimitActive());

        week.setOpened(false);
        manager.updateConfig(config);
        assertEquals(0, AppSettingsManager.getGlobalState(app).getmPhoneTotalTimeFinished());
        assertFalse(manager.isTimeLimitActive());
    }
}

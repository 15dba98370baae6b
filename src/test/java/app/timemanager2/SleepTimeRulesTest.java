package app.timemanager2;

import static org.junit.Assert.assertSame;

import com.vivo.garrivik.local.bean.SleepTime;
import com.vivo.garrivik.local.bean.SleepTimeItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Calendar;

/** The bedtime rule: which stop-use period holds now, or starts next. */
@RunWith(RobolectricTestRunner.class)
public class SleepTimeRulesTest {

    private static SleepTimeItem item(int weekDay, long start, long end) {
        SleepTimeItem item = new SleepTimeItem();
        item.setPeriod(String.valueOf(weekDay));
        item.setStartTime(start);
        item.setEndTime(end);
        return item;
    }

    @Test
    public void theTodayPeriodHoldingNowWinsOverAnEarlierListedUpcomingOne() {
        // Monday 1 ... Sunday 7, as the items count weekdays.
        int today = (Calendar.getInstance().get(Calendar.DAY_OF_WEEK) + 5) % 7 + 1;
        int tomorrow = today % 7 + 1;
        int yesterday = (today + 5) % 7 + 1;
        SleepTimeItem allToday = item(today, 0L, 86399000L);
        SleepTimeItem tomorrowMorning = item(tomorrow, 3600000L, 7200000L);
        SleepTimeItem yesterdayMorning = item(yesterday, 3600000L, 7200000L);

        SleepTime sleep = new SleepTime();
        sleep.addStopTime(tomorrowMorning);
        sleep.addStopTime(yesterdayMorning);
        sleep.addStopTime(allToday);
        assertSame(allToday, SleepTimeHandler.findNearestSleepItem(sleep));

        // Nothing holds now: tomorrow's period starts before yesterday's comes round again.
        SleepTime later = new SleepTime();
        later.addStopTime(yesterdayMorning);
        later.addStopTime(tomorrowMorning);
        assertSame(tomorrowMorning, SleepTimeHandler.findNearestSleepItem(later));
    }

    @Test
    public void aBlankFirstPeriodDoesNotHideTheNextOne() {
        int today = (Calendar.getInstance().get(Calendar.DAY_OF_WEEK) + 5) % 7 + 1;
        int tomorrow = today % 7 + 1;
        // A period with no weekday chosen, as a new one starts out.
        SleepTimeItem blank = new SleepTimeItem();
        blank.setPeriod("");
        SleepTimeItem tomorrowMorning = item(tomorrow, 3600000L, 7200000L);

        SleepTime sleep = new SleepTime();
        sleep.addStopTime(blank);
        sleep.addStopTime(tomorrowMorning);
        assertSame(tomorrowMorning, SleepTimeHandler.findNearestSleepItem(sleep));
    }
}

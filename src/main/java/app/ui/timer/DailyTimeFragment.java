/*
 * Subclass that sets fragmentType to TimeStatsHelper.TYPE_SEVEN_DAY for the base fragment.
 */
package app.ui.timer;

import babycare2.TimeStatsHelper;

public class DailyTimeFragment extends TimeManagerFragment {
    public DailyTimeFragment() {
        super.fragmentType = TimeStatsHelper.TYPE_SEVEN_DAY;
    }
}

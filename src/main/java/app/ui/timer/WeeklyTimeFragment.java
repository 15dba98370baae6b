/*
 * Subclass that sets fragmentType to TimeStatsHelper.TYPE_TODAY for the base fragment.
 */
package app.ui.timer;

import babycare2.TimeStatsHelper;

public class WeeklyTimeFragment extends TimeManagerFragment {
    public WeeklyTimeFragment() {
        super.fragmentType = TimeStatsHelper.TYPE_TODAY;
    }
}

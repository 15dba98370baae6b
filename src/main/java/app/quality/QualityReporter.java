/*
 * Schedules one shared report job on init and when a new day starts, and cancels it on request.
 * scheduleReport builds the job on its first successful call, choosing hour bounds from test mode
 * or process type, then submits it. Later calls reuse the same job and skip submission when
 * jobHasRun is true. Scheduling is synchronized on the instance, so concurrent calls cannot each
 * build a job.
 */
package app.quality;

import com.vivo.vcode.tests.TestUtil;
import com.vivo.vcodecommon.RuleUtil;
import com.vivo.vcodecommon.SystemUtil;
import com.vivo.vcodecommon.logcat.LogUtil;
import com.vivo.vcodeimpl.TrackerConfigImpl;
import com.vivo.vcodeimpl.job.Job;
import com.vivo.vcodeimpl.job.c_2;

import java.util.Locale;

import app.time.TimeUtils;

public class QualityReporter implements AppUsageAdapter.ReportCallback {
    private static final String TAG = RuleUtil.genTag("QualityPowerManager");
    private Job reportJob = null;

    /**
     * 尝试进行上报
     */
    private synchronized void scheduleReport(String reason) {

            // Returns before reportJob is touched, so a later call can still build the job.
            if (!com.vivo.vcodeimpl.config.d_2.a()) {
                return;
            }
            // The job is built once and kept, so later calls and cancelReport work on the same
            // job.
            if (reportJob == null) {
                com.vivo.vcodeimpl.core.d_2 tryReportTask = new com.vivo.vcodeimpl.core.d_2(reason);
                Job.b_2 builder = new Job.b_2(tryReportTask);
                builder.a("QualityReportJob");
                builder.a(0);
                builder.a(true);
                builder.b(false);
                builder.a(Job.CallbackPolicy.BuiltInAsyncThread);
                if (TestUtil.isInnerTestMode()) {
                    // In inner test mode the bounds run from the current hour to one hour later: a
                    // call at 14:20 passes 14 and 15.
                    int start = TimeUtils.getHourOfDay(System.currentTimeMillis());
                    LogUtil.d(TAG,
                            String.format(Locale.CHINA, "QualityPowerManager setDuration from %d to %d ", start, start + 1));
                    builder.a(start, start + 1, true);
                } else {
                    // Outside test mode the bounds depend on the process: 1 and 6 in the main
                    // process, 0 and 5 in any other.
                    if (SystemUtil.isAIEMainProcess(TrackerConfigImpl.getInstance().getContext())) {
                        builder.a(1, 6, true);
                    } else {
                        builder.a(0, 5, true);
                    }
                }
                reportJob = builder.a();
            } else {
                boolean jobHasRun = c_2.b().a(reportJob.f());
                if (jobHasRun) {
                    LogUtil.i(TAG, "tryReport has run, skip by " + reason);
                    return;
                }
            }
            // Reached both for a newly built job and for an existing job whose jobHasRun check was
            // false.
            c_2.b().a(reportJob);
            LogUtil.d(TAG, "add QualityReportJob ");

    }

    /**
     * 跨天时尝试上报
     */
    @Override
    public void onAnotherDay(String reason) {
        scheduleReport("onAnotherDay");
    }

    /**
     * 初始化尝试上报
     */
    @Override
    public void onInit() {
        scheduleReport("init");
    }

    /**
     * 取消已安排的上报任务
     */
    @Override
    public void cancelReport() {
        // Does nothing before a job exists. Otherwise it cancels using reportJob.f(), the same
        // value checked before resubmitting.
        if (reportJob != null) c_2.b().b(reportJob.f(), true);
    }

}

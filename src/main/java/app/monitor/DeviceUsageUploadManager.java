package app.monitor;

import android.content.Context;

import com.vivo.garrivik.local.CommonAppFeature;
import com.vivo.garrivik.local.bean.HttpBaseBean;
import com.vivo.garrivik.local.bean.UsageStatsHttpBean;
import com.vivo.garrivik.local.utils.ApiClient;
import com.vivo.garrivik.local.utils.ChildUsageUploadHelper;
import com.vivo.garrivik.local.utils.GarriVikLog;
import com.vivo.garrivik.local.utils.ResultCallback;
import com.vivo.garrivik.local.utils.SpUtils;
import com.vivo.garrivik.local.utils.ThreadUtils;
import com.vivo.garrivik.local.utils.TimeManagerDateUtils;
import com.vivo.garrivik.local.utils.TimeManagerHttpUtil;
import com.vivo.garrivik.local.utils.TimeManagerUtils;

import java.util.Date;

import babycare2.TimeStatsHelper;
import babycare2.TimeStatsHelperFactory;

/**
 * The child's daily usage upload to the family server. Between init and stopUpload, checkUpload
 * posts today's usage when TimeManagerUtils.needChildUsageUpload says it is due; a successful
 * post clears the due flag until the next day re-arms it.
 */
public class DeviceUsageUploadManager {
    private static final String TAG = "DeviceUsageUpload";
    private static final DeviceUsageUploadManager INSTANCE = new DeviceUsageUploadManager();

    private volatile boolean running;

    private DeviceUsageUploadManager() {
    }

    public static DeviceUsageUploadManager getInstance() {
        return INSTANCE;
    }

    public void init() {
        running = true;
    }

    public void checkUpload() {
        if (!running) {
            return;
        }
        if (!TimeManagerUtils.needChildUsageUpload()) {
            GarriVikLog.verbose(TAG, "checkUpload: already uploaded today");
            return;
        }
        ThreadUtils.getPool().execute(new Runnable() {
            @Override
            public void run() {
                upload(CommonAppFeature.getInstance());
            }
        });
    }

    private void upload(final Context context) {
        TimeStatsHelper todayStats = TimeStatsHelperFactory.getTodayHelper(false);
        TimeStatsHelper weekStats = TimeStatsHelperFactory.getWeekDayHelper(false);
        UsageStatsHttpBean usage = ApiClient.getUsageData(context, todayStats, weekStats, TimeStatsHelper.TYPE_TODAY);
        String date = TimeManagerDateUtils.formatIsoDateOffset(new Date(), 0);
        usage.setDateString(date);
        TimeManagerHttpUtil.getInstance().postStats(context, date, usage, new ResultCallback<HttpBaseBean>() {
            @Override
            public void success(HttpBaseBean result) {
                GarriVikLog.verbose(TAG, "postStats success: " + date);
                SpUtils.putBoolean(context, ChildUsageUploadHelper.KEY_UPLOAD_STATE, false, "USAGE_DATA_UPLOAD_STATUS_NAME");
            }

            @Override
            public void faliure(int code, String msg) {
                GarriVikLog.verbose(TAG, "postStats failure code: " + code + " msg: " + msg);
            }
        }, false);
    }

    public void stopUpload() {
        running = false;
    }
}

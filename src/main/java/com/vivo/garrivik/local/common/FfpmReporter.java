/*
 * Builds FfpmEvent objects with fixed arguments and sends one-shot events, plus a device-info
 * event limited to once every four hours. reportDeviceInfoPeriodically runs under the class lock,
 * queues at most one background task at a time, and that task records the queue time once its send
 * returns. lastReportTime and reportQueued are shared between caller threads and the pool thread,
 * and each is read and written under the FfpmReporter class lock. ffpmEnabled is read once, when
 * the class is initialised.
 */
package com.vivo.garrivik.local.common;

import android.os.SystemClock;

import app.compat.SystemPropUtils;
import com.vivo.garrivik.local.CommonAppFeature;
import com.vivo.garrivik.local.utils.AccountConstants;
import com.vivo.garrivik.local.utils.BackgroundExecutor;
import com.vivo.garrivik.local.utils.DeviceUtils;
import ffpm.FfpmEvent;

/**
 * ffpm 事件上报助手
 */
public class FfpmReporter {

    /**
     * False when the property is unset; nothing in this class reads it.
     */
    public static final boolean ffpmEnabled = SystemPropUtils.getBoolean("garrivik.ffpm.open", false);

    /**
     * Zero makes the first call pass the time check, because the current time minus zero is far
     * above the four-hour limit.
     */
    private static long lastReportTime = 0;

    // Guarded by the FfpmReporter class lock, as is lastReportTime.
    private static boolean reportQueued = false;

    /**
     * 创建一个默认的上报对象，防止出现错误的moduleId
     */
    private static FfpmEvent createEvent(){
        return new FfpmEvent(10109, AccountConstants.getAppVersionName(CommonAppFeature.getInstance()), 2, 1);
    }

    /**
     * 上报一个事件，无参
     * @param subtype 上报标识
     */
    public static void reportEvent(String subtype){
        FfpmEvent event = createEvent();
        event.setSubtype(subtype).send();
    }

    /**
     * 上报一个事件，两个参数
     * @param subtype 上报标识
     * @param data_1 要上报的数据1
     * @param data_2 要上报的数据2
     */
    public static void reportEventWithParams(String subtype, String data_1, String data_2){
        FfpmEvent event = createEvent();
        event.setSubtype(subtype)
                .setData(1, data_1)
                .setData(2, data_2)
                .send();
    }

    /**
     * Same report as reportEventWithParams, under the name the time server calls.
     */
    public static void report(String subtype, String data_1, String data_2) {
        reportEventWithParams(subtype, data_1, data_2);
    }

    /**
     * 周期性地上报设备用户信息到ffpm
     * 函数内实现了周期限制
     */
    public static synchronized void reportDeviceInfoPeriodically(){
        final long currentTime = System.currentTimeMillis();
        // The limit is 4*60*60*1000 = 14,400,000 ms, which fits in int; with lastReportTime
        // 1,000,000 a call at 15,399,999 sees 14,399,999 and returns, one at 15,400,000 proceeds.
        if(reportQueued || currentTime - lastReportTime < 4 * 60 * 60 * 1000){
            //距离上次上报没有超过4个小时
            return;
        }

        //添加到执行队列
        BackgroundExecutor.getPool().execute(new Runnable() {
            @Override
            public void run() {
                try {
                    // Returning here skips the lastReportTime update, so the next call can queue
                    // again at once.
                    if(CommonAppFeature.getInstance() == null){
                        return;
                    }

                    //拼接内容
                    String data1 = DeviceUtils.getProcessUserId() + "|" + DeviceUtils.getCurrentUserId();
                    // Time since boot in milliseconds, sent as text.
                    String data2 = SystemClock.elapsedRealtime() + "";

                    //ffpm上报
                    FfpmEvent event = createEvent();
                    event.setSubtype("10109_4")
                            .setData(1, data1)
                            .setData(2, data2)
                            .send();
                    synchronized (FfpmReporter.class) {
                        // Stores the time captured when the task was queued, not when it ran, and
                        // only after send returned without throwing.
                        lastReportTime = currentTime;
                    }
                } finally {
                    synchronized (FfpmReporter.class) {
                        // In finally, so a throwing send still clears the flag; lastReportTime is
                        // then unchanged and the next call retries.
                        reportQueued = false;
                    }
                }
            }
        });
        // Set after execute but still inside the synchronized method, so the task's own
        // synchronized blocks wait until this returns and cannot clear the flag before it is set.
        reportQueued = true;
    }

}

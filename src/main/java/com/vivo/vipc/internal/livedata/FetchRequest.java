/*
 * Carries one fetch through its life: create() fills the fields, begin() stamps the start time,
 * and end() adds the elapsed time to LiveDataManager.fetchCostTotal and clears the string and
 * parameter fields. LiveDataManager.produceAndNotify calls end() once the produced data is
 * inserted or the insert fails.
 */
package com.vivo.vipc.internal.livedata;

import android.content.ContentValues;
import android.os.SystemClock;

import logging.Logger;

public class FetchRequest {
    public int cmd;

    public String fromPkgName;

    public long fetchId;

    public String schema;

    public ContentValues params;
    private long beginTime = 0L;
    private volatile boolean ended = false;

    private FetchRequest() {
    }

    public static FetchRequest create(long fetchId, String schema, int cmd, String fromPkgName, ContentValues fetchParam) {
        FetchRequest fetchRequest = new FetchRequest();
        fetchRequest.schema = schema;
        fetchRequest.fetchId = fetchId;
        fetchRequest.cmd = cmd;
        fetchRequest.fromPkgName = fromPkgName;
        // A null parameter set becomes an empty ContentValues, so readers can use params without a
        // null check until end() clears it.
        fetchRequest.params = fetchParam != null ? fetchParam : new ContentValues();
        return fetchRequest;
    }

    public void begin() {
        Logger.debug("LiveDataFectchRequest", " onBegin: " + toString());
        this.beginTime = SystemClock.uptimeMillis();
    }

    public void end() {
        synchronized (this) {
            // A second end() is only logged; it still runs, adds its cost again and re-clears the
            // fields.
            if (ended) {
                Logger.error("LiveDataFectchRequest", " onEnd() must call only once!!");
            }
            ended = true;
        }
        Logger.debug("LiveDataFectchRequest", " onEnd: " + toString());
        // begin() must run first; otherwise beginTime stays 0 and the cost is the whole uptime.
        long cost = SystemClock.uptimeMillis() - beginTime;
        LiveDataManager.fetchCostTotal += cost;
        fromPkgName = null;
        params = null;
        schema = null;
    }

    @Override
    public String toString() {
        return "LiveDataFectchRequset{" +
                "cmd=" + cmd +
                ", fromPkgName='" + fromPkgName + '\'' +
                ", fetchId=" + fetchId +
                ", schema='" + schema + '\'' +
                ", param=" + params +
                '}';
    }
}

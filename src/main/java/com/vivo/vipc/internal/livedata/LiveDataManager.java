/*
 * Routes incoming fetch requests to a registered producer and writes the produced data back
 * through LiveDataInsertHelper. onFetchRequest looks the producer up by schema, then
 * produceAndNotify runs it on the TaskExecutor pool through a cached ProducerProxy, stamps request
 * metadata onto the result, inserts it with a five-second expiry and ends the request. Static
 * atomic counters and cost totals record fetches, productions and timings across the process;
 * onReceiveEvent forwards view click and exposure events to the producer, and loadNuwaLayout
 * copies layout assets once per path.
 */
package com.vivo.vipc.internal.livedata;

import android.content.ContentValues;
import android.content.Context;
import android.text.TextUtils;

import com.vivo.vipc.livedata.LiveData;
import com.vivo.vipc.livedata.LiveDataProducer;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.atomic.AtomicLong;

import brinotix.ipc.TaskExecutor;
import logging.Logger;
import nuwa.ProducerManager;
import signature.VipcSignatureProvider;
import vipc.install.CopyAssetNuwaRunnable;

public class LiveDataManager {
    /**
     * Eagerly created single instance; the constructor is private.
     */
    private static LiveDataManager instance = new LiveDataManager();
    /**
     * Process-wide statistics: fetchRequestCount rises in onFetchRequest, and fetchProduceCount or
     * pushProduceCount rises in onProduceAndNotify.
     */
    public static AtomicLong produceCount = new AtomicLong(0);
    public static AtomicLong fetchRequestCount = new AtomicLong(0);
    public static AtomicLong fetchProduceCount = new AtomicLong(0);
    public static AtomicLong pushProduceCount = new AtomicLong(0);
    public static AtomicLong errorCount = new AtomicLong(0);

    public static long waitCostTotal = 0L;
    /**
     * Summed by FetchRequest.end() from each request's elapsed uptime, in milliseconds.
     */
    public static long fetchCostTotal = 0L;

    /**
     * Empty until a lookup returns a non-empty name; see getPackageName.
     */
    private String cachedPackageName = "";
    /**
     * One proxy per producer, keyed by the producer's equals and hashCode and guarded by
     * getProxy's synchronization.
     */
    private HashMap<LiveDataProducer, ProducerProxy> proxies = new HashMap<>();

    private List<Object> pendingObjects = new ArrayList<>();
    private final Object lock = new Object();
    private HashMap<String, Object> objectCache = new HashMap<>();
    private LiveDataManager() {

    }

    /**
     * Scans producers in order and returns the first whose schema matches, or null when the
     * manager, its list or a match is missing; TextUtils.equals makes a null schema match a
     * producer whose schema is also null.
     */
    private LiveDataProducer findProducer(Context context, String schema) {
        LiveDataProducer producer = null;
        ProducerManager producerManager = ProducerManager.getInstance(context);
        if (producerManager == null) {
            Logger.warn("LiveDataMananger", "prodcuerManager = null");
        } else {
            LiveDataProducer[] producers = producerManager.getProducers();
            if (producers == null) {
                Logger.warn("LiveDataMananger", "producers = null");
            } else {
                for (LiveDataProducer prod : producers) {
                    if (TextUtils.equals(schema, prod.getSchema())) {
                        producer = prod;
                        break;
                    }
                }
            }
        }

        return producer;
    }

    public static LiveDataManager getInstance() {
        return instance;
    }

    public void produceAndNotify(final Context context, final LiveDataProducer producer, final FetchRequest request) {
        TaskExecutor.getInstance().getExecutor().execute(new Runnable() {
            @Override
            public void run() {
                LiveData liveData;
                final String schema = producer.getSchema();
                Logger.debug("LiveDataMananger", "notifyLiveDataChanged schema : " + schema);
                // A null result or any exception from the producer becomes an error LiveData with
                // code -3, so an error row is still inserted.
                try {
                    liveData = getProxy(producer).produceLiveData(context, request.cmd, request.params);
                    if (liveData == null) {
                        liveData = LiveData.obtain(-3, "" + producer.getClass().getName() + " produce livedata return null");
                        Logger.warn("LiveDataMananger", "null result return from schema : " + schema);
                    }
                } catch (Exception e) {
                    liveData = LiveData.obtain(-3, "crash while produce liveData!", e);
                    Logger.errorWithCause("LiveDataMananger", "schema[" + schema + "] cause exception: " + e.getMessage(), e);
                }
                String packageName = getPackageName(context);
                // The cast assumes every LiveData reaching here, including the error ones, is a
                // SimpleLiveData; the request metadata is then copied onto it for the insert.
                SimpleLiveData simpleLiveData = (SimpleLiveData)liveData;
                simpleLiveData.fetchId = request.fetchId;
                simpleLiveData.packageName = packageName;
                simpleLiveData.schema = schema;
                simpleLiveData.cmd = request.cmd;
                simpleLiveData.fetchFromPkgName = request.fromPkgName;
                simpleLiveData.version = producer.getVersion();
                // version was just set from producer.getVersion(), so a negative producer version
                // throws here on the executor thread, before the insert and before request.end().
                if (liveData.getVersion() < 0) {
                    throw new RuntimeException("" + producer.getClass().getName() + " getVersion() must >= 0");
                }

                ProducerManager manager = ProducerManager.getInstance(context);
                if (manager != null) {
                    // The row expires 5000 ms after now; cmd 2 marks it as a fetch result so the
                    // insert keeps fetchId.
                    final long expiredTime = System.currentTimeMillis() + 5000;
                    if (LiveDataInsertHelper.insert(manager, context, simpleLiveData, 2, expiredTime, producer.getType()
                            )) {
                        onProduceAndNotify(true, "insert", simpleLiveData);
                        request.end();
                        return;
                    }
                }
                // Reached when ProducerManager is null or the insert returned no row; the request
                // is still ended.
                Logger.warn("LiveDataMananger", "insert error. should' not run here!! liveData : " + simpleLiveData);
                request.end();
            }
        });
    }

    /**
     * Retries the lookup on each call while the cached name is empty and caches only a non-empty
     * result.
     */
    public String getPackageName(Context context) {
        if (TextUtils.isEmpty(cachedPackageName)) {
            String pkgName = VipcSignatureProvider.getPackageName(context);
            if (!TextUtils.isEmpty(pkgName)) cachedPackageName = pkgName;
        }
        return cachedPackageName;
    }

    /**
     * A producer that is already a proxy is returned as is, so it is never wrapped twice.
     */
    public synchronized ProducerProxy getProxy(LiveDataProducer producer) {
        if (producer instanceof ProducerProxy) {
            return (ProducerProxy)producer;
        } else {
            ProducerProxy proxy = proxies.get(producer);
            if (proxy == null) {
                proxy = new ProducerProxy(producer);
                proxies.put(producer, proxy);
            }
            return proxy;
        }
    }

    private HashMap<String, Boolean> loadedPaths = new HashMap<>();
    /**
     * Copies a layout asset once per path, synchronously on the calling thread and under the
     * loadedPaths lock. forceUpdate deletes the existing file under /data/bbkcore and copies again
     * even if the path was loaded; otherwise a path already marked true is skipped.
     */
    public void loadNuwaLayout(Context context, String nuwaLayoutPath, boolean forceUpdate) {
        synchronized (loadedPaths) {
            Boolean isPathLoaded = loadedPaths.get(nuwaLayoutPath);
            if (isPathLoaded == null || !isPathLoaded || forceUpdate) {
                if (forceUpdate) {
                    File nuwaPath = new File("/data/bbkcore" + File.separator + nuwaLayoutPath);
                    boolean deleteOk = true;
                    if (nuwaPath.exists()) {
                        deleteOk = nuwaPath.delete();
                    }
                    Logger.debug("LiveDataMananger", "force delete nuwaPath: " + nuwaPath.getAbsolutePath() + ", forceDelteOk: " + deleteOk);
                }
                CopyAssetNuwaRunnable updateRunnable = CopyAssetNuwaRunnable.create(context, nuwaLayoutPath);
                updateRunnable.run();
                loadedPaths.put(nuwaLayoutPath, true);
            }
        }
    }

    /**
     * Returns true only once production is queued; the data arrives later through
     * produceAndNotify. With no matching producer it returns false and the request is left
     * unended.
     */
    public boolean onFetchRequest(Context context, FetchRequest request) {
        fetchRequestCount.incrementAndGet();

        Logger.info("LiveDataMananger", "onFetchRequestP(): "
                + "fetchId = " + request.fetchId
                + ",schema = " + request.schema
                + ",cmd =" + request.cmd
                + ",fromPkgName= " + request.fromPkgName
        );

        LiveDataProducer producer = findProducer(context, request.schema);
        if (producer != null) {
            LiveDataManager.getInstance().produceAndNotify(context, producer, request);
            return true;
        }
        return false;
    }

    public void onProduceAndNotify(boolean isFromFetch, String op, SimpleLiveData simpleLiveData) {
        // isFromFetch picks which counter rises; op is used only in the log.
        AtomicLong count = isFromFetch ? fetchProduceCount : pushProduceCount;
        count.incrementAndGet();
        Logger.info("LiveDataMananger", "onProduceAndNotifyP(): isFetch: " + isFromFetch
                + " ,op: " + op
                + ", schema :" + simpleLiveData.schema
                + " ,cmd = " + simpleLiveData.cmd
                + ", errorCode = " + simpleLiveData.errorCode
        );
    }

    public boolean onReceiveEvent(Context context, String fromPkgName, String schema,
                                  int viewId, String action, ContentValues params) {
        Logger.debug("LiveDataMananger", "receiveEvent : " + fromPkgName
                + "," + schema
                + "," + viewId
                + "," + action);

        boolean isOk = false;
        LiveDataProducer producer = findProducer(context, schema);
        if (producer == null) {
            return isOk;
        }
        try {
            // Only a click reports success; an exposure calls the producer but still returns
            // false, other actions do nothing, and an exception from the producer is logged and
            // yields false.
            if ("___NUWA_VIEW_ON_CLICK".equals(action)) {
                producer.getNuwaLayoutInfo(context, viewId);
                isOk = true;
            } else if ("___NUWA_VIEW_ON_EXPOSURE".equals(action)) {
                producer.getNuwaLayoutInfo(context, viewId);
            }
        } catch (Exception e){
            Logger.warnWithCause("LiveDataMananger", e.getMessage(), e);
        }
        return isOk;
    }
}

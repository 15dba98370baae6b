/*
 * Wraps a LiveDataProducer, forwarding schema, version and production to it while adding layout
 * handling around produceLiveData. LiveDataManager.getProxy creates one per producer, and
 * produceAndNotify calls through it.
 */
package com.vivo.vipc.internal.livedata;

import android.content.ContentValues;
import android.content.Context;
import android.text.TextUtils;

import com.vivo.vipc.livedata.LiveData;
import com.vivo.vipc.livedata.LiveDataProducer;
import com.vivo.vipc.livedata.NuwaLayoutInfo;

import nuwa.NuwaJsonContent;

public class ProducerProxy extends LiveDataProducer {
    protected LiveDataProducer delegate;
    ProducerProxy(LiveDataProducer producer) {
        this.delegate = producer;
    }

    private String resolveNuwaLayoutPath(NuwaLayoutInfo producerManager) {
        return null;
    }
    @Override
    public NuwaLayoutInfo getNuwaLayoutInfo(Context context, int version) {
        if (delegate == null) return null;
        delegate.getNuwaLayoutInfo(context, version);
        return null;
    }

    @Override
    public String getSchema() {
        return delegate.getSchema();
    }

    @Override
    public int getVersion() {
        return delegate.getVersion();
    }

    @Override
    public LiveData produceLiveData(Context context, int cmd, ContentValues param) {
        getNuwaLayoutInfo(context, cmd);

        // When a layout path resolves, it is loaded once through LiveDataManager and copied onto
        // the result.
        String nuwaLayoutPath = resolveNuwaLayoutPath(null);
        if (!TextUtils.isEmpty(nuwaLayoutPath)) {
            LiveDataManager.getInstance().loadNuwaLayout(context, nuwaLayoutPath, false);
        }

        SimpleLiveData liveData = fetchSimpleData(context, cmd, param);
        if (liveData != null) {
            if (!TextUtils.isEmpty(nuwaLayoutPath)) {
                liveData.nuwaLayoutPath = nuwaLayoutPath;
            }

            // A NuwaJsonContent payload requires a layout path; the RuntimeException thrown here
            // is caught by produceAndNotify and stored as a -3 error.
            if (liveData.data instanceof NuwaJsonContent && TextUtils.isEmpty(nuwaLayoutPath)) {
                throw new RuntimeException("must set nuwaLayoutPath if LiveData is NuwaJsonContent, cmd = " + cmd);
            }
        }
        return liveData;
    }

    /**
     * Overridable hook; the delegate must return a SimpleLiveData or null, since any other
     * LiveData fails the cast, which produceAndNotify also turns into a -3 error.
     */
    protected SimpleLiveData fetchSimpleData(Context context, int cmd, ContentValues param) {
        return (SimpleLiveData)delegate.produceLiveData(context, cmd, param);
    }
}

// Stand-in for the vipc SDK's LiveDataProducer (vendor live-data IPC library, not served): a source
// of live data for one schema. This app registers none of its own; ProducerProxy wraps one.
package com.vivo.vipc.livedata;

import android.content.ContentValues;
import android.content.Context;

public abstract class LiveDataProducer {

    /** Schema (business id) the producer answers for. */
    public abstract String getSchema();

    /** Version of the data the producer hands out; must be >= 0. */
    public abstract int getVersion();

    /** Layout the producer's data is shown with, or null. */
    public abstract NuwaLayoutInfo getNuwaLayoutInfo(Context context, int version);

    public abstract LiveData produceLiveData(Context context, int cmd, ContentValues param);

    /** Notification row type the produced data is stored under (0: plain live data). */
    public int getType() {
        return 0;
    }
}

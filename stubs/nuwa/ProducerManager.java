// Stand-in for the vipc SDK's ProducerManager (the vendor's registry of live-data producers, not
// served). This app declares no live-data producer, so the registry is empty and inserting live
// data for a producer finds nothing to insert into (null result: not inserted).
package nuwa;

import android.content.Context;

import com.vivo.vipc.livedata.LiveDataProducer;

import notification.manager.BaseNotificationManager.ActionTransform;

public class ProducerManager {
    private static volatile ProducerManager instance;

    private ProducerManager() {
    }

    public static ProducerManager getInstance(Context context) {
        if (instance == null) {
            synchronized (ProducerManager.class) {
                if (instance == null) {
                    instance = new ProducerManager();
                }
            }
        }
        return instance;
    }

    /** Producers registered in this process: none. */
    public LiveDataProducer[] getProducers() {
        return new LiveDataProducer[0];
    }

    /** No producer is registered, so there is no producer table to insert into. */
    public Object insertLiveData(Long fetchId, String schema, ActionTransform transform, int type) {
        return null;
    }
}

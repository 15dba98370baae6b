package app.monitor;

import com.vivo.garrivik.local.bean.HttpDataBean;

/**
 * Told when the stats upload has returned new data from the server.
 */
public interface HttpDataCallback {
    void onCheckDataGet(HttpDataBean httpDataBean);
}

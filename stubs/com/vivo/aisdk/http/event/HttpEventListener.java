// Stand-in for part of the vendor AI SDK (com.vivo.aisdk, not served): OkHttp event listener that logs
// the start, end and failure of each call.
package com.vivo.aisdk.http.event;

import com.vivo.aisdk.support.LogUtils;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.EventListener;

public class HttpEventListener extends EventListener {
    private long startTime;

    public static EventListener.Factory getFactory() {
        return new EventListener.Factory() {
            @Override
            public EventListener create(Call call) {
                return new HttpEventListener();
            }
        };
    }

    @Override
    public void callStart(Call call) {
        startTime = System.currentTimeMillis();
        LogUtils.d("callStart " + call.request().url());
    }

    @Override
    public void callEnd(Call call) {
        LogUtils.d("callEnd cost=" + (System.currentTimeMillis() - startTime));
    }

    @Override
    public void callFailed(Call call, IOException ioe) {
        LogUtils.e("callFailed cost=" + (System.currentTimeMillis() - startTime) + ", " + ioe);
    }
}

// Stand-in for the vendor AI SDK's start-up (com.vivo.aisdk, not served). There is no AI engine
// here and starting it needs nothing, so the start is reported at once to the callback as the
// init result (ApiType.TYPE_INIT_SDK) with code 0 and AISdkConstant.SUCCESS.
package com.vivo.aisdk;

import android.content.Context;

public final class AISdkStarter {
    private AISdkStarter() {
    }

    public static void init(Context context, AISdkApiCallback callback) {
        if (callback != null) {
            callback.onAiResult(0, AISdkConstant.SUCCESS, AISdkConstant.ApiType.TYPE_INIT_SDK, null);
        }
    }
}

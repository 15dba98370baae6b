/*
 * Single-method callback that receives a result code, message, API type, stats and any extra
 * values.
 */
package com.vivo.aisdk;

import com.vivo.aisdk.model.ApiStat;

public interface AISdkApiCallback {


    void onAiResult (int code, String message, int apiType, ApiStat stat,  Object... extra);

}

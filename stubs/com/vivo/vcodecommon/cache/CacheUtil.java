// Stand-in for part of the vendor telemetry SDK "vcode" (not served; it reports events to the
// phone maker's data server, which this build does not use): gives the key of today (yyyyMMdd) that
// once-a-day records are stored under.
package com.vivo.vcodecommon.cache;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class CacheUtil {

    public static String getRuleExcludeToday() {
        return new SimpleDateFormat("yyyyMMdd", Locale.US).format(new Date());
    }
}

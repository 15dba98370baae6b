/*
 * Gson type token that keeps String keys and AppUsageStats values when deserializing a JSON object
 * into a HashMap. It also keeps a reference to its provider.
 */
package com.vivo.garrivik.local.provider;

import com.google.gson.reflect.TypeToken;
import com.vivo.garrivik.local.bean.AppUsageStats;

import java.util.HashMap;

class AppUsageStatsMapType extends TypeToken<HashMap<String, AppUsageStats>> {

    final TimeManagerContentProvider provider;

    AppUsageStatsMapType(TimeManagerContentProvider provider) {
        this.provider = provider;
    }
}

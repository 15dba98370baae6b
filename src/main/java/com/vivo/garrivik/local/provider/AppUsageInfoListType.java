/*
 * Gson type token that keeps the List of AppUsageInfo element type for deserializing JSON arrays.
 * It also keeps a reference to its provider.
 */
package com.vivo.garrivik.local.provider;

import com.google.gson.reflect.TypeToken;
import com.vivo.garrivik.local.bean.AppUsageInfo;

import java.util.List;

class AppUsageInfoListType extends TypeToken<List<AppUsageInfo>> {

    final TimeManagerContentProvider provider;

    AppUsageInfoListType(TimeManagerContentProvider provider) {
        this.provider = provider;
    }
}

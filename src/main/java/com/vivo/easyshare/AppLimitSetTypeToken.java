/*
 * Gson type token for ArrayList<AppLimitSetHttpData>, so Gson can parse a JSON array into that
 * generic list type; it holds a manager reference.
 */
package com.vivo.easyshare;

import com.google.gson.reflect.TypeToken;
import com.vivo.garrivik.local.bean.AppLimitSetHttpData;

import java.util.ArrayList;

class AppLimitSetTypeToken extends TypeToken<ArrayList<AppLimitSetHttpData>> {

    final GarriVikLocalBackupDataManager manager;

    AppLimitSetTypeToken(GarriVikLocalBackupDataManager manager) {
        this.manager = manager;
    }
}

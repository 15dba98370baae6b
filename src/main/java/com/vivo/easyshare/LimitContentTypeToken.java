/*
 * Gson type token for ArrayList<LimitContentData>, so Gson can parse a JSON array into that
 * generic list type; it holds a manager reference.
 */
package com.vivo.easyshare;

import com.google.gson.reflect.TypeToken;
import com.vivo.garrivik.local.bean.LimitContentData;

import java.util.ArrayList;

class LimitContentTypeToken extends TypeToken<ArrayList<LimitContentData>> {

    final GarriVikLocalBackupDataManager manager;

    LimitContentTypeToken(GarriVikLocalBackupDataManager manager) {
        this.manager = manager;
    }
}

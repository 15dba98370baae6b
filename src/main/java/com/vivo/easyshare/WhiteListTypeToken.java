/*
 * Gson type token for ArrayList<WhiteListHttpBean>, so Gson can parse a JSON array into that
 * generic list type; it holds a manager reference.
 */
package com.vivo.easyshare;

import com.google.gson.reflect.TypeToken;
import com.vivo.garrivik.local.bean.WhiteListHttpBean;

import java.util.ArrayList;

class WhiteListTypeToken extends TypeToken<ArrayList<WhiteListHttpBean>> {

    final GarriVikLocalBackupDataManager manager;

    WhiteListTypeToken(GarriVikLocalBackupDataManager manager) {
        this.manager = manager;
    }
}

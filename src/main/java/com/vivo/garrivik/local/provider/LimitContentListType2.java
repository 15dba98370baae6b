/*
 * Gson type token that keeps the ArrayList element type as LimitContentData for Gson.
 */
package com.vivo.garrivik.local.provider;

import com.google.gson.reflect.TypeToken;
import com.vivo.garrivik.local.bean.LimitContentData;

import java.util.ArrayList;

final class LimitContentListType2 extends TypeToken<ArrayList<LimitContentData>> {
}

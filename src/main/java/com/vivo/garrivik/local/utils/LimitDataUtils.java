package com.vivo.garrivik.local.utils;

import android.content.Context;
import android.text.TextUtils;

import com.vivo.garrivik.local.bean.AppLimitSetData;

import java.util.Iterator;
import java.util.List;

/**
 * The app limit sets as the limit list shows them.
 */
public final class LimitDataUtils {
    private LimitDataUtils() {
    }

    /** The limit sets with their labels, pinyin and icons filled in. */
    public static List<AppLimitSetData> getLimitSetDataWithLabels(Context context) {
        return TimeManagerUtils.getLimitSetList(context);
    }

    /** Drops the sets that have nothing to show (no label). */
    public static void clearLimitList(List<AppLimitSetData> list) {
        if (list == null) {
            return;
        }
        Iterator<AppLimitSetData> it = list.iterator();
        while (it.hasNext()) {
            AppLimitSetData data = it.next();
            if (data == null || TextUtils.isEmpty(data.mLabel)) {
                it.remove();
            }
        }
    }
}

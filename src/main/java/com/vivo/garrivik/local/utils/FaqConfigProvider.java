package com.vivo.garrivik.local.utils;

import android.content.Context;

import com.vivo.garrivik.local.bean.faq.FaqConfigInfoDTO;

/**
 * The FAQ log's view of the device config and of the password checks ({@link FaqLogCollector}).
 */
public final class FaqConfigProvider {
    private FaqConfigProvider() {
    }

    public static FaqLogCollector getInstance() {
        return FaqLogCollector.getInstance();
    }

    public static FaqConfigInfoDTO buildConfigInfo(Context context) {
        return FaqLogCollector.buildConfigInfo(context);
    }
}

/*
 * Process-wide singleton holding two int-keyed caches of date formatters, one of ICU formatters
 * and one of java.text formatters; clearCache empties both at once.
 */
package com.vivo.garrivik.local.utils.locale;

import android.icu.text.DateFormat;
import android.util.SparseArray;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class DateUtils {
    /**
     * Source retention only, so the annotation is gone after compilation.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface Type {
    }

    private static DateUtils instance = new DateUtils();

    private SparseArray<DateFormat> icuFormats = new SparseArray<>();
    private SparseArray<java.text.DateFormat> javaFormats = new SparseArray<>();

    private DateUtils(){
    }

    public static DateUtils getInstance(){
        return instance;
    }

    public void clearCache(){
        icuFormats.clear();
        javaFormats.clear();
    }
}

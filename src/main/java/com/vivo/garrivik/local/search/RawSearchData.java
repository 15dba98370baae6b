/*
 * Adds title, summary, keywords, on and off summaries and screen title to the platform
 * SearchIndexableData; queryRawData copies these fields into raw-data rows.
 */
package com.vivo.garrivik.local.search;

import android.content.Context;
import android.provider.SearchIndexableData;

/**
 * 自定义 tile 获取 raw
 */

public class RawSearchData extends SearchIndexableData {

    public RawSearchData(Context context) {
        super(context);
    }

    public String title;
    public String summary;
    public String keywords;
    public String summaryOn;
    public String summaryOff;
    public String screenTitle;


}

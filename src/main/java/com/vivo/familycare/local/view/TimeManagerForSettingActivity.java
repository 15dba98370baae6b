/*
 * Variant of TimeManagerActivity that adds only a log line in onCreate and a static search data
 * source built from TimeManagerSearchProvider.
 */
package com.vivo.familycare.local.view;

import android.os.Bundle;

import com.vivo.garrivik.local.search.IndexableDataSource;
import com.vivo.garrivik.local.view.TimeManagerActivity;
import com.vivo.garrivik.local.utils.GarriVikLogger;

public class TimeManagerForSettingActivity extends TimeManagerActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        GarriVikLogger.info("TimeManagerForSettingActivity", "onCreate ");
    }

    /**
     * Being static, it is created with the class and can be read without starting the activity.
     */
    public static final IndexableDataSource SEARCH_DATA_SOURCE = new TimeManagerSearchProvider();

}

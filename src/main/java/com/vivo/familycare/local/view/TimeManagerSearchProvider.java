package com.vivo.familycare.local.view;

import android.content.Context;

import com.vivo.garrivik.local.search.IndexableDataSource;
import com.vivo.garrivik.local.search.RawSearchData;
import com.vivo.garrivik.local.search.XmlSearchResource;

import java.util.List;

/**
 * The time manager's settings-search entries for this screen: the same entries and hidden keys as
 * com.vivo.garrivik.local.view.TimeManagerForSettingActivity.searchIndexProvider.
 */
class TimeManagerSearchProvider implements IndexableDataSource {

    @Override
    public List<RawSearchData> getRawData(Context context, boolean enabled) {
        return com.vivo.garrivik.local.view.TimeManagerForSettingActivity.searchIndexProvider.getRawData(context, enabled);
    }

    @Override
    public List<XmlSearchResource> getXmlResources(Context context, boolean enabled) {
        return com.vivo.garrivik.local.view.TimeManagerForSettingActivity.searchIndexProvider.getXmlResources(context, enabled);
    }

    @Override
    public List<String> getNonIndexableKeys(Context context) {
        return com.vivo.garrivik.local.view.TimeManagerForSettingActivity.searchIndexProvider.getNonIndexableKeys(context);
    }
}

/*
 * Implements IndexableDataSource by returning null from all three methods.
 * GarriVikLocalSearchIndexablesProvider turns each null into an empty cursor, so nothing gets
 * indexed.
 */
package com.vivo.garrivik.local.search;

import android.content.Context;

import java.util.List;

public class EmptyIndexableSource implements IndexableDataSource {

    @Override
    public List<XmlSearchResource> getXmlResources(final Context context, final boolean enabled) {
        return null;
    }

    @Override
    public List<RawSearchData> getRawData(final Context context, final boolean enabled) {
        return null;
    }

    @Override
    public List<String> getNonIndexableKeys(final Context context) {
        return null;
    }
}

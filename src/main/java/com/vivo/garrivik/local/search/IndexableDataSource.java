package com.vivo.garrivik.local.search;

import android.content.Context;

import java.util.List;

/**
 * Supplies search index content to GarriVikLocalSearchIndexablesProvider. Implementations may
 * return null, as EmptyIndexableSource does; the provider turns a null list into an empty
 * cursor.
 */
public interface IndexableDataSource {
    /**
     * Retrieve the raw data entries to be indexed.
     *
     * @param baseContext base context
     * @param enabled flag
     * @return list of raw data that go in the index
     */
    List<RawSearchData> getRawData(Context baseContext, boolean enabled);
    /**
     * Retrieve the xml resources to be indexed.
     *
     * @param baseContext base context
     * @param enabled flag
     * @return list of xml resources to be indexed
     */
    List<XmlSearchResource> getXmlResources(Context baseContext, boolean enabled);
    /**
     * Retrieve keys that will not be indexed.
     *
     * @param baseContext base context
     * @return list of keys
     */
    List<String> getNonIndexableKeys(Context baseContext);
}

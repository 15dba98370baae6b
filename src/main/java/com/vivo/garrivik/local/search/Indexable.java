package com.vivo.garrivik.local.search;

/**
 * A screen whose settings are offered to the system settings search.
 */
public interface Indexable {

    /**
     * Gives the settings search the entries of a screen; GarriVikLocalSearchIndexablesProvider
     * serves them.
     */
    interface SearchIndexProvider extends IndexableDataSource {
    }
}

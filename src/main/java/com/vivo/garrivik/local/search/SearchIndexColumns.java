package com.vivo.garrivik.local.search;

import android.provider.SearchIndexablesContract;

/**
 * Column sets of the cursors GarriVikLocalSearchIndexablesProvider returns to the settings search:
 * the platform's raw-data and non-indexable-key columns, and the platform's xml-resource columns
 * followed by a payload column.
 */
public final class SearchIndexColumns {
    public static final String[] RAW_DATA = SearchIndexablesContract.INDEXABLES_RAW_COLUMNS;
    public static final String[] NON_INDEXABLE_KEYS = SearchIndexablesContract.NON_INDEXABLES_KEYS_COLUMNS;
    public static final String[] INDEXABLE_RES = appendColumn(SearchIndexablesContract.INDEXABLES_XML_RES_COLUMNS, "payload");

    private SearchIndexColumns() {
    }

    private static String[] appendColumn(String[] columns, String column) {
        String[] result = new String[columns.length + 1];
        System.arraycopy(columns, 0, result, 0, columns.length);
        result[columns.length] = column;
        return result;
    }
}

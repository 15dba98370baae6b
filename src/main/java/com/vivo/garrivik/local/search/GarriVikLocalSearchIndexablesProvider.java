/*
 * Answers the platform search-indexables queries by reading lists from the data source held in
 * TimeManagerForSettingActivity.searchIndexProvider. Each entry is copied into a MatrixCursor laid
 * out by SearchIndexColumns. The query methods keep no cache and share no state, so each call
 * reads the source afresh and they can run in any order. A null list yields a cursor that has
 * columns but no rows.
 */
package com.vivo.garrivik.local.search;

import android.database.Cursor;
import android.database.MatrixCursor;
import android.provider.SearchIndexableResource;
import android.provider.SearchIndexablesProvider;

import com.vivo.garrivik.local.view.TimeManagerForSettingActivity;

import java.util.List;

/**
 * Serves this app's search entries through the platform search-indexables contract. Every query
 * reads from TimeManagerForSettingActivity.searchIndexProvider using the application context.
 */
public class GarriVikLocalSearchIndexablesProvider extends SearchIndexablesProvider {

    @Override
    public boolean onCreate() {
        // Returning true reports a successful start; nothing is prepared here because every query
        // fetches its data when called.
        return true;
    }

    @Override
    public Cursor queryNonIndexableKeys(String[] projection) {
        MatrixCursor cursor = new MatrixCursor(SearchIndexColumns.NON_INDEXABLE_KEYS);
        List<String> keys = TimeManagerForSettingActivity.searchIndexProvider.
                getNonIndexableKeys(getContext().getApplicationContext());
        // A null key list, as EmptyIndexableSource returns, gives an empty cursor instead of
        // failing in the loop below.
        if (keys == null) {
            return cursor;
        }
        for (String k : keys) {
            cursor.addRow(new Object[]{k});
        }
        return cursor;
    }

    @Override
    public Cursor queryRawData(String[] projection) {
        MatrixCursor c = new MatrixCursor(SearchIndexColumns.RAW_DATA);
        List<RawSearchData> data = TimeManagerForSettingActivity.searchIndexProvider.getRawData(getContext()
                .getApplicationContext(), true);
        if (data == null) {
            return c;
        }
        for (RawSearchData d : data) {
            // Values are written by position, so their order must match
            // SearchIndexColumns.RAW_DATA; sixteen slots are filled, so that array needs at least
            // sixteen columns.
            Object[] row = new Object[SearchIndexColumns.RAW_DATA.length];
            int columnIndex = 0;
            row[columnIndex++] = -6200;
            row[columnIndex++] = d.title;
            row[columnIndex++] = d.summary;
            row[columnIndex++] = d.keywords;
            row[columnIndex++] = d.summaryOn;
            row[columnIndex++] = d.summaryOff;
            row[columnIndex++] = d.screenTitle;
            row[columnIndex++] = d.className;
            row[columnIndex++] = d.iconResId;
            row[columnIndex++] = d.intentAction;
            row[columnIndex++] = d.intentTargetPackage;
            row[columnIndex++] = d.intentTargetClass;
            row[columnIndex++] = d.key;
            row[columnIndex++] = d.userId;
            // The last two slots get fixed values, 0 and null, instead of fields of the entry.
            row[columnIndex++] = 0;
            row[columnIndex++] = null;
            c.addRow(row);
        }
        return c;
    }

    @Override
    public Cursor queryXmlResources(String[] projection) {
        List<XmlSearchResource> list = TimeManagerForSettingActivity.searchIndexProvider.getXmlResources(
                getContext().getApplicationContext(), true);
        MatrixCursor c = new MatrixCursor(SearchIndexColumns.INDEXABLE_RES);
        if (list == null) {
            return c;
        }

        for (SearchIndexableResource s : list) {
            int columnIndex = 0;
            // Same positional scheme as raw rows: eight values in INDEXABLE_RES order, the first
            // set to the same fixed -6200 as raw rows and the last left null.
            Object[] ref = new Object[SearchIndexColumns.INDEXABLE_RES.length];
            ref[columnIndex++] = -6200;
            ref[columnIndex++] = s.xmlResId;
            ref[columnIndex++] = s.className;
            ref[columnIndex++] = s.iconResId;
            ref[columnIndex++] = s.intentAction;
            ref[columnIndex++] = s.intentTargetPackage;
            ref[columnIndex++] = s.intentTargetClass;
            ref[columnIndex++] = null;

            c.addRow(ref);
        }
        return c;
    }
}

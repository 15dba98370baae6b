/*
 * Maps each column name to itself and keeps a sorted array of the names. It is filled only through
 * its builder, because the public put and putAll throw.
 */
package com.vivo.vipc.common.database.action.untils;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

public class ProjectionMap extends HashMap<String, String> {
    public static ProjectionMapBuilder builder() {
        return new ProjectionMapBuilder();
    }

    private String[] mColumns;

    private void putColumn(String column, String name) {
        super.put(column, name);
    }

    public String[] getColumnNames() {
        return mColumns;
    }

    @Override
    public void putAll(Map<? extends String, ? extends String> map) {
        throw new UnsupportedOperationException();
    }

    @Override
    public String put(String key, String value) {
        throw new UnsupportedOperationException();
    }

    public static class ProjectionMapBuilder {
        private ProjectionMap mapper = new ProjectionMap();

        public ProjectionMapBuilder addColumn(String column) {
            mapper.putColumn(column, column);
            return this;
        }

        /**
         * Keys are unique, so adding b, a, b yields [a, b]; getColumnNames is null until build
         * runs, and columns added afterwards never reach the array.
         */
        public ProjectionMap build() {
            int size = mapper.size();
            String[] sortedColumns = new String[size];
            mapper.keySet().toArray(sortedColumns);
            Arrays.sort(sortedColumns);
            mapper.mColumns = sortedColumns;
            return mapper;
        }
    }
}

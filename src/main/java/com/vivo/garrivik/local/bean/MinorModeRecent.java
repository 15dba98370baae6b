/*
 * Pairs a set of strings with a record-date string. Both are null until their setters run, and the
 * set is stored by reference, not copied.
 */
package com.vivo.garrivik.local.bean;

import java.util.Set;

public class MinorModeRecent {

    private Set<String> recentSet;

    private String recordDate;

    public Set<String> getRecentSet() {
        return recentSet;
    }

    public String getRecordDate() {
        return recordDate;
    }

    public void setRecentSet(Set<String> recentSet) {
        this.recentSet = recentSet;
    }

    public void setRecordDate(String recordDate) {
        this.recordDate = recordDate;
    }

}

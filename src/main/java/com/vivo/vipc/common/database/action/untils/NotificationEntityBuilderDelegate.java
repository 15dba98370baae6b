/*
 * Collects notification fields for a database action and turns them into a SQL selection. Most
 * setters write straight into a NotificationRecord builder field, which is not always the one the
 * setter's name points to. The time setters instead fill min/max range fields, where -1 means
 * unset. getSelection starts from the builder's own selection and appends module_path and range
 * clauses joined by AND, and finish resets the builder fields those clauses replace before
 * returning the action.
 */
package com.vivo.vipc.common.database.action.untils;

import android.text.TextUtils;

import com.vivo.vipc.common.database.action.base.DatabaseAction;
import records.NotificationRecord;

public class NotificationEntityBuilderDelegate<DA extends DatabaseAction> extends DatabaseAction.ActionDelegate<DA, NotificationRecord.RecordBuilder> {

    /**
     * Set only by setModulePath; the LIKE clause reads it only while hasModulePath is true.
     */
    private String modulePath = null;

    private boolean hasModulePath;

    /**
     * Range bounds for getSelection; -1 leaves a bound out, so a real time of -1 cannot be used as
     * a bound.
     */
    private long minCreatedTime = -1;
    private long maxCreatedTime = -1;
    private long minUpdatedTime = -1;
    private long maxUpdatedTime = -1;
    private long minExpiredTime = -1;
    private long maxExpiredTime = -1;
    /**
     * Chooses which pair of expired_time clauses getSelection emits.
     */
    private boolean includePersistNotification = false;

    public NotificationEntityBuilderDelegate(DA action) {
        super(action);
        this.builder = NotificationRecord.builder();
    }

    public NotificationEntityBuilderDelegate<DA> setPayload(byte[] payload) {
        builder.setBlobData(payload);
        return this;
    }

    public NotificationEntityBuilderDelegate<DA> setMinCreatedTime(long minCreatedTime) {
        this.minCreatedTime = minCreatedTime;
        return this;
    }

    public NotificationEntityBuilderDelegate<DA> setMinExpiredTime(long minExpiredTime) {
        this.minExpiredTime = minExpiredTime;
        return this;
    }

    public NotificationEntityBuilderDelegate<DA> setModulePathFilter(String modulePathFilter) {
        builder.setDeepLink(modulePathFilter);
        return this;
    }

    /**
     * This String overload fills the builder's notification id, while the int overload below fills
     * its priority.
     */
    public NotificationEntityBuilderDelegate<DA> setNotificationId(String notificationId) {
        builder.setNotificationId(notificationId);
        return this;
    }

    /**
     * Stored as the builder's package name; setTag, setKey and setValue likewise fill reserved
     * text fields 0, 1 and 2.
     */
    public NotificationEntityBuilderDelegate<DA> setNotificationText(String notificationText) {
        builder.setPkgName(notificationText);
        return this;
    }

    public NotificationEntityBuilderDelegate<DA> setTag(String tag) {
        builder.setReservedText0(tag);
        return this;
    }

    public NotificationEntityBuilderDelegate<DA> setKey(String key) {
        builder.setReservedText1(key);
        return this;
    }

    public NotificationEntityBuilderDelegate<DA> setValue(String value) {
        builder.setReservedText2(value);
        return this;
    }

    /**
     * These two fill reserved int fields 0 and 1 of the record, not the range bounds; those come
     * from setMinCreatedTime, setTimestamp, setMaxUpdatedTime and the expired-time setters.
     */
    public NotificationEntityBuilderDelegate<DA> setCreatedTimeLimit(long createdTimeLimit) {
        builder.setReservedInt0(createdTimeLimit);
        return this;
    }

    public NotificationEntityBuilderDelegate<DA> setUpdatedTimeLimit(long updatedTimeLimit) {
        builder.setReservedInt1(updatedTimeLimit);
        return this;
    }

    /**
     * Exact expiry on the record; finish resets it to -1 once setMinExpiredTime or
     * setMaxExpiredTime has been used.
     */
    public NotificationEntityBuilderDelegate<DA> setExpiredLimit(long expiredLimit) {
        builder.setExpiredTime(expiredLimit);
        return this;
    }

    public NotificationEntityBuilderDelegate<DA> setNotificationId(int notificationId) {
        builder.setPriority(notificationId);
        return this;
    }

    /**
     * Stored as the record's type.
     */
    public NotificationEntityBuilderDelegate<DA> setPriority(int priority) {
        builder.setType(priority);
        return this;
    }

    public NotificationEntityBuilderDelegate<DA> setNotificationTitle(String notificationTitle) {
        builder.setNuwaJsonContent(notificationTitle);
        return this;
    }

    /**
     * Sets hasModulePath, not includePersistNotification: true turns on the module_path LIKE
     * clause in getSelection and makes finish clear the builder's exact module path.
     */
    public NotificationEntityBuilderDelegate<DA> setIncludePersist(boolean hasModulePath) {
        this.hasModulePath = hasModulePath;
        return this;
    }

    /**
     * Kept both in the builder and here; with hasModulePath set, finish drops the builder copy and
     * the prefix match on this field takes its place.
     */
    public NotificationEntityBuilderDelegate<DA> setModulePath(String modulePath) {
        builder.setModulePath(modulePath);
        this.modulePath = modulePath;
        return this;
    }

    public NotificationEntityBuilderDelegate<DA> setMaxExpiredTime(long maxExpiredTime) {
        this.maxExpiredTime = maxExpiredTime;
        return this;
    }

    /**
     * The time the action is issued: it selects only rows created up to then, so a row inserted
     * after a queued delete is kept.
     */
    public NotificationEntityBuilderDelegate<DA> setTimestamp(long timestamp) {
        this.maxCreatedTime = timestamp;
        return this;
    }

    public NotificationEntityBuilderDelegate<DA> setMaxUpdatedTime(long maxUpdatedTime) {
        this.maxUpdatedTime = maxUpdatedTime;
        return this;
    }

    /**
     * Adds AND only when text is already present; with an empty builder selection, 100 on
     * created_time gives created_time>='100'.
     */
    private void appendMinCondition(StringBuilder sqlBuilder, String column, long condition) {
        if (condition != -1) {
            String separator = sqlBuilder.length() > 0 ? " AND " : "";
            sqlBuilder.append(separator).append(column).append(">=").append("'").append(condition).append("'");
        }
    }

    /**
     * Lower expiry bound that also admits the tag value: 500 gives (expired_time>='500' OR
     * expired_time='-2').
     */
    private void appendExpiredRange(StringBuilder sqlBuilder, String column, long condition, long tag) {
        if (condition != -1) {
            String startTag = sqlBuilder.length() > 0 ? " AND (" : "(";
            sqlBuilder.append(startTag).append(column).append(">=").append("'")
                    .append(condition).append("'").append(" OR ").append(column)
                    .append("=").append("'").append(tag).append("')");
        }
    }

    /**
     * Emits the same clause shape as appendExpiredRange.
     */
    private void appendExpiredRangePersist(StringBuilder sqlBuilder, String column, long condition, long tag) {
        if (condition != -1) {
            String startTag = sqlBuilder.length() > 0 ? " AND (" : "(";
            sqlBuilder.append(startTag).append(column).append(">=").append("'")
                    .append(condition).append("'").append(" OR ").append(column)
                    .append("=").append("'").append(tag).append("')");
        }
    }

    private void appendMaxCondition(StringBuilder sqlBuilder, String column, long condition) {
        if (condition != -1) {
            String separator = sqlBuilder.length() > 0 ? " AND " : "";
            sqlBuilder.append(separator).append(column).append("<=").append("'").append(condition).append("'");
        }
    }

    /**
     * Upper bound that shuts the tag out: 900 gives (expired_time<='900' AND expired_time<>'-2').
     * Without the <> part, -2 would pass any bound of -2 or more.
     */
    private void appendExpiredExclusive(StringBuilder sqlBuilder, String column, long condition, long tag) {
        if (condition != -1) {
            String startTag = sqlBuilder.length() > 0 ? " AND (" : "(";
            sqlBuilder.append(startTag).append(column).append("<=").append("'")
                    .append(condition).append("'").append(" AND ").append(column)
                    .append("<>").append("'").append(tag).append("')");
        }
    }

    /**
     * Upper bound that keeps tag rows: (expired_time<='900' OR expired_time='-2').
     */
    private void appendExpiredMaxRange(StringBuilder sqlBuilder, String column, long condition, long tag) {
        if (condition != -1) {
            String startTag = sqlBuilder.length() > 0 ? " AND (" : "(";
            sqlBuilder.append(startTag).append(column).append("<=").append("'")
                    .append(condition).append("'").append(" OR ").append(column)
                    .append("=").append("'").append(tag).append("')");
        }
    }

    /**
     * Prefix match: a/b becomes module_path LIKE 'a/b%', which also matches a/bc; % or _ in the
     * path still act as wildcards, and a null or empty path adds nothing.
     */
    private void appendModulePathLike(StringBuilder sqlBuilder, String column, String condition) {
        if (!TextUtils.isEmpty(condition)) {
            String separator = sqlBuilder.length() > 0 ? "AND " : "";
            // single quotes are doubled so the value stays inside the SQL literal
            sqlBuilder.append(separator).append(column).append(" LIKE ").append("'")
                    .append(condition.replace("'", "''")).append("%'");
        }
    }

    @Override
    protected String getSelection() {
        // The builder's selection comes first, so the first appended clause gets AND only if that
        // selection is non-empty. With an empty one, setTimestamp(1000) and setMinExpiredTime(500)
        // give created_time<='1000' AND (expired_time>='500' OR expired_time='-2').
        StringBuilder sqlBuilder = new StringBuilder(super.getSelection());

        if (hasModulePath) {
            appendModulePathLike(sqlBuilder, "module_path", modulePath);
        }
        appendMinCondition(sqlBuilder, "created_time", minCreatedTime);
        appendMaxCondition(sqlBuilder, "created_time", maxCreatedTime);

        appendMinCondition(sqlBuilder, "updated_time", minUpdatedTime);
        appendMaxCondition(sqlBuilder, "updated_time", maxUpdatedTime);

        // an expired_time of -2 marks persistent notifications, which are only matched when included
        boolean includePersistNotification1 = includePersistNotification;
        // The flag only changes the upper bound: -2 rows are cut by <> when false and kept by OR
        // when true, while the lower bound keeps them either way.
        if (!includePersistNotification1) {
            appendExpiredRange(sqlBuilder, "expired_time", minExpiredTime, -2L);
            appendExpiredExclusive(sqlBuilder, "expired_time", maxExpiredTime, -2L);
        } else {
            appendExpiredRangePersist(sqlBuilder, "expired_time", minExpiredTime, -2L);
            appendExpiredMaxRange(sqlBuilder, "expired_time", maxExpiredTime, -2L);
        }
        return sqlBuilder.toString();
    }

    @Override
    public DA finish() {
        // These resets change what builder.toSelection sees, so they affect only selections read
        // after finish; the LIKE and range clauses then carry those columns.
        if (hasModulePath) {
            builder.setModulePath(null);
        }
        if (minCreatedTime != -1 || maxCreatedTime != -1) {
            builder.setCreatedTime(-1);
        }
        if (minUpdatedTime != -1 || maxUpdatedTime != -1) {
            builder.setUpdatedTime(-1);
        }
        if (minExpiredTime != -1 || maxExpiredTime != -1) {
            builder.setExpiredTime(-1);
        }

        return super.finish();
    }

    /** Ends the building like finish and returns the action. */
    public DA build2() {
        return finish();
    }

    @Override
    protected void releaseRefs() {
        super.releaseRefs();
    }

    @Override
    public String toString() {
        return "NotificationEntityBuilderDelegate{" +
                "mModulePath='" + modulePath + '\'' +
                ", mMinCreatedTime=" + minCreatedTime +
                ", mMaxCreatedTime=" + maxCreatedTime +
                ", mMinUpdatedTime=" + minUpdatedTime +
                ", mMaxUpdatedTime=" + maxUpdatedTime +
                ", mMinExpiredTime=" + minExpiredTime +
                ", mMaxExpiredTime=" + maxExpiredTime +
                ", mIncludePersistNotification=" + includePersistNotification +
                ", mBuilder=" + builder +
                '}';
    }
}

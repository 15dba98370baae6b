/*
 * Describes notification rows through a builder that collects package, module path, notification
 * id, deep link, priority, type, timestamps, reserved int and text columns, JSON content and blob
 * data. The builder emits those fields as ContentValues for writes or as an AND-joined selection
 * for queries, and each form leaves out fields still at their defaults. Text whose key is in the
 * table's reserved column set is resolved before use, unless reserved int 2 equals 2. toString
 * lists the raw fields and adds the JSON content only while logging is enabled.
 */
package records;

import android.content.ContentValues;
import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import log.Logger;
import provider.notification.NotificationTable;

/**
 * The record type holds no fields of its own here; rows are described and matched through its
 * builder.
 */
public final class NotificationRecord extends BaseRecord<NotificationRecord.RecordBuilder> {

    /**
     * Each call returns a new builder with every field at its initial value.
     */
    public static RecordBuilder builder() {
        return new RecordBuilder();
    }

    public static final class RecordBuilder extends BaseRecord.BaseBuilder<RecordBuilder, NotificationRecord> {

        /**
         * Text fields start as null, and null is the default that putString and
         * appendStringCondition skip, so unset text never reaches the values or the selection.
         */
        private String pkgName;
        private String modulePath;
        private String notificationId;
        private String deepLink;
        /**
         * Priority starts at 0, while toContentValues treats -1 as its default, so a fresh builder
         * still writes priority 0; no selection condition is built from it.
         */
        private int priority = 0;
        /**
         * Type uses 0 both as its initial value and as its skipped default, so a type of 0 is
         * neither written nor matched.
         */
        public int type = 0;
        /**
         * Time and reserved int fields start at -1, the value their put and condition helpers
         * skip.
         */
        private long createdTime = -1L;
        private long updatedTime = -1L;
        private long expiredTime = -1L;
        /**
         * Besides being stored and matched like the others, reserved int 2 set to 2 turns off text
         * resolution for every key in isAllowedKey.
         */
        private long reservedInt0 = -1L;
        private long reservedInt1 = -1L;
        private long reservedInt2 = -1L;
        private long reservedInt3 = -1L;
        private long reservedInt4 = -1L;
        /**
         * Reserved text fields map by index to the columns reserved_txt0 through reserved_txt19.
         */
        private String reservedText0;
        private String reservedText1;
        private String reservedText2;
        private String reservedText3;
        private String reservedText4;
        private String reservedText5;
        private String reservedText6;
        private String reservedText7;
        private String reservedText8;
        private String reservedText9;
        private String reservedText10;
        private String reservedText11;
        private String reservedText12;
        private String reservedText13;
        private String reservedText14;
        private String reservedText15;
        private String reservedText16;
        private String reservedText17;
        private String reservedText18;
        private String reservedText19;
        /**
         * The JSON content is stored and matched like the other text fields, but toString prints
         * it only when logging is enabled.
         */
        private String nuwaJsonContent;
        /**
         * Blob data is written to the values but never added to the selection.
         */
        private byte[] blobData;

        /**
         * Setters return this builder, so calls chain, as in
         * builder().setType(1).setUpdatedTime(t).
         */
        public RecordBuilder setType(int type) {
            this.type = type;
            return this;
        }

        public RecordBuilder setUpdatedTime(long updatedTime) {
            this.updatedTime = updatedTime;
            return this;
        }

        @Override
        public ContentValues toContentValues(@NonNull Context context) {
            // Starting from the base values puts _id in first whenever a row id other than -1 is
            // set.
            ContentValues contentValues = super.toContentValues(context);
            // Each text column goes through putString, which resolves the value when isAllowedKey
            // accepts the column name.
            putString(context, contentValues, "producer_pkg_name", pkgName, null);
            putString(context, contentValues, "module_path", modulePath, null);
            putString(context, contentValues, "notification_id", notificationId, null);
            putString(context, contentValues, "nuwa_json_content", nuwaJsonContent, null);
            putString(context, contentValues, "deep_link", deepLink, null);
            // Priority is skipped only at -1, so its initial 0 is written unless set to -1.
            putInt(contentValues, "priority", priority, -1);
            putInt(contentValues, "type", type, 0);
            // Time columns are written only when set to something other than -1.
            putLong(contentValues, "created_time", createdTime, -1L);
            putLong(contentValues, "updated_time", updatedTime, -1L);
            putLong(contentValues, "expired_time", expiredTime, -1L);
            putLong(contentValues, "reserved_int0", reservedInt0, -1L);
            putLong(contentValues, "reserved_int1", reservedInt1, -1L);
            putLong(contentValues, "reserved_int2", reservedInt2, -1L);
            putLong(contentValues, "reserved_int3", reservedInt3, -1L);
            putLong(contentValues, "reserved_int4", reservedInt4, -1L);
            // Reserved text columns, like the other text, are written only when not null.
            putString(context, contentValues, "reserved_txt0", reservedText0, null);
            putString(context, contentValues, "reserved_txt1", reservedText1, null);
            putString(context, contentValues, "reserved_txt2", reservedText2, null);
            putString(context, contentValues, "reserved_txt3", reservedText3, null);
            putString(context, contentValues, "reserved_txt4", reservedText4, null);
            putString(context, contentValues, "reserved_txt5", reservedText5, null);
            putString(context, contentValues, "reserved_txt6", reservedText6, null);
            putString(context, contentValues, "reserved_txt7", reservedText7, null);
            putString(context, contentValues, "reserved_txt8", reservedText8, null);
            putString(context, contentValues, "reserved_txt9", reservedText9, null);
            putString(context, contentValues, "reserved_txt10", reservedText10, null);
            putString(context, contentValues, "reserved_txt11", reservedText11, null);
            putString(context, contentValues, "reserved_txt12", reservedText12, null);
            putString(context, contentValues, "reserved_txt13", reservedText13, null);
            putString(context, contentValues, "reserved_txt14", reservedText14, null);
            putString(context, contentValues, "reserved_txt15", reservedText15, null);
            putString(context, contentValues, "reserved_txt16", reservedText16, null);
            putString(context, contentValues, "reserved_txt17", reservedText17, null);
            putString(context, contentValues, "reserved_txt18", reservedText18, null);
            putString(context, contentValues, "reserved_txt19", reservedText19, null);
            // The blob goes last and is skipped only when null.
            putBlob(context, contentValues, "blob_data", blobData);
            return contentValues;
        }

        @Override
        public void appendSelection(@NonNull Context context, @NonNull StringBuilder selection) {
            // The base call runs first, so an _id condition, when present, leads the string and
            // the columns below join it with AND.
            super.appendSelection(context, selection);
            // With only the package set to a and type 2 set, and that column not in the reserved
            // set, the result is producer_pkg_name='a' AND type='2'.
            appendStringCondition(context, selection, "producer_pkg_name", pkgName, null);
            appendStringCondition(context, selection, "module_path", modulePath, null);
            appendStringCondition(context, selection, "notification_id", notificationId, null);
            appendStringCondition(context, selection, "nuwa_json_content", nuwaJsonContent, null);
            appendStringCondition(context, selection, "deep_link", deepLink, null);
            // Type 0 adds no condition, and priority and blob data have no condition at all.
            appendIntCondition(selection, "type", type, 0);
            // Time and reserved int conditions are added only for values other than -1.
            appendLongCondition(selection, "created_time", createdTime, -1L);
            appendLongCondition(selection, "updated_time", updatedTime, -1L);
            appendLongCondition(selection, "expired_time", expiredTime, -1L);
            appendLongCondition(selection, "reserved_int0", reservedInt0, -1L);
            appendLongCondition(selection, "reserved_int1", reservedInt1, -1L);
            appendLongCondition(selection, "reserved_int2", reservedInt2, -1L);
            appendLongCondition(selection, "reserved_int3", reservedInt3, -1L);
            appendLongCondition(selection, "reserved_int4", reservedInt4, -1L);
            // Reserved text conditions follow the same null-skipping and resolution rule as the
            // text columns above.
            appendStringCondition(context, selection, "reserved_txt0", reservedText0, null);
            appendStringCondition(context, selection, "reserved_txt1", reservedText1, null);
            appendStringCondition(context, selection, "reserved_txt2", reservedText2, null);
            appendStringCondition(context, selection, "reserved_txt3", reservedText3, null);
            appendStringCondition(context, selection, "reserved_txt4", reservedText4, null);
            appendStringCondition(context, selection, "reserved_txt5", reservedText5, null);
            appendStringCondition(context, selection, "reserved_txt6", reservedText6, null);
            appendStringCondition(context, selection, "reserved_txt7", reservedText7, null);
            appendStringCondition(context, selection, "reserved_txt8", reservedText8, null);
            appendStringCondition(context, selection, "reserved_txt9", reservedText9, null);
            appendStringCondition(context, selection, "reserved_txt10", reservedText10, null);
            appendStringCondition(context, selection, "reserved_txt11", reservedText11, null);
            appendStringCondition(context, selection, "reserved_txt12", reservedText12, null);
            appendStringCondition(context, selection, "reserved_txt13", reservedText13, null);
            appendStringCondition(context, selection, "reserved_txt14", reservedText14, null);
            appendStringCondition(context, selection, "reserved_txt15", reservedText15, null);
            appendStringCondition(context, selection, "reserved_txt16", reservedText16, null);
            appendStringCondition(context, selection, "reserved_txt17", reservedText17, null);
            appendStringCondition(context, selection, "reserved_txt18", reservedText18, null);
            appendStringCondition(context, selection, "reserved_txt19", reservedText19, null);
        }

        @Override
        public boolean isAllowedKey(String key) {
            // A null or empty key is never resolved.
            if (TextUtils.isEmpty(key)) {
                return false;
            }
            // A reserved int 2 of 2 disables resolution for every key, in both toContentValues and
            // appendSelection, since both ask this method.
            if (reservedInt2 == 2) {
                return false;
            }
            // Otherwise only column names found in the table's reserved column set are resolved.
            return NotificationTable.reservedColumns.contains(key);
        }

        public RecordBuilder setBlobData(byte[] blobData) {
            // The array reference is kept as given, so changes made to it before toContentValues
            // is called show up in the written blob.
            this.blobData = blobData;
            return this;
        }

        public RecordBuilder setCreatedTime(long createdTime) {
            // Passing -1 makes the time count as unset again, so it drops out of both the values
            // and the selection.
            this.createdTime = createdTime;
            return this;
        }

        public RecordBuilder setDeepLink(String deepLink) {
            this.deepLink = deepLink;
            return this;
        }

        public RecordBuilder setExpiredTime(long expiredTime) {
            this.expiredTime = expiredTime;
            return this;
        }

        public RecordBuilder setModulePath(String modulePath) {
            this.modulePath = modulePath;
            return this;
        }

        public RecordBuilder setNotificationId(String notificationId) {
            this.notificationId = notificationId;
            return this;
        }

        public RecordBuilder setNuwaJsonContent(String nuwaJsonContent) {
            this.nuwaJsonContent = nuwaJsonContent;
            return this;
        }

        public RecordBuilder setPriority(int priority) {
            this.priority = priority;
            return this;
        }

        public RecordBuilder setPkgName(String pkgName) {
            this.pkgName = pkgName;
            return this;
        }

        public RecordBuilder setReservedInt0(long reservedInt0) {
            // Setting -1 on a reserved int returns it to the unset state skipped by both outputs.
            this.reservedInt0 = reservedInt0;
            return this;
        }

        public RecordBuilder setReservedInt1(long reservedInt1) {
            this.reservedInt1 = reservedInt1;
            return this;
        }

        public RecordBuilder setReservedInt2(long reservedInt2) {
            // A value of 2 here also switches off text resolution through isAllowedKey, so set it
            // before building values or a selection.
            this.reservedInt2 = reservedInt2;
            return this;
        }

        public RecordBuilder setReservedText0(String reservedText0) {
            // A null reserved text counts as unset and is left out of both outputs.
            this.reservedText0 = reservedText0;
            return this;
        }

        public RecordBuilder setReservedText1(String reservedText1) {
            this.reservedText1 = reservedText1;
            return this;
        }

        public RecordBuilder setReservedText2(String reservedText2) {
            this.reservedText2 = reservedText2;
            return this;
        }

        @Override
        public String toString() {
            // Prints raw field values; resolution is not applied here.
            final StringBuilder sb = new StringBuilder("Builder{");
            sb.append("mPkgName='").append(pkgName).append('\'');
            sb.append(", mModulePath='").append(modulePath).append('\'');
            sb.append(", mNotificationId='").append(notificationId).append('\'');
            sb.append(", mDeepLink='").append(deepLink).append('\'');
            sb.append(", mPriority=").append(priority);
            sb.append(", mPriority=").append(type);
            sb.append(", mCreatedTime=").append(createdTime);
            sb.append(", mUpdatedTime=").append(updatedTime);
            sb.append(", mExpiredTime=").append(expiredTime);
            sb.append(", mReservedInt0=").append(reservedInt0);
            sb.append(", mReservedInt1=").append(reservedInt1);
            sb.append(", mReservedInt2=").append(reservedInt2);
            sb.append(", mReservedInt3=").append(reservedInt3);
            sb.append(", mReservedInt4=").append(reservedInt4);
            sb.append(", mReservedText0='").append(reservedText0).append('\'');
            sb.append(", mReservedText1='").append(reservedText1).append('\'');
            sb.append(", mReservedText2='").append(reservedText2).append('\'');
            sb.append(", mReservedText3='").append(reservedText3).append('\'');
            sb.append(", mReservedText4='").append(reservedText4).append('\'');
            sb.append(", mReservedText5='").append(reservedText5).append('\'');
            sb.append(", mReservedText6='").append(reservedText6).append('\'');
            sb.append(", mReservedText7='").append(reservedText7).append('\'');
            sb.append(", mReservedText8='").append(reservedText8).append('\'');
            sb.append(", mReservedText9='").append(reservedText9).append('\'');
            sb.append(", mReservedText10='").append(reservedText10).append('\'');
            sb.append(", mReservedText11='").append(reservedText11).append('\'');
            sb.append(", mReservedText12='").append(reservedText12).append('\'');
            sb.append(", mReservedText13='").append(reservedText13).append('\'');
            sb.append(", mReservedText14='").append(reservedText14).append('\'');
            sb.append(", mReservedText15='").append(reservedText15).append('\'');
            sb.append(", mReservedText16='").append(reservedText16).append('\'');
            sb.append(", mReservedText17='").append(reservedText17).append('\'');
            sb.append(", mReservedText18='").append(reservedText18).append('\'');
            sb.append(", mReservedText19='").append(reservedText19).append('\'');
            // The row id comes near the end and shows -1 when unset.
            sb.append(", mId=").append(rowId);
            // The JSON content is appended only while Logger.enabled is true, so with logging off
            // it is left out of the output.
            if (Logger.enabled) {
                sb.append(", mNuwaJsonContent='").append(nuwaJsonContent).append('\'');
            }
            sb.append('}');
            return sb.toString();
        }
    }
}

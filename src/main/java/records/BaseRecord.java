/*
 * Base for record builders that turn their set fields into either an SQL selection string for
 * queries or a ContentValues map for writes. Each field is compared with a per-field default and
 * left out when it equals it, so only values that differ from their defaults reach the query or
 * the row. Conditions are joined with AND in call order, and subclasses call the super method
 * first and then add their own columns. Text values whose key the subclass allows are passed
 * through the string resolver before use.
 */
package records;

import android.content.ContentValues;
import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import text.StringResolver;

public abstract class BaseRecord<TB extends BaseRecord.BaseBuilder> {

    public static abstract class BaseBuilder<B extends BaseBuilder, T extends BaseRecord> {

        /**
         * A row id of -1 counts as unset, so neither the selection nor the values include _id
         * until another id is assigned.
         */
        protected long rowId = -1;

        public abstract boolean isAllowedKey(String key);

        /**
         * Returns an empty string when every field still equals its default.
         */
        public final String toSelection(@NonNull Context context) {
            StringBuilder selection = new StringBuilder();
            appendSelection(context, selection);
            return selection.toString();
        }

        public void appendSelection(@NonNull Context context, @NonNull StringBuilder selection) {
            appendLongCondition(selection, "_id", rowId, -1);
        }

        public ContentValues toContentValues(@NonNull Context context) {
            ContentValues contentValues = new ContentValues();
            putLong(contentValues, "_id", rowId, -1);
            return contentValues;
        }

        protected final void appendIntCondition(@NonNull StringBuilder selection, @NonNull String k, int v, int defaultV) {
            if (v != defaultV) {
                // AND is added only when the builder already holds text, so the first condition
                // has no leading connector; _id 5 followed by type 3 gives _id='5' AND type='3'.
                selection.append(selection.length() > 0 ? " AND " + k : k);
                selection.append("='").append(v).append("'");
            }
        }

        protected final void appendLongCondition(@NonNull StringBuilder selection, @NonNull String k, long v, long defaultV) {
            if (v != defaultV) {
                selection.append(selection.length() > 0 ? " AND " + k : k);
                selection.append("='").append(v).append("'");
            }
        }


        protected final void appendStringCondition(@NonNull Context context, @NonNull StringBuilder selection,
                                                   @NonNull String k, String v, String defaultV) {
            // TextUtils.equals treats two nulls as equal, so a null value with a null default adds
            // no condition.
            if (!TextUtils.equals(v, defaultV)) {
                String encryptValues = isAllowedKey(k) ? StringResolver.resolve(context, v) : v;
                selection.append(selection.length() > 0 ? " AND " + k : k);
                // quotes are doubled so the value stays inside the SQL string literal
                selection.append("='").append(String.valueOf(encryptValues).replace("'", "''")).append("'");
            }
        }

        protected final void putBlob(@NonNull Context context, ContentValues contentValues, @NonNull String k, byte[] v) {
            // There is no default to compare with: only a null array is skipped, and any other
            // array, even an empty one, is stored.
            if (v != null) {
                contentValues.put(k, v);
            }
        }

        protected final void putInt(ContentValues contentValues, @NonNull String k, int v, int defaultV) {
            if (v != defaultV) {
                contentValues.put(k, v);
            }
        }

        protected final void putLong(ContentValues contentValues, @NonNull String k, long v, long defaultV) {
            if (v != defaultV) {
                contentValues.put(k, v);
            }
        }

        protected final void putString(@NonNull Context context, ContentValues contentValues,
                                       @NonNull String k, String v, String defaultV) {
            if (!TextUtils.equals(v, defaultV)) {
                // The same key check as in appendStringCondition, so a stored value and a query
                // value for one key go through the same resolution and can be compared.
                String encryptValue = isAllowedKey(k) ? StringResolver.resolve(context, v) : v;
                contentValues.put(k, encryptValue);
            }
        }
    }
}

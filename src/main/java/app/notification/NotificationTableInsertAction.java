package app.notification;

import android.content.ContentValues;
import android.content.Context;
import android.net.Uri;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.vivo.vipc.common.database.action.base.DatabaseAction;
import com.vivo.vipc.common.database.api.DatabaseActionCallBack;

/**
 * Inserts one row into the notification table (columns as DatabaseHelper creates them). The row
 * keys and content are set by create; live-data fields go to the reserved columns through the
 * values delegate.
 */
public final class NotificationTableInsertAction
    extends DatabaseInsertAction<NotificationTableInsertAction, NotificationTableInsertAction.ValuesDelegate> {
    private final String producerPkgName;
    private final String modulePath;
    private final String notificationId;

    private NotificationTableInsertAction(@NonNull Context context, @NonNull Uri uri, int notifyId,
                                          @Nullable DatabaseActionCallBack callBack, @NonNull String producerPkgName,
                                          @NonNull String modulePath, @NonNull String notificationId, @Nullable String source,
                                          @Nullable String content, int target, long timestamp, int level) {
        super(context, uri, notifyId, callBack);
        this.producerPkgName = producerPkgName;
        this.modulePath = modulePath;
        this.notificationId = notificationId;
        ContentValues values = getValuesDelegate().values;
        values.put("producer_pkg_name", producerPkgName);
        values.put("module_path", modulePath);
        values.put("notification_id", notificationId);
        if (source != null) {
            values.put("deep_link", source);
        }
        if (content != null) {
            values.put("nuwa_json_content", content);
        }
        // -1 is the column default and leaves the value out.
        if (target != -1) {
            values.put("priority", target);
        }
        // An expired_time of -2 marks a persistent notification.
        if (timestamp != -1) {
            values.put("expired_time", timestamp);
        }
        values.put("type", level);
        long now = System.currentTimeMillis();
        values.put("created_time", now);
        values.put("updated_time", now);
    }

    public static NotificationTableInsertAction create(@NonNull Context context, @NonNull Uri uri, int notifyId,
                                                       @Nullable DatabaseActionCallBack callBack, @NonNull String producerPkgName,
                                                       @NonNull String modulePath, @NonNull String notificationId, @Nullable String source,
                                                       @Nullable String content, int target, long timestamp, int level) {
        return new NotificationTableInsertAction(context, uri, notifyId, callBack, producerPkgName, modulePath,
            notificationId, source, content, target, timestamp, level);
    }

    @Override
    protected ValuesDelegate createValuesDelegate() {
        return new ValuesDelegate(this);
    }

    @Override
    public ValuesDelegate getValuesDelegate() {
        return super.getValuesDelegate();
    }

    @Override
    public int getType() {
        return 1002;
    }

    @Override
    public Uri execute(int priority) {
        return executeOnCurrentThread(priority);
    }

    @Override
    public String toString() {
        return "NotificationTableInsertAction{mProducerPkgName='" + producerPkgName + '\'' + ", mModulePath='" + modulePath
            + '\'' + ", mNotificationId='" + notificationId + '\'' + ", mUri=" + uri + ", mActionId=" + actionId + '}';
    }

    /**
     * The row's values, kept as ContentValues. Live-data fields are stored in the table's reserved
     * columns.
     */
    public static final class ValuesDelegate extends DatabaseAction.ActionDelegate<NotificationTableInsertAction, records.BaseRecord.BaseBuilder> {
        private final ContentValues values = new ContentValues();

        ValuesDelegate(NotificationTableInsertAction action) {
            super(action);
        }

        @Override
        protected ContentValues getValues() {
            return values;
        }

        public ValuesDelegate setStringData(String stringData) {
            values.put("reserved_txt0", stringData);
            return this;
        }

        public ValuesDelegate setExtra(String extra) {
            values.put("reserved_txt1", extra);
            return this;
        }

        public ValuesDelegate setNuwaLayoutPath(String nuwaLayoutPath) {
            values.put("reserved_txt2", nuwaLayoutPath);
            return this;
        }

        public ValuesDelegate setPackageName(String packageName) {
            values.put("reserved_txt3", packageName);
            return this;
        }

        public ValuesDelegate setFetchFromPkgName(String fetchFromPkgName) {
            values.put("reserved_txt4", fetchFromPkgName);
            return this;
        }

        public ValuesDelegate setErrorMessage(String errorMessage) {
            values.put("reserved_txt5", errorMessage);
            return this;
        }

        public ValuesDelegate setVersionAndError(long versionAndError) {
            values.put("reserved_int0", versionAndError);
            return this;
        }

        public ValuesDelegate setFetchId(long fetchId) {
            values.put("reserved_int1", fetchId);
            return this;
        }

        public ValuesDelegate setCommand(int command) {
            values.put("reserved_int3", command);
            return this;
        }

        public ValuesDelegate setLiveDataCmd(int liveDataCmd) {
            values.put("reserved_int4", liveDataCmd);
            return this;
        }

        public ValuesDelegate setType(int type) {
            values.put("type", type);
            return this;
        }

        public ValuesDelegate setBlobData(byte[] blobData) {
            if (blobData != null) {
                values.put("blob_data", blobData);
            }
            return this;
        }

        public ValuesDelegate setExpiredTime(long expiredTime) {
            values.put("expired_time", expiredTime);
            return this;
        }

        public NotificationTableInsertAction build() {
            return finish();
        }
    }
}

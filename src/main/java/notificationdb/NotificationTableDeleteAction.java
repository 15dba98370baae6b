/*
 * Deletes notification rows that match a producer package, a module path and an optional
 * notification id, then reports the deleted count. Construction fills the selection delegate
 * through builder(); chainProcessor tags the uri with the module path before batching;
 * executeOnCurrentThread runs the base delete and hands the result to the callback along with
 * these identifying fields.
 */
package notificationdb;

import android.content.Context;
import android.net.Uri;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import batchaction.BatchActionProcessor;
import com.vivo.vipc.common.database.action.untils.NotificationEntityBuilderDelegate;
import com.vivo.vipc.common.database.api.DatabaseActionCallBack;

public final class NotificationTableDeleteAction extends TableDeleteAction {
    private final String mModulePath;
    private final String mNotificationId;
    private final String mProducerPkgName;

    protected NotificationTableDeleteAction(@NonNull Context context, @NonNull Uri uri, int notifyId, @Nullable DatabaseActionCallBack databaseActionCallBack,
                                            @NonNull String producerPkgName, @Nullable String modulePath, @Nullable String notificationId, boolean includePersist) {
        super(context, uri, notifyId, databaseActionCallBack);
        this.mProducerPkgName = producerPkgName;
        this.mModulePath = modulePath;
        this.mNotificationId = notificationId;
        // builder() casts the base class's selection delegate, so the selection is fixed here at
        // construction time; the producer package goes into the notification text criterion.
        builder()
            .setNotificationText(producerPkgName)
            .setModulePath(modulePath)
            .setNotificationId(notificationId)
            .setIncludePersist(includePersist)
            .finish();
    }

    @Override
    protected NotificationEntityBuilderDelegate<NotificationTableDeleteAction> createSelectionDelegate() {
        return new NotificationEntityBuilderDelegate(this);
    }


    public static NotificationTableDeleteAction create(@NonNull Context context, @NonNull Uri uri, int notifyId, @Nullable DatabaseActionCallBack databaseActionCallBack,
                                                       @NonNull String producerPkgName, @NonNull String modulePath, @Nullable String notificationId, boolean includePersist) {
        // Builds the same object as the constructor, but modulePath is marked non-null here.
        return new NotificationTableDeleteAction(context, uri, notifyId, databaseActionCallBack, producerPkgName, modulePath, notificationId, includePersist);
    }


    @Override
    public BatchActionProcessor chainProcessor(BatchActionProcessor batchActionProcessor) {
        // Adds the module path as the arg_module_path query parameter so the provider handling a
        // batched delete can read it; reassigning the uri field means later executions use the
        // tagged uri.
        this.uri = this.uri.buildUpon().appendQueryParameter("arg_module_path", this.mModulePath).build();
        return super.chainProcessor(batchActionProcessor);
    }

    @Override
    public Object execute(int priority) {
        // Runs synchronously on the calling thread, passing the priority through.
        return executeOnCurrentThread(priority);
    }

    @Override
    public int getType() {
        // Fixed type code for this action class.
        return 4002;
    }

    @Override
    public Integer executeOnCurrentThread(int priority) {
        // The result stays 0 when the provider is missing or the delete fails, so in those cases
        // the callback receives 0.
        super.executeOnCurrentThread(priority);
        DatabaseActionCallBack databaseActionCallBack = this.callBack;
        if (databaseActionCallBack != null) {
            databaseActionCallBack.onDataReady
                (this.actionId, this.notifyId, this.mProducerPkgName, this.mModulePath, this.mNotificationId, (Integer) this.result);
        }
        return (Integer) this.result;

    }


    public NotificationEntityBuilderDelegate<NotificationTableDeleteAction> builder() {
        return (NotificationEntityBuilderDelegate<NotificationTableDeleteAction>) super.getSelectionDelegate();
    }

    @Override
    public String toString() {
        return "NotificationTableDeleteAction{mProducerPkgName='" + this.mProducerPkgName + '\'' + ", mModulePath='" + this.mModulePath + '\'' + ", mNotificationId='" + this.mNotificationId + '\'' + ", mUri=" + this.uri + ", mActionId=" + this.actionId + '}';
    }
}

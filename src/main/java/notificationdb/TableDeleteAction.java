/*
 * Base for delete actions against a content provider. It supplies no column values. It deletes the
 * rows matching the subclass's selection through an unstable provider client and stores the
 * deleted row count in result. Each failure is reported to the callback as either a status or a
 * failure.
 */
package notificationdb;

import android.content.ContentProviderClient;
import android.content.Context;
import android.net.Uri;
import android.os.DeadObjectException;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.vivo.vipc.common.database.action.base.DatabaseAction;
import com.vivo.vipc.common.database.api.DatabaseActionCallBack;

import logging.Logger;
import authority.AuthorityHelper;

public abstract class TableDeleteAction<DA extends TableDeleteAction, AEBD extends DatabaseAction.ActionDelegate>
    extends DatabaseAction<DA, AEBD, Integer> {

    protected TableDeleteAction(Context context, Uri uri, int notifyId, @Nullable DatabaseActionCallBack databaseActionCallBack) {
        super(context, uri, notifyId, databaseActionCallBack);
        // Starting at 0 means every path that does not reach a successful delete returns 0 rows.
        this.result = 0;
    }


    @Override
    protected final AEBD createValuesDelegate() {
        // A delete carries no column values, so asking for a values delegate is always an error.
        throw new UnsupportedOperationException("delete action doesn't need entity");

    }

    public Integer executeOnCurrentThread(int priority) {
        Logger.debug("DeleteAction", "executeOnCurrentThread:" + this);
        if (!checkProvider()) {
            Logger.debug("DeleteAction", "executeOnCurrentThread: provider doesn't exist");
            return this.result;
        }
        ContentProviderClient contentProviderClient = null;
        try {
            // An unstable client lets a provider crash surface as DeadObjectException instead of
            // killing this process. If no provider is found, the client is null, delete throws,
            // and the generic Exception clause reports it.
            contentProviderClient = this.context.getContentResolver().acquireUnstableContentProviderClient(this.uri);
            // The selection comes from the subclass delegate and has no arguments; the provider
            // returns the number of deleted rows.
            this.result = contentProviderClient.delete(this.uri, getSelection(), null);
        } catch (DeadObjectException e) {
            Logger.error("DeleteAction", "executeOnCurrentThread: DeadObjectException=" + e);
            DatabaseActionCallBack databaseActionCallBack = this.callBack;
            if (databaseActionCallBack != null) {
                databaseActionCallBack.onStatus(1003, this.actionId, this.notifyId, AuthorityHelper.getAuthority(this.uri));
            }
        } catch (IllegalArgumentException e) {
            Logger.error("DeleteAction", "executeOnCurrentThread: illegalArgumentException=" + e);
            DatabaseActionCallBack databaseActionCallBack = this.callBack;
            if (databaseActionCallBack != null) {
                databaseActionCallBack.onStatus(1003, this.actionId, this.notifyId, AuthorityHelper.getAuthority(this.uri));
            }
        } catch (Exception e) {
            Logger.error("DeleteAction", "executeOnCurrentThread: exception=" + e);
            DatabaseActionCallBack databaseActionCallBack = this.callBack;
            if (databaseActionCallBack != null) {
                databaseActionCallBack.onFailure(this.actionId, this.notifyId, e, null);
            }
        } catch (UnsatisfiedLinkError e) {
            Logger.error("DeleteAction", "executeOnCurrentThread: error=" + e);
            DatabaseActionCallBack databaseActionCallBack = this.callBack;
            if (databaseActionCallBack != null) {
                databaseActionCallBack.onFailure(this.actionId, this.notifyId, null, e);
            }
        } finally {
            if (contentProviderClient != null) {
                try {
                    contentProviderClient.release();
                } catch (Exception e) {
                    Logger.error("DeleteAction", "executeOnCurrentThread: closeUnstableContentProvider:" + e);
                }
            }
        }
        Logger.debug("DeleteAction", "executeOnCurrentThread: result=" + this.result);
        return this.result;
    }
}

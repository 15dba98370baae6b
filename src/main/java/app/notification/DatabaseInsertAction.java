package app.notification;

import android.content.ContentProviderClient;
import android.content.Context;
import android.net.Uri;
import android.os.DeadObjectException;

import androidx.annotation.Nullable;

import com.vivo.vipc.common.database.action.base.DatabaseAction;
import com.vivo.vipc.common.database.api.DatabaseActionCallBack;

import authority.AuthorityHelper;
import logging.Logger;

/**
 * Base for insert actions. The Uri result is the uri of the inserted row, or null when nothing was
 * inserted.
 */
public abstract class DatabaseInsertAction<IA extends DatabaseInsertAction, AEBD extends DatabaseAction.ActionDelegate>
    extends DatabaseAction<IA, AEBD, Uri> {

    protected DatabaseInsertAction(Context context, Uri uri, int notifyId, @Nullable DatabaseActionCallBack callBack) {
        super(context, uri, notifyId, callBack);
    }

    @Override
    protected AEBD createSelectionDelegate() {
        throw new UnsupportedOperationException("insert action doesn't need selection");
    }

    /**
     * Inserts the values of the values delegate synchronously on the calling thread. Failures go to
     * the callback and are not thrown; result then stays null.
     */
    public Uri executeOnCurrentThread(int priority) {
        Logger.debug("InsertAction", "executeOnCurrentThread:" + this);
        if (!checkProvider()) {
            Logger.debug("InsertAction", "executeOnCurrentThread: provider doesn't exist");
            return this.result;
        }
        ContentProviderClient contentProviderClient = null;
        try {
            contentProviderClient = this.context.getContentResolver().acquireUnstableContentProviderClient(this.uri);
            this.result = contentProviderClient.insert(this.uri, getContentValues());
        } catch (DeadObjectException e) {
            Logger.error("InsertAction", "executeOnCurrentThread: DeadObjectException=" + e);
            if (this.callBack != null) {
                this.callBack.onStatus(1003, this.actionId, this.notifyId, AuthorityHelper.getAuthority(this.uri));
            }
        } catch (IllegalArgumentException e) {
            Logger.error("InsertAction", "executeOnCurrentThread: illegalArgumentException=" + e);
            if (this.callBack != null) {
                this.callBack.onStatus(1003, this.actionId, this.notifyId, AuthorityHelper.getAuthority(this.uri));
            }
        } catch (Exception e) {
            Logger.error("InsertAction", "executeOnCurrentThread: exception=" + e);
            if (this.callBack != null) {
                this.callBack.onFailure(this.actionId, this.notifyId, e, null);
            }
        } catch (UnsatisfiedLinkError e) {
            Logger.error("InsertAction", "executeOnCurrentThread: error=" + e);
            if (this.callBack != null) {
                this.callBack.onFailure(this.actionId, this.notifyId, null, e);
            }
        } finally {
            if (contentProviderClient != null) {
                try {
                    contentProviderClient.release();
                } catch (Exception e) {
                    Logger.error("InsertAction", "executeOnCurrentThread: closeUnstableContentProvider:" + e);
                }
            }
        }
        Logger.debug("InsertAction", "executeOnCurrentThread: result=" + this.result);
        return this.result;
    }
}

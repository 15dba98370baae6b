/*
 * Base for a database operation on a content-provider Uri, typed by the concrete action, its
 * builder delegate and its result. Subclasses supply execute, getType and the two delegate
 * factories. Callers fill values and selection through lazily created delegates whose builders
 * render ContentValues and a selection string. chainProcessor places the action in a
 * BatchActionProcessor and takes its id from it, and dispose drops all references at the end.
 */
package com.vivo.vipc.common.database.action.base;

import android.content.ContentValues;
import android.content.Context;
import android.net.Uri;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.action.ActionProcessorWrapper;
import batchaction.BatchActionProcessor;
import com.vivo.vipc.common.database.api.DatabaseActionCallBack;
import log.Logger;
import authority.AuthorityHelper;
import records.BaseRecord;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * 功能描述：触发data 层有关变化的行为
 */
public abstract class DatabaseAction<DA extends DatabaseAction, DAEBD extends DatabaseAction.ActionDelegate, Result> {
    @Retention(RetentionPolicy.SOURCE)
    public @interface DatabaseActionType {
    }

    @NonNull
    protected Context context;

    @Nullable
    protected DatabaseActionCallBack callBack;
    @NonNull
    protected Uri uri;
    protected Result result;

    /**
     * Echoed back to the callback next to actionId when checkProvider fails.
     */
    protected int notifyId;

    /**
     * Stays 0 until chainProcessor assigns it from a processor; dispose sets it to -1.
     */
    protected int actionId;
    protected String sortOrder;

    protected DAEBD selectionDelegate;
    protected DAEBD valuesDelegate;

    protected DatabaseAction(@NonNull Context context, @NonNull Uri uri, int notifyId, @Nullable DatabaseActionCallBack callBack) {
        this.context = context;
        this.uri = uri;
        this.notifyId = notifyId;
        this.callBack = callBack;
    }

    public abstract int getType();

    public abstract Result execute(int dbAction);

    protected abstract DAEBD createValuesDelegate();

    protected abstract DAEBD createSelectionDelegate();

    /**
     * Wraps this action in a new processor when there is no parent, otherwise appends it to the
     * parent; either way actionId comes from the processor it ends up in, so checkProvider reports
     * a real id only after this call.
     */
    public BatchActionProcessor chainProcessor(BatchActionProcessor parentProcessor) {
        Logger.log("DatabaseAction", "after: parentActionProcessor=" + parentProcessor);
        BatchActionProcessor currentProcessor;
        if (parentProcessor == null) {
            currentProcessor = ActionProcessorWrapper.create(this);
        } else {
            currentProcessor = parentProcessor.addAction(this);
        }
        this.actionId = currentProcessor.getActionId();
        Logger.log("DatabaseAction", "after: done processor=" + currentProcessor);
        return currentProcessor;
    }

    /**
     * Both getters create their delegate once and reuse it; the values delegate is returned with
     * dirty cleared, the selection delegate with dirty set.
     */
    protected DAEBD getValuesDelegate() {
        if (valuesDelegate == null) {
            valuesDelegate = createValuesDelegate();
        }

        valuesDelegate.setDirty(false);
        return valuesDelegate;
    }

    protected DAEBD getSelectionDelegate() {
        if (selectionDelegate == null) {
            selectionDelegate = createSelectionDelegate();
        }

        selectionDelegate.setDirty(true);
        return selectionDelegate;
    }

    public final DAEBD build2() {
        DAEBD values = getValuesDelegate();
        values.setDirty(true);

        return values;
    }

    /**
     * Null until the matching delegate has been requested at least once.
     */
    protected ContentValues getContentValues() {
        return valuesDelegate != null ? valuesDelegate.getValues() : null;
    }

    protected String getSelection() {
        return selectionDelegate != null ? selectionDelegate.getSelection() : null;
    }

    /**
     * When no provider exists for uri, returns false and sends status 1003 with actionId, notifyId
     * and the Uri's authority; without a callback the failure is only logged and returned.
     */
    protected boolean checkProvider() {
        if (!AuthorityHelper.providerExists(context, uri)) {
            Logger.log("DatabaseAction", "checkProducerAndNotify: provider doesn't exist");
            if (callBack != null) {
                callBack.onStatus(1003, actionId, notifyId, AuthorityHelper.getAuthority(this.uri));
            }
            return false;
        }
        return true;
    }

    /**
     * Ends the action's life: references are dropped, actionId returns to -1 and each delegate
     * releases its action and builder, so nothing should be called on the action or its delegates
     * afterwards.
     */
    public void dispose() {
        Logger.log("DatabaseAction", "dispose:" + this);
        if (context != null) {
            context = null;
        }
        if (uri != null) {
            uri = null;
        }
        if (callBack != null) {
            callBack = null;
        }
        actionId = -1;

        if (valuesDelegate != null) {
            valuesDelegate.releaseRefs();
            valuesDelegate = null;
        }
        if (selectionDelegate != null) {
            selectionDelegate.releaseRefs();
            selectionDelegate = null;
        }
        if (sortOrder != null) {
            sortOrder = null;
        }
        if (result != null) {
            result = null;
        }
    }

    @Override
    public String toString() {
        return "DatabaseAction{" +
                ", mUri=" + uri +
                ", mActionId=" + actionId +
                '}';
    }

    /**
     * Helper bound to one action: subclasses set builder, and getValues and getSelection render it
     * with the action's context, copied when the delegate is constructed.
     */
    public static class ActionDelegate<DO extends DatabaseAction, TB extends BaseRecord.BaseBuilder> {
        @NonNull
        Context context;
        @NonNull
        protected TB builder;

        @NonNull
        private DO action;

        protected boolean dirty = false;

        protected ActionDelegate(DO action) {
            this.context = action.context;
            this.action = action;
        }

        protected ContentValues getValues() {
            return builder.toContentValues(context);
        }

        protected String getSelection() {
            return builder.toSelection(context);
        }

        /**
         * getAction and finish both clear dirty and hand back the action, closing a fluent chain
         * of setters.
         */
        public DO getAction() {
            dirty = false;
            return action;
        }

        public DO finish() {
            dirty = false;
            return action;
        }

        /**
         * context is kept; only the links to action and builder are cut.
         */
        protected void releaseRefs() {
            if (action != null) {
                action = null;
            }
            if (builder != null) {
                builder = null;
            }
        }

        protected void setDirty(boolean dirty) {
            this.dirty = dirty;
        }
    }
}
